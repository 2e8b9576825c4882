/*
 * Lists state-1 orders through OrderingAdapter and completes an order when the adapter posts to
 * setHandler. complete builds the request from the message's Bundle and shows a confirmation
 * dialog with the freight and payment type, the driver's phone and, for guaranteed orders, the
 * guarantee text. The wc action is sent only after the user confirms.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.ab.http.AbRequestParams;
import com.wellazo.logistics.adapter.OrderingAdapter;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.List;

/**
 * 处理中的订单：完成订单（OrderingAdapter 发 6272，Bundle 带订单的价格、司机、担保），联系司机在行内
 */
public class ChuLiZhongDingDan extends OrderListActivity {
	private static final int MESSAGE_COMPLETE = 6272;
	public static Handler setHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the static handler points at this instance before the
		// base class setup runs.
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MESSAGE_COMPLETE) {
					complete(msg.getData());
				}
			}
		};
		super.onCreate(savedInstanceState);
	}

	private void complete(Bundle data) {
		// final so the dialog's click listener can still use it after complete returns. Ints
		// missing from the Bundle are sent as 0.
		final AbRequestParams params = new AbRequestParams();
		params.put("userid", userid + "");
		params.put("orderid", data.getInt("orderid") + "");
		params.put("touserid", data.getInt("ToUserID") + "");
		params.put("fromuserid", data.getInt("FromUserID") + "");
		String text = "运费：" + data.getString("Price") + "（" + data.getString("PriceTypeStr") + "）\n司机："
				+ data.getString("YunTel");
		if (data.getInt("IsDanBao") == 1) {
			text += "\n担保：" + data.getString("DanBao");
		}
		new AlertDialog.Builder(this).setTitle("确认完成订单？").setMessage(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						send("wc", params, "订单已完成", "完成订单失败");
					}
				}).setNegativeButton("取消", null).show();
	}

	@Override
	protected String getTitleText() {
		return "处理中订单";
	}

	@Override
	protected int getState() {
		return 1;
	}

	@Override
	protected BaseAdapter newAdapter(List<OrdersInfo> list) {
		return new OrderingAdapter(list, this);
	}
}

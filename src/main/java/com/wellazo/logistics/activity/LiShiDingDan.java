/*
 * Completed-orders screen on OrderListActivity, using state 2 and OrderedAdapter rows. Rows call
 * back through the static setHandler. A rating message opens a three-choice dialog and submits the
 * choice through the base send to the pj action, which reloads the list on success. A phone
 * message shows a confirm dialog that starts a direct call.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.wellazo.logistics.adapter.OrderedAdapter;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.List;

/**
 * 已完成的订单：评价（OrderedAdapter 发 6274，Bundle 带 orderid、fromuserid、touserid），联系司机（6275，obj 为电话）
 */
public class LiShiDingDan extends OrderListActivity {
	private static final int MESSAGE_PINGJIA = 6274;
	private static final int MESSAGE_PHONE = 6275;
	/**
	 * Order matters: the submitted score comes from the position, so reordering these changes the
	 * score.
	 */
	private static final String[] SCORES = { "好评", "中评", "差评" };
	public static Handler setHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so it already exists when the base class sets up the rows
		// that post to it.
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_PINGJIA:
					rate(msg.getData());
					break;
				case MESSAGE_PHONE:
					call((String) msg.obj);
					break;
				default:
					break;
				}
			}
		};
		super.onCreate(savedInstanceState);
	}

	private void rate(final Bundle data) {
		new AlertDialog.Builder(this).setTitle("评价司机").setItems(SCORES, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				AbRequestParams params = new AbRequestParams();
				// The Bundle must hold orderid and touserid as ints and fromuserid as a String; a
				// missing or wrongly typed key yields 0 or null rather than an exception.
				params.put("orderid", data.getInt("orderid") + "");
				params.put("fromuserid", data.getString("fromuserid"));
				params.put("touserid", data.getInt("touserid") + "");
				// Maps the choice index to a score: 0 好评 gives 3, 1 中评 gives 2, 2 差评 gives 1. The
				// label itself is sent as content.
				params.put("score", (3 - which) + "");
				params.put("content", SCORES[which]);
				send("pj", params, "评价成功", "该订单已评价过");
			}
		}).show();
	}

	private void call(final String phone) {
		View callphone = getLayoutInflater().inflate(R.layout.activity_phone, null);
		((TextView) callphone.findViewById(R.id.userphone)).setText(phone);
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL dials at once without showing the dialer, and it needs the
						// call-phone permission.
						startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
					}
				}).setNegativeButton("取消", null).create();
		// Zero spacing lets the inflated layout fill the dialog body.
		dialog.setView(callphone, 0, 0, 0, 0);
		dialog.show();
	}

	@Override
	protected String getTitleText() {
		return "历史订单";
	}

	@Override
	protected int getState() {
		// In the base contract, 2 means completed.
		return 2;
	}

	@Override
	protected BaseAdapter newAdapter(List<OrdersInfo> list) {
		return new OrderedAdapter(list, this);
	}
}

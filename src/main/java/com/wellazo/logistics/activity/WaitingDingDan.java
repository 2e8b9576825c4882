/*
 * Lists waiting orders through OrderListActivity and turns row messages into server actions. Rows
 * post to the static setHandler with a what code and the order number in arg1. The handler maps
 * each of the three codes to a send call that carries an action code, the order number, a success
 * text and a failure text; any other code is ignored.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.wellazo.logistics.adapter.WaitOrderAdapter;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.List;

/**
 * 等待中的订单：提醒、取消、退款（WaitOrderAdapter、BaoOrderAdapter 的行发到 setHandler，arg1 为订单号）
 */
public class WaitingDingDan extends OrderListActivity {
	private static final int MESSAGE_TIXING = 6273;
	private static final int MESSAGE_CANCLE = 6274;
	private static final int MESSAGE_REFUND = 6275;
	public static Handler setHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so the handler already exists while the base class sets
		// up the screen.
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_TIXING:
					send("tx", msg.arg1, "已提醒司机", "提醒失败");
					break;
				case MESSAGE_CANCLE:
					send("qx", msg.arg1, "已取消订单", "订单取消失败");
					break;
				case MESSAGE_REFUND:
					send("tk", msg.arg1, "退款成功", "退款失败");
					break;
				default:
					break;
				}
			}
		};
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getTitleText() {
		return "等待中订单";
	}

	@Override
	protected int getState() {
		return 0;
	}

	@Override
	protected BaseAdapter newAdapter(List<OrdersInfo> list) {
		return new WaitOrderAdapter(list, this);
	}
}

/*
 * Lists state-0 orders that have a quote, shown through BaoOrderAdapter, and sends a reminder to
 * the driver when a message reaches setHandler. The handler and the static instance are assigned
 * before super.onCreate runs, so both already exist while the base class sets the screen up.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.BaseAdapter;

import com.wellazo.logistics.adapter.BaoOrderAdapter;
import com.wellazo.logistics.mode.OrdersInfo;

import java.util.List;

/**
 * 司机报了价、等待处理的订单：提醒（BaoOrderAdapter 在本界面有焦点时发到 setHandler，arg1 为订单号）
 */
public class BDaiChuLiDingDan extends OrderListActivity {
	private static final int MESSAGE_TIXING = 0x1880;
	public static BDaiChuLiDingDan instance;
	public static Handler setHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instance = this;
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MESSAGE_TIXING) {
					// arg1 of the message is passed as the order id for the tx action.
					send("tx", msg.arg1, "已提醒司机", "提醒失败");
				}
			}
		};
		super.onCreate(savedInstanceState);
	}

	@Override
	protected String getTitleText() {
		return "报价待处理";
	}

	@Override
	protected int getState() {
		return 0;
	}

	@Override
	protected boolean onlyQuoted() {
		return true;
	}

	@Override
	protected BaseAdapter newAdapter(List<OrdersInfo> list) {
		return new BaoOrderAdapter(list, this);
	}
}

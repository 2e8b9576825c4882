/*
 * A countdown timer that drives a button's label and clickability. While it runs, each tick
 * disables the button and shows the remaining seconds; when it finishes, it restores the button's
 * text and makes it clickable again.
 */
package com.wellazo.logistics.util;

import android.os.CountDownTimer;
import android.widget.Button;

public class TimeCount extends CountDownTimer {
	private Button checking;

	public TimeCount(long millisInFuture, long countDownInterval, Button checking) {
		super(millisInFuture, countDownInterval);
		// 参数依次为总时长,倒计时的间隔
		this.checking = checking;
	}

	@Override
	public void onFinish() {
		// 计时完毕时触发
		checking.setText("重新验证");
		checking.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// 计时过程显示
		checking.setClickable(false);
		// Integer division drops the fraction, e.g. 59,800 ms left shows as 59.
		checking.setText(millisUntilFinished / 1000 + "秒后重新验证");
	}
}

// Stand-in for the AndBase library's sliding banner: a ViewFlipper whose pages advance by themselves.
package com.ab.view.sliding;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class AbSlidingPlayView extends ViewFlipper {

	private int pageLineGravity;

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPageLineHorizontalGravity(int gravity) {
		pageLineGravity = gravity;
	}

	public void startPlay() {
		setFlipInterval(3000);
		startFlipping();
	}
}

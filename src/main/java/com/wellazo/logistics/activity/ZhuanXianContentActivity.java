/*
 * Switches a detail screen between two content areas using two tab-like buttons, and closes on the
 * image button. Clicking a tab makes its area visible, hides the other one, gives itself the
 * highlight colour and underline drawable, and resets the other button to a white background with
 * black text. Until a tab is clicked, the visibility and styling come from the layout.
 */
package com.wellazo.logistics.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;

public class ZhuanXianContentActivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zhuanxiancontent);
		ImageButton ibtn=(ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}

		});
		// These views are final so the anonymous listeners below can capture them.
		final LinearLayout ll_pingjia=(LinearLayout) findViewById(R.id.ll_pingjia);
		
		final TextView zhuanjiancontent=(TextView) findViewById(R.id.zhuanjiancontent);
		final Button btn_zhuanxiancontent=(Button) findViewById(R.id.btn_zhuanxiancontent);
	    final	Button zhuanxian_pingjia=(Button) findViewById(R.id.zhuanxian_pingjia);
	    
	  // This listener mirrors the content-tab listener. Any change to styling or visibility must
	  // be made in both, so that exactly one area stays visible.
	  zhuanxian_pingjia.setOnClickListener(new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			ll_pingjia.setVisibility(View.VISIBLE);
			zhuanjiancontent.setVisibility(View.GONE);
			
			zhuanxian_pingjia.setTextColor(Color.parseColor("#41c7ef"));
			zhuanxian_pingjia.setBackgroundResource(R.drawable.xiahengxian);
			btn_zhuanxiancontent.setBackgroundColor(Color.WHITE);
			btn_zhuanxiancontent.setTextColor(Color.BLACK);
		}
	});
	    
	    
	    btn_zhuanxiancontent.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				ll_pingjia.setVisibility(View.GONE);
				zhuanjiancontent.setVisibility(View.VISIBLE);
				
				btn_zhuanxiancontent.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhuanxiancontent.setBackgroundResource(R.drawable.xiahengxian);
				zhuanxian_pingjia.setBackgroundColor(Color.WHITE);
				zhuanxian_pingjia.setTextColor(Color.BLACK);
			}
		});
	}
	
}

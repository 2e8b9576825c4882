/*
 * Shows freight-charge and payment details handed over in intent extras. onCreate fills each
 * TextView from its string extra, then turns the payment-method code into a fixed label. onBack
 * closes the screen.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;

public class ShowYunFeiInfo extends AbActivity {
	private TextView chezhu_jingjia;
	private TextView ed_yixiangjiage;
	private TextView edxianjin;
	private TextView edyouka;
	private TextView fapiao_text;
	private TextView huidan_text;
	private TextView daili_huidan_text;
	private TextView daishoudaikuan_text;
	private TextView fukuanfangshi_text;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_showyunfeiinfo);
		Intent intent = this.getIntent();
		// Callers must pass extras that include "fukuanfangshi". A null bundle fails at the first
		// getString. A missing payment code is null, so the equals call below throws.
		Bundle bundle = intent.getExtras();
	
		chezhu_jingjia=(TextView) this.findViewById(R.id.chezhu_jingjia);
		chezhu_jingjia.setText(bundle.getString("isprice"));
		
		ed_yixiangjiage=(TextView) this.findViewById(R.id.ed_yixiangjiage);
		ed_yixiangjiage.setText(bundle.getString("yixiangjiage"));
		
		edxianjin=(TextView) this.findViewById(R.id.edxianjin);
		edxianjin.setText(bundle.getString("xianjin"));
		
		edyouka=(TextView) this.findViewById(R.id.edyouka);
		edyouka.setText(bundle.getString("edyouka"));
		
		fapiao_text=(TextView) this.findViewById(R.id.fapiao_text);
		fapiao_text.setText(bundle.getString("fapiao"));
		
		huidan_text=(TextView) this.findViewById(R.id.huidan_text);
		huidan_text.setText(bundle.getString("huidan"));
		
		daili_huidan_text=(TextView) this.findViewById(R.id.daili_huidan_text);
		daili_huidan_text.setText(bundle.getString("daili_huidan"));
		
		daishoudaikuan_text=(TextView) this.findViewById(R.id.daishoudaikuan_text);
		daishoudaikuan_text.setText(bundle.getString("daishoudaikuan"));
		
		fukuanfangshi_text=(TextView) this.findViewById(R.id.fukuanfangshi_text);
		// Codes "0" to "3" each select one label. Any other value, such as "4", leaves the text as
		// the layout set it. The extra is read again for each comparison.
		if(bundle.getString("fukuanfangshi").equals("0")){
			fukuanfangshi_text.setText("现付");
		}else if(bundle.getString("fukuanfangshi").equals("1")){
			fukuanfangshi_text.setText("到付");
		}else if(bundle.getString("fukuanfangshi").equals("2")){
			fukuanfangshi_text.setText("平台支付");
		}else if(bundle.getString("fukuanfangshi").equals("3")){
			fukuanfangshi_text.setText("月结");
		}
		
	}
	
	
	/**
	 * Has the public void (View) signature needed by a layout onClick attribute; it finishes the
	 * activity.
	 */
	public void onBack(View v)
	{
		this.finish();
	}

}

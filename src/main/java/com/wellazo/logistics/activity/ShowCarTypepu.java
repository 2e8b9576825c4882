/*
 * Shows a reduced set of vehicle-type details from intent extras in its own layout: only the
 * "iszheng", "cartype" and "type_chang" values. It fetches nothing from the network, and onBack
 * closes it.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;

public class ShowCarTypepu extends AbActivity {
	private TextView tv_name;
	private TextView fabutime;
	private TextView goodsname;
	private TextView tv_cartype;
	private TextView radio_zhengche;
	private TextView fahuocount;
	private TextView start_address;
	private TextView end_address;
	private TextView huoyuanremarks;
	private TextView huidan_text;
	private TextView fukuanfangshi_text;
	private TextView chengjiaocount;
	private TextView edtype_kuan;
	private TextView edtype_chang;
	private TextView edtype_gao;
	private TextView edtype_chang_luntai;
	private TextView edtype_gao_luntai;
	private TextView edtype_diban;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_showcartype_pu);
		Intent intent = this.getIntent();
		// The caller must pass extras. With none, bundle is null and the first getString call
		// fails.
		Bundle bundle = intent.getExtras();
		
		radio_zhengche=(TextView) this.findViewById(R.id.radio_zhengche);
		radio_zhengche.setText(bundle.getString("iszheng"));
		
		tv_cartype=(TextView) this.findViewById(R.id.tv_cartype);
		tv_cartype.setText(bundle.getString("cartype"));
		
		edtype_chang=(TextView) this.findViewById(R.id.edtype_chang);
		edtype_chang.setText(bundle.getString("type_chang"));

	}
	
	
	/**
	 * Matches the public void (View) form that a layout onClick attribute can call; it finishes
	 * the activity.
	 */
	public void onBack(View v)
	{
		this.finish();
	}

}

/*
 * Entry screen for the blacklist section. It registers itself with the shared Exit instance and
 * closes on the back button. Its three other controls each open one screen: the blacklist
 * explanation, the vehicle-owner blacklist or the cargo-owner blacklist.
 */
package com.wellazo.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellazo.logistics.util.Exit;

public class MyBlacklist extends Activity {

	int orderid,choose_car;
	private String province;
	private String city;
	private SharedPreferences choosepreferences;
	private SharedPreferences.Editor editor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_blacklist);
		// Registration happens before any listener is set, so the screen is in the Exit instance's
		// list as soon as it is created.
		Exit.getInstance().addActivity(this);
		//返回
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				MyBlacklist.this.finish();
			}
		});
		//黑名单说明
		Button info=(Button) findViewById(R.id.info);
		info.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Each target opens on top of this screen, so leaving it with back returns here.
				Intent intent = new Intent(getApplicationContext(), BlackTreatyActivity.class);
				startActivity(intent);
			}
		});
		//车主黑名单
		LinearLayout btn_chezhu = (LinearLayout) findViewById(R.id.btn_chezhu);
		btn_chezhu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), ChezhuBlackList.class);
				startActivity(intent);
			}
		});
		//货主黑名单
		LinearLayout btn_huozhu = (LinearLayout) findViewById(R.id.btn_huozhu);
		btn_huozhu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), HuoBlackList.class);
				startActivity(intent);
			}
		});

	}


}

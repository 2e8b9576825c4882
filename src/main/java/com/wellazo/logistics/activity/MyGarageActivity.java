/*
 * Menu screen for the user's garage that opens the big-car list, the common-car list or, in the
 * choose flow, the big-car info screen. It forwards the city and province it received, and it
 * reads choose_car from the shared "choose" preferences to decide whether the choose-car entry is
 * shown.
 */
package com.wellazo.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class MyGarageActivity extends Activity {
	private SharedPreferences choosepreferences;
	private SharedPreferences.Editor editor;
	private String province, city;
	/**
	 * choose_car defaults to 0 when nothing is stored; orderid is passed to the big-car list as it
	 * stands.
	 */
	int choose_car, orderid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mygarage);
		Intent intent1 = getIntent();
		city = intent1.getStringExtra("city");
		province = intent1.getStringExtra("province");
		choosepreferences = getSharedPreferences("choose", MODE_PRIVATE);
		choose_car = choosepreferences.getInt("choose_car", 0);
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		LinearLayout btn_mybigcar= (LinearLayout) findViewById(R.id.btn_mybigcar);
		btn_mybigcar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MyBigCarsActivity.class);
				intent.putExtra("city", city);
				intent.putExtra("province", province);
				// Only the big-car list receives choose_car and orderid; the common-car list gets
				// city and province alone.
				intent.putExtra("choose_car", choose_car);
				intent.putExtra("orderid", orderid);
				startActivity(intent);			
			}
		});
		LinearLayout btn_mycommoncar= (LinearLayout) findViewById(R.id.btn_mycommoncar);
		btn_mycommoncar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MyCommonCarsActivity.class);
				intent.putExtra("city", city);
				intent.putExtra("province", province);
				startActivity(intent);
				
			}
		});
		LinearLayout btn_choosecar= (LinearLayout) findViewById(R.id.btn_choosecar);
		// The entry is made visible and clickable only when choose_car is 1; otherwise it keeps
		// the visibility set by the layout.
		if(choose_car==1){
			btn_choosecar.setVisibility(View.VISIBLE);
			btn_choosecar.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(),
							MyBigCarInfoActivity.class);					
					startActivity(intent);
					
				}
			});
		}
		

	}
}

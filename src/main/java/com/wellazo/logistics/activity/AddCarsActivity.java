/*
 * A menu with two ways to add a vehicle: one row opens AddBigCarActivity and the other opens
 * AddCommonCarActivity. The back button finishes this screen.
 */
package com.wellazo.logistics.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellazo.logistics.util.CarExit;

public class AddCarsActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcars);
		// Puts this menu in the same CarExit group that AddBigCarActivity joins and calls exit()
		// on after a successful add.
		CarExit.getInstance().addActivity(this);

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		LinearLayout btn_addbigcar = (LinearLayout) findViewById(R.id.btn_addbigcar);
		btn_addbigcar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Started with startActivity rather than for a result, so the add screens send
				// nothing back to this menu.
				Intent intent = new Intent(getApplicationContext(),
						AddBigCarActivity.class);
				startActivity(intent);
			}
		});

		LinearLayout btn_addcommoncar = (LinearLayout) findViewById(R.id.btn_addcommoncar);
		btn_addcommoncar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						AddCommonCarActivity.class);
				startActivity(intent);
			}
		});
	}
}

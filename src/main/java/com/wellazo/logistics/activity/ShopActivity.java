/*
 * Shows a shop screen with two buttons. One opens a form dialog for an application, and the other
 * starts ShopInfoActivity. The form requires all four fields to be non-empty and then only shows a
 * success toast; the submit handler here sends nothing and leaves the dialog open. onCreate also
 * registers the activity with StartExit and sets up an AbHttpUtil instance and the userInfo
 * preferences.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.wellazo.logistics.util.StartExit;

public class ShopActivity extends AbActivity {

	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	
	/**
	 * builder holds the most recently created dialog. It is what the cancel button dismisses.
	 */
	private android.app.AlertDialog builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartExit.getInstance().addActivity(this);
		this.setContentView(R.layout.activity_shop);

		mAbHttpUtil = AbHttpUtil.getInstance(ShopActivity.this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		Button shengqing = (Button) findViewById(R.id.shengqing);
		shengqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap inflates a fresh form and creates a new dialog, which replaces the one
				// held in builder.
				View textEntryView = getLayoutInflater().inflate(
								R.layout.item_shengqing, null);// 自定义布局
				final TextView title = (TextView) textEntryView
						.findViewById(R.id.title);
				final EditText lianxiren = (EditText) textEntryView
						.findViewById(R.id.lianxiren);
				final EditText tel = (EditText) textEntryView.findViewById(R.id.tel);
				final EditText email = (EditText) textEntryView.findViewById(R.id.email);
				final EditText remark = (EditText) textEntryView.findViewById(R.id.remark);
				final Button tijiao = (Button) textEntryView.findViewById(R.id.tijiao);
				final Button quxiao = (Button) textEntryView.findViewById(R.id.quxiao);
				
				title.setText("请填写申请信息");
				
				tijiao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Only exactly empty text fails this check, so a field holding just spaces
						// passes.
						if(lianxiren.getText().toString().equals("")||tel.getText().toString().equals("")||email.getText().toString().equals("")||remark.getText().toString().equals("")){
							showToast("请完整填写申请信息");
						}else{
							showToast("申请成功");
						}
					}
				});
				
				quxiao.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// builder is assigned before show, so it is set by the time cancel can be
						// tapped and refers to this tap's dialog.
						builder.dismiss();
					}
				});
				
				builder = new AlertDialog.Builder(ShopActivity.this).create();
				
				// The zero spacing values place the form against the dialog's edges without added
				// padding.
				builder.setView(textEntryView,0,0,0,0);
				
				builder.show();
			}
		});
		
		Button other = (Button) findViewById(R.id.other);
		other.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The shop info screen opens on top of this one, which stays in the back stack.
				Intent intent = new Intent(getApplicationContext(), ShopInfoActivity.class);
				startActivity(intent);
			}
		});
	}
}

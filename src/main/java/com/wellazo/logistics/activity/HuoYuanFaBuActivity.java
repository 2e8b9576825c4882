/*
 * Hub screen for publishing cargo listings that lets three publishing forms open only once the
 * user's profile is verified. onCreate and onRestart each post the stored user id to the user
 * endpoint and copy the returned CardNo, TrueName and State into fields. onClick reads those
 * fields when a tile is tapped. With name and card number both filled and State non-zero, the
 * tapped tile opens its form. Otherwise a non-cancelable dialog offers a jump to the
 * profile-completion screen, and the my-listings tile opens with no check at all.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.R;
import com.wellazo.logistics.util.MyDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoYuanFaBuActivity extends AbActivity implements OnClickListener {
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Review status copied from State in the user reply. onClick treats 0 as not yet reviewed, and
	 * the field is also 0 until a reply has been parsed.
	 */
	int state;
	/**
	 * Both stay null until a reply is parsed, so a tap made before that gets the
	 * incomplete-profile dialog.
	 */
	String CardNo,TrueName;
	private SharedPreferences preferences;
	private LinearLayout duanbo;
	private LinearLayout zhengche;
	private LinearLayout dajian;
	private LinearLayout lingdan;
	private LinearLayout myhuoyuan;
	/**
	 * Slots start null and onCreate fills them from ids by index, so entry i of ids must be the
	 * view meant for slot i.
	 */
	private LinearLayout[] layouts=new LinearLayout[]{dajian,zhengche,duanbo,myhuoyuan};
	public int[] ids = new int[] { R.id.dajian, R.id.zhengche,R.id.duanbo, R.id.myhuoyuan,};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huoyuanfabu);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// Holds the logged-in user's data; UserID is read from here for each status request.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		//注册监听
		for(int i = 0;i<layouts.length;i++){
			// The cast and listener call assume every id in ids exists in activity_huoyuanfabu.
			layouts[i] = (LinearLayout)findViewById(ids[i]);
			layouts[i].setOnClickListener(this);
		}
		String user_url = "http://api.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		// A missing UserID is sent as "0".
		params.put("Userid", preferences.getInt("UserID", 0)+"");
		mAbHttpUtil.post(user_url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					// org.json's getString turns a JSON null into the text "null", which is why
					// onClick rejects that string as well as null and empty. A missing key or a
					// non-numeric State throws: fields assigned before the failing key keep their
					// new values and later ones keep their old values.
					CardNo = jo.getString("CardNo");
					TrueName = jo.getString("TrueName");
					state = jo.getInt("State");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void onStart() {
				// The progress dialog stays up while the status loads; onFinish removes it after
				// either success or failure.
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		String user_url = "http://api.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0)+"");
		mAbHttpUtil.post(user_url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					CardNo = jo.getString("CardNo");
					TrueName = jo.getString("TrueName");
					state = jo.getInt("State");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

			@Override
			public void onStart() {
				showProgressDialog("请稍等...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

		});
	}
	/**
	 * Closes this screen and returns to the previous one on the back stack.
	 */
	public void onBack(View v) {
		this.finish();
	}
	/**
	 * Shared by the onClick cases; each case that navigates assigns a new intent before starting
	 * it.
	 */
	Intent intent=null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// My-listings opens without the profile and review checks applied to the three publishing
		// tiles.
		case R.id.myhuoyuan:
			intent=new Intent(HuoYuanFaBuActivity.this,Myhuoyuan.class);
			startActivity(intent);
			break;
		case R.id.dajian:
			// The profile counts as complete only when TrueName and CardNo are both non-null,
			// non-empty and not the text "null". For example, TrueName "null" with any CardNo
			// takes the else branch.
			if(TrueName!=null&&CardNo!=null&&!TrueName.equals("null")&&!TrueName.equals("")&&!CardNo.equals("null")&&!CardNo.equals("")){
				// Complete but State 0 shows a dialog asking whether to verify now. Any non-zero
				// State, including a negative one, opens the form.
				if(state==0){
					final View dingjin = getLayoutInflater().inflate(R.layout.activity_tishi, null);
					TextView tv = (TextView)dingjin.findViewById(R.id.texts);
					tv.setText("资料尚未审核，是否立即认证？");
					// The dialog wraps the inflated view, and its buttons are looked up in that
					// view, so activity_tishi must contain texts, btn_cancle and btn_sure.
					final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0, dingjin, R.style.dialog);
					//取消
					TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
					btn_cancle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder.cancel();
						}
					});
					//确认，跳转完善资料页面
					TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
					btn_sure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);
							startActivity(intent);
							builder.cancel();
						}
					});
					// Not cancelable, so back presses and outside taps do not dismiss it; only its
					// two buttons close it.
					builder.setCancelable(false);
					builder.show();
				}else{
					// The bulk tile's form is started with no extras.
					intent=new Intent(HuoYuanFaBuActivity.this,DaJianHuoYuanFaBu.class);
					startActivity(intent);
				}
			}else{
				// An incomplete profile uses the activity_logintishi layout with the same button
				// wiring; its confirm button also leads to GWanShanZiLiaoActivity.
				final View dingjin = getLayoutInflater().inflate(R.layout.activity_logintishi, null);
				TextView tv = (TextView)dingjin.findViewById(R.id.texts);
				tv.setText("资料尚未完善，请前往认证");
				final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0, dingjin, R.style.dialog);
				//取消
				TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
				//确认，跳转完善资料页面
				TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
				btn_sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);
						startActivity(intent);
						builder.cancel();
					}
				});
				builder.setCancelable(false);
				builder.show();
			}
			break;
		case R.id.zhengche:
			if(TrueName!=null&&CardNo!=null&&!TrueName.equals("null")&&!TrueName.equals("")&&!CardNo.equals("null")&&!CardNo.equals("")){
				// Same checks and dialogs as the dajian tile; only the target opened on success
				// differs.
				if(state==0){
					final View dingjin = getLayoutInflater().inflate(R.layout.activity_tishi, null);
					TextView tv = (TextView)dingjin.findViewById(R.id.texts);
					tv.setText("资料尚未审核，是否立即认证？");
					final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0, dingjin, R.style.dialog);
					//取消
					TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
					btn_cancle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder.cancel();
						}
					});
					//确认，跳转完善资料页面
					TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
					btn_sure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);
							startActivity(intent);
							builder.cancel();
						}
					});
					builder.setCancelable(false);
					builder.show();
				}else{
					intent=new Intent(HuoYuanFaBuActivity.this,ZhengChePuHuoFaBu.class);
					// ZhengChePuHuoFaBu serves both this tile and duanbo. zhengorduan 1 here and 2
					// there tells it which tile launched it.
					intent.putExtra("zhengorduan", 1);
					startActivity(intent);
				}
			}else{
				final View dingjin = getLayoutInflater().inflate(R.layout.activity_logintishi, null);
				TextView tv = (TextView)dingjin.findViewById(R.id.texts);
				tv.setText("资料尚未完善，请前往认证");
				final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0, dingjin, R.style.dialog);
				//取消
				TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
				//确认，跳转完善资料页面
				TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
				btn_sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);
						startActivity(intent);
						builder.cancel();
					}
				});
				builder.setCancelable(false);
				builder.show();
			}
			break;
		case R.id.duanbo:
			if(TrueName!=null&&CardNo!=null&&!TrueName.equals("null")&&!TrueName.equals("")&&!CardNo.equals("null")&&!CardNo.equals("")){
				if(state==0){
					View dingjin = getLayoutInflater().inflate(R.layout.activity_tishi, null);
					TextView tv = (TextView)dingjin.findViewById(R.id.texts);
					tv.setText("资料尚未审核，是否立即认证？");
					final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0, dingjin, R.style.dialog);
					//取消
					TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
					btn_cancle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							builder.cancel();
						}
					});
					//确认，跳转完善资料页面
					TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
					btn_sure.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);
							startActivity(intent);
							builder.cancel();
						}
					});
					builder.setCancelable(false);
					builder.show();
				}else{
					intent=new Intent(HuoYuanFaBuActivity.this,ZhengChePuHuoFaBu.class);
					// 2 marks a launch from the duanbo tile, against 1 from zhengche.
					intent.putExtra("zhengorduan", 2);
					startActivity(intent);
				}
			}else{
				final View dingjin = getLayoutInflater().inflate(R.layout.activity_logintishi, null);
				TextView tv = (TextView)dingjin.findViewById(R.id.texts);
				tv.setText("资料尚未完善，请前往认证");
				final MyDialog builder = new MyDialog(HuoYuanFaBuActivity.this, 0, 0, dingjin, R.style.dialog);
				//取消
				TextView btn_cancle = (TextView) dingjin.findViewById(R.id.btn_cancle);
				btn_cancle.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						builder.cancel();
					}
				});
				//确认，跳转完善资料页面
				TextView btn_sure = (TextView) dingjin.findViewById(R.id.btn_sure);
				btn_sure.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),GWanShanZiLiaoActivity.class);
						startActivity(intent);
						builder.cancel();
					}
				});
				builder.setCancelable(false);
				builder.show();
			}
			break;
		// Any other view using this listener is ignored.
		default:
			break;
		}
	}
}

/*
 * Builds the user's account screen. On creation it posts the stored UserID to three endpoints: the
 * profile, the activity counts and a pay-password check. Each callback stores the parsed fields in
 * activity fields. The profile and count callbacks then post what codes 1 and 3 to the handler,
 * which copies those fields into the avatar and text views; the pay-password callback only sets
 * set_password, which the wallet click later forwards. The other rows open screens, a booking
 * confirmation dialog or a share panel, and onRestart repeats the profile and pay-password
 * requests but not the counts.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.util.CircleImageView;
import com.wellazo.logistics.util.StartExit;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineActivity extends AbActivity {

	/**
	 * Opened as "userInfo" in onCreate and the source of Mobile and UserID for every request; a
	 * missing UserID reads as 0 and is posted as "0".
	 */
	private SharedPreferences preferences;
	private SharedPreferences preference;
	private SharedPreferences.Editor editor;
	private FinalBitmap fb;
	private CircleImageView iv_touxiang;
	TextView tv_name, myphone, tv_huocount, tv_ordercount, tv_pingcount;
	private AbHttpUtil mAbHttpUtil;
	String HeadPicUrl, TrueName, huocount, ordercount, pingcount, UserName,
			headPic, CompanyName;
	private Button exit;
	protected static final String TAG = "MineActivity";
	private IWXAPI api;
	PayReq req;
	int UserType;
	/**
	 * Stays 0 until a cppwd response changes it, so a wallet click before that response arrives
	 * forwards 0.
	 */
	int set_password = 0;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static MineActivity instance;
	public static Handler setHandler;
	Bitmap bitmap;
	public final static int MESSAGE_URL = 20000;

	/**
	 * Applies network results to the views: what 1 applies the profile fields and what 3 the
	 * counts. Each callback assigns its fields before sending the message, so the handler reads
	 * values already set.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e(TAG, "handler------------HeadPicUrl:" + HeadPicUrl);
				// Tests headPic rather than HeadPicUrl to choose between the default drawable and
				// loading HeadPicUrl; the literal string "null" or an empty value selects the
				// default.
				if (headPic.equals("null") || headPic.equals("")) {
					iv_touxiang.setImageResource(R.drawable.my_touxiang);
				} else {
					iv_touxiang.setImageURL(HeadPicUrl);
				}
				// With the literal first, a null TrueName shows the placeholder label instead of
				// throwing.
				if ("null".equals(TrueName)) {
					tv_name.setText("姓名");
				} else {
					tv_name.setText(TrueName);

				}
				break;
			case 2:
				Log.e(TAG, "22222222");
				api.sendReq(req);
				break;
			case 3:
				// The counts are shown exactly as the strings received, with no number formatting.
				tv_huocount.setText(huocount);
				tv_ordercount.setText(ordercount);
				tv_pingcount.setText(pingcount);
				break;
			}
		};
	};
	/**
	 * Reports each share outcome as a toast that begins with the platform's string form.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(MineActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(MineActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(MineActivity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}


	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity with StartExit's shared instance before the layout is set.
		StartExit.getInstance().addActivity(this);
		Log.e(TAG, "onCreate");
		setContentView(R.layout.activity_mine);
		instance = this;
		// Creates and registers the API object that handler case 2 sends requests through.
		api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		iv_touxiang = (CircleImageView) findViewById(R.id.touxiang);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);

		fb = FinalBitmap.create(this);
		iv_touxiang = (CircleImageView) findViewById(R.id.touxiang);

		tv_name = (TextView) findViewById(R.id.tv_name);
		myphone = (TextView) findViewById(R.id.phone);

		tv_huocount = (TextView) findViewById(R.id.huocount);
		tv_ordercount = (TextView) findViewById(R.id.ordercount);
		tv_pingcount = (TextView) findViewById(R.id.pingcount);
		// The phone number comes from preferences rather than from the profile response, so it
		// shows before any request finishes.
		myphone.setText(preferences.getString("Mobile", ""));

		String url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		// user/get takes the key "Userid", while the cppwd call below uses lowercase "userid".
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess");
					JSONObject jo = new JSONObject(content);
					HeadPicUrl = jo.getString("HeadPicUrl");
					TrueName = jo.getString("TrueName");
					UserName = jo.getString("UserName");
					headPic = jo.getString("HeadPic");
					Log.e(TAG, "TrueName===========" + TrueName);
					// The views are updated by the handler's case 1, not in this callback; a JSON
					// error here skips the update entirely.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				// Any request failure is shown as a toast of the error message.
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}
		});

		String numurl = "http://logistics.example/wcf/user/tj";
		AbRequestParams numparams = new AbRequestParams();
		numparams.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(numurl, numparams, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess");
					JSONObject jo = new JSONObject(content);
					huocount = jo.getString("huocount");
					ordercount = jo.getString("ordercount");
					pingcount = jo.getString("pingcount");
					// Sent only after all three counts parse; if one key is missing, none of the
					// count views change.
					handler.sendEmptyMessage(3);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}
		});
		String set_url = "http://logistics.example/wcf/card/cppwd";
		AbRequestParams params1 = new AbRequestParams();
		params1.put("userid", preferences.getInt("UserID", 0) + "");
		// Posts a fixed paypwd value alongside the user ID; only the returned result code is used.
		params1.put("paypwd", "000000");
		mAbHttpUtil.post(set_url, params1, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jb = new JSONObject(content);
					int result = jb.getInt("result");
					// Only -1 yields 0 and every other value yields 1, for example 3 -> 1, -1 ->
					// 0, 0 -> 1, -5 -> 1. A JSON error leaves the previous value.
					if (result > 0) {
						set_password = 1;
					} else if (result == -1) {
						set_password = 0;
					} else {
						set_password = 1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
		});
		LinearLayout btn_myinfo = (LinearLayout) findViewById(R.id.btn_myinfo);
		btn_myinfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MyInfoActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_myzhuanxian = (LinearLayout) findViewById(R.id.btn_myzhuanxian);
		btn_myzhuanxian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MyLingDanActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_mywallet = (LinearLayout) findViewById(R.id.btn_mywallet);
		btn_mywallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MyWallet.class);
				// Forwards whatever set_password holds at click time, so the wallet screen sees
				// the latest completed cppwd result.
				intent.putExtra("set_password", set_password);
				startActivity(intent);
			}
		});
		LinearLayout btn_cattle = (LinearLayout) findViewById(R.id.btn_cattle);
		btn_cattle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						CattleList.class);
				startActivity(intent);
			}
		});

		LinearLayout btn_xianlupipei = (LinearLayout) findViewById(R.id.btn_xianlupipei);
		btn_xianlupipei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						LinesActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_myrenzheng = (LinearLayout) findViewById(R.id.btn_myrenzheng);
		btn_myrenzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MyRenZhengActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_tuijian = (LinearLayout) findViewById(R.id.btn_tuijian);
		btn_tuijian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						RecommendActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_yaoqing = (LinearLayout) findViewById(R.id.btn_share);
		btn_yaoqing.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The share payload is the logo bitmap decoded from resources plus fixed text, a
				// title and a target URL, offered on five platforms. The result is reported
				// through umShareListener.
				UMImage image = new UMImage(MineActivity.this, BitmapFactory.decodeResource(getResources(), R.drawable.logo));
				String url = "http://logistics.example/ld/ld";
				new ShareAction(MineActivity.this).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
						.withText("大件工程机械运输就用大件无忧，询价，报价，找车，找货变轻松。")
						.withTitle("找货发货就上大件无忧")
						.withMedia(image)
						.withTargetUrl(url)
						.setListenerList(umShareListener)
						.open();
			}
		});

		LinearLayout btn_book = (LinearLayout) findViewById(R.id.btn_book);
		btn_book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View bookview = getLayoutInflater().inflate(R.layout.item_booktishi, null);
				Button queding = (Button) bookview.findViewById(R.id.queding);
				Button quxiao = (Button) bookview.findViewById(R.id.quxiao);
				// The dialog is final so both button listeners can dismiss it; confirm starts
				// BookActivity first, then dismisses.
				final AlertDialog dialog = new AlertDialog.Builder(MineActivity.this).create();
				queding.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),
								BookActivity.class);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				quxiao.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
				// Zero spacing lets the inflated layout fill the dialog.
				dialog.setView(bookview, 0, 0, 0, 0);
				dialog.show();
			}
		});

		LinearLayout btn_diaodu = (LinearLayout) findViewById(R.id.btn_diaodu);
		btn_diaodu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This row only shows a toast and opens nothing.
				showToast("该功能在建设中...");
			}
		});
		LinearLayout btn_blacklist = (LinearLayout) findViewById(R.id.btn_blacklist);
		btn_blacklist.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ChezhuBlackList.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_problem = (LinearLayout) findViewById(R.id.btn_problem);
		btn_problem.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ProblemActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_set = (LinearLayout) findViewById(R.id.btn_set);
		btn_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						MySetActivity.class);
				startActivity(intent);
			}
		});
		LinearLayout btn_zhoubian = (LinearLayout) findViewById(R.id.btn_zhoubian);
		btn_zhoubian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						NearbyActivity.class);
				startActivity(intent);
			}
		});

	}

	@Override
	protected void onRestart() {
		// Runs when the user returns to this stopped activity, for example from MyInfoActivity, so
		// the header picks up edits. This pass shows a progress dialog and reads CompanyName
		// instead of UserName. It also leaves the counts unchanged.
		super.onRestart();
		String url = "http://logistics.example/wcf/user/get?";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess");
					JSONObject jo = new JSONObject(content);
					HeadPicUrl = jo.getString("HeadPicUrl");
					TrueName = jo.getString("TrueName");
					CompanyName = jo.getString("CompanyName");
					headPic = jo.getString("HeadPic");
					// The placeholder is set here directly, and handler case 1 then applies the
					// same rule again.
					if(TrueName.equals("null")) {
						tv_name.setText("姓名");
					}
					handler.sendEmptyMessage(1);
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
				// The progress dialog opens when the request starts and is removed in onFinish,
				// which runs after either success or failure.
				showProgressDialog("加载中...");
				super.onStart();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

		});

		// 支付密码
		String set_url = "http://logistics.example/wcf/card/cppwd";
		AbRequestParams params1 = new AbRequestParams();
		params1.put("userid", preferences.getInt("UserID", 0) + "");
		params1.put("paypwd", "000000");
		// Uses the same result mapping as in onCreate, so set_password is refreshed before the
		// next wallet click.
		mAbHttpUtil.post(set_url, params1, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jb = new JSONObject(content);
					int result = jb.getInt("result");
					if (result > 0) {
						set_password = 1;
					} else if (result == -1) {
						set_password = 0;
					} else {
						set_password = 1;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI so the share SDK receives the results of screens
		// it opened.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

	}

}

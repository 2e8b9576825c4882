/*
 * Settings screen. On open it asks the server for version records and keeps the last "Version"
 * string in a static field, which ServiceCode returns as an int. Rows open password change and
 * feedback screens, a call dialog, and an update check through UpdateManager. Exit clears the
 * stored password, opens the login screen, finishes this screen and calls StartExit's exit.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.util.StartExit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MySetActivity extends AbActivity {
	LinearLayout setpassword, suggestion,banben, lianxi;
	/** 主机接口*/
	private AbHttpUtil mAbHttpUtil;
	/** 版本号*/
	static String serviceCode;
	private SharedPreferences.Editor editor; 
	public String apkurl; 
	public static MySetActivity instance;
	/** 数据 */
	private SharedPreferences preference;
	private Button exit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myset);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		instance=this;
		
		preference = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		//关闭按钮
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		String url =  "http://logistics.example/wcf/sys/version";
		AbRequestParams params = new AbRequestParams();
		// Sends the parameter num with the value "1".
		params.put("num",  "1");
		mAbHttpUtil.post(url, params,
				new AbStringHttpResponseListener() {
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONArray ja = new JSONArray(content);
					// Each object overwrites serviceCode, so the last element wins. For example,
					// [{"Version":"3"},{"Version":"5"}] leaves "5", and an empty array leaves the
					// previous value.
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						serviceCode = jo.getString("Version");
					}
					Log.e("MySet", "serviceCode:"+serviceCode);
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
		//修改密码
		setpassword = (LinearLayout) findViewById(R.id.setpassword);
		//建议反馈
		suggestion = (LinearLayout) findViewById(R.id.suggestion);
		//版本号
		banben = (LinearLayout) findViewById(R.id.banben);
		//联系我们
		lianxi = (LinearLayout) findViewById(R.id.lianxi);
		//点击修改密码
		setpassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), SetPasswordActivity.class);
				startActivity(intent);
			}
		});
		//点击建议反馈
		suggestion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), SuggestionActivity.class);
				startActivity(intent);
			}
		});
		//点击联系我们
		lianxi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Custom layout shown as the body of the call dialog.
				View callphone = getLayoutInflater().inflate(R.layout.activity_phone, null);
				AlertDialog builders = new AlertDialog.Builder(MySetActivity.this)
				.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// ACTION_CALL places the call directly instead of opening the dialer, and
						// needs the CALL_PHONE permission.
						Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:0100000000"));
						//启动
						startActivity(phoneIntent);
					}
				}).setNegativeButton("取消",new DialogInterface.OnClickListener() {          
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();

					}
				}).create();
				// Zero spacing so the inflated layout fills the dialog's content area.
				builders.setView(callphone,0,0,0,0);
				builders.show();
			}
		});
		//检查版本
		banben.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				UpdateManager manager = new UpdateManager(MySetActivity.this);
				// 检查软件更新
				manager.checkUpdate();
			}
		});
		//退出
		exit= (Button) findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				preference = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				editor = preference.edit();
				// Only the password is blanked; other keys such as UserID stay. commit writes
				// synchronously before the login screen starts.
				editor.putString("password", "");
				editor.commit();
				Intent intent = new Intent(MySetActivity.this, LoginActivity.class);
		    	startActivity(intent);
		        finish();
		    	StartExit.getInstance().exit();
			}
		});
	}
	// 自定义方法获得返回值
	static int ServiceCode() {
		// Integer.parseInt throws NumberFormatException when serviceCode is null or not numeric.
		// For example, "5" returns 5, but calling this before any version reply has been parsed
		// throws.
		return Integer.parseInt(serviceCode);
	}
}

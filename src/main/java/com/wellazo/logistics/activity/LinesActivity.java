/*
 * Shows the signed-in user's freight routes, lets them delete a route or add one, and switches
 * push notifications on or off. The user ID and push flag come from the "userInfo" preferences and
 * are sent as form fields in POST requests to the freight server. Route data reaches the list
 * through the instance handler, and delete requests arrive through the static setHandler.
 * Returning from the add screen restarts this activity, so the list is fetched again in a new
 * instance.
 */
package com.wellazo.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.LinesListAdapter;
import com.wellazo.logistics.mode.Line;
import com.wellazo.logistics.util.SelectDialog;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinesActivity extends AbActivity {
	private static final String TAG = "LinesActivity";
	/**
	 * Any code that posts to setHandler must use this what value (392) and put the route id in obj
	 * as an Integer.
	 */
	private static final int MESSAGE_DELETE = 392;
	LinesListAdapter linesListAdapter;
	private List<Line>lines;
	private AbHttpUtil mAbHttpUtil = null;
	/**
	 * Set in every onCreate, so it points to the most recently created instance.
	 */
	public static LinesActivity instance = null;
	/**
	 * Overwritten by each delete message; the dialog's confirm callback reads it when clicked, so
	 * it uses the latest id received.
	 */
	private int id;// 线路id
	private Context context;
	ToggleButton set;
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	/**
	 * Static and rebuilt on each onCreate, so its dialogs use the context of the newest instance.
	 */
	public static Handler setHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lines);

		// If UserID was never stored, getInt returns 0 and every request sends userid "0".
		preferences=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor=preferences.edit();
		Log.e(TAG,"userid:"+preferences.getInt("UserID", 0));
		
		// 实例化
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		context = this;
		instance = this;
		

		setHandler = new Handler() {
			public void handleMessage(android.os.Message message) {
				switch (message.what) {
				case MESSAGE_DELETE:
					// A non-Integer obj throws ClassCastException here.
					id = (Integer) message.obj;
					SelectDialog sd = new SelectDialog(context);
					sd.builder()
							.setCancelable(true)
							.setTitle("删除线路")
							.setCanceledOnTouchOutside(true)
							.addSelectItem("确定",
									SelectDialog.SelectItemColor.Black, 
									new SelectDialog.OnSelectItemClickListener() {
										@Override
										public void onClick(int which) {
											String url="http://freight.example/wcf/line/del";
											AbRequestParams params=new AbRequestParams();
											params.put("lineid", id+"");
											mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
												
												@Override
												public void onSuccess(int statusCode, String content) {
													try {
														JSONObject jb=new JSONObject(content);
														// getInt throws JSONException if "result" is
														// missing; the catch only prints it and shows no
														// toast.
														int result=jb.getInt("result");
														// Any positive result counts as success and triggers
														// a full reload of the list; zero or negative shows
														// the failure toast.
														if(result>0){
															showToast("删除成功！");
															getLineList();
														}else {
															showToast("删除失败！");
														}
													} catch (JSONException e) {
														e.printStackTrace();
													}
													
												}
												@Override
												public void onFailure(int statusCode,
														String content, Throwable error) {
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
									}).show();
					break;
				default:
					break;
				}
			};
		};
		
		Log.e(TAG,"open*****************:"+preferences.getInt("open", 0));
		 set=(ToggleButton)findViewById(R.id.set);
		 // Any stored value other than 0 shows the toggle as checked; a missing key counts as 0,
		 // so it starts unchecked.
		 if(preferences.getInt("open", 0)==0){
			 set.setChecked(false);
		 }else{
			 set.setChecked(true);
		 }
		 

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		LinearLayout btn_addlines = (LinearLayout) findViewById(R.id.btn_addlines);
		btn_addlines.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						AddLinesActivity.class);
				// Request code 0 is not checked in onActivityResult; any return from the add
				// screen restarts this screen.
				startActivityForResult(intent, 0);
			}
		});
		// 获取线路列表
		getLineList();
		set.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// isChecked already holds the new state here. Checked stores 1 and sends tage 1
				// with the "push off" toast; unchecked stores 0 and sends tage 0. The preference
				// is saved before the server call, so it stays changed even if the call fails.
				if(set.isChecked()){
					editor.putInt("open", 1);
					editor.commit();
					showToast("已关闭推送");
					getopen(1);
				}else{
					editor.putInt("open", 0);
					editor.commit();
					showToast("已开启推送");
					getopen(0);
				}
				Log.e(TAG,"open==========:"+preferences.getInt("open", 0));
			}
		});
	}
	 /**
	  * Sends the push flag for the stored user. Success shows nothing; only a result of 0 or less
	  * shows the error toast.
	  */
	 private void getopen(final int type) {
		 String url="http://freight.example/wcf/user/jup";
		 AbRequestParams params=new AbRequestParams();
		 params.put("userid", preferences.getInt("UserID", 0)+"");
		 params.put("tage", type+"");
		 mAbHttpUtil.post(url,params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					JSONObject jb=new JSONObject(content);
					int result=jb.getInt("result");
					if(result<=0){
						showToast("出错啦！");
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
	// 获取全部线路
		private void getLineList() {
			String url = "http://freight.example/wcf/line/list";
			AbRequestParams params = new AbRequestParams();
			params.put("userid", preferences.getInt("UserID", 0)+"");
			mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						// A new list replaces the old one before parsing. If an element fails to
						// parse, the message is never sent and the current adapter keeps showing
						// the old data.
						lines=new ArrayList<Line>();
						JSONArray data = new JSONArray(content);
						for (int i = 0; i < data.length(); i++) {
							JSONObject jObject=data.getJSONObject(i);
							int UserID=jObject.getInt("UserID");
							int ID=jObject.getInt("ID");
							String Starting=jObject.getString("Starting");
							String Destination=jObject.getString("Destination");
							Line li=new Line();
							li.setDestination(Destination);
							li.setStarting(Starting);
							li.setUserID(UserID);
							li.setID(ID);
							System.out.println(ID);
							lines.add(li);
						}
						// The list goes to the ListView through the handler instead of being set
						// directly in this callback.
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {
					showToast(error.getMessage());
				}

				@Override
				public void onStart() {
					showProgressDialog("加载中...");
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
		 * Message 1 builds a new adapter from the current lines each time, instead of updating the
		 * old one.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					ListView lv_lineslist = (ListView) findViewById(R.id.lv_lineslist);
					linesListAdapter = new LinesListAdapter(lines,LinesActivity.this);
					lv_lineslist.setAdapter(linesListAdapter);
					break;
				}
			};
		};

	/**
	 * Ignores requestCode, resultCode and data. It finishes this screen and starts a fresh copy,
	 * whose onCreate fetches the route list again.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		finish();
		Intent intent = new Intent(this, LinesActivity.class);
		startActivity(intent);
	}
}

/*
 * Lists the current user's route entries and lets the user open, add or delete them.
 * getLingDanList posts the stored user ID and parses the JSON array reply into LingDanInfo
 * objects, then sends message 1 to the handler. The handler binds that list to the ListView and
 * installs the listeners: a click opens the entry for editing, and a long press asks for
 * confirmation, deletes the entry on the server and fetches the list again. The list, the ID
 * chosen for deletion and the HTTP helper are fields shared across these callbacks. When the add
 * or edit screen returns data, the activity restarts itself so the list loads again.
 */
package com.wellazo.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.ZhuanxianAdapter;
import com.wellazo.logistics.mode.LingDanInfo;
import com.wellazo.logistics.util.SelectDialog;
import com.wellazo.logistics.util.XListView;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLingDanActivity extends AbActivity implements XListView.IXListViewListener{
	/**
	 * One helper instance issues both the list request and the delete request.
	 */
	private AbHttpUtil mAbHttpUtil;
	LinearLayout addlingdan;
	
	private static final int MESSAGE_DEL = 6275;
	private Handler mHandler; 
	ImageButton ibtn;
	protected static final String TAG = "MyLingDanActivity";
	/**
	 * Replaced by a new list on each successful fetch; list positions from the ListView index into
	 * this field.
	 */
	private List<LingDanInfo> lingdanList;
	ListView lingdan;
	private SharedPreferences preferences;
	SharedPreferences.Editor editor;
	ToggleButton set;
	/**
	 * ID of the entry last long-pressed, kept in a field so the confirm dialog's callback can read
	 * it when the user picks the item.
	 */
	int leaid;
	public static MyLingDanActivity instance;
	ZhuanxianAdapter zhuanxianadapter;
	private Context context;
	private int page = 1;
	public static Handler setHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylingdan);
		// Static reference to the most recently created instance of this screen.
		instance = this;
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		context= this;
		// UserID is read from these preferences with a default of 0 when it is absent.
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = preferences.edit();
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The reply arrives asynchronously, so the ListView is filled later through the handler
		// rather than here.
		getLingDanList();
		addlingdan = (LinearLayout) findViewById(R.id.addlingdan);
		addlingdan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(), AddLingdanActivity.class);
				// Request code 0; onActivityResult ignores the code and reacts only to a non-null
				// result Intent.
				startActivityForResult(intent, 0);
			}
		});
	}
	
	/**
	 * Loads this user's entries from the server and hands the parsed list to the handler for
	 * display.
	 */
	private void getLingDanList() {
		String url = "http://logistics.example/wcf/lea/my";
		AbRequestParams params = new AbRequestParams();
		// Posts the user ID as text, or "0" when none is stored.
		params.put("userid", preferences.getInt("UserID", 0)+"");
		mAbHttpUtil.post(url, params,
				new AbStringHttpResponseListener() {
			// 开始执行前
			@Override
			public void onStart() {
				// 显示进度框
				showProgressDialog("加载中...");
				super.onStart();
			}
			// 失败，调用
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			}
			// 获取数据成功会调用这里
			@Override
			public void onSuccess(int statusCode, String content) {
				// A fresh list for each reply, so entries from an earlier fetch are not kept.
				lingdanList = new ArrayList<LingDanInfo>();
				try {
					// getString and getInt throw JSONException if a key is missing, which ends the
					// loop. For example, if the third object lacks "Tel", no message is sent and
					// the ListView keeps whatever it showed before.
					JSONArray ja = new JSONArray(content);
					for(int i=0;i<ja.length();i++){
						JSONObject jo = ja.getJSONObject(i);
						LingDanInfo ld = new LingDanInfo();
						ld.setDestination(jo.getString("Destination"));
						ld.setID(jo.getInt("ID"));
						ld.setRemark(jo.getString("Remark"));
						ld.setLowPrice(jo.getString("LowPrice"));
						ld.setShiXiao(jo.getString("ShiXiao"));
						ld.setStarting(jo.getString("Starting"));
						ld.setVolume(jo.getString("Volume"));
						ld.setWeight(jo.getString("Weight"));
						ld.setLeasePicUrl(jo.getString("LeasePicUrl"));
						ld.setLinkName(jo.getString("LinkName"));
						ld.setLinkAddress(jo.getString("LinkAddress"));
						ld.setLinkTel(jo.getString("LinkTel"));
						ld.setReLine(jo.getString("ReLine"));
						ld.setLeasePic(jo.getString("LeasePic"));
						ld.setTel(jo.getString("Tel"));
						ld.setBranch_address(jo.getString("branch_address"));
						ld.setBranch_company(jo.getString("branch_company"));
						ld.setBranch_tel(jo.getString("branch_tel"));
						ld.setBranch_tel1(jo.getString("branch_tel1"));
						ld.setBranch_username(jo.getString("branch_username"));
						ld.setCompangy_wechat(jo.getString("compangy_wechat"));
						ld.setCompany_web(jo.getString("company_web"));
						ld.setComName(jo.getString("ComName"));
						lingdanList.add(ld);
					}
					// The handler is created on the main thread with the activity, so the view
					// work it does runs on the UI thread.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// 结束执行后
			@Override
			public void onFinish() {
				super.onFinish();
				// 移除进度框
				removeProgressDialog();
			}
		});
	}
	
	/**
	 * Message 1 means lingdanList has been filled and is ready to display.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Log.e("MyLingDanActivity", "handler---------");
				// Each message builds a new adapter and sets new listeners, replacing the ones
				// from the previous fetch.
				lingdan = (ListView) findViewById(R.id.lingdan_listview);
				zhuanxianadapter = new ZhuanxianAdapter(lingdanList, getApplicationContext());
				lingdan.setAdapter(zhuanxianadapter);
				lingdan.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int position, long id) {
						//点击事件
						leaid = lingdanList.get(position).getID();
						new SelectDialog(context)
						.builder()
						.setCancelable(true)
						.setTitle("删除专线")
						.setCanceledOnTouchOutside(true)
						.addSelectItem("确定",
								SelectDialog.SelectItemColor.Black,
								new SelectDialog.OnSelectItemClickListener() {

									@Override
									public void onClick(int which) {
										// Sends the stored leaid to the delete endpoint. On
										// success it reloads the list through getLingDanList,
										// which repeats the message 1 path.
										String url = "http://logistics.example/wcf/lea/del";
										AbRequestParams params = new AbRequestParams();
										params.put("leaid", leaid+"");
										mAbHttpUtil.post(url, params,
												new AbStringHttpResponseListener() {
													// 开始执行前
													@Override
													public void onStart() {
														// 显示进度框
														showProgressDialog("请稍等...");
														super.onStart();
													}
													// 失败，调用
													@Override
													public void onFailure(int statusCode, String content,
															Throwable error) {
														showToast(error.getMessage());
														super.onFailure(statusCode, content, error);
													}
													// 获取数据成功会调用这里
													@Override
													public void onSuccess(int statusCode, String content) {
														try {
															JSONObject jo=new JSONObject(content);
															int Result=jo.getInt("result");
															// A positive "result" counts as deleted. For
															// example, 1 shows the success toast and reloads the
															// list, while 0 or a negative value only shows the
															// failure toast.
															if(Result>0) {
																showToast("删除成功！");
																getLingDanList();
															} else {
																showToast("删除失败！");
															}
														} catch (JSONException e) {
															e.printStackTrace();
														}
													}
													// 结束执行后
													@Override
													public void onFinish() {
														super.onFinish();
														// 移除进度框
														removeProgressDialog();
													}
												}
										);
									}
								}).show();
						// Returning true consumes the long press, so the item click does not also
						// fire.
						return true;
					}
				});
				lingdan.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View view, int position, long id) {
						 LingDanInfo lingDanInfos = new LingDanInfo();
						 // The list entry itself is placed in the bundle; the object created on
						 // the previous line is discarded.
						 lingDanInfos = lingdanList.get(position);
						 Intent intent = new Intent(getApplicationContext(),
								 UpdateLingdanActivity.class);
						 Bundle bundle = new Bundle();
						 bundle.putSerializable("lingDanInfos", lingDanInfos);
						 // type 1 goes to UpdateLingdanActivity along with the serialized entry.
						 bundle.putInt("type", 1);
						 intent.putExtras(bundle);
						 startActivityForResult(intent, 0);
						 
					}
				});
			}
		}
	};
	
	/**
	 * Required by XListView.IXListViewListener; the body is empty.
	 */
	public void onRefresh() {
		/**
		 * 刷新
		 */
	}
	public void onLoadMore() {
		/**
		 * 加载
		 */
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
			// Any returned Intent finishes this screen and starts a new instance, whose onCreate
			// fetches the list again.
			if (data != null) {
				Bundle bundle = data.getExtras();
				finish();
				Intent intent = new Intent(this, MyLingDanActivity.class);
				startActivity(intent);
			}
	}
	/**
	 * Shows a cancellable dialog with a single "确定" item whose click handler has an empty body.
	 */
	public void showSelectPictureMenu() {
		new SelectDialog(context)
		.builder()
		.setCancelable(true)
		.setTitle("请选择操作")
		.setCanceledOnTouchOutside(true)
				.addSelectItem("确定",
						SelectDialog.SelectItemColor.Black,
						new SelectDialog.OnSelectItemClickListener() {

							@Override
							public void onClick(int which) {
								
							}
						}).show();

	}
}

/*
 * Shows the details of one saved common vehicle and lets the user delete it or, when the shared
 * "choose" preferences mark a driver-arrangement flow, assign it to an order. onCreate reads the
 * CarInfo passed under "car", takes its car id and posts it to the carinfo endpoint. The response
 * is parsed into string fields, and message 1 on the handler copies them into the text views.
 * onRestart repeats the same request, so the screen refreshes when the user comes back, for
 * example from the update screen. The car id in CarID is shared by the fetch, delete and arrange
 * requests.
 */
package com.wellazo.logistics.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.CarListAdapter;
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.util.SelectDialog;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 常用车辆详情，带删除功能
 */
@SuppressLint("HandlerLeak")
public class MyCarContentCommonActivity extends AbActivity {
	/**
	 * Log tag passed to every Log.e call in this class.
	 */
	protected static final String TAG = null;
	/**
	 * Text views filled by the handler; they are looked up at the end of onCreate.
	 */
	TextView CarNo,CarType,CarLength,CarHeight,CarWidth,LowLength,carinfo,
	HopeLine,StationPoint,DriverName,
	Advantage_line, Tel, FangHeight,Diameter,Weight,remark;	
	Button btn_update,del;
	CarListAdapter carListAdapter;
	LinearLayout mycar_info;
	/**
	 * Raw strings copied from the carinfo JSON response; the handler reads them, so they must be
	 * assigned before message 1 is sent.
	 */
	String phone,fanggao,drivername,beizhu,advantageline,hopeline,stationpoint,carpic,carpicurl,CodeTypeName,
	carNo1,carNo2,carNo3,cartype,carlength,carwidth,carheight,diameter,lowlength,weight,CarPicUrl;
	/**
	 * choose_car and orderid come from the "choose" preferences; CarID is the id of the car on
	 * show and is sent with every request.
	 */
	int choose_car,orderid,CarID;
	private SharedPreferences preferences,choosepreferences;
	ImageView chebanimage;
	private AbHttpUtil mAbHttpUtil ;
	private FinalBitmap fb;
	private Context context;
	// 收到车辆信息后刷新界面
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			// Only what == 1 is handled; any other value is ignored.
			switch(msg.what){
			case 1 :
				DriverName.setText(drivername);
				Tel.setText(phone);
				// The listener is attached again on every refresh and reads the phone field at
				// click time, so it dials the number from the latest fetch.
				Tel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						View callphone = getLayoutInflater().inflate(
								R.layout.activity_phoneorder, null);
						TextView userphone = (TextView) callphone.findViewById(R.id.userphone);		
						userphone.setText(phone);				 
						AlertDialog callDialog = new AlertDialog.Builder(MyCarContentCommonActivity.this)
						
						.setPositiveButton("拨打",
								new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {				 
								// ACTION_CALL places the call at once instead of opening the
								// dialer, which Android allows only with the CALL_PHONE
								// permission.
								Intent phoneIntent = new Intent(
													Intent.ACTION_CALL, Uri.parse("tel:" + phone));
											startActivity(phoneIntent);										
							}

						}).setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();
						// Zero spacing lets the inflated layout fill the dialog body.
						callDialog.setView(callphone, 0, 0, 0, 0);
						callDialog.show();	}
				});
				// The plate is the three parts joined with no separator, e.g. "A", "B" and "123"
				// show as "AB123".
				CarNo.setText(carNo1+carNo2+carNo3);
				HopeLine.setText(hopeline);
				Advantage_line.setText(advantageline);
				StationPoint.setText(stationpoint);
				carinfo.setText(CodeTypeName);
				remark.setText(beizhu);
				break;							
			}
		}
		
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycarcontent);
		com.wellazo.logistics.util.Exit.getInstance().addActivity(this);
		context = this;
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		choosepreferences = getSharedPreferences("choose", MODE_PRIVATE);
		// With the default of 0, a missing choose flag gives delete mode and a missing order id
		// gives orderid 0.
		choose_car = choosepreferences.getInt("choose_car", 0);
		orderid = choosepreferences.getInt("orderid", 0);
		fb = FinalBitmap.create(this);
		mAbHttpUtil =  AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		//car序列化，获取数据
		Intent intent1 = getIntent();
		// The CarInfo passed under "car" is required; its id drives the detail request, and the
		// object itself is handed unchanged to the update and info screens.
		CarInfo carInfo=(CarInfo)intent1.getSerializableExtra("car");
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		btn_update = (Button) findViewById(R.id.btn_update);
		del = (Button) this
				.findViewById(R.id.del); // 删除按钮
		// choose_car 1 turns the screen into a picker: update is hidden and the delete button
		// instead assigns this car to the stored order.
		if(choose_car == 1){
			btn_update.setVisibility(View.GONE);
			del.setText("安排司机");
			del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String url= "http://api.example/wcf/car/anpai";
					AbRequestParams params = new AbRequestParams();
					// Ids are sent as decimal strings, e.g. CarID 42 becomes "42".
					params.put("carid", new StringBuilder(String.valueOf(CarID)).toString());
					params.put("orderid", new StringBuilder(String.valueOf(orderid)).toString());
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject jo = new JSONObject(content);
								// A missing "result" key or a non-JSON body throws JSONException,
								// which is only printed, so the user sees no toast in that case.
								int Result = jo.getInt("result");
								if(Result>0){
									showToast("安排成功！");
									// On success this calls exit() on the same Exit singleton that
									// onCreate registered this activity with, rather than only
									// finishing this screen.
									com.wellazo.logistics.util.Exit.getInstance().exit();
								}else{
									showToast("安排失败！");
								}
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
						@Override
						public void onStart() {
							// The progress dialog is shown in onStart and removed in onFinish, so
							// it covers the whole request.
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
			});
		}else{
		del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Deletion is confirmed through a SelectDialog; the request is posted only when
				// its "确定" item is tapped, and cancelling or tapping outside sends nothing.
				new SelectDialog(context)
				.builder()
				.setCancelable(true)
				.setTitle("删除车辆") 
				.setCanceledOnTouchOutside(true)
				.addSelectItem("确定",SelectDialog.SelectItemColor.Black
	                    ,new SelectDialog.OnSelectItemClickListener(){
	                        @Override
	                        public void onClick(int which) {
								
										String url = "http://api.example/wcf/car/del?";										
										AbRequestParams params = new AbRequestParams();
										params.put("carid", new StringBuilder(String.valueOf(CarID)).toString());
										mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
											
											@Override
											public void onSuccess(int statusCode, String content) {
												
												try {
													JSONObject jo = new JSONObject(content);
													int Result = jo.getInt("result");
													if(Result>0){
														showToast("删除成功！");
														Intent intent=new  Intent(MyCarContentCommonActivity.this,MyCommonCarsActivity.class);
														// Result code 0, with an intent naming
														// MyCommonCarsActivity, goes back to the caller
														// before this screen closes.
														setResult(0, intent);														
														finish();
													}else{
														showToast("删除失败！");
													}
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
				
				
				
			}
		});
		}
		btn_update.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCarContentCommonActivity.this, UpdateMyCommonCarContent.class);
				Bundle mBundle = new Bundle();
				// The update screen receives the CarInfo from the launching intent, not the values
				// fetched from the server.
				mBundle.putSerializable("carinfo",carInfo);
				intent.putExtras(mBundle);
				startActivity(intent);
				
				
			}
		});
		mycar_info = (LinearLayout) findViewById(R.id.mycar_info);
		mycar_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCarContentCommonActivity.this, ShowCommonCarInfoActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("carinfo",carInfo);
				intent.putExtras(mBundle);
				startActivity(intent);
				
			}
		});
		// CarID is set here, before the fetch below and before any click can send a delete or
		// arrange request.
		CarID = carInfo.getCarID();
		String url = "http://api.example/wcf/car/carinfo?";
		AbRequestParams params = new AbRequestParams();
		params.put("carid", new StringBuilder(String.valueOf(CarID)).toString());
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess");
					JSONObject jo = new JSONObject(content);
					// Every key is required: getString throws on a missing key, the catch below
					// skips the handler message, and the screen keeps what it showed before.
					advantageline = jo.getString("AdvantageLine");
					carheight = jo.getString("CarHeight");
					carlength = jo.getString("CarLength");
					carNo1 = jo.getString("CarNo1");
					carNo2 = jo.getString("CarNo2");
					carNo3 = jo.getString("CarNo3");
					cartype = jo.getString("CarType");
					carwidth = jo.getString("CarWidth");
					diameter = jo.getString("Diameter");
					drivername = jo.getString("DriverName");
					hopeline = jo.getString("HopeLine");
					lowlength = jo.getString("LowLength");
					beizhu = jo.getString("Remarks");
					phone = jo.getString("Tel");
					weight = jo.getString("Weight");
					fanggao = jo.getString("FangHeight");
					stationpoint = jo.getString("StationPoint");
					carpic = jo.getString("CarPic");
					carpicurl= jo.getString("CarPicUrl");
					CodeTypeName =jo.getString("CodeTypeName");
					Log.e(TAG, "CarNo1:--"+carNo1+"CarNo2:"+carNo2+"carNo3:"+carNo3
							+"CarLength:"+carlength+"CarWidth:"+carwidth+"CarHeight:"+carheight
							+"Diameter:"+diameter+"LowLength:"+lowlength+"Weight:"+weight
							+"advantageline:"+advantageline+"--HopeLine:"+hopeline+
							"StationPoint:"+stationpoint+"CarPic:"+carpic+"CarPicUrl+"+carpicurl);
					// The view update is handed to the handler instead of being done in this
					// callback.
					handler.sendEmptyMessage(1);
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
		
		// These lookups come after the request is posted; the handler needs them only once a
		// response has been parsed.
		carinfo = (TextView) findViewById(R.id.carinfo);
		DriverName = (TextView) findViewById(R.id.DriverName);
		Tel = (TextView) findViewById(R.id.Tel);
		CarNo = (TextView) findViewById(R.id.CarNo);
		HopeLine = (TextView) findViewById(R.id.HopeLine);
		Advantage_line = (TextView) findViewById(R.id.youshiluxian);
		StationPoint = (TextView) findViewById(R.id.zhudian);
		CarType = (TextView) findViewById(R.id.CarType);
		CarLength = (TextView) findViewById(R.id.CarLength);
		CarWidth = (TextView) findViewById(R.id.CarWidth);
		CarHeight = (TextView) findViewById(R.id.CarHeight);
		LowLength = (TextView) findViewById(R.id.LowLength);
		Weight = (TextView) findViewById(R.id.Weight);
		chebanimage = (ImageView) findViewById(R.id.chebanimage);
		remark = (TextView) findViewById(R.id.remark);
			
		TextView view = (TextView) findViewById(R.id.fanggao);
		TextView view1 = (TextView) findViewById(R.id.remark);
	}

	/**
	 * Runs when the activity returns from the stopped state, e.g. after UpdateMyCommonCarContent
	 * closes, and fetches the car again so edits show up.
	 */
	@Override
	protected void onRestart() {
		
		String url = "http://api.example/wcf/car/carinfo?";
		AbRequestParams params = new AbRequestParams();
		params.put("carid", new StringBuilder(String.valueOf(CarID)).toString());
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				try {

					JSONObject jo = new JSONObject(content);
					advantageline = jo.getString("AdvantageLine");
					carheight = jo.getString("CarHeight");
					carlength = jo.getString("CarLength");
					carNo1 = jo.getString("CarNo1");
					carNo2 = jo.getString("CarNo2");
					carNo3 = jo.getString("CarNo3");
					cartype = jo.getString("CarType");
					carwidth = jo.getString("CarWidth");
					diameter = jo.getString("Diameter");
					drivername = jo.getString("DriverName");
					hopeline = jo.getString("HopeLine");
					lowlength = jo.getString("LowLength");
					beizhu = jo.getString("Remarks");
					phone = jo.getString("Tel");
					weight = jo.getString("Weight");
					fanggao = jo.getString("FangHeight");
					stationpoint = jo.getString("StationPoint");
					carpic = jo.getString("CarPic");
					carpicurl= jo.getString("CarPicUrl");
					CodeTypeName = jo.getString("CodeTypeName");
					Log.e(TAG, "CarNo1:--"+carNo1+"CarNo2:"+carNo2+"carNo3:"+carNo3
							+"CarLength:"+carlength+"CarWidth:"+carwidth+"CarHeight:"+carheight
							+"Diameter:"+diameter+"LowLength:"+lowlength+"Weight:"+weight
							+"advantageline:"+advantageline+"--HopeLine:"+hopeline+
							"StationPoint:"+stationpoint+"CarPic:"+carpic+"CarPicUrl+"+carpicurl);
					handler.sendEmptyMessage(1);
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
		// Sends message 1 at once, which shows the values from the last fetch again until the new
		// response arrives and sends its own message 1.
		handler.sendEmptyMessage(1);
		super.onRestart();
	}
	

	
}

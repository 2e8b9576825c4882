/*
 * Shows one car's details and lets the user either delete the car or assign it to an order. The
 * car id comes from the serialized CarInfo passed in the intent; onCreate and onRestart post it to
 * the carinfo endpoint, parse the JSON reply into String fields, then send message 1 to the
 * handler, which copies those fields into the TextViews. The "choose_car" flag in the "choose"
 * preferences picks the mode: 1 hides the edit button and turns the delete button into an assign
 * action that posts the car id with the stored order id; any other value keeps edit and confirmed
 * delete.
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
import com.wellazo.logistics.util.Exit;
import com.wellazo.logistics.util.SelectDialog;
import com.wellazo.logistics.util.SelectDialog.OnSelectItemClickListener;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarContentActivity extends AbActivity {
	/**
	 * Bound with findViewById in onCreate and filled only by the handler's message 1; carinfo is
	 * bound before the load request is posted, the rest just after it.
	 */
	TextView CarNo,HopeLine,Diameter,FangHeight,DriverName,Tel,StationPoint,Advantage_line,CarType,CarHeight,CarWidth,CarLength,LowLength,Weight,remark,carinfo;
	/**
	 * Hold the last successfully parsed carinfo reply, each taken from the JSON key of matching
	 * name; the response callbacks write them and the handler reads them, so a refresh replaces
	 * all of them together.
	 */
	String advantageline,carheight,carlength,carNo1,carNo2,carNo3,cartype,carwidth,
	diameter,drivername,hopeline,lowlength,beizhu,phone,weight, stationpoint,carpic,fanggao,CodeTypeName,carpicurl,CarPicUrl;
	ImageView chebanimage;
	LinearLayout mycar_info;
	Button btn_update,del;
	protected static final String TAG = "MyCarContentActivity";
	private Context context;
	CarListAdapter carListAdapter;
	private FinalBitmap fb;
	/**
	 * Static, so every instance and any other class share one value. CarID is taken from the
	 * intent's CarInfo, while choose_car and orderid are read from the "choose" preferences with 0
	 * as the default.
	 */
	public static int CarID,choose_car,orderid;
	private SharedPreferences preferences,choosepreferences;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Message 1 is the only code handled; anything else falls through to the default branch and is
	 * ignored.
	 */
	@SuppressLint("HandlerLeak") Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DriverName.setText(drivername);
				Tel.setText(phone);
				// The listener is replaced on every refresh and reads phone when clicked, so it
				// always dials the most recently loaded number.
				Tel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
							View callphone = getLayoutInflater().inflate(R.layout.activity_phoneorder, null);
							TextView userphone=(TextView) callphone.findViewById(R.id.userphone);
							userphone.setText(phone);
							// Builds a confirm dialog that shows the number in a custom layout.
							// The positive button fires ACTION_CALL, which on Android places the
							// call directly and needs the CALL_PHONE permission; the negative
							// button only dismisses.
							AlertDialog callDialog = new AlertDialog.Builder(MyCarContentActivity.this).setPositiveButton("拨打", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									//如果是拨打电话
										Intent phoneIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phone));
										startActivity(phoneIntent);
								
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							}).create();
							// Setting the view with zero spacing lets the inflated layout fill the
							// dialog without the default padding around a custom view.
							callDialog.setView(callphone, 0, 0, 0, 0);
							callDialog.show();
						
					}
				});
				// The plate is the plain concatenation of the three parts with no separator, for
				// example "X", "Y", "12" gives "XY12".
				CarNo.setText(carNo1+carNo2+carNo3);
				HopeLine.setText(hopeline);
				Advantage_line.setText(advantageline);
				StationPoint.setText(stationpoint);
				remark.setText(beizhu);
				carinfo.setText(CodeTypeName);
				break;

			default:
				break;
			}
		}
	};
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycarcontent);
		// Registers this activity with the shared Exit instance; a successful assign later calls
		// exit on that same instance.
		Exit.getInstance().addActivity(MyCarContentActivity.this);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
         mAbHttpUtil.setDebug(true);
		context=this;
		fb = FinalBitmap.create(this);
		preferences = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		choosepreferences = getSharedPreferences("choose",
				Context.MODE_PRIVATE);
		choose_car=choosepreferences.getInt("choose_car", 0);
		orderid=choosepreferences.getInt("orderid", 0);
		CarInfo carInfo = (CarInfo) getIntent().getSerializableExtra("car");
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		
		ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Log.e(TAG, "choose_car:"+choose_car);
		Log.e(TAG, "orderid:"+orderid);
		btn_update=(Button)findViewById(R.id.btn_update);
		del=(Button)findViewById(R.id.del);
		// Mode switch: only a stored value of exactly 1 enables the assign flow, while 0 from a
		// missing key or any other number gives the delete flow.
		if (choose_car==1) {
			btn_update.setVisibility(View.GONE);
			del.setText("安排司机");
			del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					String url = "http://logistics.example/wcf/car/anpai";
					
			         AbRequestParams params = new AbRequestParams();
			     
			         // Both ids are sent as decimal strings, and the static values are read when
			         // the button is clicked, not when the listener is set.
			         params.put("carid", CarID+"");
			         params.put("orderid",orderid+"");
			        
			         mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			 			@Override
			 			public void onSuccess(int statusCode, String content) {
			 				
			 				try {
			 					JSONObject object = new JSONObject(content);
			 					int Result = object.getInt("result");
			 						// The server reports success as a positive "result"; zero or a
			 						// negative value shows the failure toast.
			 						if (Result > 0) {
			 							showToast("安排成功！");
			 							Exit.getInstance().exit();
									} else {
										showToast("安排失败！");
									}
			 				} catch (JSONException e) {
			 					// A malformed or incomplete reply is only printed to the log; the
			 					// user sees no toast.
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
			 				// The progress dialog opened here is closed in onFinish, so it comes
			 				// down whether the request succeeds or fails.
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

		}else {
		
			del.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {

					 // Deletion needs one tap on the single "确定" item; cancelling or touching
					 // outside closes the dialog and sends no request.
					 new SelectDialog(context)
						.builder()
						.setCancelable(true)
						.setTitle("删除车辆")
						.setCanceledOnTouchOutside(true)
						.addSelectItem("确定",SelectDialog.SelectItemColor.Black,  new OnSelectItemClickListener() {
							
							@Override
							public void onClick(int witch) {
								String url = "http://logistics.example/wcf/car/del?";

								AbRequestParams params = new AbRequestParams();
								
								params.put("carid", CarID+"");
								
								
								mAbHttpUtil.post(url, params,
										new AbStringHttpResponseListener() {

											@Override
											public void onSuccess(int statusCode,
													String content) {
												
												try {
													JSONObject object = new JSONObject(
															content);
													int Result = object
															.getInt("result");
													if (Result > 0) {
														showToast("删除成功！");
														// The caller gets result code 0 and this intent
														// through onActivityResult, then this screen closes.
														Intent intent = new Intent(MyCarContentActivity.this,MyBigCarsActivity.class);
														setResult(0, intent);
														finish();
													} else {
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
					
					
				}
			});
		}
		
		// Opens the editor with the same CarInfo object under the key "carinfo". In assign mode
		// this button is hidden, so it cannot be clicked.
		btn_update.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyCarContentActivity.this,
						UpdateMyCarContent.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("carinfo", carInfo);
				intent.putExtras(mBundle);
				startActivity(intent);
			}
		});
		// CarID is set only here, after the listeners above were created; that order is fine
		// because they all read CarID when clicked.
		CarID=carInfo.getCarID();
		carinfo=(TextView)findViewById(R.id.carinfo);
		mycar_info=(LinearLayout)findViewById(R.id.mycar_info);
		mycar_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The details screen receives the id as an int extra named "carid".
				Intent intent=new Intent(MyCarContentActivity.this,ShowBigCarInfoActivity.class);
				intent.putExtra("carid", CarID);
				startActivity(intent);
			}
		});
		Log.e(TAG, "CarID:"+CarID);
		String url = "http://logistics.example/wcf/car/carinfo?";

		AbRequestParams params = new AbRequestParams();
		
		params.put("carid", CarID+"");
		
		
		// Initial load. getString throws if any listed key is missing, so in that case no field
		// after the missing one is updated and the handler is not signalled.
		mAbHttpUtil.post(url, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode,
							String content) {
						
						try {
							Log.e(TAG, "onSuccess");
							JSONObject jo = new JSONObject(
									content);
							 advantageline=jo.getString("AdvantageLine");
							 carheight=	jo.getString("CarHeight");
							 carlength=	jo.getString("CarLength");
							 carNo1=	jo.getString("CarNo1");
							 carNo2=	jo.getString("CarNo2");
							 carNo3=	jo.getString("CarNo3");
							 cartype= jo.getString("CarType");
							 carwidth=	jo.getString("CarWidth");
							 diameter=	jo.getString("Diameter");
							 drivername=jo.getString("DriverName");
							 hopeline=	jo.getString("HopeLine");
							 lowlength=	jo.getString("LowLength");
							 beizhu=	jo.getString("Remarks");
							 phone=	jo.getString("Tel");
							 weight=jo.getString("Weight");
							 fanggao=jo.getString("FangHeight");
							 stationpoint=	jo.getString("StationPoint");
							 carpic=jo.getString("CarPic");
							 CodeTypeName=jo.getString("CodeTypeName");
							 carpicurl=jo.getString("CarPicUrl");
							 Log.e(TAG, "carpic:"+carpic);
							 Log.e(TAG, "CarNo1:--"+carNo1+"CarNo2:"+carNo2+
									 "carNo3:"+carNo3+"CarLength:"+carlength+"CarWidth:"+
									 carwidth+"CarHeight:"+carheight+"Diameter:"+
									 diameter+"LowLength:"+lowlength+"Weight:"+
									 weight+"advantageline:"+advantageline+
									 "--HopeLine:"+hopeline+"StationPoint:"+
									 stationpoint+"CarPic:"+carpic+"CarPicUrl+"+carpicurl);
							
                           // Parsing ends by handing off to the handler; message 1 is what moves
                           // the new values onto the screen.
                           handler.sendEmptyMessage(1);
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
						showProgressDialog("加载中...");
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
						removeProgressDialog();
					}

				});
		
		// These views are looked up after the request is posted; the handler uses them when
		// message 1 arrives.
		DriverName=(TextView) findViewById(R.id.DriverName);
		Tel=(TextView) findViewById(R.id.Tel);
		CarNo=(TextView) findViewById(R.id.CarNo);
		HopeLine=(TextView) findViewById(R.id.HopeLine);
		Advantage_line=(TextView) findViewById(R.id.youshiluxian);
		StationPoint=(TextView) findViewById(R.id.zhudian);
		remark=(TextView) findViewById(R.id.remark);
	}


	@Override
	protected void onRestart() {
		Log.e(TAG, "onRestart----");
		Log.e(TAG, "CarID:"+CarID);
		String url = "http://logistics.example/wcf/car/carinfo?";

		AbRequestParams params = new AbRequestParams();
		
		params.put("carid", CarID+"");
		
		
		mAbHttpUtil.post(url, params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode,
							String content) {
						
						try {
							Log.e(TAG, "onSuccess");
							JSONObject jo = new JSONObject(
									content);
							 advantageline=jo.getString("AdvantageLine");
							 carheight=	jo.getString("CarHeight");
							 carlength=	jo.getString("CarLength");
							 carNo1=	jo.getString("CarNo1");
							 carNo2=	jo.getString("CarNo2");
							 carNo3=	jo.getString("CarNo3");
							 cartype= jo.getString("CarType");
							 carwidth=	jo.getString("CarWidth");
							 diameter=	jo.getString("Diameter");
							 drivername=jo.getString("DriverName");
							 hopeline=	jo.getString("HopeLine");
							 lowlength=	jo.getString("LowLength");
							 beizhu=	jo.getString("Remarks");
							 phone=	jo.getString("Tel");
							 weight=jo.getString("Weight");
							 fanggao=jo.getString("FangHeight");
							 stationpoint=	jo.getString("StationPoint");
							 carpic=jo.getString("CarPic");
							 carpicurl=jo.getString("CarPicUrl");
							 CodeTypeName=jo.getString("CodeTypeName");
							 Log.e(TAG, "CarNo1:--"+carNo1+"CarNo2:"+carNo2+
									 "carNo3:"+carNo3+"CarLength:"+carlength+"CarWidth:"+
									 carwidth+"CarHeight:"+carheight+"Diameter:"+
									 diameter+"LowLength:"+lowlength+"Weight:"+
									 weight+"advantageline:"+advantageline+
									 "--HopeLine:"+hopeline+"StationPoint:"+
									 stationpoint+"CarPic:"+carpic+"CarPicUrl+"+carpicurl);
							
                           handler.sendEmptyMessage(1);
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

				});
		// Repaints at once from the values already stored, before the reload's reply arrives; the
		// reply triggers a second repaint with the fresh data.
		handler.sendEmptyMessage(1);
		super.onRestart();
	}
	
}

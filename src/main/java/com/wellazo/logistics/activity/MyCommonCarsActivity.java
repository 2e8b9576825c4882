/*
 * Shows the signed-in user's own cars from a freight web service as a paged, pull-to-refresh list,
 * and acts on the cars the user has ticked. On create it reads the saved location, requests the
 * first page, loads the car type and car length code lists for the filter dialogs, and loads the
 * user's profile fields. Each list response rebuilds carlist and posts the cars message to
 * handler, which binds a fresh adapter on the main thread. The selection count, phone, car id and
 * locanum of the ticked car arrive in MESSAGE_MYCOMMONSIZE messages on the static setHandler. The
 * push, locate, register and SMS buttons read those values, and several paths reset size to 0
 * after clearing the adapter's selection flags. Both popup windows dim the activity window while
 * open and restore it when dismissed.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.R;
import com.wellazo.logistics.adapter.CarListAdapter;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.mode.CarStyle;
import com.wellazo.logistics.util.CityListContent;
import com.wellazo.logistics.util.Exit;
import com.wellazo.logistics.util.XListView;
import com.wellazo.logistics.util.XListView.IXListViewListener;
import com.wellazo.logistics.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommonCarsActivity extends AbActivity implements IXListViewListener,OnWheelChangedListener{
	/**
	 * Points at the most recently created instance; onCreate overwrites it each time the activity
	 * is created.
	 */
	public static MyCommonCarsActivity instance = null;
	/**
	 * Code ID of the chosen car type, sent as car_type by every list request. Set from the filter
	 * activity's result or from the type dialog, and reset to 0 after the popup filter submits.
	 */
	int cartypeID = 0;
	 /**
	  * Number of selected cars, as last reported through setHandler. A value of 0 blocks every car
	  * action with a toast, and a value above 1 blocks locating and registering.
	  */
	 int size=0;
	 int carid=0;
	 /**
	  * Compared with 1 by the register button; a value of 1 skips the carreg request and only
	  * clears the selections.
	  */
	 int locanum;
	 /**
	  * Phone of the selected car: sent as username to the location services, and as tel to the
	  * register and SMS services.
	  */
	 String tel;
	protected static final String TAG = "MyCommonCarsActivity";
	private GridView gridView_radio;
	RelativeLayout fromaddress;
	RelativeLayout toaddress;
	RelativeLayout re_cartype;
	 RelativeLayout re_carlength;
	 RelativeLayout layout_carheight;
	 private String city;
	 private String province;
	private String to = "";// 目的地
	private String dunwei = "";// 载重
	private String carlength = "";// 车长
	private String cartype;// 车型
	private String carheight;// 车高
	
	 private TextView from_province;
	 private TextView to_province;
	 private String from2;
	 private String to2;
	 private String fromplace;
	 private String carlegths;
	 private String carheights;
	 /**
	  * Profile fields filled from the user/get response in onCreate and onRestart.
	  */
	 int state;
	 String CardNo;
	 String TrueName;
	/**
	 * One-based page index for the mypu list. New queries reset it to 1, load-more pre-increments
	 * it, and a failed load-more decrements it again.
	 */
	private int page=1;
	private GridviewAdapter ia_radio;
	private SharedPreferences preferences;
	Editor editor;
	CarListAdapter carListAdapter;
	/**
	 * Read by updateCities: the entry at the province wheel's current index must hold a
	 * List<CityListContent> under the key citycontent.
	 */
	private List<Map<String, Object>> list;
	private String[] provinces;
	private String[] cities;
	/**
	 * The selection dialog that is currently open. Grid item clicks cancel it, so it is assigned
	 * before show() and before any item can be tapped.
	 */
	private AlertDialog builder;
	private WheelView mViewProvince; 
	private WheelView mViewCity;
	/**
	 * Static code lists filled by the code-list responses. cartypeList starts empty in onCreate
	 * and is replaced when the type list parses; carlegthList stays null until the length list
	 * parses.
	 */
	public static List<CarStyle> carlegthlist;
	public static List<CarStyle> cartyplelist;
	public static List<String> carlegthList;
	public static List<String> cartypeList;
	private String[] legthtext;
	private String[] typetext;
	/**
	 * Set to the ordinal of ShowCommonCarsActivity.Location.RIGHT before the SMS popup opens.
	 */
	private int from = 0;
	/**
	 * Parallel to typetext and cartypeList: grid item i in the type dialog maps to code ID
	 * typeid[i].
	 */
	private int[] typeid;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Rows of the current list. Full queries replace it with a new list, and load-more appends to
	 * it. The cars message builds the adapter on whichever list is current.
	 */
	private List<CarInfo> carlist;
	private XListView lv;
	/**
	 * Shared by both popups, so it always refers to the one opened last; dismiss calls act on that
	 * one.
	 */
	private PopupWindow popupWindow;
	private SharedPreferences citypreferences;
	private String de;
	/****
	 * Handler 消息码
	 */
	public static final int SHOW_SQL=0X000001;
	/**
	 * Message sent after a list response has been parsed into carlist; it rebinds the list view.
	 */
	public static final int cars=0X000002;
	/**
	 * Created the first time the cars message is handled. onRefresh and onLoadMore post delayed
	 * work on it, so they depend on at least one list having been bound.
	 */
	private Handler mHandler;
	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;	
	/**
	 * what code the setHandler accepts; messages with any other code are ignored.
	 */
	private static final int MESSAGE_MYCOMMONSIZE = 0X000388;
	/**
	 * Static handler recreated in each onCreate; it only copies the bundle values into this
	 * instance's selection fields.
	 */
	public static  Handler setHandler;
	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that
	 * constructs the activity. This is why network callbacks post to it before touching views.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case SHOW_SQL:
				// Wires the filter button. The filter activity is started with request code 1, and
				// its result is applied in onActivityResult.
				Button shaixuan=(Button)findViewById(R.id.shaixuan_mycommoncar);
				shaixuan.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent=new Intent(MyCommonCarsActivity.this, CommonCarShaiXuanActivity.class);
						intent.putExtra("daorpu", 0);
						startActivityForResult(intent, 1);
						
					}
				});
				
				break;
			case cars:
				// Builds a new adapter over the current carlist every time a list arrives, instead
				// of only notifying the old one.
				lv=(XListView) findViewById(R.id.lv);
		         carListAdapter= new CarListAdapter(carlist, MyCommonCarsActivity.this
					);
				// The rows were just replaced, so the old selection count is dropped and the
				// action buttons need a new selection.
				size=0;
				
				lv.setPullLoadEnable(true);
				lv.setAdapter(carListAdapter);
				lv.setXListViewListener(MyCommonCarsActivity.this);
				mHandler = new Handler();
				lv.setOnItemClickListener(new OnItemClickListener() {
					

		
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						CarInfo car=new CarInfo ();
						// Position is shifted down by one before indexing carlist, so a tap
						// reported at position 1 opens carlist.get(0).
						car=carlist.get(position-1);
							Intent intent =new Intent(MyCommonCarsActivity.this, MyCarContentCommonActivity.class);
							Bundle mBundle=new Bundle();
							mBundle.putSerializable("car", car);
							
							intent.putExtras(mBundle);
							// Request code 0: when the detail screen returns, onActivityResult
							// finishes this activity and starts a new one.
							startActivityForResult(intent, 0);

					}
				});
					
				

		
				
				break;
			default:
				break;
			}
		};
	};


	private Button btn_zhoubian;
	
	private Button btn_currentcity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_mycommoncars);

		instance = this;
		// Registers with Exit's shared activity registry.
		Exit.getInstance().addActivity(this);
		setHandler=new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_MYCOMMONSIZE:
					Bundle b=msg.getData();
					
					// Each message overwrites all four selection fields with the values in its
					// bundle.
					size=b.getInt("size");
					tel=b.getString("tel");
					carid=b.getInt("carid");
					locanum=b.getInt("locanum");
					Log.e(TAG, "locanum:"+locanum);
					Log.e(TAG, "size:"+size);
					Log.e(TAG, "tel:"+tel);
					Log.e(TAG, "carid:"+carid);
					break;

				default:
					break;
				}
			};
		};
		// 初始化网络工具类
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置调试模式 调试模式可以查看HTTP请求和响应的日志.
		mAbHttpUtil.setDebug(true);
		// UserID is read from this store with a default of 0, and that value is sent as Userid in
		// every user-scoped request.
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = preferences.edit();
		Intent intent=getIntent();
		
		Log.e("MyCommonCarsActivity", "onCreate-province:"+province);
		Log.e("MyCommonCarsActivity", "onCreate-city:"+city);
		// Saved location. city and province default to empty strings, and the current-city tab is
		// labelled with city.
		citypreferences=getSharedPreferences("Location",Context.MODE_PRIVATE);
		city=citypreferences.getString("city", "");
		province=citypreferences.getString("province", "");
		 btn_zhoubian=(Button) findViewById(R.id.btn_zhoubian);
		 btn_currentcity=(Button) findViewById(R.id.btn_currentcity);	
		 btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
		 btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
		 btn_zhoubian.setBackgroundColor(Color.WHITE);
		 btn_zhoubian.setTextColor(Color.BLACK);
		 btn_zhoubian.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Nearby tab: selects the tab, restarts at page 1, and sends both city and
				// province. If either value is the literal 全国, both are sent blank instead.
				iszhoubian=1;
				page=1;
				Log.e("MyCommonCarsActivity", "onClick-province:"+province);
				Log.e("MyCommonCarsActivity", "onClick-city:"+city);
				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				 if (city.equals("全国")||province.equals("全国")) {
					getcarList("", to, cartypeID+"", carlength, dunwei,"",page);
				}else {
					getcarList(city, to, cartypeID+"", carlength, dunwei,province,page);
				}
				
				
			}
		});
			btn_currentcity.setText(city);
		btn_currentcity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Current-city tab: sends only the city, with a blank province. The literal 全国 is
				// turned into a blank origin.
				iszhoubian=0;
				page=1;
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				if (city.equals("全国")) {
					getcarList("", to, cartypeID+"", carlength, dunwei,"",page);
					
				} else {
					getcarList(city, to, cartypeID+"", carlength, dunwei,"",page);
					
				}
				
				
			}
		});
		
		
 
		// First page, with a blank origin and a blank province. The filter fields still hold their
		// defaults here (empty strings and a cartypeID of 0).
		getcarList("", to, cartypeID+"", carlength, dunwei,"",page);
	
		
		 /************************获取车型************************* ***/
		final String url1 = "http://freight.example/wcf/sys/cartype?codetype=12";; // 地址
		cartypeList = new ArrayList<String>();
			mAbHttpUtil.get(url1, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						// A new list per response, so a repeated request replaces the old codes
						// instead of adding to them.
						cartyplelist=new ArrayList<CarStyle>();
						JSONArray data = new JSONArray(content);

						for (int i = 0; i < data.length(); i++) {
							JSONObject jObject = data.getJSONObject(i);
							int codeid = jObject.getInt("CodeID");
							String code = jObject.getString("Code");
							String text = jObject.getString("Text");
							CarStyle carstyle = new CarStyle();
							carstyle.setCodeID(codeid);
							carstyle.setCode(code);
							carstyle.setText(text);
							cartyplelist.add(carstyle);						
						}
						
					
						 // Index i of typetext, typeid and cartypeList all describe the same
						 // CodeID/Text pair.
						 typetext=new String[cartyplelist.size()];	
						typeid=new int[cartyplelist.size()];
						for (int i = 0; i < cartyplelist.size(); i++) {
							typetext[i]=cartyplelist.get(i).getText();	
							typeid[i]=cartyplelist.get(i).getCodeID();	
							Log.e("MyCommonCarsActivity", "typetext:"+typetext);
						}
						// The type dialog reads this list, so the grid stays empty until this line
						// runs.
						cartypeList=new ArrayList<String>();
						for (int i = 0; i < typetext.length; i++) {
							
							cartypeList.add(typetext[i]);
							
						}
						
					
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFinish() {
					super.onFinish();

				}

			});

			 /************************获取车长************************* ***/
			final String carlength_url = "http://freight.example/wcf/sys/cartype?codetype=3";
			mAbHttpUtil.get(carlength_url, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					super.onSuccess(statusCode, content);
					try {
						carlegthlist=new ArrayList<CarStyle>();
						JSONArray data = new JSONArray(content);

						for (int i = 0; i < data.length(); i++) {
							JSONObject jObject = data.getJSONObject(i);
							int codeid = jObject.getInt("CodeID");
							String code = jObject.getString("Code");
							String text = jObject.getString("Text");
							CarStyle carstyle = new CarStyle();
							carstyle.setCodeID(codeid);
							carstyle.setCode(code);
							carstyle.setText(text);
							carlegthlist.add(carstyle);						
						}
						 legthtext=new String[carlegthlist.size()];	
						for (int i = 0; i < carlegthlist.size(); i++) {
							 legthtext[i]=carlegthlist.get(i).getText();	
							 Log.e("MyCommonCarsActivity", "legthtext:"+legthtext);
						}
						carlegthList=new ArrayList<String>();
						for (int i = 0; i < legthtext.length; i++) {
							carlegthList.add(legthtext[i]);
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFinish() {
					super.onFinish();
					// The progress dialog opened in onStart is removed here whether the request
					// succeeds or fails.
					removeProgressDialog();

				}
				/**
				 * 开始执行前
				 * */
				@Override
				public void onStart() {
					super.onStart();
					Log.e(TAG, "onStart==========");
					showProgressDialog();
				}

			});
			
			
			
			// Loads the profile (CardNo, TrueName, State) for the stored UserID. onRestart repeats
			// the same request.
			final String user_url = "http://freight.example/wcf/user/get?";

			AbRequestParams params1 = new AbRequestParams();
			
			params1.put("Userid", preferences.getInt("UserID", 0)+"");
			
			mAbHttpUtil.post(user_url, params1,
					new AbStringHttpResponseListener() {

						// 定义处理操作
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								
								JSONObject jo = new JSONObject(content);
								CardNo=jo.getString("CardNo");
								
								TrueName=jo.getString("TrueName");			
								 state=jo.getInt("State");	
								
								
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						/**
						 * @param statusCode
						 *            状态码
						 * @param error
						 *            错误处理
						 * @param content
						 *            返回的内容
						 */
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							showToast(error.getMessage());
							super.onFailure(statusCode, content, error);
						}

						/**
						 * 开始执行前
						 * */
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
			

		
		// Posted to the main queue, so the filter button is wired when the looper reaches this
		// message, after onCreate returns.
		handler.sendEmptyMessage(SHOW_SQL);
		
		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The back button closes the activity without setting a result.
				finish();
			}
		});
		
		
		Button btn_tuisong=(Button) findViewById(R.id.btn_tuisong);
		btn_tuisong.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Push needs at least one selected car, and passes the last reported carid to
				// TuiSongBigActivity.
				if (size==0) {
					showToast("请选择车辆");
				} else {
					Intent intent=new Intent(getApplicationContext(), TuiSongBigActivity.class);
					intent.putExtra("carid", carid);
					startActivity(intent);
					
				}
				
				
			}
		});
		Button btn_jingquedingwei=(Button) findViewById(R.id.btn_jingquedingwei);
		btn_jingquedingwei.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Locate works on exactly one selected car. With size 0 or more than 1 it only
				// shows a toast.
				if (size==0) {
					showToast("请选择车辆");
				} else {
					if (size>1) {
						showToast("只能选择一辆车");
					}else {
						// First call: mloc with the car's phone. Only a result of the string 1
						// leads to the second call; any other value shows the not-registered
						// toast.
						final String url="http://freight.example/wcf/loca/mloc";
			 	         AbRequestParams params=new AbRequestParams();
			 	         params.put("username", tel);
			 	         params.put("num", "1");
			 	         mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() { 
			 	        	@Override 
							 public void onSuccess(int statusCode, String content) {
			 	        	try {
								JSONObject jo=new JSONObject(content);
								String result=jo.getString("result");
								Log.e(TAG, "result:"+result);
								if(result.equals("1")){
									Log.e(TAG, "ssssssssssssssssss");
									// Second call: loc returns Lon, Lat and address for the same
									// phone. A 20000 ms timeout is set on the shared http helper
									// before this post.
									final String url="http://freight.example/wcf/loca/loc";
						 	         AbRequestParams params=new AbRequestParams();
						 	         params.put("username", tel);
						 	         params.put("num", "1");
						 	         mAbHttpUtil.setTimeout(20000);
						 	         mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() { 
						 	        	 @Override 
										 public void onSuccess(int statusCode, String content) {
											 Log.e(TAG, "content-----------------:"+content);
						 	        	
						 	        	try {
						 	        		JSONObject jo =new JSONObject(content);
						 	        		String result=jo.getString("result");
						 	        		String Lon=jo.getString("Lon");
						 	        		String Lat=jo.getString("Lat");
						 	        		String address=jo.getString("address");
											// getString turns a JSON null into the text null, so
											// both a real null and that text count as "no
											// position". In either case no map is opened.
											if (Lon==null||Lon.equals("null")||Lat==null||Lat.equals("null")) {
												showToast("暂未获取到车辆位置");
												
											} else {
												
												// Coordinates are passed on as the strings received,
												// not parsed into numbers.
												Intent intent=new Intent(MyCommonCarsActivity.this, MapActivity.class);
												intent.putExtra("Lon", Lon);
												intent.putExtra("Lat", Lat);
												intent.putExtra("address", address);
												startActivity(intent);
											}
											Log.e(TAG, "result:"+result);
											
										} catch (JSONException e) {
											e.printStackTrace();
										}
									 }
						 	        	 /**
						 					 * @param statusCode 状态码
						 					 * @param error 错误处理
						 					 * @param content 返回的内容
						 					 */
						 					@Override
						 					public void onFailure(int statusCode, String content,Throwable error) {
						 						showToast(error.getMessage());
						 						super.onFailure(statusCode, content, error);
						 					}
						 					 
						 					/**
						 					 * 开始执行前
						 					 *  */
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
								}else{
									showToast("尚未注册，请先注册");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
			 	        	
			 	        	
							 }
			 	        	
							 /**
							 * @param statusCode 状态码
							 * @param error 错误处理
							 * @param content 返回的内容
							 */
							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								 showToast(error.getMessage());
								super.onFailure(statusCode, content, error);
							}


							/**
							 * 开始执行前
							 *  */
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
				}
			}
		});
		Button  zhuce=(Button) findViewById(R.id.zhuce);
		zhuce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Register needs exactly one selected car. locanum equal to 1 means the car is
				// already registered.
				if (size==0) {
					showToast("请选择车辆");
				} else {
					if (size>1) {
						showToast("只能选择一辆车");
					}else {
						if (locanum==1) {
							showToast("车辆已注册");
							// Clears the selection flag for every row index from 0 to
							// carlist.size()-1, then redraws and zeroes the count.
							for (int i = 0; i <carlist.size(); i++) {
							
								CarListAdapter.getIsSelected().put(i, false);
							}
							carListAdapter.notifyDataSetChanged();
							size=0;
							
						}else {
							
						
					
						// Sends Userid, carid and tel. A result above 0 shows the success toast, a
						// result of 0 shows the failure toast, and a negative result shows
						// nothing.
						final String url="http://freight.example/wcf/car/carreg";
			 	         AbRequestParams params=new AbRequestParams();
			 	         params.put("Userid",preferences.getInt("UserID", 0)+"");
			 	         params.put("carid", carid+"");
			 	         params.put("tel", tel);	
			 	         mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() { 
							public void onSuccess(int statusCode, String content) {
								Log.e(TAG, "zhuce---content:"+content);
								try {
									JSONObject jo=new JSONObject(content);
				 					int result =jo.getInt("result");
				 					
				 					if (result>0) {
				 						showToast("注册消息发送成功，请督促司机确认");
				 						
									}else if (result==0) {
										showToast("注册消息发送失败！");
										
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							 }
							/**
							 * @param statusCode 状态码
							 * @param error 错误处理
							 * @param content 返回的内容
							 */
							@Override
							public void onFailure(int statusCode, String content,
									Throwable error) {
								 showToast(error.getMessage()); 
							}
							});
			 	         
						 
						}
						
					}
					}
				
				
			
			}
			});
		
		Button btn_sms=(Button) findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// The SMS popup opens only when at least one car is selected. The message is sent
				// to the phone in tel.
				if (size==0) {
					showToast("请选择车辆");
					
				}else {

					from=ShowCommonCarsActivity.Location.RIGHT.ordinal();
					initPopupWindows();
				}
				
				
			}
		});
		
	}
	/**
	 * Set to 1 by the nearby tab and to 0 by the current-city tab.
	 */
	private int iszhoubian=0;
	/**
	 * Origin and province of the last getcarList call. Refresh and load-more reuse them so that
	 * paging continues the same query.
	 */
	private String sentFrom = "", sentProvince = "";

	/************
	 * 获取出发地所有车辆
	 * 
	 * ***************!
	 */
	private void getcarList(String from_address,String advantage_line,String car_type,
			String car_length,String weight,String province,int page) {
		// Posts to mypu with the user's ID and the filters. The car_type value comes from the
		// cartypeID field. On success carlist is rebuilt from the JSON array and the cars message
		// rebinds the view.
		Log.e(TAG, "getcarList------------");
		Log.e(TAG, "getcarList-------car_length:"+car_length);
		final String url2 = "http://freight.example/wcf/car/mypu";
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", preferences.getInt("UserID", 0)+"");
		params.put("from_address",from_address);
		params.put("advantage_line",advantage_line);
		params.put("car_type", cartypeID+"");
		params.put("car_length",car_length);
		params.put("weight",weight);
		params.put("province",province);
		params.put("page_index",page+"");
		// Recorded before the post, so the paging values already match this query while the
		// response is still pending.
		sentFrom = from_address;
		sentProvince = province;
		
		mAbHttpUtil.post(url2, params, new AbStringHttpResponseListener() {

			// 定义处理操作
			@Override
			public void onSuccess(int statusCode, String content) {
				
				Log.e(TAG, "content:"+content);
				try {
					// A missing key or a wrong type in any element throws JSONException and ends
					// the loop. The cars message is then not sent, and the list view is not
					// rebound.
					carlist = new ArrayList<CarInfo>();

					JSONArray ja = new JSONArray(content);

					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						CarInfo ci = new CarInfo();

						ci.setAdvantageLine(jo.getString("AdvantageLine"));
						ci.setBaoCount(jo.getString("BaoCount"));
						ci.setCarHeight(jo.getString("CarHeight"));
						ci.setCarID(jo.getInt("CarID"));
						ci.setCarLength(jo.getString("CarLength"));
						ci.setCarNo1(jo.getString("CarNo1"));
						ci.setCarNo2(jo.getString("CarNo2"));
						ci.setCarNo3(jo.getString("CarNo3"));
						ci.setCarType(jo.getString("CarType"));
						ci.setCarWidth(jo.getString("CarWidth"));
						ci.setChengCount(jo.getString("ChengCount"));
						ci.setCutCity(jo.getString("CutCityName"));
						ci.setDiameter(jo.getString("Diameter"));
						ci.setDriverName(jo.getString("DriverName"));
						ci.setHopeLine(jo.getString("HopeLine"));
						ci.setIsChe(jo.getString("IsChe"));
						ci.setLineType(jo.getString("LineType"));
						ci.setLowLength(jo.getString("LowLength"));
						ci.setProvince(jo.getString("Province"));
						ci.setRemarks(jo.getString("Remarks"));
						ci.setTel(jo.getString("Tel"));
						ci.setTuiCount(jo.getString("TuiCount"));
						ci.setUseLength(jo.getString("UseLength"));
						ci.setUserID(jo.getInt("UserID"));
						ci.setWeight(jo.getString("Weight"));
						ci.setImage(jo.getString("CarPic"));
						ci.setImageUrl(jo.getString("CarPicUrl"));
						ci.setCodetypename(jo.getString("CodeTypeName"));
						ci.setLocanumstr(jo.getString("locanumstr"));
						ci.setLocanum(jo.getInt("locanum"));
						carlist.add(ci);
					}
					handler.sendEmptyMessage(cars);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			/**
			 * @param statusCode 状态码
			 * @param error 错误处理
			 * @param content 返回的内容
			 */
			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				 // On failure only a toast is shown; carlist and the list view are left as they
				 // were.
				 showToast(error.getMessage());
				
			}
		});
	}
	
	/**
	 * 接收返回的出发地的意向线
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			 Intent data) {
super.onActivityResult(requestCode, resultCode, data);
		// Results with no data skip the filter handling, but request code 0 is still checked
		// below.
		if (null!=data) {
			Bundle bundle = data.getExtras();
			// Request code 1 comes back both from the filter activity and from the popup's origin
			// picker. The bundle supplies from, to, province, carlength, cartype, cartypeID and
			// carwight.
			if (requestCode == 1) {
				
		
				city = bundle.getString("from");
				to=bundle.getString("to");
				province=bundle.getString("province");
				carlength=bundle.getString("carlength");
				cartype=bundle.getString("cartype");
				cartypeID=bundle.getInt("cartypeID");
				dunwei=bundle.getString("carwight");
				page=1;
				Log.e("MyCommonCarsActivity", "onActivityResult-city:"+city);
				Log.e("MyCommonCarsActivity", "onActivityResult-province:"+province);
				// A non-empty city and province query that city, with a blank province sent. If
				// either is empty, the saved location city is used instead. For example, a from of
				// A with an empty province falls back to the saved city.
				if (!city.equals("")&&!province.equals("")) {
					getcarList(city, to, cartypeID+"", carlength, dunwei,"",page);
					btn_currentcity.setText(city);
					btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
					btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
					btn_zhoubian.setBackgroundColor(Color.WHITE);
					btn_zhoubian.setTextColor(Color.BLACK);
				}else {
					getcarList(citypreferences.getString("city", null), to, cartypeID+"", carlength, dunwei,"",page);
					btn_currentcity.setText(citypreferences.getString("city", null));
					btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
					btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
					btn_zhoubian.setBackgroundColor(Color.WHITE);
					btn_zhoubian.setTextColor(Color.BLACK);
					
				}
				
				
				
			}
		}
		
		// Request code 0 comes from the car detail screen. The activity finishes and starts a new
		// instance, which reloads everything through onCreate.
		if (requestCode==0) {
			Log.e(TAG, "000000000000");
			finish();
			Intent intent=new Intent(MyCommonCarsActivity.this, MyCommonCarsActivity.class);
			
			
			
			startActivity(intent);
		}
	}
	

	/**
	 * 添加滚轮改变监听
	 * */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);

	}

	/**
	 * 设置地址
	 * */
	private void setUpData() {
		// Needs provinces and list to be filled first. updateCities then fills the city wheel for
		// the current province.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		updateCities();
	}

	/**
	 * 省份改变后更新城市
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only a province change rebuilds the city wheel; a change on the city wheel does nothing.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {

		}
	}

	/**
	 * 更新当前选中的地址
	 * */
	private void updateCities() {

		// The province wheel's index selects the matching entry in list. Each area name becomes a
		// city wheel item, and the city wheel goes back to its first item.
		int pCurrent = mViewProvince.getCurrentItem();
		HashMap<String, Object> HashMap = new HashMap<String, Object>();

		List<CityListContent> citycontent = (List<CityListContent>) list.get(
				pCurrent).get("citycontent");

		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {

			cities[i] = citycontent.get(i).getAreaName();

		}

		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(MyCommonCarsActivity.this,
				cities));
		mViewCity.setCurrentItem(0);

	}

	/**
	 * 设置屏幕透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha)
	{
	    // Changes the alpha of the whole activity window: the popups pass 0.5 to dim it and their
	    // dismiss listener passes 1 to restore it.
	    WindowManager.LayoutParams lp = getWindow().getAttributes();
	    lp.alpha = bgAlpha; //0.0-1.0
	    getWindow().setAttributes(lp);
	}
	
	/**
	 * 弹出筛选窗口
	 */
	protected void initPopupWindow() {
LayoutInflater inflater = (LayoutInflater) MyCommonCarsActivity.this
				.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
		// Builds the filter popup: origin and destination pickers, a swap button, type and length
		// dialogs, and a weight field. Submitting it queries dalist directly.
		View search = inflater.inflate(R.layout.search_commoncar, null);
		Rect frame =new Rect();  
		MyCommonCarsActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
	// The top of the visible frame is only logged. The popup's height uses getStatusBarHeight
	// instead.
	int	statusBarHeight= frame.top;   
	Log.e(TAG, "statusBarHeight:"+statusBarHeight);
		DisplayMetrics dm = new DisplayMetrics();
		MyCommonCarsActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// 90% of the screen width by the screen height minus the status bar. For example, on a
		// 1080x1920 screen with a 60 px status bar the popup is 972x1860. The final true makes it
		// focusable.
		popupWindow = new PopupWindow(search, screenWidth*9/10,screenHeight-getStatusBarHeight(),true);

		
		 //设置动画
		popupWindow.setAnimationStyle(R.style.AnimationRightFade);
	  // -1 is 0xFFFFFFFF, so the popup background is opaque white.
	  ColorDrawable dw = new ColorDrawable(-1);
		popupWindow.setBackgroundDrawable(dw);
		// 设置好参数之后再show
		View parent = LayoutInflater
				.from(MyCommonCarsActivity.this).inflate(
						R.layout.activity_showbigcars, null);
		// Anchored at the right edge, 500 px down.
		popupWindow.showAtLocation(parent, Gravity.RIGHT, 0, 500);
		
		backgroundAlpha(0.5f);
		//添加PopupWindow窗口关闭事件
		popupWindow.setOnDismissListener(new popupDismissListener());
		search.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						return false;
					}
				});
		fromaddress=(RelativeLayout)search.findViewById(R.id.fromaddress);
		toaddress=(RelativeLayout)search.findViewById(R.id.toaddress);
		re_cartype=(RelativeLayout)search.findViewById(R.id.re_cartype);
		re_carlength=(RelativeLayout)search.findViewById(R.id.re_carlength);
		layout_carheight=(RelativeLayout)search.findViewById(R.id.layout_carheight);
		from_province = (TextView) search.findViewById(R.id.from_province);
		// 设置就近地区（出发地）
		fromaddress.setClickable(true);
		// Origin picker: ShiList4 with from_to 0, request code 1, handled like the filter
		// activity's result.
		fromaddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(getApplicationContext(),
						ShiList4.class);
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});
		to_province = (TextView) search.findViewById(R.id.to_province);
		// 设置意向地区（目的地）
		toaddress.setClickable(true);
		// Destination picker: ShiList4 with from_to 1 and request code 2; onActivityResult takes
		// no action for code 2.
		toaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList4.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, 2);

			}
		});

		ImageButton btn_change = (ImageButton) search
				.findViewById(R.id.btn_change);
		btn_change.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Swaps to and fromplace through from2 and to2, and updates both labels. For
				// example, to=A and fromplace=B show A as the origin and B as the destination,
				// then fromplace becomes A and to becomes B.
				from2 = to;
				to2 = fromplace;
				from_province.setText(from2);
				to_province.setText(to2);
				// 改变互赋值
				fromplace = from2;
				to = to2;

			}
		});
		final TextView chexing=(TextView)search.findViewById(R.id.chexing);
		re_cartype.setClickable(true);
		re_cartype.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				View carView = getLayoutInflater().inflate(
						R.layout.activity_select, null);

				gridView_radio = (GridView) carView.findViewById(R.id.gv);

				// Lists cartypeList. A tap stores the matching typeid into cartypeID and shows the
				// text; the submit button later sends that ID.
				ia_radio = new GridviewAdapter(MyCommonCarsActivity.this, false,
						cartypeList);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View griditem, int position, long id) {
								String cartype = cartypeList.get(position);
								cartypeID=typeid[position];
								chexing.setText(cartype);
								builder.cancel();
								

							}
						});

				// Built after the grid listener is attached but before show(), so builder is set
				// by the time any item can be tapped.
				builder = new AlertDialog.Builder(MyCommonCarsActivity.this)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();

				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
			}
		});
		final TextView carlegth=(TextView)search.findViewById(R.id.et_longth);
		re_carlength.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				View carView = getLayoutInflater().inflate(
						R.layout.activity_select, null);

				gridView_radio = (GridView) carView.findViewById(R.id.gv);

				// Lists carlegthList. The chosen text only goes to the label; the submit button
				// reads the label, not the carlength field.
				ia_radio = new GridviewAdapter(MyCommonCarsActivity.this, false,
						carlegthList);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View griditem, int position, long id) {
							
			
								carlegths = carlegthList.get(position);
								// The entry 其他 opens a second dialog for a typed length. The
								// length dialog itself stays open until a value is confirmed.
								if (carlegths.equals("其他")) {
									final View lenghview = getLayoutInflater().inflate(
											R.layout.item_qitachang, null);
									final EditText  othercarlength=(EditText)lenghview.findViewById(R.id.et_otherlength);
									Button quedingButton=(Button) lenghview.findViewById(R.id.tijiaolength);
									
									Button xuqiaoButton=(Button) lenghview.findViewById(R.id.quxiao);
									final AlertDialog build = new AlertDialog.Builder(MyCommonCarsActivity.this)
									.setOnCancelListener(new DialogInterface.OnCancelListener() {					
										@Override
										public void onCancel(DialogInterface dialog) {
											dialog.dismiss();
											
										}
									}).create();
									quedingButton.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											// An empty entry only shows a toast. Otherwise 米 is
											// appended, so an input of 9.6 becomes 9.6米, and both
											// dialogs close.
											if (othercarlength.getText().toString().equals("")) {
												showToast("请输入车长");
											} else {
												carlegths=othercarlength.getText().toString()+"米";
												
												
												carlegth.setText(carlegths);
												build.dismiss();
												builder.cancel();
											}
											
											
										}
									});
									
									xuqiaoButton.setOnClickListener(new OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											build.dismiss();
											
										}
									});
									build.setView(lenghview, 0, 0, 0, 0);
									build.show();
								}else {
									
									carlegth.setText(carlegths);
									builder.cancel();
								}

								

							}
						});

				builder = new AlertDialog.Builder(MyCommonCarsActivity.this)
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();
									}
								}).create();

				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
			}
		});
		
		final EditText et_dunwei=(EditText)search.findViewById(R.id.et_dunwei);
		Button shuaixuan_btn=(Button)search.findViewById(R.id.shuaixuan_btn);
		shuaixuan_btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Reads the origin and destination labels, the length label and the weight field.
				// The origin becomes city and the current-city tab label.
				String chufa=from_province.getText().toString();
				String zhongdian=to_province.getText().toString();
				String longth=carlegth.getText().toString();
				String dunwei=et_dunwei.getText().toString();
				btn_currentcity.setText(chufa);
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				city=chufa;
				// dalist receives no Userid and no page index. Its response replaces carlist just
				// as a mypu response does. This request does not change sentFrom, sentProvince or
				// page.
				final String url2 = "http://freight.example/wcf/car/dalist";
				AbRequestParams params = new AbRequestParams();
				params.put("from_address",chufa);
				params.put("advantage_line",zhongdian);
				params.put("car_type", cartypeID+"");
				params.put("car_length",longth);
				params.put("weight",dunwei);
				
				mAbHttpUtil.post(url2, params, new AbStringHttpResponseListener() {
					
					// 定义处理操作
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							carlist = new ArrayList<CarInfo>();

							JSONArray ja = new JSONArray(content);

							for (int i = 0; i < ja.length(); i++) {
								JSONObject jo = ja.getJSONObject(i);
								CarInfo ci = new CarInfo();

								ci.setAdvantageLine(jo.getString("AdvantageLine"));
								ci.setBaoCount(jo.getString("BaoCount"));
								ci.setCarHeight(jo.getString("CarHeight"));
								ci.setCarID(jo.getInt("CarID"));
								ci.setCarLength(jo.getString("CarLength"));
								ci.setCarNo1(jo.getString("CarNo1"));
								ci.setCarNo2(jo.getString("CarNo2"));
								ci.setCarNo3(jo.getString("CarNo3"));
								ci.setCarType(jo.getString("CarType"));
								ci.setCarWidth(jo.getString("CarWidth"));
								ci.setChengCount(jo.getString("ChengCount"));
								ci.setCutCity(jo.getString("CutCityName"));
								ci.setDiameter(jo.getString("Diameter"));
								ci.setDriverName(jo.getString("DriverName"));
								ci.setHopeLine(jo.getString("HopeLine"));
								ci.setIsChe(jo.getString("IsChe"));
								ci.setLineType(jo.getString("LineType"));
								ci.setLowLength(jo.getString("LowLength"));
								ci.setProvince(jo.getString("Province"));
								ci.setRemarks(jo.getString("Remarks"));
								ci.setTel(jo.getString("Tel"));
								ci.setTuiCount(jo.getString("TuiCount"));
								ci.setUseLength(jo.getString("UseLength"));
								ci.setUserID(jo.getInt("UserID"));
								ci.setWeight(jo.getString("Weight"));
								ci.setImage(jo.getString("CarPic"));
								ci.setImageUrl(jo.getString("CarPicUrl"));
								ci.setCodetypename(jo.getString("CodeTypeName"));
								ci.setLocanumstr(jo.getString("locanumstr"));
								ci.setLocanum(jo.getInt("locanum"));
								carlist.add(ci);
							}
							handler.sendEmptyMessage(cars);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					/**
					 * @param statusCode 状态码
					 * @param error 错误处理
					 * @param content 返回的内容
					 */
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
						
					}
				});
				
				// The params were already built with the chosen type, so resetting cartypeID here
				// does not affect the request just posted. The popup closes without waiting for
				// the response.
				cartypeID =0;
				popupWindow.dismiss();	
				
				
			}
		});
		Button  shuaixuan_cancel=(Button)search.findViewById(R.id.shuaixuan_cancel);
		shuaixuan_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				popupWindow.dismiss();	
				
			}
		});
		
			
			
		}
			/**
			 * 点击进入短信界面
			 */
			protected void initPopupWindows() {

				LayoutInflater inflater = (LayoutInflater) MyCommonCarsActivity.this
						.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
				// Builds the SMS popup with the same size as the filter popup. It is placed at the
				// right edge, one status bar height down.
				View	SendSms = inflater.inflate(R.layout.activity_sms, null);
				DisplayMetrics dm = new DisplayMetrics();
				MyCommonCarsActivity.this.getWindowManager().getDefaultDisplay().getMetrics(dm);
				int screenWidth = dm.widthPixels;
				int screenHeight = dm.heightPixels;
				popupWindow = new PopupWindow(SendSms, screenWidth*9/10,
						screenHeight-getStatusBarHeight(),true);


				popupWindow.setAnimationStyle(R.style.AnimationRightFade);
				ColorDrawable dw = new ColorDrawable(-1);
				popupWindow.setBackgroundDrawable(dw);

				View parent = LayoutInflater.from(MyCommonCarsActivity.this).inflate(
						R.layout.activity_mycommoncars, null);
				popupWindow.showAtLocation(parent, Gravity.RIGHT, 0,	getStatusBarHeight());
				backgroundAlpha(0.5f);
				//添加PopupWindow窗口关闭事件
				popupWindow.setOnDismissListener(new popupDismissListener());
				//声明取消按钮
				ImageButton cancel=(ImageButton)SendSms.findViewById(R.id.cancel);
				//单击取消按钮
				cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						popupWindow.dismiss();
					}
					
					
				});
				//声明EditText控件
				final EditText from=(EditText)SendSms.findViewById(R.id.from);
				final EditText to = (EditText)SendSms.findViewById(R.id.to);
				final EditText weight = (EditText)SendSms.findViewById(R.id.weight);
				final EditText length = (EditText)SendSms.findViewById(R.id.carlength);
				final EditText  height = (EditText)SendSms.findViewById(R.id.carheight);
				final EditText kuan=(EditText)SendSms.findViewById(R.id.carkuan);
				final EditText remark = (EditText)SendSms.findViewById(R.id.remark);
				//声明确定按钮
				final Button sure = (Button)SendSms.findViewById(R.id.sure);
				//单击确定按钮
				sure.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						
						// smsinfo embeds the seven field values in a fixed template.
						String sfrom=from.getText().toString();
						String sto=to.getText().toString();
						
						String goodsweight =weight.getText().toString();
						
						String scarlength=length.getText().toString();
						String scarheight=height.getText().toString();
						String skuan=kuan.getText().toString();
						String sremark=remark.getText().toString();
					       Log.e(TAG, "size1111111111111:"+size);
					       String smsinfo="【运达物流】您好，发现了从"+sfrom+"到"+sto+"货源"+goodsweight+"，用车信息"+skuan+"长"
					       +scarlength+"高"+scarheight+"，备注"+sremark+".请您尽快联系.";
						// Rejected only when all six of from, to, weight, width, length and height
						// are empty; remark is not checked. Any one non-empty field lets the send
						// go ahead.
						if (sfrom.equals("")&&sto.equals("")&&goodsweight.equals("")&&skuan.equals("")
								&&scarlength.equals("")&&scarheight.equals("")) {
							showToast("请填写完短信内容！");
						} else {
							
							
							
							
							final String url="http://freight.example/wcf/car/smsgoods?";
				 	         AbRequestParams params=new AbRequestParams();
				 	        params.put("tel",tel);
				 	        params.put("smsinfo",smsinfo);
				 	         mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() { 
								public void onSuccess(int statusCode, String content) {
									try {
										JSONObject jo=new JSONObject(content);
					 					int result =jo.getInt("result");
					 					
					 					if (result>0) {
					 						showToast("发送成功");
					 						
					 						// On a result above 0, every row flagged as selected
					 						// is unticked, the list is redrawn and size goes back
					 						// to 0. A result of 0 or less shows the failure toast
					 						// and keeps the selection.
					 						for (int i = 0; i <carlist.size(); i++) {
												
												if (CarListAdapter.getIsSelected().get(i)) {
											
													CarListAdapter.getIsSelected().put(i, false);
													
												}
											}
											carListAdapter.notifyDataSetChanged();
											size=0;
					 						
					 	}

											else {
												showToast("发送失败");
												
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
										
									 }
									 
									
								
								
								/**
								 * @param statusCode 状态码
								 * @param error 错误处理
								 * @param content 返回的内容
								 */
								@Override
								public void onFailure(int statusCode, String content,
										Throwable error) {
									
									showToast(error.getMessage());
								}
								});
				 	        
						}
					
						
						
						
					}
				});
				//声明重填按钮
				Button reset = (Button)SendSms.findViewById(R.id.reset);
				//单击重填按钮（重新填写短信内容）
				reset.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Clears all seven fields of the form; the popup stays open.
						from.setText("");
						to.setText("");
						weight.setText("");
						length.setText("");
						height.setText("");
						kuan.setText("");
						remark.setText("");
						
					}
				});
				SendSms.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View arg0, MotionEvent arg1) {
						return false;
					}
				});//OnTouchListener()关闭
					
			}//initPopupWindows()关闭
			
/**
 * Looks up the platform dimension status_bar_height. If the identifier is not found, getIdentifier
 * returns 0 and the method returns 0.
 */
public int getStatusBarHeight() {
	int result = 0;
	int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	if (resourceId > 0) {
	    result = getResources().getDimensionPixelSize(resourceId);
	}
	return result;
}
	// 关闭窗口时恢复背景透明度
	class popupDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			// Restores full window opacity after either popup closes.
			backgroundAlpha(1f);
			
		}

	
	}
	
	
	@Override
	public void onRefresh() {
		// After a 2 s delay: empties carlist, restarts at page 1 and reissues the last mypu query
		// with the current to, cartypeID, carlength and dunwei. onLoad runs right after the
		// request is queued, without waiting for the response.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				
				carlist.clear();
				page=1;
				getcarList(sentFrom, to, cartypeID+"", carlength, dunwei, sentProvince, page);
				
				
				
				onLoad();
				
			}
		}, 2000);
		
		
	}

	@Override
	public void onLoadMore() {
		// After a 2 s delay: requests the next page of the last mypu query and appends the rows to
		// carlist. carlist is the list the last cars message bound the adapter to.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				final String url2 = "http://freight.example/wcf/car/mypu";
				AbRequestParams params = new AbRequestParams();
				params.put("Userid", preferences.getInt("UserID", 0)+"");
				params.put("from_address",sentFrom);
				params.put("advantage_line",to);
				params.put("car_type",cartypeID+"");
				params.put("car_length",carlength);
				params.put("weight",dunwei);
				params.put("province",sentProvince);
				// Pre-increment: with page at 1, page_index 2 is sent and page is left at 2.
				params.put("page_index",++page+"");
			
				mAbHttpUtil.post(url2, params, new AbStringHttpResponseListener() {
 
					// 定义处理操作
					@Override
					public void onSuccess(int statusCode, String content) {
						// Only the exact body [] counts as no more data. Anything else is parsed,
						// and a JSONException stops appending at the element that failed.
						if (content.equals("[]")) {
							
							showToast("没有更多的数据了");
						} else {
							try {
						

								JSONArray ja = new JSONArray(content);

								for (int i = 0; i < ja.length(); i++) {
									JSONObject jo = ja.getJSONObject(i);
									CarInfo ci = new CarInfo();

									ci.setAdvantageLine(jo.getString("AdvantageLine"));
									ci.setBaoCount(jo.getString("BaoCount"));
									ci.setCarHeight(jo.getString("CarHeight"));
									ci.setCarID(jo.getInt("CarID"));
									ci.setCarLength(jo.getString("CarLength"));
									ci.setCarNo1(jo.getString("CarNo1"));
									ci.setCarNo2(jo.getString("CarNo2"));
									ci.setCarNo3(jo.getString("CarNo3"));
									ci.setCarType(jo.getString("CarType"));
									ci.setCarWidth(jo.getString("CarWidth"));
									ci.setChengCount(jo.getString("ChengCount"));
									ci.setCutCity(jo.getString("CutCityName"));
									ci.setDiameter(jo.getString("Diameter"));
									ci.setDriverName(jo.getString("DriverName"));
									ci.setHopeLine(jo.getString("HopeLine"));
									ci.setIsChe(jo.getString("IsChe"));
									ci.setLineType(jo.getString("LineType"));
									ci.setLowLength(jo.getString("LowLength"));
									ci.setProvince(jo.getString("Province"));
									ci.setRemarks(jo.getString("Remarks"));
									ci.setTel(jo.getString("Tel"));
									ci.setTuiCount(jo.getString("TuiCount"));
									ci.setUseLength(jo.getString("UseLength"));
									ci.setUserID(jo.getInt("UserID"));
									ci.setWeight(jo.getString("Weight"));
									ci.setImage(jo.getString("CarPic"));
									ci.setImageUrl(jo.getString("CarPicUrl"));
									ci.setCodetypename(jo.getString("CodeTypeName"));
									ci.setLocanumstr(jo.getString("locanumstr"));
									ci.setLocanum(jo.getInt("locanum"));
									carlist.add(ci);
								}
							

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						// Runs for both the empty-page case and the appended case. Every row's
						// selection flag is then cleared and size reset, so no earlier selection
						// survives paging.
						carListAdapter.notifyDataSetChanged();
						for (int i = 0; i <carlist.size(); i++) {
							
							CarListAdapter.getIsSelected().put(i, false);
						}
						size=0;
		
					
						onLoad();
					}
					/**
					 * @param statusCode 状态码
					 * @param error 错误处理
					 * @param content 返回的内容
					 */
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Undoes the pre-increment: if page 2 fails, page returns to 1, so the
						// next load-more asks for page 2 again.
						page--;
						showToast(error.getMessage());
						onLoad();
					}
				});
				
				
				
				
			}
		}, 2000);
		
	}

	private void onLoad() {
		// Stops both XListView indicators and stamps the refresh time using the device's locale
		// format.
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(new Date().toLocaleString());
	}
	@Override
	protected void onRestart() {
		// Re-reads the profile each time the activity is restarted after being stopped, so CardNo,
		// TrueName and state follow the server.
		super.onRestart();
		final String user_url = "http://freight.example/wcf/user/get?";

		AbRequestParams params1 = new AbRequestParams();
		
		params1.put("Userid", preferences.getInt("UserID", 0)+"");
		
		mAbHttpUtil.post(user_url, params1,
				new AbStringHttpResponseListener() {

					// 定义处理操作
					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							
							JSONObject jo = new JSONObject(content);
							CardNo=jo.getString("CardNo");					
							TrueName=jo.getString("TrueName");				
							 state=jo.getInt("State");	
							
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					/**
					 * @param statusCode
					 *            状态码
					 * @param error
					 *            错误处理
					 * @param content
					 *            返回的内容
					 */
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						showToast(error.getMessage());
						super.onFailure(statusCode, content, error);
					}

					/**
					 * 开始执行前
					 * */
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
}

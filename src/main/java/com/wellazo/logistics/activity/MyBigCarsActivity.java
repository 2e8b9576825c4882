/*
 * Shows the signed-in user's own vehicles in a pull-to-refresh list and lets the user act on the
 * selected ones: push, register, locate on a map, or send a text message about cargo. onCreate
 * wires the buttons, issues the first list request and loads the car type, length and height
 * tables that the filter grids use. getcarList and the popup search both replace carlist and post
 * the cars message, and its handler builds a new adapter and item-click listener. Paging fields
 * (page, sentFrom, sentProvince) let refresh and load-more repeat the last query. The selection
 * count, phone number and car id arrive through the static setHandler, and every action button
 * checks them before doing anything.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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

/**
 * Acts as the XListView listener for pull-to-refresh and load-more, and as the change listener for
 * the province and city wheels wired in setUpListener.
 */
public class MyBigCarsActivity extends AbActivity implements XListView.IXListViewListener ,OnWheelChangedListener{
	protected static final String TAG = "MyBigCarsActivity";
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	/**
	 * The instance and setHandler fields are static so other classes can reach this screen and
	 * report selection changes to it; carid holds the car id from the last report.
	 */
	public static MyBigCarsActivity instance;
	public static Handler setHandler;
	public static int carid = 0;
	private List<Map<String, Object>> list;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private String[] provinces;
	private String[] cities;
	private String city;
	private String province;
	/**
	 * p and locanum hold the position and locanum value from the last selection report; a locanum
	 * of 1 makes the register button stop without sending a request.
	 */
	public static int p;
	public static int locanum;
	/**
	 * SHOW_SQL (1) and cars (2) are the message codes that handler switches on; MESSAGE_MYBIGSIZE
	 * is the only code setHandler reacts to.
	 */
	public static final int SHOW_SQL = 1;
	private static final int MESSAGE_MYBIGSIZE = 1160;
	public static final int cars = 2;
	private SharedPreferences citypreferences;
	private Button btn_zhoubian;
	private Button btn_currentcity;
	private PopupWindow popupWindow;
	RelativeLayout re_carlength;
	/**
	 * Number of selected cars, as last reported through setHandler. It is set back to 0 after each
	 * list load, after a refused registration and after a successful text message. Every action
	 * button toasts when it is 0, and register and locate also refuse any value above 1.
	 */
	int size;
	String tel;	
	private SharedPreferences preferences;
	public static List<CarStyle> carlegthlist;
	private String[] legthtext;
	public static List<String> carlegthList;
	public static List<CarStyle> carheightlist;
	public static List<String> carheightList;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private AlertDialog builder;
	RelativeLayout re_cartype;
	public static List<CarStyle> cartyplelist;
	private String[] typetext;
	public static List<String> cartypeList;
	/**
	 * typeid runs parallel to typetext, so grid position i maps to the CodeID typeid[i]; cartypeID
	 * starts at 0 and goes back to 0 after each popup search.
	 */
	private int []typeid;
	int cartypeID = 0;
	private String cartype;
	private String carlengths;
	private TextView from_province;
	private TextView to_province;
	RelativeLayout fromaddress;
	RelativeLayout toaddress;
	/**
	 * Receives Location.RIGHT.ordinal(), which is 1, when the text-message button opens its form.
	 */
	private int from = 0;
	private String to = "";
	private String carlength="";
	private String carheight="" ;
	private String dunwei="";
	private String cardiban="";
	private String diameter="";
	private String fanggao="";
	private List<CarInfo> carlist;
	private XListView lv;
	private Handler mHandler;
	CarListAdapter carListAdapter;
	/**
	 * One-based page index. Load-more increments it before sending the request and decrements it
	 * again if the request fails.
	 */
	private int page=1;
	private int iszhoubian=0;
	/**
	 * Recorded by getcarList on every call, so refresh and load-more repeat the location filters
	 * of the last list request.
	 */
	private String sentFrom = "", sentProvince = "";
	String CardNo;
	String TrueName;
	int state;
	private AbHttpUtil mAbHttpUtil;
	SharedPreferences.Editor editor;
	SharedPreferences.Editor bigeditor;
	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity, and
	 * both cases touch views there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Deferred from onCreate; wires the filter button, whose result comes back under
			// request code 1 and is read in onActivityResult.
			case SHOW_SQL:
				Button shaixuan=(Button)findViewById(R.id.shaixuan_mybigcar);
				shaixuan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Log.e(TAG, "shaixuan-onClick");
						Intent intent=new Intent(MyBigCarsActivity.this, BigCarShaiXuanActivity.class);
						intent.putExtra("daorpu", 0);
						startActivityForResult(intent, 1);
					}
				});
				
				break;
			// Runs after every successful list request. getcarList and the popup search each
			// assign a new carlist object, so a new adapter is built around it instead of reusing
			// the old one.
			case cars:
				lv = (XListView)findViewById(R.id.lv);
				carListAdapter = new CarListAdapter(carlist, MyBigCarsActivity.this);
				// The selection count is cleared to match the adapter that was just built.
				size = 0;
	            lv.setPullLoadEnable(true);
	            lv.setAdapter(carListAdapter);
	            lv.setXListViewListener(MyBigCarsActivity.this);
	            // mHandler first exists here. onRefresh and onLoadMore post through it, and those
	            // callbacks are only registered two lines above, so they cannot run before it is
	            // set.
	            mHandler = new Handler();
	            
	            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
	    			public void onItemClick(AdapterView<?> arg0, View arg1,
	    					int position, long arg3) {
	    				CarInfo car = new CarInfo();
	    				// list positions are shifted by one for the header row
	    				car = carlist.get(position - 1);
	    				// For example, tapping the first car row gives position 1 and opens
	    				// carlist entry 0. Request code 0 makes onActivityResult restart this
	    				// screen when the detail screen returns.
	    				Intent intent = new Intent(MyBigCarsActivity.this,
	    						MyCarContentActivity.class);
	    				Bundle mBundle = new Bundle();
	    				mBundle.putSerializable("car", car);
	    				intent.putExtras(mBundle);
	    				// choose_car and orderid are forwarded unchanged; nothing in this class
	    				// assigns them.
	    				intent.putExtra("choose_car", choose_car);
	    				intent.putExtra("orderid", orderid);
	    				MyBigCarsActivity.this.startActivityForResult(intent, 0);
	    			}
	            });
				break;
			}
		}
	};

	/**
	 * Waits two seconds, empties carlist, goes back to page 1 and repeats the last location
	 * filters with the current type and size filters. onLoad runs right after the request is sent,
	 * so the refresh indicator stops before the response arrives.
	 */
	@Override
    public void onRefresh() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
            	carlist.clear();
            	page=1;
            	getcarList(sentFrom, to, ""+cartypeID, carlength, carheight, dunwei, cardiban, diameter, fanggao, sentProvince, page);
                onLoad();
            }
        }, 2000);
    }
    
 
 
    /**
     * Sends the same parameters as getcarList, read from the current fields, but appends the
     * response to carlist instead of replacing it.
     */
    @Override
    public void onLoadMore() {
        mHandler.postDelayed(new Runnable() {
            public void run() {
                String url = "http://freight.example/wcf/car/myda";
                
                AbRequestParams params = new AbRequestParams();
                params.put("Userid",preferences.getInt("UserID", 0)+"");
                params.put("from_address", sentFrom);
                params.put("advantage_line", to);
                params.put("car_type", cartypeID+"");
                params.put("car_length", carlength);
                params.put("car_height", carheight);
                params.put("weight", dunwei);
                params.put("diban", cardiban);
                params.put("diameter", diameter);
                params.put("fang_height", fanggao);
                params.put("province", sentProvince);
                // Pre-increment: on page 1 this sends 2 and leaves page at 2. A failure sets it
                // back to 1, so the next attempt asks for page 2 again.
                params.put("page_index",(++page)+"");
                    
                mAbHttpUtil.post(url, params,
                        new AbStringHttpResponseListener() {
                    public void onSuccess(int statusCode, String content) {
                    	 try {
                    		 // Only the exact text "[]" counts as the end of the data. Any other
                    		 // array is parsed and each object is appended as a CarInfo.
                    		 if(content.equals("[]")){
                    			 showToast("没有更多的数据了"); 
                    		 }else{
                    			 JSONArray ja= new JSONArray(content);  
                    			 for (int i = 0; i < ja.length(); i++) {
                    		            JSONObject jo = ja.getJSONObject(i);
                    		            CarInfo ci= new CarInfo();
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
                    		
                    		 }
                    	} catch (JSONException e) {
                    			e.printStackTrace();
                    	}
                    	// Runs after any successful response, including one that failed to parse.
                    	// It clears the selection flag of every index from 0 to carlist.size() - 1
                    	// and sets the count to 0, so a selection never survives a page load.
                    	for (int i = 0; i < carlist.size(); i++) CarListAdapter.getIsSelected().put(i, false);
                    	size = 0;
                    	carListAdapter.notifyDataSetChanged();
                    	onLoad();
                    }
                            
                   public void onFailure(int statusCode, String content,
                    		Throwable error) {
                     page--;
                     showToast(error.getMessage());
                     onLoad();
                     }
                              	 	});
            }
        }, 2000);
    }
 
    /**
     * Stops both the refresh and load-more indicators and stamps the list header with the current
     * local time.
     */
    private void onLoad() {
        lv.stopRefresh();
        lv.stopLoadMore();
        lv.setRefreshTime(new Date().toLocaleString());
    }
     
	/**
	 * Passed on to the car detail screen with each item tap.
	 */
	int choose_car;
	int orderid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.activity_mybigcars);
		instance = this;
		Exit.getInstance().addActivity(this);
		// Unpacks the keys size, tel, carid, position and locanum from a MESSAGE_MYBIGSIZE message
		// into the fields that the action buttons read.
		setHandler=new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_MYBIGSIZE:
					Bundle b = msg.getData();
					size = b.getInt("size");
					tel=b.getString("tel");
					carid=b.getInt("carid");
					p=b.getInt("position");
					locanum=b.getInt("locanum");
					Log.e(TAG, "locanum:"+locanum);
					Log.e(TAG, "size:"+size);
					Log.e(TAG, "tel:"+tel);
					Log.e(TAG, "carid:"+carid);
					Log.e(TAG, "p---------:"+p);
					break;
				}
			}
		};
		// One HTTP utility serves every request on this screen, with debug logging turned on.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// userInfo supplies the UserID (default 0) sent with most requests, and Location supplies
		// the stored city and province.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		bigpreferences = getSharedPreferences("bigcarInfo", MODE_PRIVATE);
		citypreferences = getSharedPreferences("Location", MODE_PRIVATE);
		bigeditor = bigpreferences.edit();
		editor = preferences.edit();
		getIntent();
		citypreferences = getSharedPreferences("Location", MODE_PRIVATE);
		// Both default to "" when absent, and "" sends the tab handlers to their fallback
		// branches.
		city = citypreferences.getString("city", "");
		province = citypreferences.getString("province", "");
		Log.e(TAG, "onCreat-----city:"+city);
		Log.e(TAG, "onCreat-----province:"+province);
		btn_zhoubian=(Button)findViewById(R.id.btn_zhoubian);
		btn_currentcity=(Button)findViewById(R.id.btn_currentcity);
		
		// The current-city tab starts highlighted and the nearby tab plain; each tab's click
		// handler swaps these styles.
		btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
		btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
		btn_zhoubian.setBackgroundColor(Color.WHITE);
		btn_zhoubian.setTextColor(Color.BLACK);
		// Selects the nearby tab and reloads page 1. If city or province is "全国", both location
		// filters are sent empty. If both are non-empty, both are sent. Otherwise the stored
		// Location values are used, and they are null when the key is missing.
		btn_zhoubian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iszhoubian=1;
				page=1;
				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				if(city.equals("全国")||province.equals("全国")){
					getcarList("", to, ""+cartypeID, carlength, carheight, dunwei, cardiban, diameter, fanggao, "", page);
				}else if(!(city.equals(""))&&!(province.equals(""))){
					getcarList(city, to, ""+cartypeID, carlength, carheight, dunwei, cardiban, diameter, fanggao, province, page);
				}else{
					getcarList(citypreferences.getString("city", null),
							to, ""+cartypeID,
							carlength, carheight, dunwei,
							cardiban, diameter, fanggao,
							citypreferences.getString("province", null),page);
				}
			}
			
		});
		btn_currentcity.setText(city);
		// Same as the nearby tab, except the province filter is always "", so only the city
		// narrows the list.
		btn_currentcity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iszhoubian=0;
				page=1;
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				if(city.equals("全国")){
					getcarList("", to, ""+cartypeID, carlength, carheight, dunwei, cardiban, diameter, fanggao, "", page);
				}else if(city.equals("")){
					getcarList(citypreferences.getString("city", null),
							to, ""+cartypeID,
							carlength,
							carheight, dunwei,
							cardiban,
							diameter,
							fanggao, "",page);
				}else{
					getcarList(city, to, ""+cartypeID, carlength, carheight, dunwei, cardiban, diameter, fanggao, "", page);
				}
			}
		});
		// First load: every filter is still at its default ("" or 0) and page is 1.
		getcarList("", to, ""+cartypeID, carlength, carheight, dunwei, cardiban, diameter, fanggao, "", page);
		ll1=(LinearLayout)findViewById(R.id.ll1);
		
		cartypeList=new ArrayList<String>();
		
		 // Three lookup requests fill the static option lists: code type 2 for car types, 3 for
		 // lengths and 5 for heights. The popup grids read these lists, and each one is rebuilt
		 // only when its response is parsed.
		 String url1="http://freight.example/wcf/sys/cartype?codetype=2";
		 mAbHttpUtil.get(url1, new AbStringHttpResponseListener() {
			 public void onSuccess(int statusCode, String content) {
	                 super.onSuccess(statusCode, content);
	                 try {
	                	 cartyplelist = new ArrayList<CarStyle>();
	                	  JSONArray data = new JSONArray(content);
	                	  for (int i = 0; i < data.length(); i++) {
	                		  JSONObject jObject = data.getJSONObject(i);
	                		  int codeid=jObject.getInt("CodeID");
	                		  String code=jObject.getString("Code");
	                		  String text=jObject.getString("Text");
	                		  CarStyle carstyle=new CarStyle();
	                		  carstyle.setCodeID(codeid);
	                		  carstyle.setCode(code);
	                		  carstyle.setText(text);
	                		  cartyplelist.add(carstyle);
	                	  }
	                	  // typetext and typeid are filled from the same loop, so a grid position
	                	  // chosen later indexes both arrays consistently.
	                	  typetext = new String[cartyplelist.size()];
	                	  typeid=new int[cartyplelist.size()];
	                	  for (int i = 0; i < cartyplelist.size(); i++) {
	                			typetext[i] = cartyplelist.get(i).getText();
	                			typeid[i]=cartyplelist.get(i).getCodeID();
	                			Log.e(TAG, "typetext:"+typetext);
	                		}
	                	  cartypeList = new ArrayList<String>();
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
		 String carlength_url="http://freight.example/wcf/sys/cartype?codetype=3";
		 mAbHttpUtil.get(carlength_url, new AbStringHttpResponseListener() {
			 public void onSuccess(int statusCode, String content) {
	                 super.onSuccess(statusCode, content);
	                 try {
	                	 carlegthlist = new ArrayList<CarStyle>();
	                	  JSONArray data = new JSONArray(content);
	                	  for (int i = 0; i < data.length(); i++) {
	                		  JSONObject jObject = data.getJSONObject(i);
	                		  int codeid=jObject.getInt("CodeID");
	                		  String code=jObject.getString("Code");
	                		  String text=jObject.getString("Text");
	                		  CarStyle carstyle=new CarStyle();
	                		  carstyle.setCodeID(codeid);
	                		  carstyle.setCode(code);
	                		  carstyle.setText(text);
	                		  carlegthlist.add(carstyle);
	                	  }
	                	  legthtext = new String[carlegthlist.size()];
	                	  for (int i = 0; i < carlegthlist.size(); i++) {
	                			legthtext[i] = carlegthlist.get(i).getText();
	                			Log.e(TAG, "legthtext:"+legthtext);
	                		}
	                	  carlegthList = new ArrayList<String>();
	          			  for (int i = 0; i < legthtext.length; i++) {
	          				carlegthList.add(legthtext[i]);
	          			  }
					} catch (JSONException e) {
						e.printStackTrace();
					}
	         }
			@Override		
			public void onStart() {
				super.onStart();
				Log.e(TAG, "onStart==========");
				// A progress dialog is shown while the length table loads and removed in onFinish;
				// the height request does the same.
				showProgressDialog();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});		
		 String carheight_url="http://freight.example/wcf/sys/cartype?codetype=5";
		 mAbHttpUtil.get(carheight_url, new AbStringHttpResponseListener() {
			 public void onSuccess(int statusCode, String content) {
	                 super.onSuccess(statusCode, content);
	                 try {
	                	 carheightlist = new ArrayList<CarStyle>();
	                	  JSONArray data = new JSONArray(content);
	                	  for (int i = 0; i < data.length(); i++) {
	                		  JSONObject jObject = data.getJSONObject(i);
	                		  int codeid=jObject.getInt("CodeID");
	                		  String code=jObject.getString("Code");
	                		  String text=jObject.getString("Text");
	                		  CarStyle carstyle=new CarStyle();
	                		  carstyle.setCodeID(codeid);
	                		  carstyle.setCode(code);
	                		  carstyle.setText(text);
	                		  carheightlist.add(carstyle);
	                	  }
	                	  heighttext = new String[carheightlist.size()];
	                	  for (int i = 0; i < carheightlist.size(); i++) {
	                		  heighttext[i] = carheightlist.get(i).getText();
	                			Log.e(TAG, "heighttext:"+heighttext);
	                		}
	                	  carheightList = new ArrayList<String>();
	          			  for (int i = 0; i < heighttext.length; i++) {
	          				carheightList.add(heighttext[i]);
	          			  }
	          			  
	          			handler.sendEmptyMessage(4);
					} catch (JSONException e) {
						e.printStackTrace();
					}
	         }
			@Override		
			public void onStart() {
				super.onStart();
				Log.e(TAG, "onStart==========");
				showProgressDialog();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}
		});
		
		 // Fetches the user's CardNo, TrueName and State into fields. onRestart repeats this
		 // request whenever the activity comes back to the foreground.
		 String user_url="http://freight.example/wcf/user/get?";
		 AbRequestParams params1 = new AbRequestParams();
		 params1.put("Userid",preferences.getInt("UserID", 0)+"");
		 mAbHttpUtil.post(user_url, params1,
		                new AbStringHttpResponseListener() {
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
		// Posted, not run inline, so the filter button is wired when the main looper handles the
		// message after onCreate returns.
		handler.sendEmptyMessage(SHOW_SQL); 
		ImageButton ibtn=(ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Push needs at least one selection but sends only carid, the car from the latest
		// selection report.
		Button btn_tuisong=(Button)findViewById(R.id.btn_tuisong);
		btn_tuisong.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				if(size==0){
					showToast("请选择车辆");
				}else{
				Intent intent=new Intent(getApplicationContext(),TuiSongBigActivity.class);
				intent.putExtra("carid", carid);
				startActivity(intent);
				}
			}
		});
		// Register needs exactly one selected car. If its locanum is not 1, it posts the user id,
		// carid and tel. A result above 0 shows the success toast, 0 shows the failure toast, and
		// a negative result shows nothing. If locanum is 1, no request is made and every selection
		// flag is cleared.
		Button zhuce=(Button)findViewById(R.id.zhuce);
		zhuce.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				if(size==0){
					showToast("请选择车辆");
				}else if(size>1 ){
					showToast("只能选择一辆车");
				}else{
					if(!(locanum==1)){	
					String url="http://freight.example/wcf/car/carreg";
					AbRequestParams params = new AbRequestParams();
					params.put("Userid",preferences.getInt("UserID", 0)+"");
					params.put("carid", carid+"");
					params.put("tel", tel);
					
					 Log.e(TAG, "carid:"+carid);
					 Log.e(TAG, "tel:"+tel);
		                
		                mAbHttpUtil.post(url, params,
		                        new AbStringHttpResponseListener() {
		                    public void onSuccess(int statusCode, String content) {
		                    	 Log.e(TAG, "zhuce---content:"+content);
		                    	 try {
		                    	 JSONObject jo = new JSONObject(content);
		 					 		int result=jo.getInt("result");
		 					 		if(result > 0){
		 					 			showToast("注册消息发送成功，请督促司机确认");
		 					 			
		 					 		}else if(result == 0){
		 					 			showToast("注册消息发送失败！");
		 					 		}
		 					 	}catch (JSONException e) {
									e.printStackTrace();
								}
		                 }
		                        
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
		              }else if(locanum==1){
		            	  showToast("车辆已注册");
		            	  for (int i = 0; i < carlist.size(); i++) {
		            		  CarListAdapter.getIsSelected().put(i, false); 
		            	  }
		            	  carListAdapter.notifyDataSetChanged();
		            	  size = 0;
		            	}
				}
			}
		});
		// Locate needs exactly one selected car. It posts that car's tel as username with num "1",
		// and the Lon, Lat and address strings in the response are passed to MapActivity. A
		// missing key throws JSONException, which is caught, so the map is not opened.
		Button btn_jingquedingwei=(Button)findViewById(R.id.btn_jingquedingwei);
		btn_jingquedingwei.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				if(size==0){
					showToast("请选择车辆");
				}else if(size>1 ){
					showToast("只能选择一辆车");
				}else{
					String url_location="http://freight.example/wcf/loca/loc";
					AbRequestParams params =new AbRequestParams();
					params.put("username", tel);
					params.put("num", "1");
					mAbHttpUtil.post(url_location, params, new AbStringHttpResponseListener(){
						public void onSuccess(int statusCode, String content) {
							Log.e(TAG, "content------------:"+content);
							try {
								JSONObject jo=new JSONObject(content);
								String result=jo.getString("result");
								String Lon=jo.getString("Lon");
								String Lat=jo.getString("Lat");
								String address=jo.getString("address");
								Intent intent=new Intent(MyBigCarsActivity.this,MapActivity.class);
								intent.putExtra("Lon", Lon);
								intent.putExtra("Lat", Lat);
								intent.putExtra("address", address);
								startActivity(intent);
								Log.e(TAG, "result:"+ result);
							} catch (JSONException e) {
								e.printStackTrace(); 
							}
						}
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
			}
		});
		
		// Opens the text-message form only when at least one car is selected.
		Button btn_sms=(Button)findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(size==0){
					showToast("请选择车辆");
				}else{
					from=Location.RIGHT.ordinal();
					initPopupWindows();
				
				}
					
				
			}
		});
	}

	
	/**
	 * Posts a list query for one page. It stores from_address and province in sentFrom and
	 * sentProvince before sending, so later refreshes reuse them even if this request fails. A
	 * successful response replaces carlist and posts cars, and the handler then rebuilds the list
	 * view.
	 */
	private void getcarList(String from_address,String advantage_line, String car_type,String car_length,String car_height,
			String weight, String diban, String diameter,String fang_height, String province,int page) {
		 Log.e(TAG, "getcarList------------");
		 Log.e(TAG, "getcarList-------car_length:"+car_length);
		 String url="http://freight.example/wcf/car/myda";
		 AbRequestParams params = new AbRequestParams();
		 params.put("Userid",preferences.getInt("UserID", 0)+"");
		 params.put("from_address",from_address);
		 params.put("advantage_line",advantage_line);
		 params.put("car_type",cartypeID+"");
		 params.put("car_length",car_length);
		 params.put("car_height",car_height);
		 params.put("weight",dunwei);
		 params.put("diban",diban);
		 params.put("diameter",diameter);
		 params.put("fang_height",fanggao);
		 params.put("province",province);
		 params.put("page_index",page+"");
		 sentFrom = from_address;
		 sentProvince = province;
        
        mAbHttpUtil.post(url, params,
                new AbStringHttpResponseListener() {
     	public void onSuccess(int statusCode, String content) {
    		                            	
	    	Log.e(TAG, "content:" +content);
	    	try {
		    			            		
				// A new list object is assigned before parsing, so a parse error part-way through
				// leaves carlist holding only the cars read so far, and no cars message is sent.
				carlist = new ArrayList<CarInfo>();
				JSONArray ja= new JSONArray(content);
				for (int i = 0; i < ja.length(); i++) {
			        JSONObject jo = ja.getJSONObject(i);
			        CarInfo ci= new CarInfo();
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
			            		// Sent only after the loop finishes, so the adapter is built from
			            		// the complete page.
			            		handler.sendEmptyMessage(cars);
		            		
		            	} catch (JSONException e) {
		    			e.printStackTrace(); 
		            	}
	    		}
	            public void onFailure(int statusCode, String content,
	            		Throwable error) { 
	            	showToast(error.getMessage());
	            }});
	}
	LinearLayout ll1;
	RelativeLayout layout_carheight;
	private String carheights;
	private String carlegths;
	private SharedPreferences bigpreferences;
	private String[] heighttext;
	private String from2;
	private String to2;
	private String fromplace;
	private String de;
	/**
	 * Registers this activity on both wheels so onChanged is called when either one scrolls.
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}
	/**
	 * Fills the province wheel from provinces, shows 10 rows on each wheel, and loads the city
	 * wheel for the current province.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		updateCities();
	}
	/**
	 * Only a province change matters: it rebuilds the city wheel. City changes are ignored here.
	 */
	@Override
	 public void onChanged(WheelView wheel, int oldValue, int newValue) {
         if (wheel == mViewProvince) {
             updateCities();
         } else if (wheel == mViewCity) {
         }
     }
	@SuppressWarnings("unchecked")
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, List<CityListContent>> citys = new HashMap<String, List<CityListContent>>();
		List<CityListContent> citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
	}
	
	
	/**
	 * Sets the alpha of the whole activity window. The popups set it to 0.5 to dim the screen
	 * behind them, and popupDismissListener sets it back to 1.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	
	/**
	 * Attached to both popups so the dimming is undone however they close.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	

	
	/**
	 * Builds the right-side filter panel at 9/10 of the screen width and the screen height minus
	 * the status bar. For example, 1080 by 1920 with a 63-pixel bar gives 972 by 1857. It is shown
	 * 500 pixels down and is focusable, so it takes key and outside-touch events.
	 */
	protected void initPopupWindow() {
		View search = getLayoutInflater().inflate(R.layout.search_bigcar, null);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		Log.e(TAG, "statusBarHeight:"+statusBarHeight);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		popupWindow = new PopupWindow(search, screenWidth * 9 / 10,screenHeight -  getStatusBarHeight(),
				true);
		 popupWindow.setAnimationStyle(R.style.AnimationRightFade);

		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_showbigcars, null), Gravity.RIGHT,
				0, 500);
		backgroundAlpha(0.5f);
		popupWindow.setOnDismissListener(new popupDismissListener());
		
		// Returning false lets touches continue to the panel's child views.
		search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		
		fromaddress = (RelativeLayout)search.findViewById(R.id.fromaddress);
		toaddress = (RelativeLayout)search.findViewById(R.id.toaddress);
		re_cartype = (RelativeLayout) search.findViewById(R.id.re_cartype);
		re_carlength=(RelativeLayout) search.findViewById(R.id.re_carlength);
		layout_carheight = (RelativeLayout) search.findViewById(R.id.layout_carheight);
		from_province = (TextView)search.findViewById(R.id.from_province);
		fromaddress.setClickable(true);
		// The origin and destination pickers open ShiList4 with from_to 0 and 1, under request
		// codes 1 and 2.
		fromaddress.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent( getApplicationContext(), ShiList4.class);
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});
		to_province=(TextView)search.findViewById(R.id.to_province);
		toaddress.setClickable(true);
		toaddress.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent( getApplicationContext(), ShiList4.class);
				intent.putExtra("from_to", 1);
				startActivityForResult(intent, 2);
			}
		});
		ImageButton btn_change = (ImageButton)search.findViewById(R.id.btn_change);
		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Swaps to and fromplace through the temporaries from2 and to2, then shows the
				// swapped values on both labels.
				from2 = to;
				to2 = fromplace;
				from_province.setText(from2);
				to_province.setText(to2);
				fromplace=from2;
				to=to2;
			}
		});
		final TextView chexing= (TextView)search.findViewById(R.id.chexing);
		re_cartype.setClickable(true);
		// Each of the three pickers builds a new grid dialog and stores it in the shared builder
		// field, so an item click closes whichever dialog is currently open.
		re_cartype.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
		        View carView = getLayoutInflater()
				.inflate(R.layout.activity_select, null);
		        gridView_radio = (GridView) carView.findViewById(R.id.gv);
				ia_radio = new GridviewAdapter(MyBigCarsActivity.this, false,cartypeList);
				gridView_radio.setAdapter(ia_radio);
			       gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View griditem,
								int position, long arg3) {
							 // The local cartype hides the field of the same name, so only the
							 // label and cartypeID change; cartypeID comes from typeid at the same
							 // position.
							 String cartype = cartypeList.get(position);
							 cartypeID=typeid[position];
							 chexing.setText(cartype);
							builder.cancel();
							
						}		
					});
			       builder = new AlertDialog.Builder(
				    		MyBigCarsActivity.this)
				    		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface arg0, int arg1) {
									arg0.dismiss();
								}
							}).create();
			       builder.setView(carView, 0, 0, 0, 0);
					builder.show();	
				}
		});
		
		final TextView carlegth= (TextView)search.findViewById(R.id.et_longth);
		re_carlength.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
			        View carView = getLayoutInflater()
					.inflate(R.layout.activity_select, null);
			        gridView_radio = (GridView) carView.findViewById(R.id.gv);
					ia_radio = new GridviewAdapter(MyBigCarsActivity.this, false,carlegthList);
					gridView_radio.setAdapter(ia_radio);
				       gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View griditem,
									int position, long arg3) {
								 // Choosing "其他" opens a second dialog for a custom value. An
								 // empty entry only shows a toast and keeps the dialog open. A
								 // value such as "13" becomes "13米", and then both dialogs are
								 // closed.
								 carlegths = carlegthList.get(position);
								if(carlegths.equals("其他")){
									  View lenghview = getLayoutInflater().inflate(R.layout.item_qitachang, null);
									  final EditText othercarlength=(EditText)lenghview.findViewById(R.id.et_otherlength);
								        Button quedingButton=(Button)lenghview.findViewById(R.id.tijiaolength);
								        Button xuqiaoButton=(Button)lenghview.findViewById(R.id.quxiao);
								        final AlertDialog build = new AlertDialog.Builder(
								        		MyBigCarsActivity.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
													@Override
													public void onCancel(DialogInterface arg0) {
														arg0.dismiss();
													}
												}).create();
								        quedingButton.setOnClickListener(new View.OnClickListener() {
											public void onClick(View arg0) {
												if (othercarlength.getText().toString().equals("")) {
													showToast("请输入车长");
												} else {
													carlegths = othercarlength.getText().toString()
															+ "米";
													carlegth.setText(carlegths);
													build.dismiss();
													builder.cancel();
												}
											}

										});
								       xuqiaoButton.setOnClickListener(new View.OnClickListener() {
											public void onClick(View arg0) {
												build.dismiss();
											}

										});
										   build.setView(lenghview, 0, 0, 0, 0);
										   build.show();

								        } else {
												carlegth.setText(carlegths);
												builder.cancel();
								        }
							}		
						});
				       builder = new AlertDialog.Builder(
					    		MyBigCarsActivity.this)
					    		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										arg0.dismiss();
									}
								}).create();
				       builder.setView(carView, 0, 0, 0, 0);
						builder.show();	
					}
			});
		
		final TextView carheight= (TextView)search.findViewById(R.id.et_height);
		layout_carheight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
			        View carView = getLayoutInflater()
					.inflate(R.layout.activity_select, null);
			        gridView_radio = (GridView) carView.findViewById(R.id.gv);
					ia_radio = new GridviewAdapter(MyBigCarsActivity.this, false,carheightList);
					gridView_radio.setAdapter(ia_radio);
				       gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View griditem,
									int position, long arg3) {
								 // Same flow as the length picker, using the height list and its
								 // own custom-height dialog.
								 carheights = carheightList.get(position);
								if(carheights.equals("其他")){
									  View lenghview = getLayoutInflater().inflate(R.layout.item_qitagao, null);
									  final EditText othercarheight=(EditText)lenghview.findViewById(R.id.et_otherheight);
								        Button quedingButton=(Button)lenghview.findViewById(R.id.tijiaoheight);
								        Button xuqiaoButton=(Button)lenghview.findViewById(R.id.quxiao);
								        final AlertDialog build = new AlertDialog.Builder(MyBigCarsActivity.this).setOnCancelListener(new DialogInterface.OnCancelListener() {
															@Override
															public void onCancel(DialogInterface arg0) {
																arg0.dismiss();
															}
												}).create();
								        quedingButton.setOnClickListener(new View.OnClickListener() {
											public void onClick(View arg0) {
												if (othercarheight.getText().toString().equals("")) {
													showToast("请输入车高");
												} else {
													carheights = othercarheight.getText().toString()
															+ "米";
													carheight.setText(carheights);
													build.dismiss();
													builder.cancel();
												}
											}

										});
								       xuqiaoButton.setOnClickListener(new View.OnClickListener() {
											public void onClick(View arg0) {
												build.dismiss();
											}

										});
										   build.setView(lenghview, 0, 0, 0, 0);
										   build.show();

								        } else {
												carheight.setText(carheights);
												builder.cancel();
								        }
							}		
						});
				       builder = new AlertDialog.Builder(
					    		MyBigCarsActivity.this)
					    		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										arg0.dismiss();
									}
								}).create();
				       builder.setView(carView, 0, 0, 0, 0);
						builder.show();	
					}
			});
		
		final EditText et_dunwei= (EditText)search.findViewById(R.id.et_dunwei);
		final EditText et_diban= (EditText)search.findViewById(R.id.et_diban);
		final EditText et_diameter= (EditText)search.findViewById(R.id.et_diameter);
		final EditText et_fanggao= (EditText)search.findViewById(R.id.et_fanggao);
		Button shuaixuan_btn = (Button) search.findViewById(R.id.shuaixuan_btn);
		// Reads the filter labels and fields and highlights the current-city tab with the chosen
		// origin. It stores that origin in city so the tabs reuse it later. The request goes to a
		// different endpoint from getcarList and carries no page_index or province.
		shuaixuan_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String chufa = from_province.getText().toString();
				String zhongdian = to_province.getText().toString();
				String longth = carlegth.getText().toString();
				String height = carheight.getText().toString();
				String dunwei = et_dunwei.getText().toString();
				String diban = et_diban.getText().toString();
				String diameter = et_diameter.getText().toString();
				String fanggao = et_fanggao.getText().toString();

				btn_currentcity.setText(chufa);
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				city=chufa;
				String url="http://freight.example/wcf/car/dalist";
				   
	            AbRequestParams params = new AbRequestParams();
				params.put("Userid",preferences.getInt("UserID", 0)+"");
				params.put("from_address",chufa);
				params.put("advantage_line",zhongdian);
				params.put("car_type",cartypeID+"");
				params.put("car_length",longth);
				params.put("car_height",height);
				params.put("weight",dunwei);
				params.put("diban",diban);
				params.put("diameter",diameter);
				params.put("fang_height",fanggao);
				                    
				mAbHttpUtil.post(url, params,
				                        new AbStringHttpResponseListener() {
				                    public void onSuccess(int statusCode, String content) {
				                    	
				                    	try {
						            		
						            	carlist = new ArrayList<CarInfo>();
						            	JSONArray ja= new JSONArray(content);
						            	for (int i = 0; i < ja.length(); i++) {
						            		 JSONObject jo = ja.getJSONObject(i);
						            	        CarInfo ci= new CarInfo();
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
						            	        ci.setCutCity(jo.getString("CutCity"));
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
						            	// As in getcarList, the cars message rebuilds the adapter
						            	// around the new list.
						            	handler.sendEmptyMessage(cars);
				                    	} catch (JSONException e) {
				                    			e.printStackTrace(); 
				                    					                            }
									}
				                            
				                   public void onFailure(int statusCode,
				                    		String content, Throwable error) {
				                     showToast(error.getMessage());
				                     }});
				// The params already hold the chosen type id, so this reset affects only later
				// requests.
				cartypeID=0;
				popupWindow.dismiss();
			}
		});

		Button shuaixuan_cancel = (Button) search.findViewById(R.id.shuaixuan_cancel);
		shuaixuan_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * Builds the text-message form at the same size as the filter panel. It is offset by the
	 * status bar height instead of 500 pixels.
	 */
	protected void initPopupWindows() {
		View SendSms = getLayoutInflater().inflate(R.layout.activity_sms, null);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		
		popupWindow = new PopupWindow(SendSms, screenWidth * 9 / 10,screenHeight -  getStatusBarHeight(),
				true);
		 popupWindow.setAnimationStyle(R.style.AnimationRightFade);

		ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_showbigcars, null), Gravity.RIGHT,
				0, getStatusBarHeight());
		backgroundAlpha(0.5f);
		popupWindow.setOnDismissListener(new popupDismissListener());
		
		ImageButton cancel=(ImageButton)SendSms.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		final EditText from =(EditText) SendSms.findViewById(R.id.from);
		final EditText to =(EditText) SendSms.findViewById(R.id.to);
		final EditText weight =(EditText) SendSms.findViewById(R.id.weight);
		final EditText length =(EditText) SendSms.findViewById(R.id.carlength);
		final EditText height =(EditText) SendSms.findViewById(R.id.carheight);
		final EditText kuan =(EditText) SendSms.findViewById(R.id.carkuan);
		final EditText remark =(EditText) SendSms.findViewById(R.id.remark);
		
		Button sure=(Button)SendSms.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				
				String sfrom=from.getText().toString();
				String sto=to.getText().toString();
				String goodsweight=weight.getText().toString();
				String scarlength=length.getText().toString();
				String scarheight=height.getText().toString();
				String skuan=kuan.getText().toString();
				String sremark=remark.getText().toString();
			
				Log.e(TAG, "size1111111111111:"+size);
				
				// The message is built in a fixed order (from, to, weight, width, length, height,
				// remark) before any check is made.
				String smsinfo="【大件无忧】您好，发现了从"+sfrom+"到"+sto+"货源"+goodsweight+"，用车信息"+skuan+"长"+scarlength+"高"+scarheight+"，备注"+sremark+".请您尽快联系.";
				 // Sending is blocked only when from, to, weight, width, length and height are all
				 // empty. Any one filled field lets the message go, and the remark is never
				 // checked.
				 if((sfrom.equals(""))&&(sto.equals(""))&&(goodsweight.equals(""))&&(skuan.equals(""))&&(scarlength.equals(""))&&(scarheight.equals(""))){
					 showToast("请填写完短信内容！");
				 }else{
						String url="http://freight.example/wcf/car/smsgoods?";
						AbRequestParams params = new AbRequestParams();
						params.put("tel",tel);
						params.put("smsinfo", smsinfo);
						
						mAbHttpUtil.post(url, params,
				                new AbStringHttpResponseListener() {
					             public void onSuccess(int statusCode, String content) {
						            	 try {
						            	 JSONObject jo = new JSONObject(content);
						 			 		int result=jo.getInt("result");
						 			 		if(result > 0){
						 			 			showToast("发送成功");
						 			 			// After a successful send, every selection flag that
						 			 			// is set is cleared, the list is redrawn and the
						 			 			// count goes back to 0. A result of 0 or less shows
						 			 			// the failure toast and keeps the selection.
						 			 			for (int i = 0; i < carlist.size(); i++) {
						 			 				if(CarListAdapter.getIsSelected().get(i)){
						 			 					CarListAdapter.getIsSelected().put(i, false);
						 			 				}
						 			 			}
						 			 			
						 			 			carListAdapter.notifyDataSetChanged();
						 			 			size = 0;
						 			 			
						 			 		}else {
						 			 			showToast("发送失败");
						 			 		}
						 					}catch (JSONException e) {
												e.printStackTrace();
											}
						               }
								      public void onFailure(int statusCode, String content,
								                		Throwable error) {
								      showToast(error.getMessage());
							        }
								 	});	
				 }
				 
			}
		});
		// Clears all seven form fields without closing the popup.
		Button reset=(Button)SendSms.findViewById(R.id.reset);
		reset.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				from.setText("");
				to.setText("");
				weight.setText("");
				length.setText("");
				height.setText("");
				kuan.setText("");
				remark.setText("");
			}
		});
		
		SendSms.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
	}

	/**
	 * Looks up the platform's status_bar_height dimension. If it is not found the identifier is 0
	 * and the method returns 0. Otherwise it returns the size in pixels; for example, 24dp on a
	 * 3.0-density screen gives 72.
	 */
	public int getStatusBarHeight() {
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android"); 
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}


	/**
	 * With data present, request code 1 reads the full filter bundle, goes back to page 1 and
	 * reloads. An empty from value falls back to the stored city, and the current-city tab shows
	 * whichever city was used. The province filter is sent as "" in both branches.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (requestCode == 1) {
				city = bundle.getString("from");
				to = bundle.getString("to");
				province = bundle.getString("province");
				carlength = bundle.getString("carlength");
				cartype = bundle.getString("cartype");
				cartypeID=bundle.getInt("cartypeID");
				carheight = bundle.getString("carheight");
				dunwei = bundle.getString("carwight");
				cardiban = bundle.getString("cardiban");
				diameter = bundle.getString("diameter");
				fanggao = bundle.getString("fanggao");
				page=1;
				Log.e(TAG, "onActivityResult-city:"+city);
				if (city.equals("")){
					getcarList(citypreferences.getString("city", null),
							to, ""+cartypeID,
							carlength, carheight, dunwei,
							cardiban, diameter, fanggao,"",page);
					btn_currentcity.setText(citypreferences.getString("city", null));
					btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
					btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
					btn_zhoubian.setBackgroundColor(Color.WHITE);
					btn_zhoubian.setTextColor(Color.BLACK);
				}else{
				getcarList(city,
						to,  ""+cartypeID,
						carlength, carheight, dunwei,
						cardiban, diameter, fanggao,"",page);
				btn_currentcity.setText(city);
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
			}
			}
		}
		// reopen this screen so the list is reloaded
		 if (requestCode == 0){
				// Request code 0 restarts the screen whatever the result code, and even when data
				// is null.
				finish();
				Intent intent=new Intent(this, MyBigCarsActivity.class);
				startActivity(intent);
		}
	}
	
	/**
	 * Only RIGHT is used here; its ordinal, 1, is stored in from.
	 */
	public enum Location {
		LEFT, RIGHT, TOP, BOTTOM;
	}

	/**
	 * Reloads the user profile fields before the framework's own restart handling runs.
	 */
	@Override
	protected void onRestart() {	
		String user_url="http://freight.example/wcf/user/get?";
		 AbRequestParams params1 = new AbRequestParams();
		 params1.put("Userid",preferences.getInt("UserID", 0)+"");
		 mAbHttpUtil.post(user_url, params1,
		                new AbStringHttpResponseListener() {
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
		super.onRestart();
	}
}

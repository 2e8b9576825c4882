/*
 * Shows a paged, filterable list of vehicles from the pulist endpoint and lets the user send a
 * cargo SMS to, or push a notice about, a chosen vehicle. onCreate wires two location tabs, the
 * filter screen, and the SMS and push buttons. It fires the first page query through getcarList
 * and loads the car-type and car-length code tables into static lists. getcarList replaces carlist
 * and sends a cars message so handler rebuilds the adapter, while onLoadMore appends further pages
 * to the same list. The static setHandler receives the count, phone and car id that gate the SMS
 * and push buttons, and onActivityResult turns the filter screen's choices into a new page-1
 * query.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.CarListAdapter;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.mode.CarStyle;
import com.wellazo.logistics.util.CityListContent;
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
 * Serves both as the XListView pull-refresh and load-more listener and as the change listener for
 * the province and city wheels.
 */
public class ShowCommonCarsActivity extends AbActivity implements XListView.IXListViewListener,OnWheelChangedListener{

	/**
	 * What codes for handler: cars rebuilds the list adapter after a page-1 result, SHOW_SQL
	 * attaches the filter button's listener.
	 */
	public static final int cars = 2; 
	public static final int SHOW_SQL = 1;
	private Button btn_zhoubian, btn_currentcity;
	private GridviewAdapter ia_radio;
	RelativeLayout  re_cartype, re_carlength,fromaddress, toaddress,layout_carheight;
	private XListView lv;
	private List<CarInfo> carlist;
	String tel;
	private int[] typeid;
	private PopupWindow popupWindow;
	private SharedPreferences preferences;
	CarListAdapter carListAdapter;
	public static List<CarStyle> cartyplelist;
	public static List<CarStyle> carlegthlist;
	public static List<String> carlegthList;
	public static List<CarStyle> carheightlist;
	public static List<String> carheightList;
	private String[] typetext;
	private String[] legthtext;
	protected static final String TAG = "ShowCommonCarsActivity";
	private Handler mHandler;
	private AbHttpUtil mAbHttpUtil;
	public static List<String> cartypeList;
    int cartypeID = 0;
    /**
     * Gate for the SMS and push buttons, where zero blocks both. Only a setHandler message makes
     * it non-zero; a list rebuild, a load-more and a successful SMS reset it to 0.
     */
    int size = 0;
    /**
     * Holds a Location ordinal; the SMS button stores RIGHT, which is 1. The String parameter of
     * getcarList and the local EditText in initPopupWindows shadow it.
     */
    private int from = 0;
	private String to = "";
	private String carlength = "";
	private String cartype;
	private String carheight;
	private String carheights;
	private String carlegths;
	private String  dunwei="";
	private String phone = "";
	/**
	 * One-based page index. Tabs, refresh and filter results set it back to 1, and onLoadMore
	 * advances it.
	 */
	private int page = 1;
	private GridView gridView_radio;
	private AlertDialog builder;
	private String province, city;
	private SharedPreferences citypreferences;
	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;
	private TextView from_province;
	private TextView to_province;
	private String from2;
	private String to2;
	private String fromplace;
	private String de;
	private List<Map<String, Object>> list;
	/**
	 * Set to 1 by the surrounding-area tab and to 0 by the current-city tab.
	 */
	private int iszhoubian = 0;
	/**
	 * Copies of the origin, province and keyword arguments of the latest getcarList call, all
	 * empty until the first call in onCreate.
	 */
	private String sentFrom = "", sentProvince = "", sentKey = "";

	/**
	 * Public and static so other classes can post to it; each onCreate replaces it with a handler
	 * bound to the new instance.
	 */
	public static  Handler setHandler;
	private static final int MESSAGE_COMMONSIZE = 0x0288;

       /**
        * Written by setHandler and passed to TuiSongBigActivity as the "carid" extra.
        */
       public   static int carid;
       /**
        * Points at the most recently created instance, assigned in onCreate.
        */
       public static ShowCommonCarsActivity instance = null;



	/**
	 * Stops both the refresh and the load-more indicators and stamps the refresh time. lv is
	 * assigned only by the first cars message, so this needs a page-1 result to have arrived.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showcommoncars);
		instance = this;
		setHandler = new Handler() {
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					
				case MESSAGE_COMMONSIZE:
					// MESSAGE_COMMONSIZE carries the count in arg1, the phone number in obj and
					// the car id in arg2. These become the size gate, the SMS target tel and the
					// push extra.
					size = (Integer.valueOf(msg.arg1));
					 tel = (String) msg.obj;
					 carid = (Integer.valueOf(msg.arg2));
					Log.e(TAG,"size:" + size);
					break;
				default:
					break;
				}
			};
		};
	    mAbHttpUtil = AbHttpUtil.getInstance(this);
	    mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		Intent intent1 = getIntent();
		// The launching intent's city and province decide which origin and province filters the
		// two tabs send.
		city = intent1.getStringExtra("city");
		province = intent1.getStringExtra("province");
		// The Location preferences supply the fallback city used in onActivityResult.
		citypreferences = getSharedPreferences("Location", MODE_PRIVATE);
		btn_zhoubian = (Button) findViewById(R.id.btn_zhoubian);
		btn_currentcity = (Button) findViewById(R.id.btn_currentcity);
		// The current-city tab starts highlighted. Each tab click moves the underline drawable and
		// blue text to itself and turns the other tab white with black text.
		btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
		btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
		btn_zhoubian.setBackgroundColor(Color.WHITE);
		btn_zhoubian.setTextColor(Color.BLACK);
		btn_zhoubian.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iszhoubian = 1;
				page = 1;
				Log.e(TAG,"onClick-province:" + province);
				Log.e(TAG,"onClick-city:" + city);
				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				// If either value is 全国, both the origin and the province filter are sent empty,
				// so the query covers every location.
				if(city.equals("全国") || province.equals("全国")){
					
					getcarList("", to, cartypeID+"", carlength,dunwei, "", phone, page);
				}else{

					// The two tabs differ only in the province argument: this one sends province,
					// the current-city tab sends "". Refresh and load-more repeat what was sent.
					getcarList(city, to, cartypeID+"", carlength,dunwei,province, phone, page);
				}
			}
		});
		// The tab is labelled with the intent's city; onActivityResult relabels it.
		btn_currentcity.setText(city);
		btn_currentcity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				iszhoubian = 0;
				page = 1;
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
			if(city.equals("全国")){
					
					getcarList("", to, cartypeID+"", carlength,dunwei, "", phone, page);
				}else{

					getcarList(city, to, cartypeID+"", carlength,dunwei, "", phone, page);
				}


				
			}
		});
		// The first page loads with no origin or province filter, even though the current-city tab
		// is shown as selected.
		getcarList("", to, cartypeID+"", carlength,	dunwei,  "", phone, page);
		cartypeList = new ArrayList<String>();
		// Queued through handler, so the filter button's listener is attached on the main loop
		// only after onCreate returns.
		handler.sendEmptyMessage(SHOW_SQL);

		 ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
			ibtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		
		// Car-type codes: each JSON element's CodeID, Code and Text become a CarStyle. The Text
		// values fill cartypeList, and typeid keeps the CodeIDs at the same indexes, so element
		// 0's text and id both sit at index 0.
		String url1 = "http://freight.example/wcf/sys/cartype?codetype=12";
		mAbHttpUtil.get(url1, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					cartyplelist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);

					for(int i = 0; i < data.length(); i++){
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

					typetext = new String[cartyplelist.size()];
					typeid = new int[cartyplelist.size()];
					for (int i = 0; i < cartyplelist.size(); i++) {
						typetext[i] = cartyplelist.get(i).getText();
						typeid[i] = cartyplelist.get(i).getCodeID();
						Log.e(TAG,"typetext:" + typetext);
					} 
					// A new list is assigned rather than the old one filled, so anything holding
					// the earlier empty list keeps it.
					cartypeList = new ArrayList<String>();
					for (int j = 0; j < typetext.length; j++) {
						cartypeList.add(typetext[j]);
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
		
		
		// Car-length codes go the same way into carlegthlist and carlegthList. Of the two
		// code-table requests, only this one shows and removes the progress dialog.
		String carlength_url = "http://freight.example/wcf/sys/cartype?codetype=14";
		mAbHttpUtil.get(carlength_url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					carlegthlist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for(int i = 0; i < data.length(); i++){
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
						
					legthtext = new String[carlegthlist.size()];
					for (int i = 0; i < carlegthlist.size(); i++) {
						legthtext[i] = carlegthlist.get(i).getText();
						Log.e(TAG,"legthtext:" + legthtext);
					} 
					carlegthList = new ArrayList<String>();
					for (int j = 0; j < legthtext.length; j++) {
						carlegthList.add(legthtext[j]);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}			
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				Log.e(TAG,"onStart==========");
				
				showProgressDialog();
				
			}
		});
		Button btn_sms = (Button)findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View arg0) {
				// A selection must have been reported through setHandler first; otherwise a toast
				// asks the user to choose a vehicle.
				if(size==0){
					showToast("请选择车辆");
				}else{
					// Location.RIGHT.ordinal() is 1. The popup itself is positioned by
					// Gravity.RIGHT in initPopupWindows.
					from = Location.RIGHT.ordinal();
					initPopupWindows();
				}
			
			}
		});
		Button btn_tuisong = (Button) findViewById(R.id.btn_tuisong);
		btn_tuisong.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(size==0){
					showToast("请选择车辆");
				}else{
					Intent intent = new Intent(getApplicationContext(),
							TuiSongBigActivity.class);
					// carid is the arg2 of the last setHandler message.
					intent.putExtra("carid", carid);
					startActivity(intent);
				}
				
			}
		});
		
	}
	
	/**
	 * Copies from, province and phone into the sent fields before posting, so even a failed
	 * request changes what refresh and load-more repeat. The String parameter from shadows the int
	 * field. On success it replaces carlist and lets handler rebuild the adapter.
	 */
	private void getcarList(String from, String to, String cartype, String carlength,String weight,String province,String phone,int page) {
		Log.e(TAG, "getcarList------------");
		Log.e(TAG, "getcarList-------car_length:" + carlength);
		String url2 = "http://freight.example/wcf/car/pulist";
		AbRequestParams params = new AbRequestParams();
		params.put("from_address", from);
		params.put("advantage_line", to);
		// car_type comes from the field cartypeID, not from the cartype argument. Likewise weight
		// comes from the field dunwei, not from the weight argument.
		params.put("car_type", cartypeID+"");
		params.put("car_length", carlength);
		params.put("weight", dunwei);
		params.put("key", phone);
		params.put("province", province);
		// The server takes the page number as a decimal string, so page 1 is sent as "1".
		params.put("page_index", page+"");
		sentFrom = from;
		sentProvince = province;
		sentKey = phone;
		mAbHttpUtil.post(url2, params,new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int arg0, String arg1) {
				Log.e(TAG, "content:" + arg1);
				try {
					// Each response builds a new list, so the adapter made earlier keeps showing
					// the old list until the cars message creates a new adapter.
					carlist = new ArrayList<CarInfo>();
					JSONArray ja = new JSONArray(arg1);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);

						CarInfo ci = new CarInfo();
						ci.setAdvantageLine(jo.getString("AdvantageLine"));
						ci.setBaoCount(jo.getString("BaoCount"));
						ci.setCarHeight(jo.getString("CarHeight"));
						// Only CarID and UserID are read as ints; the other fields are read as
						// strings. A missing key or wrong type throws JSONException and ends the
						// loop before cars is sent. carlist then holds only the rows parsed so
						// far, while the adapter still shows the previous list.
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
						carlist.add(ci);
					}
					handler.sendEmptyMessage(cars);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
			@Override
			public void onFailure(int arg0, String arg1, Throwable arg2) {
				// A network failure shows the throwable's message as a toast and leaves carlist
				// untouched.
				showToast(arg2.getMessage());
				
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
	 * Runs on the main loop. A cars message creates a new adapter over carlist, resets size, and
	 * registers the refresh and item-click listeners again.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case cars:
				Log.e(TAG, "cars------------------------------");
				// lv is first assigned here. onLoad, onRefresh and onLoadMore therefore depend on
				// at least one successful page-1 response.
				lv = (XListView) findViewById(R.id.lv);
				carListAdapter = new CarListAdapter(carlist, ShowCommonCarsActivity.this);
				size = 0;
				lv.setPullLoadEnable(true);
				lv.setAdapter(carListAdapter);
				lv.setXListViewListener(ShowCommonCarsActivity.this);
				// onRefresh and onLoadMore post their delayed work to this handler, which a later
				// cars message replaces.
				mHandler = new Handler();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int position,
							long arg3) {
						CarInfo model = new CarInfo();
						 // Row positions run one ahead of carlist indexes, so position 1 opens
						 // carlist index 0. The CarInfo is passed as a Serializable extra.
						 model = carlist.get(position-1);
                        Intent intent = new Intent(ShowCommonCarsActivity.this, CarContentCommonActivity.class);
                        Bundle mBundle = new Bundle();
						mBundle.putSerializable("car", model);  
						intent.putExtras(mBundle);
						startActivity(intent);
						
					}
				});
				break;

			
				
			// Opens the filter screen with daorpu 0 and request code 0. Its result returns through
			// onActivityResult, which checks neither code.
			case SHOW_SQL:
				Button shaixuan = (Button) findViewById(R.id.commoncar_shaixuan);
				shaixuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ShowCommonCarsActivity.this,
								CommonCarShaiXuanActivity.class);
						intent.putExtra("daorpu", 0);
						startActivityForResult(intent, 0);
						
		                
				}
			});

				break;
			default:
				break;
			}

		

		};
	};


	/**
	 * Registers this activity on both wheels, so mViewProvince and mViewCity must be assigned
	 * before the call.
	 */
	private void setUpListener() {

		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);

	}

	private WheelView mViewProvince;

	private WheelView mViewCity;
	/**
	 * Fills the province wheel from provinces, shows ten rows on each wheel, and then loads the
	 * city wheel for the selected province.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));

			

		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);

		updateCities();
	}
   private  String[] provinces;
   private String[] cities;

	/**
	 * Only a province change reloads the cities; a city change does nothing.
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
		HashMap<String, List<CityListContent>> szcitys_map = new HashMap<String, List<CityListContent>>();
		List<CityListContent> citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}
		
		
		
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
	}

	/**
	 * Sets the opacity of the whole activity window: 0.5 while the SMS popup is open and 1 after
	 * it is dismissed.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}



	/**
	 * Builds a new popup on each SMS press, 90% of the screen wide and the screen height less the
	 * status bar tall. A 1080x1920 screen with a 72 px bar gives 972x1848 (9720/10 in integer
	 * math), placed at the right edge 72 px down, and the focusable flag lets its EditTexts take
	 * input.
	 */
	protected void initPopupWindows() {
        View SendSms = getLayoutInflater().inflate(R.layout.activity_sms, null);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
        popupWindow = new PopupWindow(SendSms, (screenWidth * 9 / 10),screenHeight-getStatusBarHeight(), true);
		popupWindow.setAnimationStyle(R.style.AnimationRightFade);
        ColorDrawable dw = new ColorDrawable(Color.WHITE);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(this.getLayoutInflater().inflate(R.layout.activity_showcommoncars, null), Gravity.RIGHT, 0, getStatusBarHeight());
		backgroundAlpha(0.5f);

		// Dismissing the popup, by the cancel button or otherwise, restores full window opacity.
		popupWindow.setOnDismissListener(new popupDismissListener());
		ImageButton cancel = (ImageButton)SendSms.findViewById(R.id.cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();

			}
		});
		// These locals shadow the from and to fields; being final lets the click listeners below
		// read them.
		final EditText from, to, weight,length, height, kuan, remark;
		from = (EditText) SendSms.findViewById(R.id.from);
		to = (EditText) SendSms.findViewById(R.id.to);
		weight = (EditText) SendSms.findViewById(R.id.weight);
		length = (EditText) SendSms.findViewById(R.id.carlength);
		height = (EditText) SendSms.findViewById(R.id.carheight);
		kuan = (EditText) SendSms.findViewById(R.id.carkuan);
		remark = (EditText) SendSms.findViewById(R.id.remark);

		Button sure = (Button) SendSms.findViewById(R.id.sure);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String sfrom = from.getText().toString();
				String sto = to.getText().toString();
				String goodsweight = weight.getText().toString();
				String scarlength = length.getText().toString();
				String scarheight = height.getText().toString();
				String skuan = kuan.getText().toString();
				String sremark = remark.getText().toString();
				Log.e(TAG,"size1111111111111:" + size);
				// The width field fills the slot after 用车信息, the height the slot after 高, and the
				// remark the slot after 备注.
				String smsinfo = "【示例物流】您好，发现了从" + sfrom + "到" + sto + "货源"+ goodsweight+"，用车信息"+skuan+
						"长"+scarlength+"高"+scarheight+"，备注"+sremark
						+ ".请您尽快联系.";
				// The message is rejected only when all six fields other than remark are empty;
				// one filled field is enough to send it.
				if(sfrom.equals("")&&sto.equals("") &&goodsweight.equals("")&& skuan.equals("") && scarlength.equals("")&&scarheight.equals("")){
					showToast("请填写完短信内容！");
				}else{
				String url = "http://freight.example/wcf/car/smsgoods?";
				AbRequestParams params = new AbRequestParams();
				// The recipient is the obj of the last setHandler message, not a phone taken from
				// the list rows.
				params.put("tel", tel);
				params.put("smsinfo", smsinfo);
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						int result;
						try {
							JSONObject ro = new JSONObject(content);
							result = ro.getInt("result"); 
							// A positive result counts as sent. Every flag in CarListAdapter's
							// shared selection map is then cleared across the current carlist
							// range, and size drops to 0.
							if(result>0){
								showToast("发送成功");
								for(int i=0;i<carlist.size();i++){
									if(CarListAdapter.getIsSelected().get(i)){
										CarListAdapter.getIsSelected().put(i, false);
									}
								}
								carListAdapter.notifyDataSetChanged();
								size = 0;
							}else{
								showToast("发送失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					@Override
					public void onFailure(int arg0, String arg1, Throwable arg2) {
						showToast(arg2.getMessage());
						
					}
					
				});
				}
			}
		});
		// Clears all seven inputs but leaves the popup open.
		Button reset = (Button) SendSms.findViewById(R.id.reset);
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
		 // Returns false so this listener does not consume the touch and normal touch handling
		 // continues.
		 SendSms.setOnTouchListener(new View.OnTouchListener() {
		            @Override
		            public boolean onTouch(View v, MotionEvent event) {


		            return false;
		            }
		        });
	}
	
	 /**
	  * Looks up the platform's status_bar_height dimension by name. An identifier of 0 means it
	  * was not found, and the method then returns 0.
	  */
	 public int getStatusBarHeight() { 
	      int result = 0;
	      int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android"); 
	      if (resourceId > 0) { 
	          result = getResources().getDimensionPixelSize(resourceId); 
	      } 
	      return result; 
	}
	
	/**
	 * Only RIGHT is used here, and only as the ordinal stored in from.
	 */
	public static enum Location {
		LEFT, RIGHT, TOP, BOTTOM
	};

	/**
	 * Any returned Intent, whatever the request or result code, replaces every filter field and
	 * restarts at page 1.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			Bundle bundle = data.getExtras();
		
			city = bundle.getString("from");
			to = bundle.getString("to");
			province = bundle.getString("province");
			carlength = bundle.getString("carlength");
			cartype = bundle.getString("cartype");
			cartypeID = bundle.getInt("cartypeID");
			dunwei = bundle.getString("carwight");
			phone = bundle.getString("phone");
			page = 1;
			Log.e(TAG,"onActivityResult-city:" + city);
			Log.e(TAG,"onActivityResult-province:" + province);
			// An empty origin or province falls back to the city saved in the Location preferences
			// with no province filter, and the current-city tab is relabelled and highlighted.
			if(city.equals("") || province.equals("")){
				
				getcarList(citypreferences.getString("city",null), to, cartypeID+"", carlength, dunwei, "", phone, page);
				btn_currentcity.setText(citypreferences.getString("city",null));
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				
		   }else{
			   // A 全国 origin and a 全国 destination are each sent as an empty filter.
			   if("全国".equals(city)){
				   city = "";
			   }
			   if("全国".equals(to)){
				   to = "";
			   }
				getcarList(city, to, cartypeID+"", carlength, dunwei, "", phone, page);
				// The tab shows city after 全国 has been cleared, so a 全国 origin leaves the label
				// empty.
				btn_currentcity.setText(city);
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
			}
			
		}
	}
	/**
	 * Attached to each SMS popup so the dimming done in initPopupWindows is undone on dismiss.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener{

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}
	/**
	 * After 2 s on mHandler, empties carlist, which is the list the current adapter displays, and
	 * re-runs page 1. to, carlength and dunwei are read from the fields at that moment. onLoad is
	 * called as soon as the request is posted, so the indicator stops before the response arrives.
	 */
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					carlist.clear();
					page = 1;
					getcarList(sentFrom, to, cartypeID+"", carlength, dunwei, sentProvince, sentKey, page);
					onLoad();
				}
			}, 2000);
		
	}

	/**
	 * Posts the next page itself instead of calling getcarList, so the sent fields stay as they
	 * were and the rows are appended to carlist, not swapped in.
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					String url2 = "http://freight.example/wcf/car/pulist";
					AbRequestParams params = new AbRequestParams();
					// Load-more repeats the from_address, province and key of the last page-1 query.
					params.put("from_address", sentFrom);
					params.put("advantage_line", to);
					params.put("car_type", String.valueOf(cartypeID));
					params.put("car_length", carlength);
					params.put("weight", dunwei);
					params.put("province", sentProvince);
					params.put("key", sentKey);
					// Pre-increment: after page 1 this requests page 2. The counter stays advanced
					// when the response is empty (a failure steps it back), and only a refresh or a
					// tab click resets it to 1.
					params.put("page_index", ++page+"");
					 
					mAbHttpUtil.post(url2, params,new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int arg0, String arg1) {
							// Only the exact string "[]" counts as the end of the data; the
							// adapter is still notified below.
							if(arg1.equals("[]")){
								showToast("没有更多的数据了");
							}else{	
								
								try {
									JSONArray ja = new JSONArray(arg1);						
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
										carlist.add(ci);
									}
									
								} catch (JSONException e) {
									e.printStackTrace();
								}
														
							}
								carListAdapter.notifyDataSetChanged();

            // Every selection flag is cleared after a load-more, including rows loaded earlier, so
            // earlier checks are lost, and size is reset to match.
            for(int i=0;i<carlist.size();i++){
                CarListAdapter.getIsSelected().put(i, false);
            }
            size = 0;
    					// Unlike refresh, the indicator stops only once the response has been
    					// handled.
    					onLoad();
						};
						@Override
						public void onFailure(int arg0, String arg1, Throwable arg2) {
							// The next load-more retries the page that failed: a failed page 3
							// request leaves page at 2.
							page--;
							showToast(arg2.getMessage());
							onLoad();
						}
					});
				}
			}, 2000);
	}

}

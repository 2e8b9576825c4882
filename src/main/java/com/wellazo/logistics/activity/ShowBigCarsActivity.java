/*
 * Lists vehicles fetched page by page from a logistics web service and lets the user filter the
 * list, push a selected vehicle, or send it an SMS. onCreate starts the first car-list query and
 * three lookup downloads. It also installs two handlers: a static one that receives selection
 * state (size, tel, carid, position), and a local one whose cars message rebinds the XListView
 * after each page-1 load. getcarList records the origin, province and key it sent so that
 * onRefresh and onLoadMore can repeat that query. onActivityResult takes filters back from
 * BigCarShaiXuanActivity and reissues the query at page 1.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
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
 * Acts as the XListView pull-to-refresh and load-more listener and as the change listener for the
 * province and city wheels, so both callback sets arrive on this instance.
 */
public class ShowBigCarsActivity extends AbActivity implements XListView.IXListViewListener, OnWheelChangedListener {

	protected static final String TAG = "ShowBigCarsActivity";
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance.
	 */
	public static ShowBigCarsActivity instance;
	/**
	 * Message code for setHandler; handleMessage has a case for no other value.
	 */
	private static final int MESSAGE_BIGSIZE = 392;
	/**
	 * Static, so any holder of the class can post selection updates; it is replaced by each
	 * onCreate.
	 */
	public static Handler setHandler;
	List<Integer> listItemID = new ArrayList<Integer>();

	private AlertDialog builder;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	RelativeLayout toaddress;
	RelativeLayout fromaddress;
	RelativeLayout re_cartype;
	RelativeLayout re_carlength;
	RelativeLayout layout_carheight;

	private TextView from_province2;
	private TextView to_province2;
	private TextView from_province;
	private TextView to_province;

	private String[] provinces;
	private String[] cities;
	private Button btn_zhoubian;
	private Button btn_currentcity;
	private String de;
	Handler handler;

	/**
	 * SHOW_SQL and cars are the what codes the local handler switches on; any other code, such as
	 * 4, falls to default and does nothing.
	 */
	public static final int SHOW_SQL = 1;
	public static final int cars = 2;

	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	/**
	 * Each map must hold a List<CityListContent> under the key "citycontent", indexed in the same
	 * order as the province wheel, for updateCities to read.
	 */
	private List<Map<String, Object>> list;

	private XListView lv;
	/**
	 * A page-1 load replaces this list with a new one, and load-more appends to it, so adapter
	 * positions and selection indices refer to this list.
	 */
	private List<CarInfo> carlist;
	private String[] typetext;
	private String[] legthtext;
	private String[] heighttext;
	/**
	 * Parallel to typetext: typeid[i] is the CodeID of the vehicle type whose text is typetext[i].
	 */
	private int[] typeid;
	/**
	 * Created only when a cars message is handled, which is also when the list listener is
	 * attached, so refresh and load-more callbacks find it set.
	 */
	private Handler mHandler;

	/**
	 * These static lists are rebuilt from scratch on each successful lookup download and stay null
	 * until that download succeeds.
	 */
	public static List<CarStyle> cartyplelist;
	public static List<String> cartypeList;

	public static List<CarStyle> carlegthlist;
	public static List<String> carlegthList;

	public static List<CarStyle> carheightlist;
	public static List<String> carheightList;

	/**
	 * Sent as the car_type parameter on every list request; the default 0 goes out as "0".
	 */
	int cartypeID = 0;
	private String cartype;
	/**
	 * Holds a Location ordinal; the SMS button sets it to RIGHT, which is ordinal 1.
	 */
	private int from = 0;
	private String to = "";
	private String carlength = "";
	private String carheight = "";
	private String dunwei = "";
	private String cardiban = "";
	private String diameter = "";
	private String fanggao = "";
	private String phone = "";
	/**
	 * Page index sent as page_index; page-1 queries reset it to 1 and each load-more increments it
	 * first.
	 */
	private int page = 1;
	/**
	 * The origin, province and key of the last getcarList call, reused by refresh and load-more so
	 * that later pages match the first.
	 */
	private String sentFrom = "", sentProvince = "", sentKey = "";
	private SharedPreferences preferences;
	private SharedPreferences citypreferences;
	private String city;
	private String province;
	private int iszhoubian = 0;
	private String from2;
	private String to2;
	private String fromplace;
	private PopupWindow popupWindow;
	private String carlegths;
	private String carheights;
	private CarListAdapter carListAdapter;
	/**
	 * Phone number from the last selection message; used as the SMS target.
	 */
	String tel;
	public static int carid;
	/**
	 * Number of selected cars as reported through setHandler; 0 blocks both action buttons, and
	 * the cars handler, a sent SMS and load-more all reset it to 0.
	 */
	int size = 0;
	public static int p;
	static int position;

	/**
	 * Only the ordinal is used, as the value stored in the int field from.
	 */
	public enum Location {
		LEFT, RIGHT, TOP, BOTTOM
	}

	private Context context = null;
	private AbHttpUtil mAbHttpUtil;

	/**
	 * Ends the XListView's refresh and load-more indicators and stamps the time using the default
	 * locale format.
	 */
	private void onLoad() {
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(new Date().toLocaleString());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showbigcars);
		instance = this;
		// Copies the message bundle into size, tel, carid and p; a missing key yields 0 or null,
		// as Bundle getters return those defaults.
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_BIGSIZE:
					Bundle b = msg.getData();
					size = b.getInt("size");
					tel = b.getString("tel");
					carid = b.getInt("carid");
					p = b.getInt("position");
					Log.e(TAG, "size:" + size);
					Log.e(TAG, "tel:" + tel);
					Log.e(TAG, "carid:" + carid);
					Log.e(TAG, "b:" + b);
					break;
				}
			}
		};
		// One shared HTTP helper serves every request in this activity; its callbacks update
		// fields and views directly.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		province = intent.getStringExtra("province");
		citypreferences = getSharedPreferences("Location", MODE_PRIVATE);
		Log.e(TAG, "city:" + city);
		Log.e(TAG, "province:" + province);
		btn_zhoubian = (Button) findViewById(R.id.btn_zhoubian);
		btn_currentcity = (Button) findViewById(R.id.btn_currentcity);
		// Starts with the current-city tab highlighted and the nearby tab plain; every click and
		// filter result re-applies one of these two styles.
		btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
		btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
		btn_zhoubian.setBackgroundColor(Color.WHITE);
		btn_zhoubian.setTextColor(Color.BLACK);
		btn_zhoubian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iszhoubian = 1;
				page = 1;
				Log.e(TAG, "onClick-province:" + province);
				Log.e(TAG, "onClick-city:" + city);
				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				// A 全国 value in either city or province sends an empty origin and province,
				// meaning no location filter; an empty city or province falls back to the location
				// saved in the "Location" preferences; otherwise both intent values are sent.
				if (city.equals("全国") || province.equals("全国")) {
					getcarList("", to, cartypeID + "", carlength, carheight, dunwei, cardiban, diameter, fanggao,
							"", phone, page);
				} else {
					if (city.equals("") || province.equals("")) {
						getcarList(citypreferences.getString("city", null), to, cartypeID + "", carlength, carheight,
								dunwei, cardiban, diameter, fanggao, citypreferences.getString("province", null), phone,
								page);
					} else {
						getcarList(city, to, cartypeID + "", carlength, carheight, dunwei, cardiban, diameter, fanggao,
								province, phone, page);
					}
				}

			}
		});

		// The tab shows the city passed in the intent, even though the first query below sends no
		// origin.
		btn_currentcity.setText(city);

		btn_currentcity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				iszhoubian = 0;
				page = 1;

				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				// Unlike the nearby tab, this path always sends an empty province, so only the
				// origin city filters the list.
				if (city.equals("全国")) {
					getcarList("", to, cartypeID + "", carlength, carheight, dunwei, cardiban, diameter, fanggao, "",
							phone, page);
				} else {
					if (city.equals("")) {
						getcarList(citypreferences.getString("city", null), to, cartypeID + "", carlength, carheight, dunwei,
								cardiban, diameter, fanggao, "", phone, page);
					} else {
						getcarList(city, to, cartypeID + "", carlength, carheight, dunwei, cardiban, diameter, fanggao, "",
								phone, page);
					}
				}
			}
		});

		// The first query has no origin, no province and default filters (cartypeID 0, empty
		// strings, page 1); its result arrives later as a cars message.
		getcarList("", to, cartypeID + "", carlength, carheight, dunwei, cardiban, diameter, fanggao, "", phone, page);

		// Downloads the vehicle-type lookup; each JSON element must have CodeID, Code and Text, or
		// the JSONException stops parsing and the lists stay partly built.
		String url1 = "http://logistics.example/wcf/sys/cartype?codetype=2";
		mAbHttpUtil.get(url1, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					cartyplelist = new ArrayList<CarStyle>();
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
					// Flattens the parsed styles into parallel text and id arrays, then copies the
					// texts into the static cartypeList.
					typetext = new String[cartyplelist.size()];
					typeid = new int[cartyplelist.size()];
					for (int i = 0; i < cartyplelist.size(); i++) {
						typetext[i] = cartyplelist.get(i).getText();
						typeid[i] = cartyplelist.get(i).getCodeID();
						Log.e(TAG, "typetext:" + typetext);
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

		// Downloads the length lookup; this request and the height request show a progress dialog
		// on start and remove it on finish, while the type request shows none.
		String carlength_url = "http://logistics.example/wcf/sys/cartype?codetype=3";
		mAbHttpUtil.get(carlength_url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					carlegthlist = new ArrayList<CarStyle>();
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
					legthtext = new String[carlegthlist.size()];
					for (int i = 0; i < carlegthlist.size(); i++) {
						legthtext[i] = carlegthlist.get(i).getText();
						Log.e(TAG, "legthtext:" + legthtext);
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
				showProgressDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();

			}

		});

		// Downloads the height lookup and fills heighttext and the static carheightList the same
		// way as the length lookup.
		String carheight_url = "http://logistics.example/wcf/sys/cartype?codetype=5";
		mAbHttpUtil.get(carheight_url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					carheightlist = new ArrayList<CarStyle>();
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
						carheightlist.add(carstyle);
					}
					heighttext = new String[carheightlist.size()];
					for (int i = 0; i < carheightlist.size(); i++) {
						heighttext[i] = carheightlist.get(i).getText();
						Log.e(TAG, "heighttext:" + heighttext);
					}

					carheightList = new ArrayList<String>();
					for (int i = 0; i < heighttext.length; i++) {
						carheightList.add(heighttext[i]);
					}
					// Code 4 has no case in the local handler, so this message hits the default
					// branch.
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

		// Message 1 wires the filter button, message 2 binds the loaded car list
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SHOW_SQL:
					Button shaixuan = (Button) findViewById(R.id.bigcar_shaixuan);
					shaixuan.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(ShowBigCarsActivity.this, BigCarShaiXuanActivity.class);
							// Request code 0; the chosen filters come back through
							// onActivityResult.
							intent.putExtra("daorpu", 0);
							startActivityForResult(intent, 0);

						}
					});
					break;
				case cars:
					Log.e(TAG, "cars----------");
					lv = (XListView) findViewById(R.id.lv);
					// A new adapter is built over the freshly loaded carlist on every cars
					// message, and size is reset because no row of the new list has been reported
					// as selected.
					carListAdapter = new CarListAdapter(carlist, ShowBigCarsActivity.this);
					size = 0;
					lv.setPullLoadEnable(true);
					lv.setAdapter( carListAdapter);
					lv.setXListViewListener(ShowBigCarsActivity.this);
					mHandler = new Handler();
					lv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							CarInfo car = new CarInfo();
							// List positions are one ahead of carlist indices: position 1 opens
							// carlist.get(0).
							car = carlist.get(position - 1);
							Intent intent = new Intent(ShowBigCarsActivity.this, CarContentActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("car", car);
							mBundle.putInt("type", 1);
							intent.putExtras(mBundle);
							startActivity(intent);
						}
					});

					break;
				default:
					break;
				}
			}

		};
		// Sent once, so the filter button is wired a single time during onCreate.
		handler.sendEmptyMessage(SHOW_SQL);

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btn_tuisong = (Button) findViewById(R.id.btn_tuisong);
		btn_tuisong.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// Push needs at least one selected car, and it sends only the carid from the
				// latest selection message.
				if(size==0){
					showToast("请选择车辆");
				}else{
				Intent intent = new Intent(getApplicationContext(), TuiSongBigActivity.class);
				intent.putExtra("carid", carid);
				startActivity(intent);
				}
			}
		});

		Button btn_sms = (Button) findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(size==0){
					showToast("请选择车辆");
				} else if (size > 1) {
					showToast("只能选择一辆车");
				} else {
					from = Location.RIGHT.ordinal();
					initPopupWindows();
				}
			}
		});

	}

	/**
	 * The car_type argument is not sent; car_type is read from the cartypeID field. The from
	 * address, province and key sent are kept for refresh and load-more.
	 */
	private void getcarList(String from_address, String advantage_line, String car_type, String car_length,
			String car_height, String weight, String diban, String diameter, String fang_height, String province,
			String phone, int page) {
		Log.e(TAG, "getcarList------------");
		Log.e(TAG, "getcarList-------car_length:" + car_length);
		String url2 = "http://logistics.example/wcf/car/dalist";
		AbRequestParams params = new AbRequestParams();
		params.put("from_address", from_address);
		params.put("advantage_line", advantage_line);
		params.put("car_type", cartypeID + "");
		params.put("car_length", car_length);
		params.put("car_height", car_height);
		params.put("weight", weight);
		params.put("diban", diban);
		params.put("diameter", diameter);
		params.put("fang_height", fang_height);
		params.put("province", province);
		params.put("key", phone);
		params.put("page_index", page + "");
		// Recorded before the request is sent, so a failed request still changes what refresh and
		// load-more will resend.
		sentFrom = from_address;
		sentProvince = province;
		sentKey = phone;
		mAbHttpUtil.post(url2, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "content:" + content);
				try {
					// Built as a new list rather than cleared, so the old adapter keeps its
					// previous list until the cars message installs a new adapter.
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
						carlist.add(ci);

					}

					// Only a fully parsed response rebinds the view; a JSON error leaves the
					// previous adapter and list on screen.
					handler.sendEmptyMessage(cars);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Network failure only shows the error text; carlist and the adapter are left as
				// they were.
				showToast(error.getMessage());
			}

		});
	}

	/**
	 * Both wheels report to onChanged, which tells them apart by reference.
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	/**
	 * Requires provinces and list to be filled first, and in the same order, because updateCities
	 * indexes list by the province wheel position.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		updateCities();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
		}
	}

	private void updateCities() {

		int pCurrent = mViewProvince.getCurrentItem();

		Map<String, List<CityListContent>> map = new HashMap<String, List<CityListContent>>();

		// The current province index picks the matching map in list, for example index 2 reads
		// list.get(2).get("citycontent").
		List<CityListContent> citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");

		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}

		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resets the city wheel to its first entry so that its index stays within the new,
		// possibly shorter, city array.
		mViewCity.setCurrentItem(0);
	}

	/**
	 * Dims the whole activity window by changing its alpha; 1f restores full opacity.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	protected void initPopupWindows() {
		View SendSms = getLayoutInflater().inflate(R.layout.activity_sms, null);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// The popup is 90% of screen width and the full height minus the status bar: on a
		// 1080×1920 screen with a 72 px bar it is 972×1848. The last argument, true, makes it
		// focusable so its EditTexts can take input.
		popupWindow = new PopupWindow(SendSms, screenWidth * 9 / 10, screenHeight - getStatusBarHeight(), true);
		popupWindow.setAnimationStyle(R.style.AnimationRightFade);
		// -1 as an ARGB int is 0xFFFFFFFF, opaque white.
		ColorDrawable dw = new ColorDrawable(-1);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(getLayoutInflater().inflate(R.layout.activity_showbigcars, null), Gravity.RIGHT, 0,
				getStatusBarHeight());
		// The window stays at half opacity while the popup is open; popupDismissListener restores
		// it on any dismissal.
		backgroundAlpha(0.5f);
		popupWindow.setOnDismissListener(new popupDismissListener());

		ImageButton cancel = (ImageButton) SendSms.findViewById(R.id.cancel);
		cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		final EditText from = (EditText) SendSms.findViewById(R.id.from);
		final EditText to = (EditText) SendSms.findViewById(R.id.to);
		final EditText weight = (EditText) SendSms.findViewById(R.id.weight);
		final EditText length = (EditText) SendSms.findViewById(R.id.carlength);
		final EditText height = (EditText) SendSms.findViewById(R.id.carheight);
		final EditText kuan = (EditText) SendSms.findViewById(R.id.carkuan);
		final EditText remark = (EditText) SendSms.findViewById(R.id.remark);

		Button sure = (Button) SendSms.findViewById(R.id.sure);
		sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String sfrom = from.getText().toString();
				final String sto = to.getText().toString();
				final String goodsweight = weight.getText().toString();
				final String scarlength = length.getText().toString();
				final String scarheight = height.getText().toString();
				final String skuan = kuan.getText().toString();
				String sremark = remark.getText().toString();
				Log.e(TAG, "size1111111111111:" + size);
				// The remark goes out after 备注.
				String smsinfo = "【大件无忧】您好，发现了从" + sfrom + "到" + sto + "货源" + goodsweight + "，用车信息" + skuan + "长"
						+ scarlength + "高" + scarheight + "，备注" + sremark + ".请您尽快联系.";
				// The SMS is blocked only when all six main fields are empty; filling any one of
				// them, for example just the origin, lets it through, and the remark is never
				// checked.
				if (sfrom.equals("") && sto.equals("") && goodsweight.equals("") && skuan.equals("")
						&& scarlength.equals("") && scarheight.equals("")) {
					showToast("请填写完短信内容！");
				} else {
					String url = "http://logistics.example/wcf/car/smsgoods?";
					AbRequestParams params = new AbRequestParams();

					// The recipient is the tel from the last selection message, not a value typed
					// in the form.
					params.put("tel", tel);
					params.put("smsinfo", smsinfo);
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject jo = new JSONObject(content);
								int result = jo.getInt("result");
								// A result above 0 counts as sent. Only then are the selection
								// flags of every carlist row cleared, the list redrawn and size
								// reset to 0. Result 0 or below keeps the selection.
								if (result > 0) {
									showToast("发送成功");
									for (int i = 0; i < carlist.size(); i++) {
										if (CarListAdapter.getIsSelected().get(i)) { 
											CarListAdapter.getIsSelected().put(i, false); 
										}
										}
									carListAdapter.notifyDataSetChanged();
									size = 0;
								} else {
									showToast("发送失败");
								}
							} catch (JSONException e) {

								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, String content, Throwable error) {

							showToast(error.getMessage());
						}

					});
				}
			}
		});
		Button reset = (Button) SendSms.findViewById(R.id.reset);
		reset.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				from.setText("");
				to.setText("");
				weight.setText("");
				length.setText("");
				height.setText("");
				kuan.setText("");
				remark.setText("");

			}
		});

		// Returning false leaves touch events unconsumed, so they reach the child views and the
		// popup as usual.
		SendSms.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
	}

	/**
	 * Pairs with backgroundAlpha(0.5f) in initPopupWindows so that the dimming always ends when
	 * the popup closes.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	public int getStatusBarHeight() {
		int result = 0;
		// Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so
		// the height then stays 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result Intent, for example after backing out of the filter screen, the filters
		// and the list are left unchanged.
		if (data != null) {
			Bundle bundle = data.getExtras();
			city = bundle.getString("from");
			to = bundle.getString("to");
			province = bundle.getString("province");
			carlength = bundle.getString("carlength");
			cartype = bundle.getString("cartype");
			// The type id read here is what getcarList actually sends as car_type.
			cartypeID = bundle.getInt("cartypeID");
			carheight = bundle.getString("carheight");
			// The weight filter is read under the bundle key "carwight", so the filter screen must
			// put it under that exact key.
			dunwei = bundle.getString("carwight");
			cardiban = bundle.getString("cardiban");
			diameter = bundle.getString("diameter");
			fanggao = bundle.getString("fanggao");
			phone = bundle.getString("phone");
			page = 1;
			Log.e(TAG, "onActivityResult-city:" + city);
			Log.e(TAG, "onActivityResult-province:" + province);
			// When city or province comes back empty, the query and the tab label both use the
			// city saved in the "Location" preferences. The province is sent empty in this branch
			// and in the other one.
			if(city.equals("") || province.equals("")){
				getcarList(citypreferences.getString("city", null), to, cartypeID + "", carlength, carheight, dunwei, cardiban,
						diameter, fanggao, "", phone, page);
				btn_currentcity.setText(citypreferences.getString("city", null));
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
			}else{
				// A 全国 origin and a 全国 destination are each sent as an empty filter.
				if ("全国".equals(city)) {
					city = "";
				}
				if ("全国".equals(to)) {
					to = "";
				}
				getcarList(city, to, cartypeID + "", carlength, carheight, dunwei, cardiban, diameter, fanggao, "", phone, page);
				// After the 全国 mapping above, the tab label can be an empty string.
				btn_currentcity.setText(city);
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
			}
			
		}
	}

	@Override
	public void onRefresh() {
		// This waits 2000 ms, then reloads page 1 with the from address, province and key of the
		// last page-1 query and the current filters.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// getcarList replaces carlist with a new list on success, so clearing here only
				// empties the old list that the current adapter still shows.
				carlist.clear();
				page = 1;
				getcarList(sentFrom, to, cartypeID + "", carlength, carheight, dunwei, cardiban, diameter, fanggao,
						sentProvince, sentKey, page);
				// Runs right after the request is sent, so the refresh indicator stops before the
				// response arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// This waits 2000 ms, then requests the next page. ++page moves from 1 to 2 before
		// sending, and results are appended to carlist. It repeats the last page-1 query.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				String url2 = "http://logistics.example/wcf/car/dalist";
				AbRequestParams params = new AbRequestParams();
				params.put("from_address", sentFrom);
				params.put("advantage_line", to);
				params.put("car_type", cartypeID + "");
				params.put("car_length", carlength);
				params.put("car_height", carheight);
				params.put("weight", dunwei);
				params.put("diban", cardiban);
				params.put("diameter", diameter);
				params.put("fang_height", fanggao);
				params.put("province", sentProvince);
				params.put("key", sentKey);
				// Pre-increment sends the next page number, so the first load-more after a page-1
				// query sends 2.
				params.put("page_index", ++page + "");
				mAbHttpUtil.post(url2, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// An empty JSON array means no more rows; nothing is appended, but the
						// selection reset below still runs.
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
									carlist.add(ci);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// Selection flags are cleared for every row.
						for (int i = 0; i < carlist.size(); i++) {
							CarListAdapter.getIsSelected().put(i, false);
						}
						carListAdapter.notifyDataSetChanged();
						size = 0;
						onLoad();
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						// Undoes the increment so that the next load-more asks for the same page
						// again.
						page--;
						showToast(error.getMessage());
						onLoad();
					}

				});
			}
		}, 2000);
	}
}

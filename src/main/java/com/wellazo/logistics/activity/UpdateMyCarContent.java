/*
 * Edits an existing vehicle record. onCreate takes a CarInfo from the launching intent, posts its
 * id to a car-info endpoint, and fills the form from the JSON reply through the activity's
 * handler. The handler runs a chain of messages: SHOW_SQL wires the route and station pickers,
 * CARINFO copies the loaded values into the views and rebuilds the advantage-line city list, and
 * CARINFO then posts INFO to set up the plate-region spinners. Picker screens started for a result
 * return addresses or vehicle specs, which onActivityResult writes into fields that the save
 * button later reads. Saving checks the form, joins the city list with listToString and posts
 * every field to an update endpoint, while the spec values are mirrored in the "car" preferences
 * and cleared on close or after a successful save.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.R;
import com.wellazo.logistics.adapter.AddCityGridViewAdapter;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.mode.CarStyle;
import com.wellazo.logistics.util.CityListContent;
import com.wellazo.logistics.util.MyUtils;
import com.wellazo.logistics.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({ "unused" })
public class UpdateMyCarContent extends AbActivity implements
		OnWheelChangedListener {
	public static final int SHOW_RESPONSE = 0;
	// Handled by handler: it attaches the click listeners that open ShiList4 for the route and
	// station text views.
	public static final int SHOW_SQL = 1;
	// Posted from the car-info success callback once every JSON field has been stored in this
	// activity's fields.
	public static final int CARINFO = 2;
	// Posted only by the CARINFO branch, after car_no1 and car_no2 have been set, because the INFO
	// branch reads their lengths.
	private static final int INFO = 0x00020003;
	private SQLiteOpenHelper helper;

	private SQLiteDatabase db;
	private TextView zhudian;
	private TextView youshiluxian;
	private TextView order;
	private SharedPreferences preferences;
	private String city;
	private String province;

	private Button quxiao;
	private GridviewAdapter ia_radio;
	private GridView gridView_radio;
	public static String mUploadPhotoPath = null;
	public static List<String> cartypeList;
	public static List<CarStyle> cartyplelist;
	SharedPreferences.Editor editor;
	String carNo1, carNo2, carNo3, cartype, carlength, carwidth, carheight,
			cardiameter, lowlength, weight, hopeline, stationpoint,
			CarPicUrl, fanggao, advantage_line, carpic, CodeTypeName;
	String carweight;
	String car_pic;
	String diameter, drivername, phone, beizhu, cardiban, carfanggao,
			carpicurl, AdvantageLine;
	// carlegthID through cardiameterID are overwritten from a result with resultCode 2 in
	// onActivityResult; they are static, so they outlive this instance.
	public static int cartypeID, carlegthID, carwidthID, carheightID,
			cardibanID, carfanggaoID, cardiameterID;

	String advantageline;
	String[] adventage;
	Button btn_cartype;
	ImageView chebanimage;
	private static final int MESSAGE_ADDUPDATEBIG = 131074;
	private Spinner sp_city;
	private Spinner sp_province;
	EditText et_carnum, et_drivername, et_phone, et_remark, et_dunwei,
			et_longth, et_width, et_height, et_diameter, et_diban, et_fanggao;
	private Cursor cursor2;
	// Current plate-region values: seeded from CarNo1 and CarNo2 in CARINFO, changed by the
	// spinner listeners, and required to be non-empty on save.
	private String car_no1;
	private String car_no2;
	private String HopeLine;
	private int index1;
	private int index2;
	TextView carinfo;
	private TableLayout table = null;
	private boolean a = false;
	private boolean b = false;
	private String[] typetext;
	private String[] item;
	private int[] typeid;
	private AbHttpUtil mAbHttpUtil;
	private Button paizhao, xiangce;
	LinearLayout mybigcar_info;
	// Set in onCreate, so it holds the most recently created instance.
	public static UpdateMyCarContent instance;
	List<String> cityList = new ArrayList<String>();
	private Bitmap bitmap = null;
	AlertDialog builder;
	protected static final String TAG = "UpdateMyCarContent";
	private SharedPreferences bigpreferences;
	SharedPreferences.Editor bigeditor;
	// Opens the city list when a new advantage line is to be added
	public static Handler setHandler;
	protected static final String TGA = "UpdateMyCarContent";

	// Built as a field during construction, so it is bound to the thread that creates the
	// activity; the network callback posts CARINFO here so that views are updated from handled
	// messages.
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_SQL:
				// The same picker activity serves both fields; request codes 1 and 2 tell
				// onActivityResult which text view receives the returned address.
				youshiluxian = (TextView) findViewById(R.id.youshiluxian);
				youshiluxian.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),
								ShiList4.class);
						intent.putExtra("from_to", 2);
						startActivityForResult(intent, 1);
					}
				});
				zhudian = (TextView) findViewById(R.id.et_zhudian);
				zhudian.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),
								ShiList4.class);
						intent.putExtra("from_to", 2);
						startActivityForResult(intent, 2);
					}
				});
				break;
			case CARINFO: {
				Log.e(TAG, "CARINFO............");
				// Copies the plate parts so the spinners can preselect them and their listeners
				// can change them without touching carNo1 and carNo2.
				car_no1 = carNo1;
				car_no2 = carNo2;
				et_carnum.setText(carNo3);
				et_phone.setText(phone);
				et_drivername.setText(drivername);
				et_remark.setText(beizhu);
				youshiluxian.setText(hopeline);
				zhudian.setText(stationpoint);
				carinfo.setText(CodeTypeName);
				// Replaces the list parsed in onCreate with the server value and skips empty
				// segments, e.g. "A,,B" becomes [A, B].
				cityList.clear();
				for (String line : advantageline.split(",")) if (line.length() != 0) cityList.add(line);
				// The adapter wraps this same cityList, so a notify is enough for the grid to show
				// the rebuilt entries.
				gridViewAdapter.notifyDataSetChanged();
				handler.sendEmptyMessage(INFO);
				break;
			}
			case INFO: {
				Log.e(TAG, "car_no1:" + car_no1);
				Spinner sp_careare = (Spinner) findViewById(R.id.sp_careare);
				ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(UpdateMyCarContent.this,
								R.array.careare,
								android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_careare.setAdapter(adapter);
				// Preselects only a non-empty value; ArrayAdapter.getPosition returns -1 when the
				// value is not one of the array-resource entries.
				if (car_no1.length() > 0) {
					sp_careare.setSelection(adapter.getPosition(car_no1));
				}
				sp_careare
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								// Writes the choice back to car_no1 so the save button sends
								// whatever the spinner currently shows.
								car_no1 = parent.getItemAtPosition(position)
										.toString();
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
				Spinner sp_careareen = (Spinner) findViewById(R.id.sp_careareen);
				ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
						.createFromResource(UpdateMyCarContent.this,
								R.array.careareen,
								android.R.layout.simple_spinner_item);
				adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				sp_careareen.setAdapter(adapter2);
				if (car_no2.length() > 0) {
					sp_careareen.setSelection(adapter2.getPosition(car_no2));
				}
				sp_careareen
						.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
							@Override
							public void onItemSelected(AdapterView<?> parent,
									View view, int position, long id) {
								car_no2 = parent.getItemAtPosition(position)
										.toString();
							}

							@Override
							public void onNothingSelected(AdapterView<?> arg0) {
							}
						});
				break;
			}
			default:
				break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Recreated on every onCreate and stored statically so other code can post
		// MESSAGE_ADDUPDATEBIG; that message opens the city picker with request code 3, whose
		// result is appended to cityList.
		setHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_ADDUPDATEBIG:
					Intent intent = new Intent(getApplicationContext(),
							ShiList4.class);
					intent.putExtra("from_to", 2);
					startActivityForResult(intent, 3);
					break;

				default:
					break;
				}
			}
		};

		setContentView(R.layout.activity_updatemycarcontent);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		bigpreferences = getSharedPreferences("bigcarInfo", MODE_PRIVATE);
		bigeditor = bigpreferences.edit();
		// Mirrors the spec values loaded from the server; this editor is cleared and committed
		// when leaving with ibtn or after a successful save.
		carPreferences = getSharedPreferences("car", MODE_PRIVATE);
		editor = carPreferences.edit();
		Intent In = getIntent();
		// The intent must carry a CarInfo: car is dereferenced right away and again in the save
		// listener, which captures it.
		CarInfo car = (CarInfo) In.getSerializableExtra("carinfo");

		AdvantageLine = preferences.getString("AdvantageLine", advantageline);
		Log.e(TAG, "AdvantageLine:" + AdvantageLine);
		// The intent's value replaces the preference value read above. With a comma after index 0
		// it is split, e.g. "A,B" gives [A, B]; otherwise a non-empty value is added whole and an
		// empty one adds nothing.
		AdvantageLine = car.getAdvantageLine();
		if (AdvantageLine.indexOf(",") > 0) {
			adventage = AdvantageLine.split(",");
			for (int i = 0; i < adventage.length; i++) {
				cityList.add(adventage[i]);

			}

		} else if (AdvantageLine.length() != 0) {
			cityList.add(AdvantageLine);
		}

		carinfo = (TextView) findViewById(R.id.carinfo);
		int CarID = car.getCarID();

		// Loads the full record by id; the success callback stores every field and posts CARINFO,
		// so the form stays empty until the reply arrives.
		final String url = "http://logistics-api.example/wcf/car/carinfo?";
		AbRequestParams params = new AbRequestParams();
		params.put("carid", CarID + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {

				try {
					Log.e(TAG, "onSuccess");
					// getString throws JSONException on a missing key, which stops storing at that
					// key and skips the CARINFO post, leaving the form unfilled.
					JSONObject jo = new JSONObject(content);
					advantageline = jo.getString("AdvantageLine");
					carheight = jo.getString("CarHeight");
					carlength = jo.getString("CarLength");
					carNo1 = jo.getString("CarNo1");
					carNo2 = jo.getString("CarNo2");
					carNo3 = jo.getString("CarNo3");
					cartype = jo.getString("CarType");
					carwidth = jo.getString("CarWidth");
					cardiameter = jo.getString("Diameter");
					drivername = jo.getString("DriverName");
					hopeline = jo.getString("HopeLine");
					cardiban = jo.getString("LowLength");
					beizhu = jo.getString("Remarks");
					phone = jo.getString("Tel");
					carweight = jo.getString("Weight");
					carfanggao = jo.getString("FangHeight");
					stationpoint = jo.getString("StationPoint");
					car_pic = jo.getString("CarPic");
					carpicurl = jo.getString("CarPicUrl");
					CodeTypeName = jo.getString("CodeTypeName");
					// Spec values are committed synchronously to the "car" preferences before the
					// handler is notified.
					editor.putString("cartype", cartype);
					editor.putString("CodeTypeName", CodeTypeName);
					editor.putString("carlength", carlength);
					editor.putString("carweight", carweight);
					editor.putString("carheight", carheight);
					editor.putString("cardiban", cardiban);
					editor.putString("carfanggao", carfanggao);
					editor.putString("cardiameter", cardiameter);
					editor.commit();
					Message message = new Message();
					message.what = CARINFO;
					handler.sendMessage(message);
					Log.e(TAG, "cartype:" + cartype);
					Log.e(TAG,
							"CarNo1:--" + carNo1 + "CarNo2:" + carNo2
									+ "carNo3:" + carNo3 + "CarLength:"
									+ carlength + "CarWidth:" + carwidth
									+ "CarHeight:" + carheight + "Diameter:"
									+ diameter + "LowLength:" + lowlength
									+ "Weight:" + weight + "advantageline:"
									+ advantageline + "--HopeLine:" + hopeline
									+ "StationPoint:" + stationpoint
									+ "CarPic:" + carpic + "CarPicUrl+"
									+ carpicurl);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Shows the error message as a toast before passing the failure to the base
				// listener.
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}
		});

		mybigcar_info = (LinearLayout) findViewById(R.id.mybigcar_info);
		// Opens the spec editor with request code 0; onActivityResult handles its result by
		// resultCode rather than by request code.
		mybigcar_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UpdateMyCarContent.this,
						UpdateMyBigCarInfoActivity.class);
				startActivityForResult(intent, 0);
			}
		});
		ListGV = (GridView) findViewById(R.id.memberListGV);
		Log.e(TAG, "List:" + cityList);
		// The adapter shares the cityList instance, so later additions only need
		// notifyDataSetChanged.
		gridViewAdapter = new AddCityGridViewAdapter(this, cityList);
		ListGV.setAdapter(gridViewAdapter);
		// The close button clears the "car" preferences before finishing, so no spec values remain
		// after leaving.
		ImageButton ibtn=(ImageButton) findViewById(R.id.ibtn);ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				editor.clear();
				editor.commit();
				finish();
				
			}
		});
		// Queued, not run at once: the branch executes after onCreate returns, once the view
		// lookups below have finished.
		handler.sendEmptyMessage(SHOW_SQL);
		List<String> mList = new ArrayList<String>();
		et_carnum = (EditText) findViewById(R.id.et_carnum);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_drivername = (EditText) findViewById(R.id.et_drivername);
		et_remark = (EditText) findViewById(R.id.et_remark);
		zhudian = (TextView) findViewById(R.id.et_zhudian);
		youshiluxian = (TextView) findViewById(R.id.youshiluxian);

		Button btn_save = (Button) findViewById(R.id.btn_save);
		btn_save.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Text fields are read from the views, while the spec fields (type, sizes, weight,
				// picture) come from the server reply or from a later spec-screen result.
				String carnum = et_carnum.getText().toString();
				phone = et_phone.getText().toString();
				String drivername = et_drivername.getText().toString();
				String remark = et_remark.getText().toString();
				String zhudian_text = zhudian.getText().toString();
				String youshi_text = youshiluxian.getText().toString();
				// Reset first so that an empty cityList leaves advantage_line as "" and fails the
				// required-field check.
				advantage_line = "";
				for (int i = 0; i < cityList.size(); i++) {
					Log.e(TAG, "listToString(List):" + listToString(cityList));
					advantage_line = listToString(cityList);
				}

				// Remark, diameter, floor length, raised height and picture are not checked here;
				// every other value must be non-null and non-empty.
				if ((car_no1 == null || car_no1.equals(""))
						|| (car_no2 == null || car_no2.equals(""))
						|| (carnum == null || carnum.equals(""))
						|| (drivername == null || drivername.equals(""))
						|| (cartype == null || cartype.equals(""))
						|| (carheight == null || carheight.equals(""))
						|| (carlength == null || carlength.equals(""))
						|| (phone == null || phone.equals(""))
						|| (carweight == null || carweight.equals(""))
						|| (zhudian_text == null || zhudian_text.equals(""))
						|| (youshi_text == null || youshi_text.equals(""))
						|| (advantage_line == null || advantage_line.equals(""))) {

					showToast("\u9664\u8f66\u677f\u56fe\u7247\u548c\u5907\u6ce8\u5916\uff0c\u5176\u4ed6\u9009\u9879\u5fc5\u987b\u5168\u90e8\u586b\u5199\uff01");

				} else if (carnum.length() != 5) {
					showToast("\u8bf7\u586b\u5199\u6b63\u786e\u8f66\u724c\u53f7\uff01");
				} else if (!MyUtils.isMobileNO(phone)) {
					showToast("\u8bf7\u586b\u5199\u6b63\u786e\u624b\u673a\u53f7\uff01");
				} else {

					Log.e(TAG, "zhudian_text:" + zhudian_text);
					final String url = "http://logistics-api.example/wcf/car/up";
					AbRequestParams params = new AbRequestParams();
					// The id comes from the intent's CarInfo, not from the server reply; line_type
					// is always sent as "1".
					params.put("carid", car.getCarID() + "");
					params.put("car_no1", car_no1);
					params.put("car_no2", car_no2);
					params.put("car_no3", carnum);
					params.put("driver_name", drivername);
					params.put("car_type", cartype);
					params.put("car_height", carheight);
					params.put("carwidth", carlength);
					params.put("tel", phone);
					params.put("diameter", cardiameter);
					params.put("remark", remark);
					params.put("low_length", cardiban);
					params.put("weight", carweight);
					params.put("station_point", zhudian_text);
					params.put("car_pic", car_pic);
					params.put("hope_line", youshi_text);
					params.put("advantage_line", advantage_line);
					params.put("fang_height", carfanggao);
					params.put("remark", remark);
					params.put("line_type", "1");
					mAbHttpUtil.post(url, params,
							new AbStringHttpResponseListener() {

								@Override
								public void onSuccess(int statusCode,
										String content) {
									try {
										JSONObject jo = new JSONObject(content);
										int result = jo.getInt("result");

										// Any positive result counts as success: the "car"
										// preferences are cleared and the activity finishes;
										// otherwise a toast is shown and the form stays open.
										if (result > 0) {
											showToast("\u8f66\u8f86\u4fee\u6539\u6210\u529f\uff01");
											editor.clear();
											editor.commit();
											finish();
											System.out.println(car_no1);
										} else {
											showToast("\u8f66\u8f86\u4fee\u6539\u5931\u8d25\uff01");
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(int statusCode,
										String content, Throwable error) {
									showToast(error.getMessage());
								}

							});

				}

			}
		});

	}

	private void setUpListener() {
		// Registers this activity on both wheels so that onChanged receives their scroll changes.
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	private void setUpData() {
		// Shows the provinces with 12 visible rows, then fills the city wheel for the province
		// currently selected.
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
		mViewProvince.setVisibleItems(12);
		mViewCity.setVisibleItems(12);
		updateCities();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only a province change refreshes the city wheel; a city change triggers nothing.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {

		}
	}

	/**
	 * Fills the city wheel with the cities of the selected province.
	 */
	@SuppressWarnings("unchecked")
	private void updateCities() {
		// list is indexed by province position, and each entry holds its cities under the
		// "citycontent" key as CityListContent objects.
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, List<CityListContent>> map = new HashMap<String, List<CityListContent>>();
		List<CityListContent> citycontent = (List<CityListContent>) list
				.get(pCurrent).get("citycontent");
		// The array is rebuilt from area names, and the selection is reset to 0 because the old
		// index may be past the end of the new list.
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this,
				cities));
		mViewCity.setCurrentItem(0);
	}

	// Joins with commas and adds none before the first item: null gives null, an empty list gives
	// "", and [A, B, C] gives "A,B,C". Commas inside items are not escaped.
	public static String listToString(List<String> stringList) {
		if (stringList != null) {
			StringBuilder result = new StringBuilder();
			boolean flag = false;
			for (String string : stringList) {
				if (flag) {
					result.append(",");
				} else {
					flag = true;
				}
				result.append(string);
			}
			return result.toString();
		}
		return null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data, such as a cancelled picker, is ignored.
		if (null != data) {
			Bundle bundle = data.getExtras();
			// resultCode 1 comes back from the address pickers; the request code picks the target
			// field.
			if (resultCode == 1) {
				if (requestCode == 1) {
					youshi_text = bundle.getString("address");
					youshiluxian.setText(youshi_text);
					youshiluxian.setTextColor(Color.BLACK);
				} else if (requestCode == 2) {
					zhudian_text = bundle.getString("address");
					zhudian.setText(zhudian_text);
				} else if (requestCode == 3) {
					add_text = bundle.getString("address");
					Log.e(TAG, "add_text:" + add_text);
					// When the address equals that literal, the returned "province" extra is added
					// instead; duplicates are not filtered, so the same city can appear twice.
					cityList.add(add_text.equals("不限") ? bundle.getString("province") : add_text);
					gridViewAdapter.notifyDataSetChanged();
					for (int i = 0; i < cityList.size(); i++) {
						listToString(cityList);
						Log.e(TAG, "listToString(List):" + listToString(cityList));
					}
				}
			} else if (resultCode == 2) {
				// resultCode 2 carries the vehicle specs; they overwrite the fields the save
				// button sends, and the IDs go into the static fields.
				cartype = bundle.getString("cartype");
				CodeTypeName = bundle.getString("CodeTypeName");

				carlength = bundle.getString("carlength");
				carlegthID = bundle.getInt("carlegthID");
				Log.e(TAG, "carlength:" + carlength);
				carweight = bundle.getString("carweight");
				Log.e(TAG, "carwidth:" + carwidth);

				carwidthID = bundle.getInt("carwidthID");
				carheight = bundle.getString("carheight");
				carheightID = bundle.getInt("carheightID");
				cardiban = bundle.getString("cardiban");
				cardibanID = bundle.getInt("cardibanID");
				carfanggao = bundle.getString("carfanggao");
				carfanggaoID = bundle.getInt("carfanggaoID");
				cardiameter = bundle.getString("cardiameter");
				cardiameterID = bundle.getInt("cardiameterID");
				carinfo.setText(CodeTypeName);
				// The picture value is replaced too, so the next save sends the picture returned
				// by the spec screen.
				car_pic = bundle.getString("car_pic");

				Log.e(TAG, "result:" + cartype);
				Log.e(TAG, "cartypeID:" + cartypeID);
			}
		}
	}

	// Set from picker results, but the save button reads the text views directly, not these
	// fields.
	private String youshi_text;
	private String zhudian_text;
	private String add_text;
	private WheelView mViewProvince;
	private WheelView mViewCity;

	// Province entries that updateCities reads by wheel position.
	private List<Map<String, Object>> list;
	private String[] cities;
	private AddCityGridViewAdapter gridViewAdapter;
	private String[] provinces;
	private List<String> youshiList;
	private SharedPreferences carPreferences;
	GridView ListGV;

}

/*
 * Collects a large vehicle's details and posts them to the server as a new car. The plate and
 * driver come from the text fields and two spinners. BigCarInfoActivity replies with result code 2
 * carrying size, type, weight and picture data. ShiList4 replies with result code 1, and the
 * request code routes its address into the hope line (1), the station point (2) or a new cityList
 * entry (3). A server result above zero clears the "car" preferences, starts MyBigCarsActivity and
 * calls CarExit's exit(). The wheel helpers fill a city wheel from the province chosen on a
 * province wheel.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.AddCityGridViewAdapter;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarStyle;
import com.wellazo.logistics.util.CarExit;
import com.wellazo.logistics.util.CityListContent;
import com.wellazo.logistics.util.Utils;
import com.wellazo.logistics.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBigCarActivity extends AbActivity implements OnWheelChangedListener {

	protected static final String TAG = "AddBigCarActivity";
	/**
	 * Set to the running screen in onCreate.
	 */
	public static AddBigCarActivity instance = null;
	public static List<CarStyle> cartyplelist;
	public static List<String> cartypeList;
	private static TextView text_city;
	/**
	 * Created in onCreate; a MESSAGE_ADDBIG message sent here opens ShiList4 with request code 3,
	 * the same path that appends an entry to cityList.
	 */
	public static Handler setHandler = null;
	public static int[] typeid;
	/**
	 * SHOW_RESPONSE (0) is the request code used for BigCarInfoActivity, but onActivityResult
	 * recognises that reply by its result code 2, not by this value.
	 */
	public static final int SHOW_RESPONSE = 0;
	public static final int SHOW_SQL = 1;
	public static final int CITY = 2;
	private PopupWindow popupWindow;
	public static int carwidthID;// 车的宽度ID
	public static int carlegthID;// 车长ID
	public static int carheightID;// 车高ID
	public static int carfanggaoID;// 车防高ID
	public static int cartypeID;// 车类型ID
	public static int cardiameterID;//车直径ID
	public static int cardibanID;//车地板ID
	LinearLayout bigcar_info;
	TextView carinfo;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private SharedPreferences carPreferences;
	AlertDialog builder;
	String car_pic;
	String carlength;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private Cursor cursor2;
	Button adddiban;
	String cartype;
	String carheight;
	String cardiameter;
	private GridviewAdapter ia_radio;
	String cardiban;
	String carfanggao;
	String carwidth;
	String carweight;
	public static TextView zhudian;
	private static TextView youshiluxian;
	/**
	 * Stays -1 until a BigCarInfoActivity reply stores its "number" extra.
	 */
	public static int number = -1;
	private AbHttpUtil mAbHttpUtil = null;
	private TextView order;
	private String[] typetext;
	private Spinner sp_province;
	private Spinner sp_city;
	private AddCityGridViewAdapter gridViewAdapter;
	GridView ListGV;
	private String car_no1;
	private String car_no2;
	private Button sp;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private List<Map<String, Object>> list;
	private String[] provinces;
	private String[] cities;
	private String add_text;
	public static Map<String, Object> map1;
	public static List<Map<String, Object>> list2;
	private String province;
	private String city;
	private String zhudian_text;
	private String youshi_text;


	/**
	 * Advantage-line entries, one per picker reply under request code 3. The grid adapter is built
	 * on this same list, so entries must be added in place and followed by notifyDataSetChanged.
	 */
	List<String> cityList = new ArrayList<String>();
	private String add_provinces;
	private TableLayout table = null;
	private GridView gridView_radio;
	private ListView lv_group;
	private View view;
	private PopupWindow popupWindow_city;
	private Button paizhao;
	private Button xiangce;
	private Button quxiao;
	private View view_city;
	private List<String> youshiList;
	public static String mUploadPhotoPath = null;
	private Bitmap bitmap = null;
	private static final int MESSAGE_ADDBIG = 0X00020000;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbigcar);

		instance = this;
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 打开城市选择页面，添加优势路线
				case MESSAGE_ADDBIG:
					Intent intent = new Intent(
							getApplicationContext(),ShiList4.class);

					intent.putExtra("from_to", 2);
					startActivityForResult(intent,3);
					break;
				}
			}
		};

		// Registers this screen with CarExit, whose exit() is called after a successful post.
		CarExit.getInstance().addActivity(AddBigCarActivity.this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// "userInfo" supplies the UserID sent with the request, and the "car" editor is cleared on
		// back and after a successful add.
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		carPreferences = getSharedPreferences("car", MODE_PRIVATE);
		editor = carPreferences.edit();
		ListGV = (GridView) findViewById(R.id.memberListGV);


		
		Log.e(TAG, "List.size:"+cityList.size());
		// The adapter is given cityList while it is still empty (the log shows size 0); it fills
		// as picker replies arrive.
		gridViewAdapter = new AddCityGridViewAdapter(AddBigCarActivity.this,cityList);
		ListGV.setAdapter(gridViewAdapter);
		bigcar_info = (LinearLayout) findViewById(R.id.bigcar_info);
		bigcar_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(AddBigCarActivity.this,
						BigCarInfoActivity.class);
				startActivityForResult(intent, SHOW_RESPONSE);
			}
		});
		carinfo = (TextView) findViewById(R.id.carinfo);

		ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empties the "car" preferences before leaving, the same step taken after a
				// successful post.
				editor.clear();
				editor.commit();
				finish();
			}
		});

		// 优势路线、驻点
		handler.sendEmptyMessage(1);

		Spinner sp_careare = (Spinner) findViewById(R.id.sp_careare);
		sp_careare.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				car_no1 = parent.getItemAtPosition(position).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		Spinner sp_careareen = (Spinner) findViewById(R.id.sp_careareen);
		sp_careareen.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				car_no2 = parent.getItemAtPosition(position).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});

		final EditText et_carnum = (EditText) findViewById(R.id.et_carnum);
		final EditText et_phone = (EditText) findViewById(R.id.et_phone);
		final EditText et_drivername = (EditText) findViewById(R.id.et_drivername);
		final EditText et_remark = (EditText) findViewById(R.id.et_remark);
		Button btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String carnum = et_carnum.getText().toString();
				String phone = et_phone.getText().toString();
				String drivername = et_drivername.getText().toString();
				String remark = et_remark.getText().toString();
				// Comma-joined cityList, e.g. "2,3,6". It stays "" when nothing was picked, which
				// fails the required check below.
				String advantage_line = "";
				for (int i = 0; i < cityList.size(); i++) {

					Log.e(TAG, "listToString(List):" + listToString(cityList));

					advantage_line = listToString(cityList);
				}

				// car_pic, remark, cardiban, carfanggao and cardiameter are not among the checked
				// fields, so any of them can still be unset when the request is built.
				if (car_no1 == null || car_no1.equals("") || car_no2 == null
						|| car_no2.equals("") || carnum == null
						|| carnum.equals("") || drivername == null
						|| drivername.equals("") || cartype == null
						|| cartype.equals("") || carheight == null
						|| carheight.equals("") || carlength == null
						|| carlength.equals("")
						|| phone == null  || phone.equals("")
						|| carweight == null || carweight.equals("")
						|| zhudian_text == null || zhudian_text.equals("")
						|| youshi_text == null || youshi_text.equals("")
						|| advantage_line == null || advantage_line.equals("")) {
					showToast("除车板图片和备注外，其他选项必须全部填写！");
				} else {
					
					// The plate suffix must be exactly five characters: "A1234" passes, "A123"
					// fails.
					if(carnum.length() != 5){
						showToast("请填写正确车牌号！");
					}else{
						//判断手机号
						if(!Utils.checkPhone(phone)){
							showToast("请填写正确手机号！");
						}else{
							// A number that passed Utils.checkPhone with spaces is joined from its
							// first three pieces, e.g. "138 1234 5678" becomes "13812345678".
							if (phone.contains(" ")) {
								
								String[] cellphone = phone.split(" ");
								phone = cellphone[0]+cellphone[1]+cellphone[2];
								
							}
							
							
							
						//最终提交
						String url = "http://api.example/wcf/car/new";
						AbRequestParams params = new AbRequestParams();
						
						// Falls back to 0 when no UserID is stored, and is sent as text.
						params.put("userid", preferences.getInt(
								"UserID", 0)
								+ "");
						params.put("car_no1", car_no1); //车牌号省
						params.put("car_no2", car_no2); //车牌号市
						params.put("car_no3", carnum); //车牌号5位
						params.put("driver_name", drivername); //车主姓名
						// The numeric type id is sent, not the cartype text shown in carinfo.
						params.put("car_type", cartypeID + ""); //车长、车型 id
						params.put("car_height", carheight); //车高 CM
						params.put("carwidth", carlength);   //车宽 CM
						params.put("tel", phone);      //手机号
						params.put("diameter", cardiameter);  //车直径 CM
						params.put("remark", remark);         //车主备注
						params.put("low_length", cardiban);   //车地板离地高度 CM
						params.put("weight", carweight);   //载重
						params.put("station_point", zhudian_text);  // 站点
						params.put("car_pic", car_pic);   //车板图片
						params.put("hope_line", youshi_text);  //航线
						params.put("advantage_line", advantage_line); //优势航线2,3,6,8
						params.put("fang_height", carfanggao); //防刮高度
						params.put("remark", remark);
						params.put("line_type", "1"); //固定值 1
						
						mAbHttpUtil.post(url, params,
								new AbStringHttpResponseListener() {

									@Override
									public void onSuccess(int statusCode,
											String content) {

										try {
											JSONObject jobj = new JSONObject(
													content);
											// A result above 0 counts as success, and 0 or below
											// shows the failure toast. A missing "result" key or a
											// non-JSON body throws JSONException, which is only
											// printed, so no toast appears.
											int result = jobj.getInt("result");// 相当于键值对的形式
											if (result > 0) {

												showToast("车辆添加成功！");
												
												editor.clear();
												editor.commit();
												Intent intent = new Intent(getApplicationContext(),MyBigCarsActivity.class);
												startActivity(intent);
												
												CarExit.getInstance().exit();

												
											} else {
												showToast("车辆添加失败！");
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

									// The progress dialog shown here is removed in onFinish.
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
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A reply with no data Intent is ignored entirely, so earlier selections stay as they
		// were.
		if (data != null) {
			Bundle bundle = data.getExtras();
			// Result code 1 comes from ShiList4; the request code picks which field receives the
			// returned "address".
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
					add_provinces = bundle.getString("province");
					Log.e(TAG, "add_text:" + add_text);

					// When the picker returns 不限 for the city, the province name is stored
					// instead, so the entry stands for the whole province.
					if (add_text.equals("不限")) {
						cityList.add(add_provinces);
						
					} else {
						cityList.add(add_text);
					}

					gridViewAdapter.notifyDataSetChanged();

					for (int i = 0; i < cityList.size(); i++) {

						Log.e(TAG, "listToString(List):" + listToString(cityList));
					}

				}

			} else if (resultCode == 2) {
				// Result code 2 overwrites every car field from the reply each time, so a second
				// visit to BigCarInfoActivity replaces the first.
				cartype = bundle.getString("cartype");// 车的长度、载重量、车型信息
				cartypeID = bundle.getInt("cartypeID");
				number = data.getExtras().getInt("number");
				carlength = bundle.getString("carlength");
				carweight = bundle.getString("carweight");
				carheight = bundle.getString("carheight");
				cardiban = bundle.getString("cardiban");
				carfanggao = bundle.getString("carfanggao");
				cardiameter = bundle.getString("cardiameter");
				carinfo.setText(cartype);
				String p = bundle.getString("car_pic");
				// A reply without "car_pic" keeps the picture from an earlier reply.
				if (p != null) car_pic = p;
				Log.e(TAG, "car_pic------------:" + car_pic);

				Log.e(TAG, "result:" + cartype);
				Log.e(TAG, "cartypeID:" + cartypeID);
			}
		}
	}

	/**
	 * Handles message 1 queued from onCreate, which binds the hope-line and station-point views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				youshiluxian = (TextView) findViewById(R.id.youshiluxian);
				youshiluxian.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(
								getApplicationContext(),ShiList4.class);

						intent.putExtra("from_to", 2);
						// Request code 1 routes the chosen address into youshi_text.
						startActivityForResult(intent,1);

					}
				});
				zhudian = (TextView) findViewById(R.id.et_zhudian);
				zhudian.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(
								getApplicationContext(),ShiList4.class);

						intent.putExtra("from_to", 2);
						// Request code 2 routes the chosen address into zhudian_text.
						startActivityForResult(intent,2);

					}
				});
				break;
			}
		}
	};

	/**
	 * Registers this activity as the changing listener on both wheels, so onChanged runs as either
	 * wheel turns.
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
	}

	/**
	 * Requires mViewProvince, mViewCity, provinces and list to be set first. It loads the province
	 * names, shows 12 rows on each wheel, then fills the city wheel for the current province.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(12);
		mViewCity.setVisibleItems(12);
		updateCities();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
		}
	}

	/**
	 * Relies on list having one entry per province wheel position, each holding a "citycontent"
	 * list of CityListContent. For example, if the province at position 3 has five areas, the
	 * result is five names, and the city wheel is reset to the first.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		HashMap<String, List<CityListContent>> map2 = new HashMap<String, List<CityListContent>>();
		List<CityListContent> citycontent = (List<CityListContent>) list.get(
				pCurrent).get("citycontent");
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
	}

	/**
	 * Encodes the bitmap as PNG, where the quality argument has no effect, then as Base64 with
	 * DEFAULT flags, which inserts line breaks into long output.
	 */
	public String bitmaptoString(Bitmap bitmap) {

		ByteArrayOutputStream bStream = new ByteArrayOutputStream();

		bitmap.compress(CompressFormat.PNG, 100, bStream);

		byte[] bytes = bStream.toByteArray();

		return Base64.encodeToString(bytes, Base64.DEFAULT);

	}

	/**
	 * Returns null for a null list and "" for an empty one. For ["2","3","6"] it returns "2,3,6";
	 * the flag skips the comma before the first item.
	 */
	public static String listToString(List<String> stringList) {
		if (stringList == null) {
			return null;
		}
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

}

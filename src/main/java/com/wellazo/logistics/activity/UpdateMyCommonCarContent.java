/*
 * Edits an existing vehicle record: the CarInfo passed in the intent seeds the advantage-line city
 * list. Two HTTP calls then load the vehicle-type catalogue and the car's current details. The
 * details are parsed into string fields on the callback and copied into the form by the handler's
 * CARINFO message, which then posts message 3 to build the two plate spinners. Hope line, station
 * point and extra advantage-line cities come back from ShiList4 under request codes 1, 2 and 3,
 * and the type and size values come back from UpdateMyCommonCarInfoActivity with result code 2.
 * The save button validates the form and posts the merged field values to the update endpoint.
 */
package com.wellazo.logistics.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.AddCityGridViewAdapter;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.mode.CarStyle;
import com.wellazo.logistics.util.CityListContent;
import com.wellazo.logistics.util.MyUtils;
import com.wellazo.logistics.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The wheel callback from OnWheelChangedListener reloads the city wheel whenever the province
 * wheel moves.
 */
public class UpdateMyCommonCarContent extends AbActivity implements OnWheelChangedListener{
	/**
	 * Set in onCreate so other classes can reach the running screen through this static.
	 */
	public static UpdateMyCommonCarContent instance;
	protected static final String TAG = "UpdateMyCommonCarContent";
	TextView carinfo;
	LinearLayout  commoncar_info;
	GridView ListGV;
	private String[] provinces;
	private String[] cities;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private String add_text,zhudian_text,youshi_text;
	private TextView order;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private Cursor cursor2;
	private String[] item;
	private List<Map<String, Object>> list;
	private String province,city;
	private TextView zhudian,youshiluxian;
	private Button paizhao,xiangce,quxiao;
	Button btn_cartype;
	/**
	 * SHOW_SQL, CARINFO and the literal 3 are handled by handler; MESSAGE_UPDATECOMMON is handled
	 * only by setHandler.
	 */
	public static final int SHOW_RESPONSE = 0;
	 private static final int MESSAGE_UPDATECOMMON = 0x20003 ;
	public static final int SHOW_SQL = 1;
	public static final int CARINFO = 2;
	/**
	 * Created in onCreate; any message with what MESSAGE_UPDATECOMMON opens ShiList4 under request
	 * code 3, whose result appends one city to cityList.
	 */
	public static Handler setHandler;
	private Bitmap bitmap = null;
	private String HopeLine;
	String CarPicUrl,CodeTypeName,advantageline,advantage_line;
	String carpic,carpicurl,carNo1,carNo2,carNo3,cartype,carlength,carweight,carheight,cardiban,carwidth,cardiameter,carfanggao,fanggao,hopeline,AdvantageLine,beizhu,phone,drivername,weight,lowlength,car_pic;
	private SharedPreferences preferences,carPreferences;
	SharedPreferences.Editor editor;
	private  int  typeid[];
	private  String typetext[];
	public static int cartypeID;
	public static int CarID,carlegthID,carwidthID,carheightID,cardibanID,carfanggaoID,cardiameterID;
	private TableLayout table = null;
	AlertDialog builder ;
	public static List<CarStyle> cartyplelist;
	EditText et_carnum, et_phone, et_drivername, et_remark,
	et_longth, et_width, et_height, et_dunwei, et_diban,et_fanggao,et_diameter;
	private List<String> youshiList;
	private Spinner sp_province, sp_city;
	private boolean a = false, b = false;
	private String car_no1, car_no2;
	private GridviewAdapter ia_radio;
	private AddCityGridViewAdapter gridViewAdapter;
	String adventage[];
	/**
	 * The same list object is handed to gridViewAdapter, so every add or clear here must be
	 * followed by notifyDataSetChanged for the grid to redraw.
	 */
	List<String> cityList = new ArrayList<String>();
	String stationpoint;
	String diameter;
	private int index1, index2;
	public static List<String> cartypeList;
	public static String mUploadPhotoPath = null; 
	private GridView gridView_radio;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Built during field initialisation, so it is bound to the main thread; network callbacks post
	 * to it so that views are touched only there.
	 */
	private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // This message is queued from onCreate before zhudian and youshiluxian are looked up,
            // but it is handled only after onCreate returns, so both fields are set by then.
            case SHOW_SQL:
                youshiList = new ArrayList<String>();
                
               	// Request code 1 marks the reply as the hope line in onActivityResult.
               	youshiluxian.setOnClickListener(new View.OnClickListener() {
    				public void onClick(View arg0) {
    					Intent intent = new Intent(getApplicationContext(),
    							ShiList4.class);
    					intent.putExtra("from_to", 2);
    					startActivityForResult(intent,1 );
    				}
    			});
               	// Request code 2 marks the reply as the station point.
               	zhudian.setOnClickListener(new View.OnClickListener() {
    				public void onClick(View arg0) {
    					Intent intent = new Intent(getApplicationContext(),
    							ShiList4.class);
    					intent.putExtra("from_to", 2);
    					startActivityForResult(intent,2 );
    				}
    			});
            	break;
            // Posted by the car-info callback once every field below has been parsed from the
            // server response.
            case CARINFO:
            	 Log.e(TAG, "CARINFO............");
            	car_no1 = carNo1;
        		car_no2 = carNo2;
            	et_carnum.setText(carNo3);
            	et_phone.setText(phone);
            	et_drivername.setText(drivername);
            	et_remark.setText(beizhu);
            	youshiluxian.setText(hopeline);
            	zhudian.setText(stationpoint);
            	carinfo.setText(CodeTypeName);	
            	cityList.clear();
            	// Replaces the list built from the intent with the server's value; empty pieces
            	// are dropped, so "A,,B" gives [A, B] and "" gives an empty list.
            	for (String line : advantageline.split(",")) if (line.length() != 0) cityList.add(line);
            	gridViewAdapter.notifyDataSetChanged();
            	// Chained so that the spinners are built only after car_no1 and car_no2 hold the
            	// server's values.
            	handler.sendEmptyMessage(3);
            	break ;
            case 3:
            	Log.e(TAG, "car_no1:" + car_no1);
                Spinner sp_careare = (Spinner) findViewById(R.id.csp_careare);
        		ArrayAdapter<CharSequence> adapter = ArrayAdapter
        				.createFromResource(UpdateMyCommonCarContent.this, R.array.careare,
        						android.R.layout.simple_spinner_item);
        		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        		sp_careare.setAdapter(adapter);	
        		//点前登陆用户carno1的值作为默认显示
        		if (car_no1.length() > 0) {
        			sp_careare.setSelection(adapter.getPosition(car_no1));}
        		sp_careare.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        			public void onItemSelected(AdapterView<?> parent, View view,
        					int position, long id) {
        				car_no1 = parent.getItemAtPosition(position).toString();
        			}
        			public void onNothingSelected(AdapterView<?> arg0) {		
        			}
        		});
        		
        		Spinner sp_careareen = (Spinner) findViewById(R.id.csp_careareen);
        		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter
        				.createFromResource(UpdateMyCommonCarContent.this, R.array.careareen,
        						android.R.layout.simple_spinner_item);
        		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        		sp_careareen.setAdapter(adapter2);	
        		// Same preselection for the second plate part, which is kept in car_no2.
        		if (car_no2.length() > 0) {
        			sp_careareen.setSelection(adapter2.getPosition(car_no2));}
        		sp_careareen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        			public void onItemSelected(AdapterView<?> parent, View view,
        					int position, long id) {
        				car_no2 = parent.getItemAtPosition(position).toString();
        			}
        			public void onNothingSelected(AdapterView<?> arg0) {		
        			}
        		});
        		break;
            }
        }

    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_updatemycommoncarcontent);
		// Replaced on each onCreate, so the static always points at the newest instance's handler.
		setHandler = new Handler() {
    		@Override
    		public void handleMessage(Message msg) {
    			switch (msg.what) {
    			case MESSAGE_UPDATECOMMON:
    				Intent intent = new Intent(getApplicationContext(),
							ShiList4.class);
					intent.putExtra("from_to", 2);
					startActivityForResult(intent,3);
    			break ;}
    		}
    };
    	instance = this;
    	//获取mAbHttpUtil
    	mAbHttpUtil = AbHttpUtil.getInstance(this);
    	mAbHttpUtil.setDebug(true);
    	preferences = getSharedPreferences("userInfo",//读取用户基本信息
				Activity.MODE_PRIVATE);
    	preferences = getSharedPreferences("commoncarInfo",//读取用户基本信息
				Activity.MODE_PRIVATE);
		 // The car-info callback writes the vehicle type and size values into this "car" file
		 // through editor.
		 carPreferences = getSharedPreferences("car",//存储车辆信息表status
          Activity.MODE_PRIVATE);
		 editor = carPreferences.edit();
		 
		Intent intent2 = getIntent();
		// The intent must carry a CarInfo under "carinfo"; without it the getter calls below
		// throw.
		CarInfo carInfo = (CarInfo) intent2.getSerializableExtra("carinfo");
		
		AdvantageLine = preferences.getString("AdvantageLine", advantageline);
		HopeLine = carInfo.getHopeLine();
		// The intent's value overrides the preference read above and is what fills cityList until
		// the server reply arrives.
		AdvantageLine = carInfo.getAdvantageLine();
		Log.e("111111111111", "AdvantageLine:" + AdvantageLine);
		// The check needs a comma after index 0: "A,B" splits into two cities, "A" is added whole,
		// "" adds nothing, and ",A" is added whole as one item.
		if(AdvantageLine.indexOf(",")>0){
			adventage = AdvantageLine.split(",");
			for (int i = 0; i < adventage.length; i++) {
				cityList.add(adventage[i]);
			}
			// 优势路线
			}else if(AdvantageLine.length() != 0){
				cityList.add(AdvantageLine);
			}
			// Loads the vehicle-type catalogue into the static lists that other screens read.
			String url = "http://logistics.example/wcf/sys/cartype"; 
			mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						//获取车类型
						try {
							cartyplelist = new ArrayList<CarStyle>();//实例化CarStyle 类
							// The reply must be a JSON array of objects with CodeID, Code and
							// Text; a parse error stops the loop and leaves the lists partly
							// filled.
							JSONArray data = new JSONArray(content);
							for(int i=0;i<data.length();i++){
								int codeid ;
								String code;
								String text;
								JSONObject jObject =  data.getJSONObject(i);
								codeid = jObject.getInt("CodeID");
								code = jObject.getString("Code");
								text = jObject.getString("Text");
								CarStyle carstyle = new CarStyle();
								carstyle.setCodeID(codeid);
								carstyle.setCode(code);
								carstyle.setText(text);
								cartyplelist.add(carstyle);
							}
							//获取车类型值
							typetext = new String[cartyplelist.size()];
							typeid = new int[cartyplelist.size()];
							for (int i = 0; i < cartyplelist.size(); i++) {
								typetext[i] = cartyplelist.get(i).getText();
								typeid[i] =  cartyplelist.get(i).getCodeID();		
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

    // Kept static so other classes can see which car is being edited.
    CarID = carInfo.getCarID();
    String url1 = "http://logistics.example/wcf/car/carinfo?";
    AbRequestParams params = new AbRequestParams(); 
	params.put("carid", CarID+"");
    // Fetches the current record for this car id; the reply is a single JSON object.
    mAbHttpUtil.post(url1,params,new AbStringHttpResponseListener() {
		
		@Override
		public void onSuccess(int statusCode, String content) {
			try {
				Log.e(TAG, "onSuccess");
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
				// The server's LowLength value is stored as cardiban and is sent back as
				// low_length on save.
				cardiban = jo.getString("LowLength");
				beizhu = jo.getString("Remarks");
				phone = jo.getString("Tel");
				carweight = jo.getString("Weight");
				fanggao = jo.getString("FangHeight");
				stationpoint = jo.getString("StationPoint");
				car_pic = jo.getString("CarPic");
				carpicurl = jo.getString("CarPicUrl");
				CodeTypeName = jo.getString("CodeTypeName");
				
				// Saves the size values into the "car" preference file; commit writes
				// synchronously before the UI message is sent.
				editor.putString("cartype", cartype);
				editor.putString("CodeTypeName", CodeTypeName);
				editor.putString("carlength", carlength);
				editor.putString("carweight", carweight);
				editor.putString("carheight", carheight);
				editor.putString("cardiban", cardiban);
				editor.putString("carfanggao", fanggao);
				editor.putString("cardiameter", diameter);
				editor.commit();
				// Hands the parsed fields to the main thread, where CARINFO copies them into the
				// form.
				Message message = new Message();
				message.what =CARINFO;
				handler.sendMessage(message);
				Log.e(TAG, "cartype:" + cartype);
				Log.e(TAG, "carlength:" + carlength);
				Log.e(TAG, "lowlength:" + lowlength);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int statusCode, String content, Throwable error) {
			// Shows the transport error's message as a toast before the base listener runs.
			showToast(error.getMessage());
			super.onFailure(statusCode, content, error);
		}
		
	});
    carinfo = (TextView)findViewById(R.id.carinfo);
    commoncar_info = (LinearLayout)findViewById(R.id.commoncar_info);
    // Opens the type and size editor; its values come back with result code 2.
    commoncar_info.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			Intent intent = new Intent(UpdateMyCommonCarContent.this, UpdateMyCommonCarInfoActivity.class);
			startActivityForResult(intent, 0);
		}
	});
    ListGV = (GridView)findViewById(R.id.memberListGV);
    // The adapter shares cityList, so later additions show after notifyDataSetChanged.
    gridViewAdapter = new AddCityGridViewAdapter(this, cityList);
	ListGV.setAdapter(gridViewAdapter);
	
	ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
	ibtn.setOnClickListener(new View.OnClickListener() {
		public void onClick(View arg0) {
			finish();
		}
	});
	  // Queues the listener setup for the two location text views.
	  handler.sendEmptyMessage(SHOW_SQL);
	List<CityListContent> items = new ArrayList<CityListContent>();
	
	et_carnum = (EditText) findViewById(R.id.cet_carnum);
	et_phone = (EditText) findViewById(R.id.cet_phone);
	et_drivername = (EditText) findViewById(R.id.cet_drivername);
	et_remark = (EditText) findViewById(R.id.cet_remark);
	zhudian = (TextView) findViewById(R.id.et_zhudian);
	youshiluxian = (TextView) findViewById(R.id.cyoushiluxian);
	
	Button btn_save;
	btn_save = (Button) findViewById(R.id.btn_save);
	// Reads the form, validates it, then posts the update; type and size values come from the
	// server reply or from the size editor.
	btn_save.setOnClickListener(new View.OnClickListener() {

		public void onClick(View arg0) {

			final String carnum = et_carnum.getText().toString();
			final String phone = et_phone.getText().toString();
			final String drivername = et_drivername.getText().toString();
			final String remark = et_remark.getText().toString();
										
			final String zhudian_text = zhudian.getText().toString();

			final String youshi_text = youshiluxian.getText().toString();	
			
			// Each pass recomputes the same joined string, so it ends as listToString(cityList),
			// or stays "" when the list is empty, which then fails the required-field check.
			advantage_line = "";              //处理优势路线的数据转换 （数组转成string ）
			for (int i = 0; i < cityList.size(); i++) {
				Log.e(TAG, "listToString(List):"+listToString(cityList));
				advantage_line = listToString(cityList);
				
			}
			
			// Every field except the picture and the remark must be non-empty, including the size
			// values loaded from the server.
			if (car_no1 == null || car_no1.equals("")
					|| car_no2 == null || car_no2.equals("")
					|| carnum == null || carnum.equals("")
					|| drivername == null || drivername.equals("")
					|| carlength == null || carlength.equals("")
					|| phone == null || phone.equals("")
					|| carweight == null || carweight.equals("")
					
					|| zhudian_text==null||zhudian_text.equals("")
					|| youshi_text==null||youshi_text.equals("")
					|| advantage_line==null||advantage_line.equals("") ) {
					
					showToast("除车板图片和备注外，其他选项必须全部填写！");
				} else if (carnum.length() != 5) {
					showToast("请填写正确车牌号！");
				} else {
					// The phone number must also pass MyUtils.isMobileNO before anything is sent.
					if (!MyUtils.isMobileNO(phone)) {
						showToast("请填写正确手机号！");
					} else {  	                                                         
						// Posts the merged values; hope line and station point come from the text
						// views, and advantage_line is the comma-joined city list.
						String url = "http://logistics.example/wcf/car/up";
						AbRequestParams params = new AbRequestParams(); 
						params.put("carid", carInfo.getCarID()+"");
						params.put("car_no1", car_no1);
						params.put("car_no2", car_no2);
						params.put("car_no3", carnum);
						params.put("driver_name",drivername);
						params.put("car_type", cartype);
						params.put("car_height", carheight);
						params.put("carwidth", carlength);
						params.put("tel", phone);
						params.put("low_length", cardiban);
						params.put("weight", carweight);
						params.put("hope_line", youshi_text);
						params.put("advantage_line", advantage_line);
						params.put("station_point", zhudian_text);
						params.put("remark", remark);
						params.put("line_type", "0");
						params.put("car_pic", car_pic);
						mAbHttpUtil.post(url,params,new AbStringHttpResponseListener() {		
						
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject jo = new JSONObject(content);
								// A positive "result" counts as success and closes the screen;
								// zero or a negative value keeps the form open with a failure
								// toast.
								int result = jo.getInt("result");
								if  (result>0) {
									showToast("车辆修改成功！");
									finish();
								} else {
									showToast("车辆修改失败！");
								} 
								} catch (JSONException e) {
								e.printStackTrace();
							}
						}								
						public void onFailure(int statusCode, String content,
								Throwable error) {
							showToast(error.getMessage());
						}
					});
		 }}}	
	});
	
	}

/**
 * 设置监听器 监听器为滚轮控件 最外层的class现实了OnWheelChangedListener接口 所以有其定义的回调方法
 */
private void setUpListener() {
	// 添加change事件
	mViewProvince.addChangingListener(this);
	// 添加change事件
	mViewCity.addChangingListener(this);
}

/**
 * 设置数据 对滚轮的控制 边界 选项个数
 */
private void setUpData() {
	// Requires provinces and list to be filled and both wheels to exist; updateCities reads list
	// at the province wheel's current index.
	mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));
	// 设置可见条目数量
	mViewProvince.setVisibleItems(12);
	mViewCity.setVisibleItems(12);
	updateCities();
}

/**
 * 实现OnWheelChangedListener接口定义其中的回调方法 当前监听器定义为左右两个滚轮 滚轮的变化会触发其回调
 * wheel为数据源 变化前索引 变化后索引
 */

public void onChanged(WheelView wheel, int oldValue, int newValue) {
	// Only province changes rebuild the city wheel; a change on the city wheel does nothing.
	if (wheel == mViewProvince) {
		updateCities();
	} else
		if (wheel == mViewCity) {

		}
}

/**
 * 改变第二个滚轮选项
 */
private void updateCities() {
	// Each entry in list is a map whose "citycontent" key holds that province's cities; the wheel
	// index must be inside list.
	int pCurrent = mViewProvince.getCurrentItem();
	HashMap ma = new HashMap();
	ma = (HashMap) list.get(pCurrent);
	List<CityListContent> citycontent = (List<CityListContent>) ma
			.get("citycontent");

	// Rebuilds the city names from the selected province and resets the city wheel to its first
	// entry.
	cities = new String[citycontent.size()];
	for (int i = 0; i < citycontent.size(); i++) {
		cities[i] = citycontent.get(i).getAreaName();
	}

	mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
	mViewCity.setCurrentItem(0);

}
/*listToString在list中有很多项，项之间用“，”分隔
 * 
 */
public static String listToString(List<String> stringList){
    // Joins with commas and no trailing separator: [A, B, C] gives "A,B,C", [A] gives "A", an
    // empty list gives "" and null returns null.
    if (stringList==null) {
        return null;
    }
    StringBuilder result=new StringBuilder();
    boolean flag=false;
    for (String string : stringList) {
        if (flag) {
            result.append(",");
        }else {
            flag=true;
        }
        result.append(string);
    }
    return result.toString();
}

/**
 * Results with null data are ignored; resultCode 1 carries an "address" from ShiList4, routed by
 * request code, and resultCode 2 carries type and size values from UpdateMyCommonCarInfoActivity.
 */
protected void onActivityResult(int requestCode,int resultCode,Intent data) {
	
	if(data != null) {
		Bundle bundle = data.getExtras();
			if (resultCode==1) {
			//优势路线返回的值
				if (requestCode == 1) {
					youshi_text = bundle.getString("address");
					youshiluxian.setText(youshi_text);
					youshiluxian.setTextColor(0xff000000);
				}
				//起始位置返回的值
				else if (requestCode == 2) {
					zhudian_text = bundle.getString("address");
					zhudian.setText(zhudian_text);
			}
				//获取优势路线
				else if (requestCode == 3) {
					add_text = bundle.getString("address");
					Log.e(TAG, "add_text:" + add_text);
					// When the returned address is the 不限 entry, the province name is added
					// instead, so the grid shows a province-wide city.
					cityList.add(add_text.equals("不限") ? bundle.getString("province") : add_text);//将获取的结果添加到数组中 然后显示在界面上
					gridViewAdapter.notifyDataSetChanged();
					for (int i = 0; i < cityList.size(); i++) {
						String arrey = listToString(cityList);
						Log.e(TAG, "listToString(List):"+listToString(cityList));
					}
				}
				
				
			}
		//获取车型 车长  载重 高度 低板高度
		if(resultCode==2){
				// These values replace the ones loaded from the server and are the ones sent when
				// the form is saved.
				cartype = bundle.getString("cartype");
				CodeTypeName = bundle.getString("CodeTypeName");
				carlength = bundle.getString("carlength");
				carlegthID = bundle.getInt("carlegthID");
				carweight = bundle.getString("carweight");
				carheight = bundle.getString("carheight");
				cardiban = bundle.getString("cardiban");
				carinfo.setText(CodeTypeName);
				car_pic = bundle.getString("car_pic");
				Log.e(TAG, "result:" + cartype);
				Log.e(TAG, "cartypeID:" + cartypeID);
			}
	}

	}

/**
 * Encodes as PNG, so the quality argument of 100 has no effect, and Base64.DEFAULT inserts line
 * breaks into long output.
 */
public String bitmaptoString(Bitmap bitmap) {
	//将Bitmap转换为字符串
	ByteArrayOutputStream bStream = new ByteArrayOutputStream();
	bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
	byte[] bytes = bStream.toByteArray();
	return Base64.encodeToString(bytes, Base64.DEFAULT);
}
	
}

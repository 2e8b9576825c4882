/*
 * Screen for registering a frequently used vehicle. It collects the plate parts from two spinners
 * and a text field, plus driver name, phone and remark, and pulls vehicle details, route, station
 * point and accepted cities back from other screens through onActivityResult before posting
 * everything to the server. At startup a message to the internal handler fetches vehicle types
 * into static lists and wires the route and station-point fields to open ShiList4. A static
 * handler lets other screens open the city picker, and each chosen city is appended to cityList,
 * shown in a grid and joined with commas on submit. On a positive server result the "car"
 * preferences are cleared, MyCommonCarsActivity is opened and CarExit's exit() is called.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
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
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.wellazo.logistics.db.MyTabCursor;
import com.wellazo.logistics.db.MyTableOperate;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnWheelChangedListener so the province and city wheels can report position changes
 * through onChanged.
 */
public class AddCommonCarActivity extends AbActivity implements OnWheelChangedListener{
	protected static final String TAG = "AddCommonCarActivity";
	private AbHttpUtil mAbHttpUtil = null;
	private SharedPreferences preferences;
	private SharedPreferences carPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * Assigned in onCreate, so it refers to the most recently created instance of this screen.
	 */
	public static AddCommonCarActivity instance;
	private String car_no1; //车牌号1
	private String car_no2; //车牌号2
	String cartype;//车型
	TextView carinfo;
	String carlength;//车长  
	String carweight;//车重
	String carheight;//车高
	String carwidth;
	String cardiban;//车地板
	int cardibanID;
	int cartypeID;
	int carwidthID;
	int carheightID;
	int carlegthID;
	private TextView youshiluxian;//线路
	public static TextView zhudian;//驻点
	private String youshi_text;//线路
	private String zhudian_text;//驻点
	private String add_text;//可接受城市
	private String add_provinces;
	/**
	 * Rebuilt from the server's vehicle type list on each successful fetch, in the same order as
	 * typetext.
	 */
	public static List<String> cartypeList;//车型集合
	public static List<CarStyle> cartyplelist;//车型集合
	public static String mUploadPhotoPath = null;// 图片路径
	/**
	 * Starts at -1 and is overwritten by the "number" extra returned from the vehicle-info screen.
	 */
	public static int number = -1;
	LinearLayout commoncar_info;
    AlertDialog builder;
    private Button quxiao;
    private View view;
    private Button paizhao;
    private Button xiangce;
    private PopupWindow popupWindow;
	public final static int SHOW_RESPONSE = 0;
	public final static int SHOW_SQL = 1;
	String car_pic;
    private MyTableOperate operate;
	private MyTabCursor cursor;// 光标类
	Button addcommon_diban;
	private Cursor cursor2;
	private String[] typetext;
	private int[] typeid;
	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;
	private static final int MESSAGE_ADDCOMMON = 0x20001;
	/**
	 * Holds the cities chosen through request code 3 and backs gridViewAdapter, so every change
	 * must be followed by notifyDataSetChanged.
	 */
	List<String> cityList = new ArrayList<String>();
	GridView ListGV;
	private String provinces[];
	private static TextView sp;
	private String[] cities;
	private String province;
	private String city;
	private View view_city;
	private PopupWindow popupWindow_city;
	private static TextView text_city;
	private AddCityGridViewAdapter gridViewAdapter;
	private GridviewAdapter ia_radio;
    private GridView gridView_radio;
    private GridView gridView_check;
    private TableLayout table = null;
    /**
     * Per-province maps whose "citycontent" entry is read by updateCities; the index must match
     * the province wheel position.
     */
    private List<Map<String, Object>> list;
    private List<String> youshiList;
    public static Map<String, Object> map1;
    public static List<Map<String, Object>> list2;
	public static final int CCITY = 0x2000;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	public static Handler setHandler;
	private Bitmap bitmap = null; 
	private ListView lv_group;
	private TextView order;// 排序
	/**
	 * Runs on the main thread. The SHOW_SQL case both starts the vehicle type request and binds
	 * the route and station-point click listeners.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case SHOW_SQL:{
	        		// GET request whose body is parsed as a JSON array of objects carrying CodeID,
	        		// Code and Text.
	        		String url="http://logistics.example/wcf/sys/cartype";//车型
	        		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
	           			@Override
	           			public void onSuccess(int statusCode, String content) {//statusCode:200为成功
	           				super.onSuccess(statusCode, content);
	           				try {
	               				// If parsing throws, the catch below leaves cartyplelist partly
	               				// filled, while typetext, typeid and cartypeList keep their values
	               				// from before.
	               				cartyplelist = new ArrayList<CarStyle>();
	               				JSONArray data = null;
	               				data = new JSONArray(content);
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
	               				// typetext and typeid are parallel arrays: index i holds the text
	               				// and id of the i-th parsed object, so the second object's CodeID
	               				// lands in typeid[1].
	               				typetext = new String[cartyplelist.size()];
	               				typeid = new int[cartyplelist.size()];
	               				for(int i =0;i<cartyplelist.size();i++){
	               					typetext[i] = cartyplelist.get(i).getText();	
	               					typeid[i] = cartyplelist.get(i).getCodeID();
	               					Log.e(TAG, "typetext:"+ typetext);
	               				}
	               				
	           					// Public and static, so other screens reading it see the list from
	           					// the latest successful fetch.
	           					cartypeList = new ArrayList<String>();
	           					for(int i=0;i<typetext.length;i++){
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
				
				// Opens ShiList4 with request code 1; the returned address lands in youshi_text
				// through onActivityResult.
				youshiluxian = (TextView)findViewById(R.id.cyoushiluxian);
				youshiluxian.setOnClickListener(new View.OnClickListener() {
					@Override
	                public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),ShiList4.class);
						intent.putExtra("from_to", 2);
						startActivityForResult(intent, 1);
					}
				});
				// Request code 2 here makes the returned address fill zhudian_text instead.
				zhudian = (TextView)findViewById(R.id.et_zhudian);
				zhudian.setOnClickListener(new View.OnClickListener() {
					@Override
	                public void onClick(View arg0) {
						Intent intent = new Intent(getApplicationContext(),ShiList4.class);
						intent.putExtra("from_to", 2);
						startActivityForResult(intent, 2);
					}
				});
				break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcommoncar);
		// Registers this screen with CarExit, whose exit() is called after a successful add.
		CarExit.getInstance().addActivity(this);
		instance = this;
		// Static handler so other screens can post MESSAGE_ADDCOMMON here. That opens the city
		// picker with request code 3, whose result is appended to cityList.
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGE_ADDCOMMON:
					Intent intent = new Intent(getApplicationContext(),
				    		ShiList4.class);
				    		intent.putExtra("from_to", 2);
				    		startActivityForResult(intent, 3);
				}
			}
		};
		commoncar_info = (LinearLayout)findViewById(R.id.commoncar_info);
		commoncar_info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The vehicle-info screen answers with resultCode 2, which onActivityResult
				// handles without checking the request code.
				Intent intent = new Intent(AddCommonCarActivity.this, CommonCarInfoActivity.class);
				AddCommonCarActivity.this.startActivityForResult(intent, 0);
			}
		});
		carinfo = (TextView)findViewById(R.id.carinfo);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// Supplies UserID for the add request; a missing key sends "0".
		preferences = getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		// Scratch store for the car form, cleared through editor on back and after a successful
		// add.
		carPreferences = getSharedPreferences("car",
				Context.MODE_PRIVATE);
		editor = carPreferences.edit();
		ListGV = (GridView) findViewById(R.id.memberListGV);
		Log.e(TAG, "List.size:"+cityList.size());
		gridViewAdapter = new AddCityGridViewAdapter(this,cityList);
		ListGV.setAdapter(gridViewAdapter);
		ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Clears every entry in the "car" preferences before leaving, so a later visit
				// starts empty.
				editor.clear();
				editor.commit();
				finish();
			}
		});
		// Queued rather than run inline, so the type fetch and listener wiring happen after
		// onCreate returns.
		handler.sendEmptyMessage(SHOW_SQL);
    	
    	Spinner sp_careare = (Spinner)findViewById(R.id.csp_careare);
    	sp_careare.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Stays null until the spinner reports a selection; the submit check rejects a
				// null value.
				car_no1 = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
    	Spinner sp_careareen = (Spinner)findViewById(R.id.csp_careareen);
    	sp_careareen.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				car_no2 = parent.getItemAtPosition(position).toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
    	});
    	final EditText et_carnum = (EditText)findViewById(R.id.cet_carnum);
    	final EditText et_phone = (EditText)findViewById(R.id.cet_phone);
    	final EditText et_drivername = (EditText)findViewById(R.id.cet_drivername);
    	final EditText et_remark = (EditText)findViewById(R.id.cet_remark);
    	Button btn_add = (Button)findViewById(R.id.cbtn_add);
    	btn_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String carnum = et_carnum.getText().toString();
				String phone = et_phone.getText().toString();
				String phone1;
				String phone2;
				String phone3;
				String drivername = et_drivername.getText().toString();
				String remark = et_remark.getText().toString();
				String advantage_line = "";
				    // Every pass produces the same joined string. When cityList is empty,
				    // advantage_line stays "" and the required-field check below rejects the form.
				    for(int i = 0; i < cityList.size(); i ++){
				    	Log.e(TAG, "listToString(List):"+listToString(cityList));
				    	advantage_line = listToString(cityList);
				    }
				// Each required field must be non-null and non-empty. The picture and remark are
				// optional, and carheight and cardiban are not checked here.
				if(car_no1 == null || car_no1.equals("") || car_no2 == null || car_no2.equals("") 
				   || carnum == null || carnum.equals("") || drivername == null || drivername.equals("") || cartype == null || cartype.equals("") ||
				   carlength == null || carlength.equals("") || phone == null || phone.equals("") || carweight == null || carweight.equals("") ||
				   zhudian_text == null || zhudian_text.equals("") || youshi_text == null || youshi_text.equals("") || 
				   advantage_line == null || advantage_line.equals("")){
					showToast("除车板图片和备注外，其他选项必须全部填写！");
				}else if(carnum.length() != 5){
					showToast("请填写正确车牌号！");
				}else if(!Utils.checkPhone(phone)){
					showToast("请填写正确手机号！");
				}else{
					// A spaced number is rebuilt from its first three space-separated parts, so
					// "138 1234 5678" becomes "13812345678".
					if(phone.contains(" ")){
						String [] a=phone.split(" ");
						phone1=a[0];
						phone2=a[1];
						phone3=a[2];
						phone=phone1+phone2+phone3;
					}
					String url="http://logistics.example/wcf/car/new";
		    		AbRequestParams params = new AbRequestParams();
		    		params.put("userid",preferences.getInt("UserID", 0)+"");
		    		
		    		params.put("car_no1", car_no1);
		    		params.put("car_no2", car_no2);//车牌号
		    		params.put("car_no3", carnum);
		    		params.put("driver_name", drivername);
		    		// Sends the numeric type id from the vehicle-info result, not the display text
		    		// held in cartype.
		    		params.put("car_type", cartypeID+"");
		    		params.put("car_height", carheight);
		    		params.put("carwidth", carlength);
		    		params.put("tel", phone);
		    		params.put("remark", remark);
		    		params.put("low_length", cardiban);
		    		params.put("weight", carweight);
		    		params.put("hope_line", youshi_text);
		    		params.put("advantage_line", advantage_line);
		    		params.put("station_point", zhudian_text);
		    		// Set only when the vehicle-info screen returned a picture; otherwise it is
		    		// sent as null.
		    		params.put("car_pic", car_pic);
		    		params.put("remark", remark);
		    		params.put("line_type", "0");
		    		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
		    			@Override
		    			public void onSuccess(int statusCode, String content) {//statusCode:200为成功
		    				try {
		    					JSONObject jObject = new JSONObject(content);
		    					// Any result above zero counts as success, and zero or below shows
		    					// the failure toast. A non-JSON body is only printed.
		    					int result = jObject.getInt("result");
		    					if(result > 0){
		    						showToast("车辆添加成功！");
		    						editor.clear();
		    						editor.commit();
		    						Intent intent = new Intent(getApplicationContext(), MyCommonCarsActivity.class);
		    						startActivity(intent);
		    						// Runs after the list screen is started, so that screen is
		    						// launched before CarExit's exit() is called.
		    						CarExit.getInstance().exit();
		    					}else{
		    						showToast("车辆添加失败！");
		    					}
		    				} catch (JSONException e) {
		    					e.printStackTrace();
		    				}
		    			}

		    			@Override
		    			public void onFailure(int statusCode, String content,Throwable error) {
		    				showToast(error.getMessage());
		                 }
		    			// The progress dialog is shown when the request starts and removed in
		    			// onFinish, whether the request succeeds or fails.
		    			public void onStart() {
		    				showProgressDialog("请稍等...");
		    				super.onStart();
		    			}

		    			public void onFinish() {
		    				super.onFinish();
		    				removeProgressDialog();
		    			}
		    			
		    		});
				}
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Results without an Intent are ignored, leaving all fields as they were.
	    if (data != null) {
	        Bundle extras = data.getExtras();
	    	// resultCode 1 comes from ShiList4. The request code decides which field the returned
	    	// address fills.
	    	if(resultCode == 1){
	    		if (requestCode == 1) {
		        	youshi_text = extras.getString("address");
		        	youshiluxian.setText(youshi_text);
		        	youshiluxian.setTextColor(Color.BLACK);
		    	}else if (requestCode == 2) {
		    		zhudian_text = extras.getString("address");
		        	zhudian.setText(zhudian_text);
		    	}else if(requestCode == 3){
		    		add_text = extras.getString("address");
		    		add_provinces = extras.getString("province");
		    		Log.e(TAG, "add_text:"+add_text);
		    		// When the picker returns 不限 as the city, the province name is added to
		    		// cityList instead.
		    		if(add_text.equals("不限")){
		    			cityList.add(add_provinces);
		    		}else{
		    			cityList.add(add_text);
		    		}
		    		gridViewAdapter.notifyDataSetChanged();
		    		for(int i = 0; i < cityList.size(); i ++){
		    			listToString(cityList);
				    	Log.e(TAG, "listToString(List):"+listToString(cityList));
				    }
		    	}
	    	}else if(resultCode == 2){
				// Copies every vehicle detail from the info screen and shows the type text in
				// carinfo.
				cartype = extras.getString("cartype");
				cartypeID = extras.getInt("cartypeID");
				number = data.getExtras().getInt("number");
				carlength = extras.getString("carlength");
				carweight = extras.getString("carweight");
				carheight = extras.getString("carheight");
				cardiban = extras.getString("cardiban");
				carinfo.setText(cartype);
				String p = extras.getString("car_pic");
				// Only overwrites car_pic when a picture is returned, so an earlier picture
				// survives a later result without one.
				if (p != null) car_pic = p;
				Log.e(TAG, "car_pic------------:"+car_pic);
				Log.e(TAG, "result:" + cartype);
				Log.e(TAG, "cartypeID:" + cartypeID);
			}
	    }
	}
	/**
	 * Encodes the bitmap as PNG, where the quality value has no effect, and then as Base64 with
	 * DEFAULT flags, which insert line breaks into the output.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] b = bStream.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}
	/**
	 * mViewProvince and mViewCity must be assigned first; once registered, each wheel change
	 * reaches onChanged.
	 */
	private void setUpListener() {
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
	}

	/**
	 * provinces must line up index-for-index with list, because updateCities reads list at the
	 * province wheel's position.
	 */
	private void setUpData() {
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
		// 设置可见条目数量
		mViewProvince.setVisibleItems(12);
		// 设置可见条目数量
		mViewCity.setVisibleItems(12);
		updateCities();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Only a province change refills the city wheel; city wheel changes do nothing.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {

		}
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// pCurrent indexes list directly, so province position 3 reads the "citycontent" of
		// list.get(3).
		int pCurrent = mViewProvince.getCurrentItem();

		Map<String, Object> i = new HashMap<String, Object>();
		List<CityListContent> citycontent = (List<CityListContent>) list.get(
				pCurrent).get("citycontent");
		cities = new String[citycontent.size()];
		if (cities == null) {
			cities = new String[]{"" };
		}
		for (int i1 = 0; i1 < citycontent.size(); i1++) {
			cities[i1] = citycontent.get(i1).getAreaName();
		}
		// Resetting to item 0 keeps the city wheel on a valid index when the new province has
		// fewer cities.
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
	}
	/**
	 * Joins entries with bare commas, with no spaces: ["A","B","C"] becomes "A,B,C", an empty list
	 * gives "" and null gives null. The flag only skips the comma before the first entry.
	 */
	public static String listToString(List<String> stringList){  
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
}

/*
 * Shows one vehicle's details fetched from the server by its car id. onCreate takes the CarInfo
 * from the "car" extra, stores its id in the static CarID and posts it; onSuccess copies the JSON
 * fields into the string fields and sends message 1, and the handler then writes them into the
 * views and loads the picture. The "type" extra chooses how much of the plate and phone number is
 * shown. Tapping showbigcar_info opens ShowBigCarInfoActivity with the same id.
 */
package com.wellazo.logistics.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.R;
import com.wellazo.logistics.mode.CarInfo;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆信息
 * 
 */
public class CarContentActivity extends AbActivity {
	protected static final String TAG = "CarContentActivity";
	TextView DriverName,Tel,CarNo,Advantage_line,HopeLine,StationPoint,remark,carinfo;
	LinearLayout showbigcar_info;
	/**
	 * Read from the "type" extra with default 0; only the value 1 changes the display, in the
	 * handler.
	 */
	int type;
	/**
	 * Filled by onSuccess before message 1 is sent, and read by the handler on the main thread.
	 */
	String drivername,carNo1,carNo2,carNo3,advantageline,hopeline,stationpoint,phone,beizhu,carheight,carlength,carwidth,diameter,weight,fanggao,carpic,lowlength,CodeTypeName,carpicurl,cartype;
	ImageView chebanimage;
	private FinalBitmap fb ;
	/**
	 * 异步的HttpClient
	 */
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Static, so it is shared by every instance; opening another car overwrites it, and the click
	 * listener reads the current value.
	 */
	public static int CarID;
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DriverName.setText(drivername);
				if(type==1){
					// Type 1 joins only CarNo1 and CarNo2, so for example "A" and "B" give "AB";
					// other types append CarNo3.
					CarNo.setText(carNo1+carNo2);
					// Below 7 characters the Tel view keeps whatever text the layout gives it.
					if(phone.length() >= 7){
						// For type 1 the middle digits are hidden: "13812345678" becomes
						// "138****5678". A shorter value, such as "" or "null", shows no number.
						String hidephone = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
						Tel.setText(hidephone);
					}
				}else{
					CarNo.setText(carNo1+carNo2+carNo3);
					Tel.setText(phone);
				}
				
				
				HopeLine.setText(hopeline);
				Advantage_line.setText(advantageline);
				StationPoint.setText(stationpoint);
				
				remark.setText(beizhu);
				carinfo.setText(CodeTypeName);
				// FinalBitmap loads the picture at carpicurl into the image view.
				fb.display(chebanimage, carpicurl);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carcontent);
		fb = FinalBitmap.create(CarContentActivity.this);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		
		// The extra must be present, since getCarID is called on it below.
		CarInfo carInfo = (CarInfo)getIntent().getSerializableExtra("car");
		type = getIntent().getIntExtra("type", 0);
		Log.e(TAG, "type:" + type);
		
		//返回
		ImageButton ibtn = (ImageButton)findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		carinfo = (TextView) findViewById(R.id.carinfo);
		chebanimage = (ImageView) findViewById(R.id.chebanimage);
		CarID = carInfo.getCarID();
		Log.e(TAG, "CarID:" + CarID);
		showbigcar_info = (LinearLayout) findViewById(R.id.showbigcar_info);
		showbigcar_info.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarContentActivity.this, ShowBigCarInfoActivity.class);
				intent.putExtra("carid", CarID);
				startActivity(intent);
			}
		});
		
		String url = "http://logistics.example/wcf/car/carinfo?";
		AbRequestParams params = new AbRequestParams();
		// The int id is sent as a string, so 42 goes as "42".
		params.put("carid", CarID+"");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				try {
					Log.e(TAG, "onSuccess");
					// getString throws for a missing key, which skips sendEmptyMessage and leaves
					// the views unfilled; non-string values are turned to text, so JSON null
					// becomes "null".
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
					carpicurl = jo.getString("CarPicUrl");
					CodeTypeName = jo.getString("CodeTypeName");
					
					Log.e(TAG, "carpicurl:" + carpicurl);
					Log.e(TAG, "carpic:" + carpic);
					Log.e(TAG, "CarNo1:--" + carNo1 + "CarNo2:" + carNo2 + "carNo3:" + carNo3 + "CarLength:" + carlength + "CarWidth:" + carwidth + "CarHeight:" + carheight + "Diameter:" + diameter + "LowLength:" + lowlength + "Weight:" + weight + "advantageline:" + advantageline + "--HopeLine:" + hopeline +"StationPoint:" + stationpoint +"CarPic:"+carpic+"CarPicUrl+"+carpicurl);
					
					// The message hands the view updates to the handler instead of writing them
					// here.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
			public void onFailure(int statusCode, String content, Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			};
			public void onStart() {
				showProgressDialog("加载中...");
				super.onStart();
			};
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			};
		});
		
		// These lookups come after the post starts, yet handleMessage cannot run until onCreate
		// has returned on the main thread, so the views are found before message 1 is handled.
		DriverName = (TextView) findViewById(R.id.DriverName);
		Tel = (TextView) findViewById(R.id.Tel);
		CarNo = (TextView) findViewById(R.id.CarNo);
		HopeLine = (TextView) findViewById(R.id.HopeLine);
		Advantage_line = (TextView) findViewById(R.id.youshiluxian);
		StationPoint = (TextView) findViewById(R.id.zhudian);
		remark = (TextView) findViewById(R.id.remark);
	}
}

/*
 * Fetches one vehicle's details from the car-info endpoint and shows them on a detail screen.
 * onCreate posts the car id held in MyCarContentActivity.CarID, and the response listener parses
 * the JSON reply into string fields. It then sends message 1 to the handler, which copies those
 * fields into the TextViews and either loads the picture from its URL or hides the image view. A
 * progress dialog covers the request from start to finish.
 */
package com.wellazo.logistics.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarStyle;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyBigCarInfoActivity extends AbActivity{
	
	protected static final String TAG = "BigCarInfoActivity";
	
	private AbHttpUtil mAbHttpUtil = null;
	
	private FinalBitmap fb;
	TextView CarType,CarHeight,CarLength,LowLength,Weight,Diameter,FangHeight;
	ImageView chebanimage;
	ImageButton back;
	String carheight,carlength,cartype,carwidth,diameter,lowlength,weight,fanggao,carpic;
	GridviewAdapter ia_radio;
	GridView gridView_radio;
    String CarPicUrl;
	String carpicurl;

	int number = -1;
	private int[] typeid;
	public static List<String> cartypeList;
	public static List<CarStyle> cartyplelist = null;
	private String[] typetext;
	int cartypeID;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_showbigcarinfo);
		
		// Debug mode makes the HTTP helper log each request it sends.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		//设置调试模式,打印请求信息
		mAbHttpUtil.setDebug(true);
		// The handler uses this bitmap loader to fill chebanimage from the picture URL.
		fb = FinalBitmap.create(this);
		//返回
		back = (ImageButton) findViewById(R.id.ibtn);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyBigCarInfoActivity.this.finish();
			}
		});
		
		String url = "http://logistics.example/wcf/car/carinfo?";
		AbRequestParams params = new AbRequestParams();
		Log.e(TAG,"MyCarContentActivity.CarID:"+MyCarContentActivity.CarID);
		// The id comes from a static field, so MyCarContentActivity must set CarID before this
		// screen opens; it is sent as text, so 42 becomes "42".
		params.put("carid", MyCarContentActivity.CarID+"");
		
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			
			//下载成功
			@Override
			public void onSuccess(int statusCode,String content) {
				try {
					Log.e(TAG,"onSuccess");
					// getString throws JSONException when a key is absent, so one missing key
					// skips every later field and the handler message, and the labels keep their
					// layout text.
					JSONObject jo = new JSONObject(content);
					
					carheight = jo.getString("CarHeight");
					carlength = jo.getString("CarLength");
					cartype = jo.getString("CarType");
					carwidth = jo.getString("CarWidth");
					diameter = jo.getString("Diameter");
					lowlength = jo.getString("LowLength");
					weight = jo.getString("Weight");
					fanggao = jo.getString("FangHeight");
					carpic = jo.getString("CarPic");
					// The picture that is shown comes from CarPicUrl; CarPic is only checked for
					// emptiness in the handler.
					carpicurl=jo.getString("CarPicUrl");

					Log.e(TAG,"carpic:"+carpic);
					Log.e(TAG,"carlength:"+carlength);
					Log.e(TAG,"carheight:"+carheight);
					Log.e(TAG,"cartype:"+cartype);
					Log.e(TAG,"carwidth:"+carwidth);
					Log.e(TAG,"diameter:"+diameter);
					Log.e(TAG,"lowlength:"+lowlength);
					Log.e(TAG,"fanggao:"+fanggao);
					// The views are updated through the handler rather than here; 1 is the only
					// message code it acts on.
					handler.sendEmptyMessage(1);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			//下载失败
			@Override
			public void onFailure(int statusCode, String content,Throwable error) {
				MyBigCarInfoActivity.this.showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}
			
			//开始执行前
			@Override
			public void onStart() {
				MyBigCarInfoActivity.this.showProgressDialog("加载中...");
				super.onStart();
			}
			
			//完成后执行
			@Override
			public void onFinish() {
				super.onFinish();
				MyBigCarInfoActivity.this.removeProgressDialog();
			}
			
		});
		// These lookups come after the request call, and the handler reads the fields when message
		// 1 arrives.
		CarType = (TextView) findViewById(R.id.CarType);
		CarLength =(TextView) findViewById(R.id.CarLength);
		CarHeight =(TextView) findViewById(R.id.CarHeight);
		LowLength =(TextView) findViewById(R.id.LowLength);
		Weight =(TextView) findViewById(R.id.Weight);
		Diameter =(TextView) findViewById(R.id.Diameter);
		FangHeight =(TextView) findViewById(R.id.fanggao);
		chebanimage =(ImageView) findViewById(R.id.chebanimage);
	}
	/**
	 * Built when the activity is created, this no-argument Handler is bound to the main thread's
	 * looper, so handleMessage runs there.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:
				CarType.setText(cartype);
				CarLength.setText(carlength);
				CarHeight.setText(carheight);
				LowLength.setText(lowlength);
				FangHeight.setText(fanggao);
				Weight.setText(weight);
				Diameter.setText(diameter);
				CarPicUrl=carpicurl;
				// When CarPic is empty, the image view is removed from the layout instead of
				// leaving a blank frame.
				if(carpic==null || carpic.equals("")){
   				 chebanimage.setVisibility(View.GONE);
   			}
       		else{
       			fb.display(chebanimage, CarPicUrl);
       			
       		}
				break;
			}
		}
	};
}

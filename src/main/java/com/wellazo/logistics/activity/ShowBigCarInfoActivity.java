/*
 * Shows the details of one vehicle, fetched from a server using the id passed in the "carid"
 * intent extra. onCreate posts that id. The response listener parses the JSON reply into the
 * String fields, then sends message 1 to the Handler. The Handler copies those fields into the
 * bound views and either loads or hides the picture. The parsed fields are the only state shared
 * between the listener and the Handler. A progress dialog is opened in onStart and removed in
 * onFinish.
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

public class ShowBigCarInfoActivity extends AbActivity{
	TextView CarType;
	TextView CarLength;
	TextView CarWidth;
	TextView CarHeight;
	TextView LowLength;
	TextView FangHeight;
	TextView Weight;
	TextView Diameter;
	TextView remark;
	int number=-1;
	int CarID=0;
	ImageView chebanimage;
		String carheight;
		String carlength;
		String cartype;
		String carwidth;
		String diameter;
		String lowlength;
		String weight;
		String fanggao;
		String carpic;
		String carpicurl;
		String CodeTypeName;
		String CarPicUrl;
		int cartypeID;
		private FinalBitmap fb;
	
	private int[] typeid;
	private String[] typetext;
	GridviewAdapter ia_radio;
	GridView gridView_radio;
	
	public static List<String> cartypeList;
	public static List<CarStyle> cartyplelist;
	ImageButton back;
		private AbHttpUtil mAbHttpUtil ;
		protected static final String TAG ="BigCarInfoActivity";
		
		/**
		 * Built during activity construction on the main thread, so handleMessage runs on the main
		 * looper.
		 */
		private  Handler handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 1 is sent only after every key in the reply has been read, so each field
				// used here holds a server value.
				case 1:
					CarType.setText(CodeTypeName);
					CarLength.setText(carlength);
					CarHeight.setText(carheight);
					LowLength.setText(lowlength);
					FangHeight.setText(fanggao);
					Weight.setText(weight);
					Diameter.setText(diameter);
					// A null or empty picture address hides the image view instead of asking
					// FinalBitmap to load nothing.
					if (carpicurl==null||carpicurl.equals("")) {
						chebanimage.setVisibility(View.GONE);
					}else {
						fb.display(chebanimage, carpicurl);
					}
					break;
				default:
					break;
				}
			}
			
		};
		
		
		
		
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_showbigcarinfo);
			mAbHttpUtil = AbHttpUtil.getInstance(this);
			mAbHttpUtil.setDebug(true);
			
			fb=FinalBitmap.create(ShowBigCarInfoActivity.this);
			back=(ImageButton)findViewById(R.id.ibtn);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// A missing extra gives 0, and the request is then posted with carid=0.
			CarID=getIntent().getIntExtra("carid",0);
			
			String url = "http://logistics.example/wcf/car/carinfo?";
			AbRequestParams params = new AbRequestParams();
			// The id travels as text: for example, 42 becomes "42".
			params.put("carid", CarID+"");
			
			mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								Log.e(TAG, "onSuccess");
								// A reply that is not JSON, or that lacks any key below, throws
								// JSONException. The catch only prints it, so no message is sent
								// and the views keep their layout text.
								JSONObject jo = new JSONObject(content);
								carheight = jo.getString("CarHeight");
								carlength = jo.getString("CarLength");
								cartype = jo.getString("CarType");
								carwidth = jo.getString("CarWidth");
								diameter = jo.getString("Diameter");
								lowlength=jo.getString("LowLength");
								weight=jo.getString("Weight");
								fanggao=jo.getString("FangHeight");
								carpic=jo.getString("CarPic");
								carpicurl=jo.getString("CarPicUrl");
								CodeTypeName = jo.getString("CodeTypeName");
								Log.e(TAG, "carpicurl:"+carpicurl);
								Log.e(TAG, "carpic:"+carpic);
								handler.sendEmptyMessage(1);
								
								
								
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							ShowBigCarInfoActivity.this.showToast(error.getMessage());
							super.onFailure(statusCode, content, error);
						}

						@Override
						public void onStart() {
							// This dialog stays up until onFinish removes it.
							ShowBigCarInfoActivity.this.showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ShowBigCarInfoActivity.this.removeProgressDialog();
						}
					});
			
			
			// The views are bound after the request has started. This works because the Handler
			// that writes them runs on the main thread, so it can only run after onCreate returns.
			CarType = (TextView) findViewById(R.id.CarType);
			CarLength = (TextView) findViewById(R.id.CarLength);
			CarHeight = (TextView) findViewById(R.id.CarHeight);
			LowLength = (TextView) findViewById(R.id.LowLength);
			Weight = (TextView) findViewById(R.id.Weight);
			Diameter = (TextView) findViewById(R.id.Diameter);
			FangHeight=(TextView)findViewById(R.id.fanggao);
			chebanimage=(ImageView)findViewById(R.id.chebanimage);
		}

}

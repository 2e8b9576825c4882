/*
 * Shows a shorter detail view of one vehicle, identified by the CarInfo object the caller puts in
 * the "carinfo" extra. onCreate posts that object's car id to the server. The response listener
 * parses the JSON reply into String fields and sends message 1 to a main-thread Handler. The
 * Handler writes type, length and weight through Utils.setText and either loads or hides the
 * picture. Only those three values and the picture reach the screen. A progress dialog is opened
 * in onStart and removed in onFinish.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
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
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.mode.CarStyle;
import com.wellazo.logistics.util.Utils;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCommonCarInfoActivity extends AbActivity{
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
		
		private  Handler handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					CarType.setText(Utils.setText(CodeTypeName));
					CarLength.setText(Utils.setText(carlength));
					Weight.setText(Utils.setText(weight));
					// Whether the picture is shown depends on carpic, but the address that gets
					// loaded is carpicurl, copied into CarPicUrl. So a reply with an empty CarPic
					// hides the image even when CarPicUrl holds an address.
					CarPicUrl=carpicurl;
					if (carpic==null||carpic.equals("")) {
						chebanimage.setVisibility(View.GONE);
					}else {
						fb.display(chebanimage,CarPicUrl);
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
			setContentView(R.layout.activity_showcommoncarinfo);
			mAbHttpUtil = AbHttpUtil.getInstance(this);
			mAbHttpUtil.setDebug(true);
			Intent i = getIntent();
			// Callers must put a CarInfo under "carinfo". Without it, carinfo is null and the
			// getCarID call below throws, which ends onCreate.
			CarInfo carinfo = (CarInfo) i.getSerializableExtra("carinfo"); 
			fb=FinalBitmap.create(ShowCommonCarInfoActivity.this);
			back=(ImageButton)findViewById(R.id.ibtn);
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			
			// The id sent to the server comes from the passed object, not from a separate int
			// extra.
			int CarID=carinfo.getCarID();
			Log.e(TAG, "CarID:"+CarID);
			String url = "http://logistics.example/wcf/car/carinfo?";
			AbRequestParams params = new AbRequestParams();
			// Sent as text: for example, id 7 becomes "7".
			params.put("carid", CarID+"");
			
			mAbHttpUtil.post(url, params,new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								Log.e(TAG, "onSuccess");
								// Any absent key throws before sendEmptyMessage, which leaves the
								// screen at its layout defaults.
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
								Log.e(TAG, "carpic:"+carpic);
								handler.sendEmptyMessage(1);
								
								
								
							} catch (JSONException e) {
								// Parse failures are only printed; the user sees no toast for
								// them.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
							ShowCommonCarInfoActivity.this.showToast(error.getMessage());
							super.onFailure(statusCode, content, error);
						}

						@Override
						public void onStart() {
							// This dialog is opened here and removed in onFinish.
							ShowCommonCarInfoActivity.this.showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							ShowCommonCarInfoActivity.this.removeProgressDialog();
						}
					});
			
			
			// Bound after the request has started. The Handler that reads these views runs on the
			// main thread, so it only runs after onCreate has returned.
			CarType = (TextView) findViewById(R.id.CarType);
			CarLength = (TextView) findViewById(R.id.CarLength);
			Weight = (TextView) findViewById(R.id.Weight);
			chebanimage=(ImageView)findViewById(R.id.chebanimage);
		}

}

/*
 * Entry screen for browsing cargo listings that settles on a city and province, then forwards them
 * to whichever of four category list screens is tapped. The pair comes from the launching intent.
 * When no city is given, onCreate asks the current-location endpoint for the user's address by
 * mobile number and fills the pair from the reply. The tile listeners are attached right after
 * that request is sent.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.R;
import com.wellazo.logistics.mode.GoodsInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HuoYuanXinXiActivity extends AbActivity implements
OnClickListener{
	private SharedPreferences preferences;
	private SharedPreferences choosepreferences;
	private AbHttpUtil mAbHttpUtil = null;
	private Button btn_huoyuanxinxi;
	private Button btn_zhoubian;
	private Button btn_currentcity;
	private ListView listview_huoyuanxinxi;
	private List<GoodsInfo> goodslist;
	/**
	 * These start as the intent extras and may be replaced by the location reply; onClick forwards
	 * whatever they hold at tap time.
	 */
	private String city,province;
	private LinearLayout duanbo;
	private LinearLayout zhengche;
	private LinearLayout dajian;
	private LinearLayout lingdan;
	/**
	 * onCreate fills this array by index from ids, so the two arrays must stay in the same length
	 * and order.
	 */
	private LinearLayout[] layouts=new LinearLayout[]{dajian,zhengche,lingdan,duanbo};
	public int[] ids = new int[] { R.id.dajian, R.id.zhengche,R.id.lingdan, R.id.duanbo};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huoyuanxinxi);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		Intent intent = getIntent();
		city = intent.getStringExtra("city");
		province = intent.getStringExtra("province");
		//初始化城市，若为空则获取当前城市
		if(city==null||city.equals("")){
			String url = "http://api.example/wcf/loca/cur";
			AbRequestParams params = new AbRequestParams();
			// The lookup is keyed by the stored Mobile, which is sent as empty when missing.
			params.put("username", preferences.getString("Mobile", ""));
			mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String content) {
					try {
					 	// A null or empty body falls back to a fixed default city and province, so
					 	// neither is left unset.
					 	if(content == null || content.equals("")){
					 		city = "无锡";
						 	province = "江苏";
					 	}else{
							JSONObject jo = new JSONObject(content);
					 		String address = jo.getString("Address");
							// "省-市"; an address without "-" is a city and its province both
							String[] address_city = address.split("-");
							// Example: "A-B-C" gives city C and province A, dropping the middle
							// part. A missing Address key throws and leaves both values as they
							// were.
							city = address_city[address_city.length - 1];
							province = address_city[0];
						 }
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					// Only a toast is shown; city and province stay as they came from the intent.
					showToast(error.getMessage());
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
		//注册监听
		for(int i = 0;i<layouts.length;i++){
			// The location request has only been queued at this point, so a tap before its reply
			// arrives carries the intent values, which may be null.
			layouts[i] = (LinearLayout)findViewById(ids[i]);
			layouts[i].setOnClickListener(this);
		}
	}

	public void onBack(View v) {
		this.finish();
	}

	/**
	 * Reused by every case; each case assigns a new intent before starting it.
	 */
	Intent intent = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each tile forwards the same city and province extras; the cases differ only in the
		// target screen.
		case R.id.dajian:
			intent = new Intent(HuoYuanXinXiActivity.this,
					DaJianHuoYuanXinXi.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			startActivity(intent);
			break;
		case R.id.zhengche:
			intent = new Intent(HuoYuanXinXiActivity.this,
					ZhengChePuHuoXinXi.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			startActivity(intent);
			break;
		case R.id.duanbo:
			intent = new Intent(HuoYuanXinXiActivity.this,
					DuanBoHuoYuanXinxi.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			startActivity(intent);
			break;
		case R.id.lingdan:
			intent = new Intent(HuoYuanXinXiActivity.this,
					LingDanZhuanXianList.class);
			intent.putExtra("city", city);
			intent.putExtra("province", province);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

}

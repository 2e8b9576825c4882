/*
 * Lets the user pick two regions, each with a free-text detail, and returns them to the caller.
 * onCreate prefills the four fields from the "goods" preferences and wires both region labels to
 * ChooseAreaActivity under request codes 1 and 2. It also starts getaddressList, whose response
 * reaches the UI through handler as the goods message and fills a collapsible list of saved
 * addresses. Tapping a saved address overwrites the first region and its detail. Save writes the
 * four values back to preferences and finishes with result code 1, carrying them in a bundle.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.AddressListAdapter;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.Address;
import com.wellazo.logistics.mode.ListDiQu;
import com.wellazo.logistics.util.CityListContent;
import com.wellazo.logistics.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends AbActivity implements OnWheelChangedListener {
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	private String[] provinces;
	private String[] cities;
	private String[] areas;
	private GridView gridView_radio;
	private ToggleButton more;
	private Button save;
	private EditText xiangxi, xiangxi2;
	// GridView
	private GridviewAdapter ia_radio;
	/**
	 * Per-province entries; updateCities reads the "citycontent" key of the entry at the province
	 * wheel's current index as a list of CityListContent.
	 */
	private List<Map<String, Object>> list;

	private ListView lv_changyongaddress;
	private List<CityListContent> citycontent;
	/**
	 * Maps a city name to its district list and is rebuilt by updateCities; if a city name
	 * repeats, only its last list is kept.
	 */
	private Map<String, List<ListDiQu>> diquMap;

	private List<Address> addresses;
	private TextView diqu, diqu2;
	private ImageView down;
	/**
	 * 0 while the saved-address list is hidden, 1 while it is shown; each click on re_changyong
	 * flips it.
	 */
	private int clicktype = 0;

	/**
	 * Holds the last saved values under starting, startinginfo, starting2 and startinginfo2;
	 * editor writes to it.
	 */
	private SharedPreferences goodsPreferences;
	private SharedPreferences.Editor editor;
	private String zhuangaddress, zhuangaddress1, xiangxiaddress, xiangxiaddress1;
	private AbHttpUtil mAbHttpUtil = null;
	private SharedPreferences preferences;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	/**
	 * handler列表
	 */
	public static final int SHOW_RESPONSE = 0;
	public static final int SHOW_SQL = 1;
	/**
	 * Message code that handler uses to bind the fetched saved addresses to the list.
	 */
	public static final int goods = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		editor = goodsPreferences.edit();

		diqu = (TextView) findViewById(R.id.diqu);
		diqu.setClickable(true);
		diqu.setFocusable(true);
		// Prefilled from the last save; when nothing is stored, getString falls back to the
		// current zhuangaddress.
		diqu.setText(goodsPreferences.getString("starting", zhuangaddress));

		diqu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ChooseAreaActivity.class);
				intent.putExtra("from_to", 0);
				// Request code 1 sends the picked region to diqu in onActivityResult; the second
				// label uses 2, which goes to diqu2.
				startActivityForResult(intent, 1);
			}
		});
		diqu2 = (TextView) findViewById(R.id.diqu2);
		diqu2.setClickable(true);
		diqu2.setFocusable(true);
		diqu2.setText(goodsPreferences.getString("starting2", zhuangaddress1));
		diqu2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ChooseAreaActivity.class);
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 2);
			}
		});
		xiangxi = (EditText) findViewById(R.id.xiangxi);
		xiangxi.setText(goodsPreferences.getString("startinginfo", ""));
		xiangxi2 = (EditText) findViewById(R.id.xiangxi2);
		xiangxi2.setText(goodsPreferences.getString("startinginfo2", ""));
		lv_changyongaddress = (ListView) findViewById(R.id.lv_changyongaddress);
		// Runs asynchronously, so the saved-address list stays unbound until the goods message
		// arrives.
		getaddressList();

		RelativeLayout re_changyong = (RelativeLayout) findViewById(R.id.re_changyong);
		down = (ImageView) findViewById(R.id.down);
		re_changyong.setClickable(true);

		re_changyong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clicktype == 0) {
					lv_changyongaddress.setVisibility(View.VISIBLE);
					down.setBackgroundResource(R.drawable.up);
					clicktype = 1;
				} else {
					lv_changyongaddress.setVisibility(View.GONE);
					down.setBackgroundResource(R.drawable.down);
					clicktype = 0;
				}

			}
		});

		final LinearLayout moreaddress = (LinearLayout) findViewById(R.id.moreaddress);
		more = (ToggleButton) findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (more.isChecked()) {
					moreaddress.setVisibility(View.VISIBLE);
				} else {
					moreaddress.setVisibility(View.GONE);
				}
			}
		});
		save = (Button) findViewById(R.id.save);
		save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the first region is required; the second region and both details may be
				// empty.
				if (diqu.getText().toString().equals("")) {
					showToast("请选择地区");
				} else {
					zhuangaddress = diqu.getText().toString() ;
					xiangxiaddress = xiangxi.getText().toString();
					zhuangaddress1 = diqu2.getText().toString() ;
					xiangxiaddress1 = xiangxi2.getText().toString();

					editor.putString("starting", zhuangaddress);
					editor.putString("startinginfo", xiangxiaddress);
					editor.putString("starting2", zhuangaddress1);
					editor.putString("startinginfo2", xiangxiaddress1);
					// commit writes synchronously, so the values are stored before the activity
					// finishes.
					editor.commit();
					Intent intent = new Intent(AddressActivity.this, DaJianHuoYuanFaBu.class);
					Bundle bundle = new Bundle();
					bundle.putString("zhuangaddress", zhuangaddress);
					bundle.putString("xiangxiaddress", xiangxiaddress);
					bundle.putString("zhuangaddress1", zhuangaddress1);
					bundle.putString("xiangxiaddress1", xiangxiaddress1);

					intent.putExtras(bundle);
			
					// Result code 1 with the extras zhuangaddress, xiangxiaddress, zhuangaddress1
					// and xiangxiaddress1 for the caller's onActivityResult.
					AddressActivity.this.setResult(1, intent);

					AddressActivity.this.finish();
				}

			}

		});
	}

	/**
	 * Routes scroll changes on all three wheels to onChanged, so each change cascades to the
	 * wheels below it.
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
		// 添加change事件
		mViewDistrict.addChangingListener(this);
	}

	private void setUpData() {

		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, provinces));

		// 设置可见条目数量
		mViewProvince.setVisibleItems(10);
		mViewCity.setVisibleItems(10);
		mViewDistrict.setVisibleItems(10);
		updateCities();
		updateAreas();

	}

	/**
	 * Updates the city wheel 更新市和区的WheelView
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// A province change rebuilds the cities, which in turn rebuilds the districts; a city
		// change rebuilds only the districts; a district change needs nothing.
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
			updateAreas();
		} else if (wheel == mViewDistrict) {

		}

	}

	/**
	 * Updates the district wheel 更新区的WheelView
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getCurrentItem();
		List<ListDiQu> DiQus = new ArrayList<ListDiQu>();
		// Looks up the districts by the selected city name, so cities and diquMap must both have
		// been filled by updateCities for the same province.
		DiQus = diquMap.get(cities[pCurrent]);
		areas = new String[DiQus.size()];
		for (int i = 0; i < DiQus.size(); i++) {
			areas[i] = DiQus.get(i).getAreaName();
		}
		mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(this, areas));
		// Resets to the first district so the selection stays inside the new array.
		mViewDistrict.setCurrentItem(0);

	}

	/**
	 * Updates the city wheel 更新市的WheelView
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getCurrentItem();
		Map<String, Object> myMaps = new HashMap<String, Object>();
		// Unchecked cast: the entry must hold a List of CityListContent under "citycontent".
		citycontent = (List<CityListContent>) list.get(pCurrent).get("citycontent");

		List<Map<String, Object>> city = new ArrayList<Map<String, Object>>();
		for (CityListContent cityListContent : citycontent) {
			Map<String, Object> citys = new HashMap<String, Object>();
			citys.put("citys", cityListContent.getAreaName());
			citys.put("diqu", cityListContent.getAreaList());
			city.add(citys);
		}

		// Parallel arrays: cities[i] is the key whose districts are stored in diquMap.
		cities = new String[city.size()];
		diquMap = new HashMap<String, List<ListDiQu>>();
		for (int i = 0; i < city.size(); i++) {
			cities[i] = (String) city.get(i).get("citys");
			diquMap.put(cities[i], (List<ListDiQu>) city.get(i).get("diqu"));

		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resetting to the first city before updateAreas keeps the district lookup on a valid
		// index of the new cities array.
		mViewCity.setCurrentItem(0);
		updateAreas();

	}

	public void onBack(View v) {
		finish();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case goods:
				// Binds on the thread that created handler, using the addresses list that
				// getaddressList filled.
				lv_changyongaddress.setAdapter(
						new AddressListAdapter(addresses, getApplicationContext()));
				lv_changyongaddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						diqu = (TextView) findViewById(R.id.diqu);
						diqu.setText(addresses.get(position).getAddress());
						// The detail text "null" counts as no detail and clears the field; any
						// other value, including an empty one, is copied.
						if (addresses.get(position).getAddressInfo().equals("null")) {

							xiangxi.setText("");
						} else {
							xiangxi.setText(addresses.get(position).getAddressInfo());
						}

					}
				});
				break;
			default:
				break;
			}
		}
	};

	private void getaddressList() {
		String url = "http://freight-app.example/wcf/goods/zhuang";
		AbRequestParams params = new AbRequestParams();
		// Sends the stored UserID as text; if none is saved, it sends "0".
		params.put("userid", preferences.getInt("UserID", 0) + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				// Replaced on each response; a JSONException partway through leaves a partial list
				// and skips the goods message, so the list is not bound.
				addresses = new ArrayList<Address>();
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						Address ad = new Address();
						ad.setAddress(jo.getString("Starting"));
						ad.setAddressInfo(jo.getString("StartingInfo"));
						addresses.add(ad);
					}

					handler.sendEmptyMessage(goods);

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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle = null;
		// A pick that returns no data leaves both labels unchanged; request codes other than 1 and
		// 2 are ignored.
		if (data != null) {
			bundle = data.getExtras();
			if (requestCode == 1) {
				diqu.setText(bundle.getString("address"));
			} else if (requestCode == 2) {
				diqu2.setText(bundle.getString("address"));
			}

		}

	}
}

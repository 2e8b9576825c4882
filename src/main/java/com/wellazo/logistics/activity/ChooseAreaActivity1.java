/*
 * Picks a province and then a city from two linked lists and returns the result to the caller as
 * an "address" extra with result code 1. getAreaList loads the province names; a province tap
 * rebuilds the city list and registers the city listener, and a city tap only records the city.
 * Save turns the fields province, city and area into the address string. The province "全国" is
 * accepted without a city and is returned on its own.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.wellazo.logistics.adapter.AreaAdapter;
import com.wellazo.logistics.adapter.CityAdapter;
import com.wellazo.logistics.adapter.PlaceGridviewAdapter;
import com.wellazo.logistics.adapter.ProvinceAdapter;
import com.wellazo.logistics.mode.ListDiQu;
import com.wellazo.logistics.util.CityListContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 选择地址
 * 
 */
public class ChooseAreaActivity1 extends Base2Activity {
	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;
	public static final int SHOW_SQL = 1;
	protected static final String TAG = "ShengList";
	private GridView gridView_radio;
	private List<CityListContent> citycontent;
	private List<ListDiQu> diquMap;
	private List<Map<String, Object>> list;
	private List<Map<String, Object>> list2;
	TextView tv_address;
	Button btn_province, btn_city, btn_area;
	ListView lv_province, lv_city, lv_area;
	private String province = "", city = "", area = "";
	// 所选的省，市，县
	private ProvinceAdapter proAdapter;
	private CityAdapter cityAdapter;
	private AreaAdapter areaAdapter;
	private PlaceGridviewAdapter ia_radio;
	private List<String> provinces, cities, areas;
	private Button save;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosearea1);

		Intent intent = getIntent();
		// A from_to of 0 shows the loading-address title and any other value shows the
		// unloading-address title.
		int from_to = intent.getExtras().getInt("from_to");
		TextView title_zhuangxie = (TextView) findViewById(R.id.title_zhuangxie);
		if (from_to == 0) {
			title_zhuangxie.setText("选择装货地址");
		} else {
			title_zhuangxie.setText("选择卸货地址");
		}
		btn_province = (Button) findViewById(R.id.btn_province);
		btn_city = (Button) findViewById(R.id.btn_city);
		btn_area = (Button) findViewById(R.id.btn_area);
		save = (Button) findViewById(R.id.btn_sure);

		lv_province = (ListView) findViewById(R.id.lv_province);
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_area = (ListView) findViewById(R.id.lv_area);

		tv_address = (TextView) findViewById(R.id.tv_address);

		// This runs after the list views are looked up, because it attaches adapters and listeners
		// to them.
		getAreaList();

		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if ("".equals(province)) {
					Toast.makeText(ChooseAreaActivity1.this, "请选择省",
							Toast.LENGTH_LONG).show();
				} else {
					// Only the province "全国" may be saved without a city; any other province with
					// city "" gets the city prompt.
					if ("".equals(city) && !"全国".equals(province)) {
						Toast.makeText(ChooseAreaActivity1.this, "请选择市",
								Toast.LENGTH_LONG).show();
					} else {
						if ("".equals(area)) {
							// For "全国" the address is the province name alone, with no separator.
							if ("全国".equals(province)) {
								Intent intent = new Intent(
										getApplicationContext(),
										AddressActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("address", province);
								intent.putExtras(bundle);
								ChooseAreaActivity1.this.setResult(1, intent);
								ChooseAreaActivity1.this.finish();
							} else {
								Intent intent = new Intent(
										getApplicationContext(),
										AddressActivity.class);
								Bundle bundle = new Bundle();
								// Province "A" with city "B" gives "A-B".
								bundle.putString("address", province + "-"
										+ city);
								intent.putExtras(bundle);
								ChooseAreaActivity1.this.setResult(1, intent);
								ChooseAreaActivity1.this.finish();
							}
						} else {
							Intent intent = new Intent(getApplicationContext(),
									AddressActivity.class);
							Bundle bundle = new Bundle();
							// With an area set, the three names are joined as "A-B-C".
							bundle.putString("address", province + "-" + city
									+ "-" + area);
							intent.putExtras(bundle);
							ChooseAreaActivity1.this.setResult(1, intent);
							ChooseAreaActivity1.this.finish();
						}
					}
				}
			}
		});
	}

	/**
	 * 获取省、市、县、区数据
	 */
	private void getAreaList() {
		// initProvinceDatas fills mProvinceDatas and mCitisDatasMap, which are not declared in
		// this class and so come from the superclass; it must run before the provinces are read.
		initProvinceDatas();
		provinces = new ArrayList<String>();
		for (int i = 0; i < mProvinceDatas.length; i++) {
			provinces.add(mProvinceDatas[i]);
		}

		Log.e(TAG, "provinces-----------:" + provinces);
		proAdapter = new ProvinceAdapter(this, provinces);

		lv_province.setAdapter(proAdapter);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Resetting city here means no city is selected after a province change, so save
				// asks for a city again unless the province is "全国".
				clearCity();
				clearArea();

				province = provinces.get(position);
				mCurrentProviceName = provinces.get(position);
				String[] cities = mCitisDatasMap
						.get(mCurrentProviceName);
				// A province with no city entry gets one blank row so the city list is never null.
				if (cities == null) {
					cities = new String[] { "" };
				}
				ChooseAreaActivity1.this.cities = new ArrayList<String>();
				for (int i = 0; i < cities.length; i++) {
					ChooseAreaActivity1.this.cities.add(cities[i]);
				}

				tv_address.setText(province);

				Log.e(TAG, "cities=========:" + String.valueOf(ChooseAreaActivity1.this.cities));
				cityAdapter = new CityAdapter(ChooseAreaActivity1.this, ChooseAreaActivity1.this.cities);
				lv_city.setAdapter(cityAdapter);

				// No city is picked automatically in this class; city stays "" until the user taps
				// one.
				lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Only the city name and mCurrentCityName are updated; no area list is
						// built here.
						city = ChooseAreaActivity1.this.cities.get(position);
						mCurrentCityName = ChooseAreaActivity1.this.cities
								.get(position);

						tv_address.setText(province + "-" + city);

					}
				});
			}
		});
	}

	/**
	 * 城市工具
	 */
	private void clearCity() {
		// clear() empties the previous list in place; it runs only once a city list exists.
		if (cities != null) {
			cities.clear();
			city = "";
		}
	}

	private void clearArea() {
		// area is reset only when an area list exists; otherwise it keeps its initial "".
		if (areas != null) {
			areas.clear();
			area = "";
		}
	}

	/**
	 * The public signature with a View parameter is the form Android needs for a click handler
	 * named in a layout.
	 */
	public void onBack(View view) {
		finish();
	}
}

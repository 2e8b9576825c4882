/*
 * Lets the user pick a province, then a city, then an area from three linked lists, and returns
 * the chosen address to the caller as an "address" extra with result code 1. getAreaList loads the
 * province names and wires each list's click handler, and each handler rebuilds the next list's
 * data and adapter. The fields province, city and area hold the current choice and are read both
 * by the save button and by the area-list handler. Picking a province selects its first city
 * automatically. Tapping an area, or pressing save once province and city are set, finishes the
 * screen.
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
 */
public class ChooseAreaActivity extends BaseActivity {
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
	Button btn_province,btn_city,btn_area;
	ListView lv_province,lv_city,lv_area;
	private String  province="",city="",area="";//所选的省，市，县
	private ProvinceAdapter proAdapter;
	private CityAdapter cityAdapter;
	private AreaAdapter areaAdapter;
	private PlaceGridviewAdapter ia_radio;
	private List<String> provinces,cities,areas;
	private Button save;
	private AbHttpUtil mAbHttpUtil;
	private SharedPreferences preferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosearea);
		
		Intent intent = getIntent();
		// A from_to of 0 shows the loading-address title and any other value shows the
		// unloading-address title.
		int from_to = intent.getExtras().getInt("from_to");
		TextView title_zhuangxie = (TextView) findViewById(R.id.title_zhuangxie);
		if(from_to == 0){
			title_zhuangxie.setText("选择装货地址");
		}else{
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
		
		// This must run after the three list views are looked up, because it sets adapters and
		// listeners on them.
		getAreaList();
		
		save.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Save checks its fields in order, so the first empty one decides which prompt is
				// shown.
				if("".equals(province)){
					Toast.makeText(ChooseAreaActivity.this, "请选择省", Toast.LENGTH_LONG).show();
				}else{if("".equals(city)){
					Toast.makeText(ChooseAreaActivity.this, "请选择市", Toast.LENGTH_LONG).show();
				}else{
					// With no area chosen, only province and city are joined, so province "A" and
					// city "B" give "A-B".
					if("".equals(area)){
						Intent intent = new Intent(getApplicationContext(),AddressActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("address", province+"-"+city);
						intent.putExtras(bundle);
						// Result code 1 plus the "address" extra is what the caller receives after
						// finish().
						ChooseAreaActivity.this.setResult(1, intent);
						ChooseAreaActivity.this.finish();
					}else{
						Intent intent = new Intent(getApplicationContext(),AddressActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("address", province+"-"+city+"-"+area);
						intent.putExtras(bundle);
						ChooseAreaActivity.this.setResult(1, intent);
						ChooseAreaActivity.this.finish();
					}
				}
			}
		}});
	}
	
	/**
	 * 获取省、市、县、区数据
	 */
	private void getAreaList() {
		// initProvinceDatas must come first because it fills mProvinceDatas and the city and
		// district maps that every click handler reads; these members are not declared in this
		// class, so they come from the superclass.
		initProvinceDatas();
		provinces = new ArrayList<String>();
		for (int i = 0; i < mProvinceDatas.length; i++) {
			provinces.add(mProvinceDatas[i]);
		}
		
		Log.e(TAG,"provinces-----------:"+provinces);
		proAdapter = new ProvinceAdapter(this, provinces);
		
		lv_province.setAdapter(proAdapter);
		lv_province.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Clearing first resets city and area to "", so a city or area picked under the
				// previous province is not carried into the new address.
				clearCity();
				clearArea();
				proAdapter.changeSelected(position);
				province = provinces.get(position);
				mCurrentProviceName = provinces.get(position);
				String[] cities = mCitisDatasMap.get(mCurrentProviceName);
				// A province with no city entry still gets one blank item, so the list shows a row
				// and cities.get(0) below has an element.
				if (cities == null) {
					cities = new String[] { "" };
				}
				ChooseAreaActivity.this.cities = new ArrayList<String>();
				for (int i = 0; i < cities.length; i++) {
					ChooseAreaActivity.this.cities.add(cities[i]);
				}
				
				tv_address.setText(province);
				
				Log.e(TAG,"cities=========:"+String.valueOf(ChooseAreaActivity.this.cities));
				cityAdapter = new CityAdapter(ChooseAreaActivity.this, ChooseAreaActivity.this.cities);
				lv_city.setAdapter(cityAdapter);
				
				// 默认选中第一个城市
				city = ChooseAreaActivity.this.cities.get(0);
				// mCurrentCityName keys the district lookup, so the area list shown belongs to the
				// auto-selected first city.
				mCurrentCityName = ChooseAreaActivity.this.cities.get(0);
				String[] areas = mDistrictDatasMap.get(mCurrentCityName);
				cityAdapter.changeSelected(0);
				if(areas == null){
					areas = new String[]{""};
				}
				ChooseAreaActivity.this.areas = new ArrayList<String>();
				for (int i = 0; i < areas.length; i++) {
					ChooseAreaActivity.this.areas.add(areas[i]);
				}
				// The label shows province and city because a city is selected automatically;
				// province "A" with first city "B" shows "A-B".
				tv_address.setText(province+"-"+city);
				areaAdapter = new AreaAdapter(ChooseAreaActivity.this, ChooseAreaActivity.this.areas);
				lv_area.setAdapter(areaAdapter);
				
				// Tapping an area returns at once without the save button, because this handler
				// sets the result and finishes.
				lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						areaAdapter.changeSelected(position);
						area = ChooseAreaActivity.this.areas.get(position);
						tv_address.setText(province+"-"+city+"-"+area);
						Intent intent = new Intent(getApplicationContext(),AddressActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("address", province+"-"+city+"-"+area);
						intent.putExtras(bundle);
						ChooseAreaActivity.this.setResult(1, intent);
						ChooseAreaActivity.this.finish();
						
					}
				});
				
				// A city tap builds a new area list and adapter and registers the area listener
				// again; that listener reads the fields when it is clicked, so it always uses the
				// latest city.
				lv_city.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						cityAdapter.changeSelected(position);
						city = ChooseAreaActivity.this.cities.get(position);
						mCurrentCityName = ChooseAreaActivity.this.cities.get(position);
						String[] areas = mDistrictDatasMap.get(mCurrentCityName);
						// As with cities, a missing district entry becomes one blank row.
						if(areas == null){
							areas = new String[]{""};
						}
						ChooseAreaActivity.this.areas = new ArrayList<String>();
						for (int i = 0; i < areas.length; i++) {
							ChooseAreaActivity.this.areas.add(areas[i]);
						}
						tv_address.setText(province+"-"+city);
						areaAdapter = new AreaAdapter(ChooseAreaActivity.this, ChooseAreaActivity.this.areas);
						lv_area.setAdapter(areaAdapter);
						
						lv_area.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								areaAdapter.changeSelected(position);
								area = ChooseAreaActivity.this.areas.get(position);
								tv_address.setText(province+"-"+city+"-"+area);
								Intent intent = new Intent(getApplicationContext(),AddressActivity.class);
								Bundle bundle = new Bundle();
								bundle.putString("address", province+"-"+city+"-"+area);
								intent.putExtras(bundle);
								ChooseAreaActivity.this.setResult(1, intent);
								ChooseAreaActivity.this.finish();
								
							}
						});
							
					}});
			
			
			}
		});
	}
	
	/**
	 * 城市工具
	 */
	private void clearCity(){
		// clear() empties the old list in place, which is the same object the previous adapter
		// holds; it runs only when a list exists.
		if (cities != null) {
			cities.clear();
			city = "";
		}
	}
	private void clearArea(){
		// area is reset only when an area list has already been built; before that it still holds
		// its initial "".
		if (areas != null) {
			areas.clear();
			area = "";
		}
	}
	
	/**
	 * The public signature with a View parameter is the form Android needs for a click handler
	 * named in a layout.
	 */
	public void onBack(View view){
		finish();
	}
}

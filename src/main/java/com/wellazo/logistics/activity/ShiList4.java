/*
 * Lets the user pick a place in two steps on one grid and returns it to the caller as an activity
 * result. onCreate sets the title from the from_to extra and calls getAreaList, which fills the
 * grid with province names. Tapping a province either returns at once or swaps the grid to that
 * province's cities, and tapping a city returns it. Each return puts address and province extras
 * in an intent, sets result code 1 and finishes. The two tab buttons only change which grid is
 * shown and which tab is underlined.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.wellazo.logistics.adapter.PlaceGridviewAdapter;
import com.wellazo.logistics.mode.ListDiQu;
import com.wellazo.logistics.util.CityListContent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShiList4 extends Base3Activity{
	public static final int SHOW_SQL = 1;
	private SharedPreferences preferences;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	private String province,city,area;
	private Button btn_province,btn_city,btn_area;
	private List<Map<String, Object>> list,list2;
	private List<CityListContent> citycontent;
	private List<ListDiQu> diquMap;
	private List<String> areas;
	private PlaceGridviewAdapter ia_radio;
	private GridView gridView_radio;
	/**
	 * provinces is rebuilt on every getAreaList call. cities is rebuilt on each province tap and
	 * starts with one extra entry ahead of the province's own names.
	 */
	private List<String> provinces,cities;
	private Button save;
	private AbHttpUtil mAbHttpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shilist);

		Intent intent = getIntent();
		
		// 判断
		int from_to = intent.getExtras().getInt("from_to");
		TextView title_zhuangxie = (TextView) findViewById(R.id.title_zhuangxie);
		// getInt yields 0 when from_to is absent, so a missing key gives the loading-address
		// title. The value 2 gives the region title, and any other value gives the unloading
		// title.
		if (from_to == 0) {
			title_zhuangxie.setText("选择装货地址");
		} else if(from_to == 2) {
			title_zhuangxie.setText("选择地区");
		}else{
			title_zhuangxie.setText("选择卸货地址");
		}
		
		btn_province = (Button) findViewById(R.id.btn_province);
		btn_city = (Button) findViewById(R.id.btn_city);
		
		// Going back to the province tab rebuilds the province grid and its click listener, which
		// replaces the city listener on the same grid.
		btn_province.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getAreaList();
				btn_province
						.setBackgroundResource(R.drawable.xiahengxian);
				btn_city.setBackgroundColor(Color.WHITE);
			}
		});
		
		getAreaList();
		
	}

	/**
	 * 省市的list视图数据
	 */
	private void getAreaList() {
					
			// initProvinceDatas runs on every rebuild before mProvinceDatas is read, and provinces
			// copies those entries in order, so grid positions match array indexes.
			initProvinceDatas();
			provinces = new ArrayList<String>();
			for(int i=0;i<mProvinceDatas.length;i++){
				provinces.add(mProvinceDatas[i]) ;
			}	
			
			gridView_radio = (GridView) findViewById(R.id.shenglist);
			ia_radio = new PlaceGridviewAdapter(
					ShiList4.this, false, provinces);
			gridView_radio.setAdapter(ia_radio);
			
				gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long id) {

						ia_radio.changeState(position);
						
						province = provinces.get(position);
						// These five names are the whole-country entry and the four
						// municipalities. They skip the city step and return the province name as
						// both address and province.
						if(province.equals("全国") ||province.equals("上海") ||province.equals("北京") ||province.equals("天津") ||province.equals("重庆")){
							Intent intent = new Intent(getApplicationContext(),DaJianHuoYuanXinXi.class);
							Bundle bundle = new Bundle();
							bundle.putString("address", province);
							bundle.putString("province", province);
							intent.putExtras(bundle);
							setResult(1,intent); 
							finish();
						}else {
							btn_city.setBackgroundResource(R.drawable.xiahengxian);
							btn_province.setBackgroundColor(Color.WHITE);
							mCurrentProviceName = provinces.get(position);
							String[] cities = mCitisDatasMap.get(mCurrentProviceName);
							// A province with no entry in mCitisDatasMap still gets a city grid,
							// made of the extra entry plus one empty name.
							if (cities == null) {
								cities = new String[] { "" };
							}
							
							ShiList4.this.cities = new ArrayList<String>();
							// This fixed entry sits at position 0, so real cities start at
							// position 1. Picking it returns its own text as address.
							ShiList4.this.cities.add("不限");
							for(int i=0;i<cities.length;i++){
								ShiList4.this.cities.add(cities[i]) ;
							}
							
							// Each province tap installs a new tab listener. It reads the cities
							// field when clicked, so it shows the most recently tapped province's
							// cities.
							btn_city.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View arg0) {
									ia_radio = new PlaceGridviewAdapter(
											ShiList4.this, false, ShiList4.this.cities);
									ia_radio.notifyDataSetChanged();
									gridView_radio.setAdapter(ia_radio);
									btn_city.setBackgroundResource(R.drawable.xiahengxian);
									btn_province.setBackgroundColor(Color.WHITE);
									gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> arg0, View arg1,
												int position, long id) {
											ia_radio.changeState(position);
											// Only the first four characters are returned. For
											// example, a six-character name returns its first
											// four, while a name of four or fewer returns
											// unchanged. Length counts UTF-16 units.
											if(ShiList4.this.cities.get(position).length()>4){
												city = ShiList4.this.cities.get(position).substring(0,4);
												
											}else {
												city = ShiList4.this.cities.get(position);
											}
											
											Intent intent = new Intent(getApplicationContext(),DaJianHuoYuanXinXi.class);
											Bundle bundle = new Bundle();
											bundle.putString("address", city);
											bundle.putString("province", province);
											intent.putExtras(bundle);
											setResult(1,intent); 
											finish();
											
										}
									});
								}
							});
							
								// The city grid is shown right after a province tap without
								// pressing the city tab. Its handler does the same as the tab's
								// handler.
								ia_radio = new PlaceGridviewAdapter(
										ShiList4.this, false, ShiList4.this.cities);
								ia_radio.notifyDataSetChanged();
								gridView_radio.setAdapter(ia_radio);
								gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1,
											int position, long id) {
										ia_radio.changeState(position);
										if(ShiList4.this.cities.get(position).length()>4){
											city = ShiList4.this.cities.get(position).substring(0,4);
										}else {
											city = ShiList4.this.cities.get(position);
										}
																			
										Intent intent = new Intent(getApplicationContext(),DaJianHuoYuanXinXi.class);
										Bundle bundle = new Bundle();
										bundle.putString("address", city);
										bundle.putString("province", province);
										intent.putExtras(bundle);
										setResult(1,intent); 
										finish();
									
									}
								});
						}
						
					}
				});
		}
	
	/**
	 * 返回
	 * 
	 * @param v
	 */
	public void onBack(View v) {
		// Finishing without setResult leaves the caller with a cancelled result and no intent
		// data.
		this.finish();
	}
}

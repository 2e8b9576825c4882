/*
 * Lets the user pick either one whole-province entry or several cities of a single province, and
 * returns the choice to the caller with result code 3. getAreaList fills the grid with provinces.
 * One of five listed names returns at once, while any other name shows that province's cities and
 * reveals the save button. Each city tap toggles that city's key in selectedCities and rebuilds
 * the comma-joined citys string through listToString. Save then returns citys as address along
 * with the province. Unlike ShiList4, the city list has no leading extra entry, and each province
 * tap clears earlier picks.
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
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShiList5 extends Base3Activity {
	public static final int SHOW_SQL = 1;
	private SharedPreferences preferences;
	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;
	/**
	 * citys is the comma-joined form of selectedCities. It is recomputed after every change and is
	 * what save returns as address.
	 */
	private String province, city, area, citys;
	private Button btn_province, btn_city, btn_area;
	private List<Map<String, Object>> list, list2;
	private List<CityListContent> citycontent;
	private List<ListDiQu> diquMap;
	/**
	 * selectedCities is created once in onCreate, cleared on each non-returning province tap, and
	 * toggled by city taps.
	 */
	private List<String> areas, selectedCities;

	private PlaceGridviewAdapter ia_radio;
	private GridView gridView_radio;
	private List<String> provinces, cities;
	private Button save;
	private AbHttpUtil mAbHttpUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shilist);

		selectedCities = new ArrayList<String>();

		save = (Button) findViewById(R.id.save);

		Intent intent = getIntent();
		// 判断
		int from_to = intent.getExtras().getInt("from_to");
		TextView title_zhuangxie = (TextView) findViewById(R.id.title_zhuangxie);
		if (from_to == 0) {
			title_zhuangxie.setText("选择装货地址");
		} else if (from_to == 2) {
			title_zhuangxie.setText("选择地区");
		} else {
			title_zhuangxie.setText("选择辐射路线");
		}
		// Save stays hidden while the province grid is showing. It appears only after a province
		// with a city step is chosen.
		save.setVisibility(View.GONE);
		btn_province = (Button) findViewById(R.id.btn_province);
		btn_city = (Button) findViewById(R.id.btn_city);

		btn_province.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getAreaList();
				// Returning to the province tab hides save again. It does not clear
				// selectedCities; the next province tap does.
				save.setVisibility(View.GONE);
				btn_province.setBackgroundResource(R.drawable.xiahengxian);
				btn_city.setBackgroundColor(Color.WHITE);
			}
		});

		getAreaList();

	}

	/**
	 * 省市的list视图数据
	 */
	private void getAreaList() {

		initProvinceDatas();
		provinces = new ArrayList<String>();
		for (int i = 0; i < mProvinceDatas.length; i++) {
			provinces.add(mProvinceDatas[i]);
		}

		gridView_radio = (GridView) findViewById(R.id.shenglist);
		ia_radio = new PlaceGridviewAdapter(ShiList5.this, false, provinces);
		gridView_radio.setAdapter(ia_radio);

		gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {

				ia_radio.changeState(position);

				province = provinces.get(position);
				// The same five names as in ShiList4 return at once, here with result code 3 and
				// the province name as address.
				if (province.equals("全国") || province.equals("上海")
						|| province.equals("北京") || province.equals("天津")
						|| province.equals("重庆")) {
					Intent intent = new Intent(getApplicationContext(),
							DaJianHuoYuanXinXi.class);
					Bundle bundle = new Bundle();
					bundle.putString("address", province);
					bundle.putString("province", province);
					intent.putExtras(bundle);
					setResult(3, intent);
					finish();
				} else {
					save.setVisibility(View.VISIBLE);
					selectedCities.clear();
					// After the clear, listToString returns an empty string, so citys is "" until
					// a city is tapped.
					citys = listToString(selectedCities);
					
					btn_city.setBackgroundResource(R.drawable.xiahengxian);
					btn_province.setBackgroundColor(Color.WHITE);
					mCurrentProviceName = provinces.get(position);
					String[] cities = mCitisDatasMap.get(mCurrentProviceName);
					// A province missing from mCitisDatasMap shows a grid holding one empty name.
					if (cities == null) {
						cities = new String[] { "" };
					}

					ShiList5.this.cities = new ArrayList<String>();
					for (int i = 0; i < cities.length; i++) {
						ShiList5.this.cities.add(cities[i]);
					}

					btn_city.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							save.setVisibility(View.VISIBLE);
							
							// The city grid's adapter is built with true, while the province
							// grid's adapter uses false.
							ia_radio = new PlaceGridviewAdapter(ShiList5.this,
									true, ShiList5.this.cities);
							ia_radio.notifyDataSetChanged();
							gridView_radio.setAdapter(ia_radio);
							btn_city.setBackgroundResource(R.drawable.xiahengxian);
							btn_province.setBackgroundColor(Color.WHITE);
							gridView_radio
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int position, long id) {
											ia_radio.changeState(position);
											// Names longer than four characters are cut to four
											// characters into city, and enter selectedCities so.
											if (ShiList5.this.cities
													.get(position).length() > 4) {
												city = ShiList5.this.cities
														.get(position)
														.substring(0, 4);
												
											} else {
												city = ShiList5.this.cities.get(position);
											}
											// Both branches add the key when it is absent, and
											// remove it when present. For example, taps on A, B, A
											// leave [B]. Cities whose first four characters match
											// toggle the same key.
											if(selectedCities.size()==0){
												selectedCities.add(city);
											}else if(selectedCities.size()>0){
												if(selectedCities.indexOf(city)==(-1)){
													selectedCities.add(city);
												}else {
													selectedCities.remove(city);
												}
											}
											
											citys = listToString(selectedCities);
											Log.e("ShiList5", "citys:"+citys);
											
											// Save gets its listener only after the first city
											// tap, and every tap replaces it. The listener reads
											// citys when clicked, so it returns the latest
											// selection.
											save.setOnClickListener(new View.OnClickListener() {
												
												@Override
												public void onClick(View arg0) {
													Intent intent = new Intent(getApplicationContext(),DaJianHuoYuanXinXi.class);
													Bundle bundle = new Bundle();
													bundle.putString("address", citys);
													bundle.putString("province", province);
													intent.putExtras(bundle);
													setResult(3,intent); 
													finish();
												}
										    });
										}

									});
						}
					});

					// selectedCities was cleared above, so the picks are of this province alone.
					ia_radio = new PlaceGridviewAdapter(ShiList5.this, true,
							ShiList5.this.cities);
					ia_radio.notifyDataSetChanged();
					gridView_radio.setAdapter(ia_radio);
					// This listener matches the city tab's listener, so the toggling is the same
					// whether or not the tab was pressed.
					gridView_radio
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int position, long id) {
									ia_radio.changeState(position);
									

									if (ShiList5.this.cities.get(position)
											.length() > 4) {
										city = ShiList5.this.cities.get(position)
												.substring(0, 4);
										
										
									} else {
										city = ShiList5.this.cities.get(position);
									}
									if(selectedCities.size()==0){
										selectedCities.add(city);
									}else if(selectedCities.size()>0){
										if(selectedCities.indexOf(city)==(-1)){
											selectedCities.add(city);
										}else {
											selectedCities.remove(city);
										}
									}
									
									citys = listToString(selectedCities);
									Log.e("ShiList5", "citys:"+citys);

									save.setOnClickListener(new View.OnClickListener() {
										
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent(getApplicationContext(),DaJianHuoYuanXinXi.class);
											Bundle bundle = new Bundle();
											bundle.putString("address", citys);
											bundle.putString("province", province);
											intent.putExtras(bundle);
											setResult(3,intent); 
											finish();
										}
								    });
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
		// Finishing here sets no result, so the caller receives a cancelled result without data.
		this.finish();
	}
	
	/** 
	* 将List转为String,逗号分隔 
	*  
	* @param stringList 
	* @return 
	*/  
	public static String listToString(List<String> stringList){  
	    // A null list gives null and an empty list gives "". For example, [a, b, c] gives "a,b,c".
	    // The flag puts a comma before every element except the first, and a null element appends
	    // the text "null".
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

/*
 * Loads assets/area.json once per process into a static array and turns it into a province list, a
 * province-to-cities map and a city-to-districts map for subclasses. Each call to
 * initProvinceDatas clears and refills the maps from the cached JSON, so subclasses can call it
 * and then reshape mProvinceDatas, as Base2Activity and Base3Activity do.
 */
package com.wellazo.logistics.activity;

import android.app.Activity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Province/city/district data for the area pickers, read from assets/area.json.
 */
public class BaseActivity extends Activity {
	/**
	 * Static, so it is shared by every instance. Once parsed, the asset file isn't read again.
	 */
	private static JSONArray areaJson;
	protected String[] mProvinceDatas;
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
	protected String mCurrentProviceName;
	protected String mCurrentCityName;

	/**
	 * Rebuilds mProvinceDatas, mCitisDatasMap and mDistrictDatasMap.
	 */
	protected void initProvinceDatas() {
		mCitisDatasMap.clear();
		mDistrictDatasMap.clear();
		try {
			if (areaJson == null) {
				InputStream in = getAssets().open("area.json");
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				in.close();
				areaJson = new JSONArray(out.toString("UTF-8"));
			}
			mProvinceDatas = new String[areaJson.length()];
			for (int i = 0; i < areaJson.length(); i++) {
				JSONObject province = areaJson.getJSONObject(i);
				mProvinceDatas[i] = province.getString("name");
				JSONArray cities = province.getJSONArray("city");
				String[] cityNames = new String[cities.length()];
				for (int j = 0; j < cities.length(); j++) {
					JSONObject city = cities.getJSONObject(j);
					cityNames[j] = city.getString("name");
					JSONArray areas = city.getJSONArray("area");
					String[] areaNames = new String[areas.length()];
					for (int k = 0; k < areas.length(); k++) {
						areaNames[k] = areas.getString(k);
					}
					// Keyed by city name alone, so two cities with the same name in different
					// provinces share one entry, and the one read later wins.
					mDistrictDatasMap.put(cityNames[j], areaNames);
				}
				mCitisDatasMap.put(mProvinceDatas[i], cityNames);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any read or parse failure leaves an empty province list rather than null. Maps may
			// keep entries added before the failure, and areaJson stays null if the file never
			// parsed, so the next call tries again.
			mProvinceDatas = new String[0];
		}
	}
}

package com.wellazo.logistics.activity;

/**
 * Area data with "全国" as the first province (it has no cities).
 */
public class Base2Activity extends BaseActivity {
	@Override
	protected void initProvinceDatas() {
		super.initProvinceDatas();
		String[] provinces = new String[mProvinceDatas.length + 1];
		provinces[0] = "全国";
		System.arraycopy(mProvinceDatas, 0, provinces, 1, mProvinceDatas.length);
		mProvinceDatas = provinces;
	}
}

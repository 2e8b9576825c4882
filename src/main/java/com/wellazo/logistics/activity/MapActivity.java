/*
 * Vehicle-location page on ShopInfoActivity. Its body joins the address, longitude and latitude
 * extras from the launching Intent, one per line.
 */
package com.wellazo.logistics.activity;

/**
 * 车辆位置：显示定位得到的地址和经纬度（extras address、Lon、Lat），不接地图服务
 */
public class MapActivity extends ShopInfoActivity {

	@Override
	protected String getTitleText() {
		return "车辆位置";
	}

	@Override
	protected String getInfoText() {
		// A missing extra is joined as the text null.
		return getIntent().getStringExtra("address") + "\n经度：" + getIntent().getStringExtra("Lon") + "\n纬度："
				+ getIntent().getStringExtra("Lat");
	}
}

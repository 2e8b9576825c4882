/*
 * Drives the app's place pickers and the two truck filters under Robolectric. Each test builds a
 * screen from an intent, taps rows by the text they show and reads what the screen hands back in
 * its result intent. The province/city picker is checked for the prompts it gives when nothing is
 * chosen. The radiating-city picker is checked for which province goes with the cities, and the
 * filters for how a picker's answer fills their fields and survives the from/to swap. The last
 * test clears a static type list so the filter has to fetch it again.
 */
package com.wellazo.logistics.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class AreaPickersTest extends AppTest {

	/**
	 * The cast throws ClassCastException if the id names a view that is not a TextView.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * from_to 0 gives the title 选择装货地址, as the test below checks. setup() takes the screen through
	 * create, start and resume, so its lists are ready to tap.
	 */
	private static ChooseAreaActivity1 provinceCity() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseAreaActivity1.class).putExtra("from_to", 0);
		return Robolectric.buildActivity(ChooseAreaActivity1.class, intent).setup().get();
	}

	@Test
	public void pickNationwideOrProvinceAndCity() {
		ChooseAreaActivity1 picker = provinceCity();
		assertEquals("选择装货地址", text(picker, R.id.title_zhuangxie));
		// Confirming with no province chosen must not finish the screen. A toast asks for a
		// province, and a result is read only after 全国 is picked.
		click(picker, R.id.btn_sure);
		assertEquals("请选择省", ShadowToast.getTextOfLatestToast());
		pick((AdapterView<?>) picker.findViewById(R.id.lv_province), "全国");
		click(picker, R.id.btn_sure);
		// 全国 needs no city: one confirm returns result code 1 with the address 全国 alone.
		assertEquals(1, shadowOf(picker).getResultCode());
		assertEquals("全国", shadowOf(picker).getResultIntent().getStringExtra("address"));

		// A fresh picker is built because the first one already holds a result. A real province
		// then needs a city before confirm succeeds, and the address joins the two with a hyphen,
		// 江苏-无锡.
		picker = provinceCity();
		pick((AdapterView<?>) picker.findViewById(R.id.lv_province), "江苏");
		click(picker, R.id.btn_sure);
		assertEquals("请选择市", ShadowToast.getTextOfLatestToast());
		pick((AdapterView<?>) picker.findViewById(R.id.lv_city), "无锡");
		click(picker, R.id.btn_sure);
		assertEquals("江苏-无锡", shadowOf(picker).getResultIntent().getStringExtra("address"));
	}

	@Test
	public void radiatingCitiesComeFromTheLastProvinceChosen() {
		// from_to 3 opens the radiating-city picker. The same shenglist shows provinces, then the
		// cities of the tapped province.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShiList5.class).putExtra("from_to", 3);
		ShiList5 picker = Robolectric.buildActivity(ShiList5.class, intent).setup().get();
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "广东");
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "佛山");
		// btn_province goes back to the province level. The 佛山 picked under 广东 must not survive:
		// the result holds only 无锡,苏州 under the province 江苏.
		click(picker, R.id.btn_province);
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "江苏");
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "无锡");
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "苏州");
		click(picker, R.id.save);
		assertEquals("无锡,苏州", shadowOf(picker).getResultIntent().getStringExtra("address"));
		assertEquals("江苏", shadowOf(picker).getResultIntent().getStringExtra("province"));
	}

	@Test
	public void municipalitiesAndNationwideReturnAtOnceInTheBigCargoFilter() throws Exception {
		// daorpu 0 opens the big-cargo filter. Its place fields are filled by ShiList4 pickers,
		// which the filter starts for a result and which returnResult hands back.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigCarShaiXuanActivity.class).putExtra("daorpu", 0);
		BigCarShaiXuanActivity filter = Robolectric.buildActivity(BigCarShaiXuanActivity.class, intent).setup().get();
		click(filter, R.id.fromaddress);
		ShiList4 picker = next(filter, ShiList4.class);
		// A municipality needs one tap: the picker is already finishing right after 北京 is picked.
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "北京");
		assertTrue(picker.isFinishing());
		returnResult(filter, picker);
		assertEquals("北京", text(filter, R.id.from_province));

		click(filter, R.id.toaddress);
		picker = next(filter, ShiList4.class);
		assertEquals("选择卸货地址", text(picker, R.id.title_zhuangxie));
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "江苏");
		// 不限 under 江苏 puts 不限 in the to field, while the picker's result still carries 江苏 as the
		// province.
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "不限");
		assertEquals("江苏", shadowOf(picker).getResultIntent().getStringExtra("province"));
		returnResult(filter, picker);
		assertEquals("不限", text(filter, R.id.to_province));

		click(filter, R.id.fromaddress);
		picker = next(filter, ShiList4.class);
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "全国");
		assertTrue(picker.isFinishing());
		returnResult(filter, picker);
		// the swap takes the province along with the place
		click(filter, R.id.btn_change);
		// Before the swap, from is 全国 and to is 不限 with province 江苏. After the swap, from is 不限
		// and to is 全国, and 江苏 is still in the result.
		click(filter, R.id.shuaixuan_btn);
		Intent result = shadowOf(filter).getResultIntent();
		assertEquals("不限", result.getStringExtra("from"));
		assertEquals("全国", result.getStringExtra("to"));
		assertEquals("江苏", result.getStringExtra("province"));
	}

	@Test
	public void theCommonTruckFilterSwapsTheProvinceWithThePlace() {
		// The common-truck filter: after 江苏 then 无锡 for the from field, a swap leaves 无锡 in the to
		// field.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonCarShaiXuanActivity.class).putExtra("daorpu", 0);
		CommonCarShaiXuanActivity filter = Robolectric.buildActivity(CommonCarShaiXuanActivity.class, intent).setup().get();
		click(filter, R.id.fromaddress);
		ShiList4 picker = next(filter, ShiList4.class);
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "江苏");
		pick((AdapterView<?>) picker.findViewById(R.id.shenglist), "无锡");
		returnResult(filter, picker);
		click(filter, R.id.btn_change);
		assertEquals("无锡", text(filter, R.id.to_province));
		click(filter, R.id.shuaixuan_btn);
		Intent result = shadowOf(filter).getResultIntent();
		// Joined with single spaces, the four extras read: from empty, to 无锡, province empty,
		// toprovince 江苏. The province moved to the destination side along with the city.
		assertEquals(" 无锡  江苏", result.getStringExtra("from") + " " + result.getStringExtra("to") + " "
				+ result.getStringExtra("province") + " " + result.getStringExtra("toprovince"));
	}

	@Test
	public void aTypeListThatComesAfterTheBigTruckFilterIsLeftOpensNoPicker() {
		// cartyplelist is static, so a list left by an earlier test would be reused. Nulling it
		// forces a fetch from the server.
		BigCarShaiXuanActivity.cartyplelist = null;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigCarShaiXuanActivity.class).putExtra("daorpu", 0);
		BigCarShaiXuanActivity filter = Robolectric.buildActivity(BigCarShaiXuanActivity.class, intent).setup().get();
		filter.findViewById(R.id.re_cartype).performClick();
		// The filter is cancelled right after the type row is tapped, while the reply is still on
		// the way. The wait lets the reply land, and the check is that no dialog was opened for a
		// screen already being left.
		filter.findViewById(R.id.shuaixuan_cancel).performClick();
		waitFor(() -> BigCarShaiXuanActivity.cartyplelist != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

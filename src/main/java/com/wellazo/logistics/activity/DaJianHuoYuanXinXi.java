/*
 * Shows a paged list of big-cargo goods with pull-to-refresh, load-more and a filter screen. page
 * and filter are shared state: onRefresh resets page to 1, onLoadMore raises it, and a filter
 * result builds a new filter and resets page. Each of these then calls load, which writes
 * page_index into filter and posts it. Tapping a row first reports a view to the server and opens
 * the detail screen only if that succeeds. The static parse maps one JSON object onto a GoodsInfo.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.GoodspuListAdapter;
import com.wellazo.logistics.mode.GoodsInfo;
import com.wellazo.logistics.util.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 大件货源：goods/dalist 的列表，BigCarShaiXuanActivity 筛选，点一行打开货源详情
 */
public class DaJianHuoYuanXinXi extends AbActivity implements XListView.IXListViewListener {

	private AbHttpUtil mAbHttpUtil;
	private XListView listview;
	private TextView area;
	private List<GoodsInfo> goodslist = new ArrayList<GoodsInfo>();
	private GoodspuListAdapter mAdapter;
	/**
	 * Holds the current criteria plus page_index. A new filter result replaces it rather than
	 * editing it, so old criteria never linger.
	 */
	private AbRequestParams filter = new AbRequestParams();
	/**
	 * 1-based page number sent by load. The reply reads it again to choose between replacing the
	 * list and appending to it.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhengchepuhuoxinxi);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		((TextView) findViewById(R.id.title)).setText("大件货源");
		findViewById(R.id.share).setVisibility(View.GONE);
		area = (TextView) findViewById(R.id.area);
		area.setText("全国");
		listview = (XListView) findViewById(R.id.listview_huoyuanxinxi);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		mAdapter = new GoodspuListAdapter(goodslist, this);
		listview.setAdapter(mAdapter);
		// 列表有一行下拉刷新的表头，行号比下标大一
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				open(goodslist.get(position - 1));
			}
		});
		findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DaJianHuoYuanXinXi.this, BigCarShaiXuanActivity.class);
				// Passes daorpu 0 to the filter screen. Its result is handled in onActivityResult,
				// which doesn't check the request code.
				intent.putExtra("daorpu", 0);
				startActivityForResult(intent, 0);
			}
		});
		load();
	}

	public void onBack(View view) {
		finish();
	}

	/** 浏览数加一后打开详情 */
	private void open(final GoodsInfo goods) {
		AbRequestParams params = new AbRequestParams();
		params.put("goodsid", goods.getGoodsID() + "");
		// Counts a view through goods/re. The detail screen opens only when the reply's result is
		// above zero, so a failed count also blocks viewing.
		mAbHttpUtil.post("http://freight.example/wcf/goods/re", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (new JSONObject(content).getInt("result") > 0) {
						Intent intent = new Intent(DaJianHuoYuanXinXi.this, PuHuoXinxidetails.class);
						// Passed as an Intent extra, so GoodsInfo must be Serializable or
						// Parcelable.
						intent.putExtra("goods", goods);
						startActivity(intent);
					} else {
						showToast("浏览出错");
					}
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

	/** 第 page 页；第一页替换列表，之后的页接在后面 */
	private void load() {
		filter.put("page_index", page + "");
		mAbHttpUtil.post("http://freight.example/wcf/goods/dalist", filter, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// Page 1 clears the list before adding rows. For a later page, an empty array
				// steps page back, e.g. page 3 comes back empty, page becomes 2, and the next
				// load-more asks for 3 again.
				if (page == 1) {
					goodslist.clear();
				} else if (content.equals("[]")) {
					page--;
					showToast("没有更多的数据了");
				}
				// Rows are appended up to the first bad one. A parse error keeps those rows and
				// still stops both indicators below.
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						goodslist.add(parse(ja.getJSONObject(i)));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mAdapter.notifyDataSetChanged();
				listview.stopRefresh();
				listview.stopLoadMore();
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// 失败的那一页下次再取
				if (page > 1) {
					page--;
				}
				showToast(error.getMessage());
				listview.stopRefresh();
				listview.stopLoadMore();
			}
		});
	}

	@Override
	public void onRefresh() {
		page = 1;
		load();
	}

	@Override
	public void onLoadMore() {
		page++;
		load();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != 1 || data == null) {
			return;
		}
		Bundle bundle = data.getExtras();
		String from = bundle.getString("from"), to = bundle.getString("to");
		String province = bundle.getString("province");
		// The fresh filter also drops page_index; load puts it back.
		filter = new AbRequestParams();
		// 全国不筛选；不限按省份筛选；其余按城市
		if (from == null || from.equals("") || from.equals("全国")) {
			area.setText("全国");
		} else if (from.equals("不限")) {
			filter.put("province", province);
			area.setText(province);
		} else {
			filter.put("starting", from);
			area.setText(from);
		}
		// The destination follows the same rule: 不限 sends the destination province, 全国 or no value
		// sends nothing, and anything else sends the city itself.
		if ("不限".equals(to)) {
			filter.put("destination", bundle.getString("toprovince"));
		} else if (to != null && !to.equals("全国")) {
			filter.put("destination", to);
		}
		// These are sent even when empty. cartypeID falls back to 0 when the extra is absent.
		filter.put("CarType", bundle.getInt("cartypeID") + "");
		filter.put("length", bundle.getString("carlength"));
		filter.put("height", bundle.getString("carheight"));
		filter.put("weight", bundle.getString("carwight"));
		filter.put("diban", bundle.getString("cardiban"));
		filter.put("diameter", bundle.getString("diameter"));
		page = 1;
		load();
	}

	/** 一行货源：列表、详情和我的货源读到的键 */
	static GoodsInfo parse(JSONObject jo) throws JSONException {
		// Uses get methods throughout, so any missing key or wrong type makes the whole row throw,
		// which ends load's loop at that row.
		GoodsInfo gi = new GoodsInfo();
		gi.setGoodsID(jo.getInt("GoodsID"));
		gi.setStarting(jo.getString("Starting"));
		gi.setDestination(jo.getString("Destination"));
		gi.setGoodsName(jo.getString("GoodsName"));
		gi.setWeight(jo.getString("Weight"));
		gi.setLength(jo.getString("Length"));
		gi.setWidth(jo.getString("Width"));
		gi.setHeight(jo.getString("Height"));
		gi.setDiameter(jo.getString("Diameter"));
		gi.setZhiZuo(jo.getString("ZhiZuo"));
		gi.setGoodsPicUrl(jo.getString("GoodsPicUrl"));
		gi.setCarTypeName(jo.getString("CarTypeName"));
		gi.setUselength(jo.getString("UseLength"));
		gi.setUseheight(jo.getString("UseHeight"));
		gi.setLunlength(jo.getString("LunLength"));
		gi.setLunHeight(jo.getString("LunHeight"));
		gi.setLowlenth(jo.getString("LowLenth"));
		gi.setZhuangtime(jo.getString("ZhuangTimeStr"));
		gi.setXietime(jo.getString("XieTimeStr"));
		gi.setRemark(jo.getString("Remark"));
		gi.setYiPrice(jo.getString("YiPrice"));
		gi.setPrice(jo.getString("Price"));
		gi.setFuprice(jo.getString("FuPrice"));
		gi.setYouprice(jo.getString("YouPrice"));
		gi.setPricetype(jo.getString("PriceType"));
		gi.setIsprice(jo.getInt("IsPrice"));
		gi.setIspiao(jo.getInt("IsPiao"));
		gi.setIshuidan(jo.getInt("IsHuiDan"));
		gi.setIsshoudan(jo.getInt("IsShouDan"));
		gi.setIsshoukuan(jo.getInt("IsShouKuan"));
		gi.setIszheng(jo.getInt("IsZheng"));
		gi.setGoodsType(jo.getInt("GoodsType"));
		gi.setTrueName(jo.getString("TrueName"));
		gi.setHeadPicUrl(jo.getString("HeadPicUrl"));
		gi.setUsername(jo.getString("UserName"));
		gi.setReadNum(jo.getInt("ReadNum"));
		gi.setVipLevel(jo.getInt("VipLevel"));
		gi.setTagA(jo.getInt("TagA"));
		gi.setTagB(jo.getInt("TagB"));
		gi.setTagC(jo.getInt("TagC"));
		return gi;
	}
}

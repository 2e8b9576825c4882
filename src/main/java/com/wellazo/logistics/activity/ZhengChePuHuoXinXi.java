/*
 * Shows a paged list of freight goods from a server, filtered by starting city, destination, car
 * type, car length and province. onCreate loads car types, styles the two tabs and asks for page 1
 * with no filters. getgoodsList parses each page-1 reply into goodslist and posts the goods
 * message, which builds a new adapter and the item click handler. The filter screen reports back
 * through onActivityResult, which sets the shared filter fields and asks for page 1 again.
 * Pull-to-refresh, load-more and onRestart reuse those fields together with the page counter.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.R;
import com.wellazo.logistics.adapter.CarListAdapter;
import com.wellazo.logistics.adapter.GoodspuListAdapter;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.adapter.XinxinAdapter;
import com.wellazo.logistics.mode.CarInfo;
import com.wellazo.logistics.mode.CarStyle;
import com.wellazo.logistics.mode.GoodsInfo;
import com.wellazo.logistics.util.CityListContent;
import com.wellazo.logistics.util.XListView;
import com.wellazo.logistics.util.kankan.wheel.widget.OnWheelChangedListener;
import com.wellazo.logistics.util.kankan.wheel.widget.WheelView;
import com.wellazo.logistics.util.kankan.wheel.widget.adapters.ArrayWheelAdapter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The XListView listener supplies pull-to-refresh and load-more; the wheel listener rebuilds the
 * city wheel when the province wheel moves.
 */
public class ZhengChePuHuoXinXi extends AbActivity implements
		XListView.IXListViewListener, OnWheelChangedListener {
	private static final int MESSAGE_DELTE = 8193;
	private static final int MESSAGE_INFO = 8192;

	private XListView listview_huoyuanxinxi;

	private GoodspuListAdapter mAdapter;

	private Handler mHandler;

	private AbHttpUtil mAbHttpUtil;
	private final String TAG = "ZhengChePuHuoXinXi";

	/**
	 * Static, and replaced with a fresh list each time the car-type reply arrives in onCreate.
	 */
	public static List<CarStyle> cartyplelist;
	/**
	 * Message code that makes handler wire up the search button.
	 */
	public static final int SHOW_SQL = 1;
	/**
	 * Message code that makes handler rebuild the list adapter around the newest goodslist.
	 */
	public static final int goods = 2;

	/**
	 * 所有省
	 */
	private WheelView mViewProvince;
	/**
	 * 所有城市
	 */
	private WheelView mViewCity;

	/** 省份及其城市数据 **/
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

	private SQLiteDatabase db;
	private SQLiteOpenHelper helper;

	/**
	 * Province names shown by the province wheel; setUpData reads them, so they must be filled
	 * before it runs.
	 */
	private String[] provinces;

	/**
	 * Rebuilt by updateCities each time the province wheel changes.
	 */
	private String[] cities;

	private AlertDialog builder;
	private Button btn_currentcity;
	private Button btn_zhoubian;
	public LinearLayout lay_zhou;
	public LinearLayout zhoubian;
	private PopupWindow popupWindow;
	private RadioGroup group;
	private TextView from_province;// 出发的省份
	private TextView to_province;// 目的地省份
	
	private String[] length = { "1", "2", "3", "4", "5", "6", "7", "8", "9" };
	/**
	 * Texts of the car types, in the same order as typetext, filled from the codetype=2 reply.
	 */
	public static List<String> cartypeList;
	public static List<String> cartypeListpin;
	public static Handler setHandler;

	static int carlengthid;
	static int position;
	/**
	 * Filled by getcarlength from the codetype=3 reply.
	 */
	public static List<CarStyle> carlengthlist;
	public static List<CarStyle> cartyplelistpin;
	private String from;
	private String from2;
	private String to;
	private String to2;
	/**
	 * typeid and typetext are parallel arrays: index i of both comes from cartyplelist entry i.
	 */
	private int[] typeid;
	private String[] typetext;
	private int[] typeidpin;
	private String[] typetextpin;
	/**
	 * lengthtext and lengthid are parallel arrays built from carlengthlist in the same way.
	 */
	private String[] lengthtext;
	private List<String> carlengthList;
	private int[] lengthid;

	private List<String> lengthlist;
	Button xq;
	static int xingshi = 1;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private RadioButton radio_pinche;
	private RadioButton radio_zhengche;
	private SharedPreferences preferences;
	private Button share;
	/**
	 * cartypeid, de and carlength start empty, so requests sent before the filter screen returns
	 * carry empty values; onActivityResult replaces them.
	 */
	private String cartypeid = "";
	private String de = "";
	private String carlength = "";
	/**
	 * One-based page_index sent to the list endpoint. Tab clicks, a filter result, refresh and
	 * restart reset it to 1, and load-more advances it.
	 */
	private int page = 1;
	/**
	 * 0 is the current-city tab and 1 is the 周边 tab. The tab clicks set it, a filter result sets
	 * it back to 0, and refresh and load-more use it to decide whether province is sent.
	 */
	private int iszhoubian = 0;// 是否在周边查找
	/**
	 * Starting city chosen on the filter screen; the value 全国 means the starting field is sent
	 * empty.
	 */
	private String city;
	private String province;
	private String toprovince;
	private TextView area;
	private TextView chexing;
	/**
	 * Filter mode returned by the filter screen. 0 filters by starting city; any other value
	 * leaves starting empty and sends province instead.
	 */
	private int type = 0;
	private String lenghth;
	CarListAdapter carListAdapter;
	private List<CarInfo> carlist;

	/**
	 * Runs on the main thread, so the view work triggered by the network callbacks happens here.
	 */
	Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_SQL:
				// The search button opens the filter screen with request code 0 and extra daorpu
				// 0; its reply is handled in onActivityResult.
				xq = (Button) findViewById(R.id.btn_search);
				xq.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ZhengChePuHuoXinXi.this,
								CommonCarShaiXuanActivity.class);
						intent.putExtra("daorpu", 0);
						startActivityForResult(intent, 0);
					}
				});
				break;
			case goods:
				// Each goods message makes a new adapter around the current goodslist, so every
				// page-1 reply replaces the whole list shown, and an empty reply shows an empty
				// list.
				listview_huoyuanxinxi = (XListView) findViewById(R.id.listview_huoyuanxinxi);
				listview_huoyuanxinxi.setPullLoadEnable(true);
				mAdapter = new GoodspuListAdapter(goodslist,
						ZhengChePuHuoXinXi.this);
				listview_huoyuanxinxi.setAdapter(mAdapter);
				listview_huoyuanxinxi.setXListViewListener(ZhengChePuHuoXinXi.this);
				// mHandler is created here, so refresh and load-more, which post on it, depend on
				// at least one goods message having been handled.
				mHandler = new Handler();
				listview_huoyuanxinxi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							final int position, long arg3) {
						// The click position is shifted down by one before indexing goodslist, so
						// list position 1 maps to goodslist entry 0.
						Log.e(TAG,
								"gid:"
										+ goodslist.get(position - 1)
												.getGoodsID());
						// Posts the goods id to the read endpoint before opening details. A result
						// above 0 opens PuHuoXinxidetails with the GoodsInfo under the extra
						// "goods"; 0 or below shows a toast; a reply that is not valid JSON is
						// only logged.
						String url = "http://freight.example/wcf/goods/re";
						AbRequestParams params = new AbRequestParams();
						params.put("goodsid", goodslist.get(position - 1)
								.getGoodsID() + "");
						mAbHttpUtil.post(url, params,
								new AbStringHttpResponseListener() {
									@Override
									public void onSuccess(int statusCode,
											String content) {
										try {
											int result = new JSONObject(content)
													.getInt("result");
											if (result > 0) {
												GoodsInfo goods = new GoodsInfo();
												goods = goodslist
														.get(position - 1);
												Intent intent = new Intent(
														ZhengChePuHuoXinXi.this,
														PuHuoXinxidetails.class);
												Bundle mBundle = new Bundle();
												mBundle.putSerializable("goods",
														goods);
												intent.putExtras(mBundle);
												startActivity(intent);
											} else {
												showToast("浏览出错");
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}

									};

									@Override
									public void onFailure(int statusCode,
											String content, Throwable error) {
										showToast(error.getMessage());
									};

									@Override
									public void onStart() {
										super.onStart();
										showProgressDialog("请稍等...");
									};

									public void onFinish() {
										super.onFinish();
										removeProgressDialog();
									};
								});
					}
				});
				break;
			}
		};
	};
	private List<GoodsInfo> goodslist;
	XinxinAdapter xinxiAdapter;
	private String cartype;
	private Context context = null;

	/**
	 * Stops both the refresh and load-more indicators and stamps the header with the device's
	 * locale-formatted current time.
	 */
	private void onLoad() {
		listview_huoyuanxinxi.stopRefresh();
		listview_huoyuanxinxi.stopLoadMore();
		listview_huoyuanxinxi.setRefreshTime(new Date().toLocaleString());
	}

	/**
	 * The car-type request is asynchronous, so the views, the tabs and the first page request are
	 * set up before its reply arrives.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhengchepuhuoxinxi);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		city = "全国";
		// codetype=2 returns car types as objects with CodeID, Code and Text. A JSONException
		// part-way through leaves cartyplelist partly filled and skips building the arrays and
		// cartypeList.
		String url = "http://freight.example/wcf/sys/cartype?codetype=2";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					cartyplelist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle carstyle = new CarStyle();
						carstyle.setCodeID(codeid);
						carstyle.setCode(code);
						carstyle.setText(text);
						cartyplelist.add(carstyle);
					}
					typetext = new String[cartyplelist.size()];
					typeid = new int[cartyplelist.size()];
					for (int i = 0; i < cartyplelist.size(); i++) {
						typetext[i] = cartyplelist.get(i).getText();
						typeid[i] = cartyplelist.get(i).getCodeID();
					}
					cartypeList = new ArrayList<String>();
					for (int i = 0; i < typetext.length; i++) {
						cartypeList.add(typetext[i]);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				
			}
		});
		preferences = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		lay_zhou = (LinearLayout) findViewById(R.id.lay_zhou);
		zhoubian = (LinearLayout) findViewById(R.id.zhoubian);
		area = (TextView) findViewById(R.id.area);
		area.setText(city);
		// The 周边 row stays hidden until a filter result picks a specific city with type 0.
		zhoubian.setVisibility(View.GONE);
		btn_zhoubian = (Button) findViewById(R.id.btn_zhoubian);
		btn_currentcity = (Button) findViewById(R.id.btn_currentcity);
		// Selected-tab style is the underline drawable with blue text, and the other tab gets
		// white background with black text; the tab listeners and onActivityResult repeat this
		// pairing.
		btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
		btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
		btn_zhoubian.setBackgroundColor(Color.WHITE);
		btn_zhoubian.setTextColor(Color.BLACK);
		share = (Button) findViewById(R.id.share);

		btn_zhoubian.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The 周边 tab sends both city and province only when both are set and neither is
				// 全国. For example, city set but province still null falls back to a nationwide
				// request with empty starting and province.
				page = 1;
				iszhoubian = 1;
				btn_zhoubian.setBackgroundResource(R.drawable.xiahengxian);
				btn_zhoubian.setTextColor(Color.parseColor("#41c7ef"));
				btn_currentcity.setBackgroundColor(Color.WHITE);
				btn_currentcity.setTextColor(Color.BLACK);
				Log.e(TAG,"city---------:"+city);
				Log.e(TAG,"province---------:"+province);
				if (city != null && province != null && !city.equals("全国")
						&& !province.equals("全国")) {
					getgoodsList(city, de, cartypeid, carlength, province, page);

				} else {
					getgoodsList("", de, cartypeid, carlength, "", page);

				}
			}
		});
		btn_currentcity.setText(city);
		btn_currentcity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				page = 1;
				iszhoubian = 0;
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
				// city is never null here, because onCreate sets it to 全国 before this listener can
				// run.
				if (city.equals("全国")) {
					getgoodsList("", de, cartypeid, carlength, "", page);
				} else {
					getgoodsList(city, de, cartypeid, carlength, "", page);
				}
			}
		});
		// First load, with every filter empty, asks for page 1 of the nationwide list.
		getgoodsList("", de, cartypeid, carlength, "", page);
		// Sent after setContentView, so the search button can be found when handler runs the
		// SHOW_SQL case.
		handler.sendEmptyMessage(SHOW_SQL);
		
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share image is decoded from the logo drawable. The outcome is reported by
				// umShareListener, and the share SDK's activity result is passed on in
				// onActivityResult.
				UMImage image = new UMImage(ZhengChePuHuoXinXi.this,
						BitmapFactory.decodeResource(getResources(),
								R.drawable.logo));// 资源文件

				 String url="http://freight.example/home/hlist";
				 new ShareAction (ZhengChePuHuoXinXi.this).setDisplayList(SHARE_MEDIA.SINA,
				 		  SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
														 .withText("专线查询，带车导航查询，询价，报价，调板车，找大件货，就上示例货运")
														 .withTitle("示例货运物流平台-当日货源")
														 .withMedia(image)
														 .withTargetUrl(url)
														 .setListenerList(umShareListener)
														 .open();
			}
		});
	}

	/**
	 * Every caller passes cartypeid as the cartype argument, and the CarType parameter is read
	 * from the cartypeid field, so both carry the same value.
	 */
	private void getgoodsList(String starting, String destination,
			String cartype, String carlength, String province, int page) {
		String url = "http://freight.example/wcf/goods/pulist";
		AbRequestParams params = new AbRequestParams();
		params.put("starting", starting);
		params.put("destination", destination);
		params.put("length", carlength);
		params.put("province", province);
		params.put("CarType", cartypeid);
		// iszheng comes from the launching intent's zhengorduan extra and defaults to 1 when the
		// extra is absent.
		params.put("iszheng", getIntent().getIntExtra("zhengorduan", 1) + "");
		params.put("page_index", page + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				Log.e(TAG, "content:"+content);
				// Each successful reply replaces goodslist with a new list. getString and getInt
				// throw when a key is missing, so one incomplete row ends parsing and the goods
				// message is not sent.
				goodslist = new ArrayList<GoodsInfo>();
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						GoodsInfo gi = new GoodsInfo();
						gi.setDestination(jo.getString("Destination"));
						gi.setDiameter(jo.getString("Diameter"));
						gi.setFaAddress(jo.getString("FaAddress"));
						gi.setFuprice(jo.getString("FuPrice"));
						gi.setFuWu(jo.getString("FuWu"));
						gi.setGoodsID(jo.getInt("GoodsID"));
						gi.setGoodsName(jo.getString("GoodsName"));
						gi.setGoodspic(jo.getString("GoodsPic"));
						gi.setGoodsPicUrl(jo.getString("GoodsPicUrl"));
						gi.setGoodsType(jo.getInt("GoodsType"));
						gi.setHeight(jo.getString("Height"));
						gi.setIsfuwu(jo.getInt("IsFuWu"));
						gi.setIshuidan(jo.getInt("IsHuiDan"));
						gi.setIsOrder(jo.getInt("IsOrder"));
						gi.setIspiao(jo.getInt("IsPiao"));
						gi.setIsprice(jo.getInt("IsPrice"));
						gi.setIsshoudan(jo.getInt("IsShouDan"));
						gi.setIsshoukuan(jo.getInt("IsShouKuan"));
						gi.setLat(jo.getString("Lat"));
						gi.setLength(jo.getString("Length"));
						gi.setLon(jo.getString("Lon"));
						gi.setLundiameter(jo.getString("LunDiameter"));
						gi.setLunHeight(jo.getString("LunHeight"));
						gi.setLunlength(jo.getString("LunLength"));
						gi.setPrice(jo.getString("Price"));
						gi.setPricetype(jo.getString("PriceType"));
						gi.setRemark(jo.getString("Remark"));
						gi.setStarting(jo.getString("Starting"));
						gi.setTiJi(jo.getString("TiJi"));
						gi.setUpdatetime(jo.getString("UpdateTime"));
						gi.setUseheight(jo.getString("UseHeight"));
						gi.setUselength(jo.getString("UseLength"));
						gi.setUserID(jo.getInt("UserID"));
						gi.setUsewidth(jo.getString("UseWidth"));
						gi.setVioceurl(jo.getString("VioceUrl"));
						gi.setWeight(jo.getString("Weight"));
						gi.setWidth(jo.getString("Width"));
						gi.setXietime(jo.getString("XieTimeStr"));
						gi.setYiPrice(jo.getString("YiPrice"));
						gi.setYouprice(jo.getString("YouPrice"));
						gi.setZhiZuo(jo.getString("ZhiZuo"));
						gi.setZhuangtime(jo.getString("ZhuangTimeStr"));
						gi.setSysTime(jo.getString("SysTime"));
						gi.setTrueName(jo.getString("TrueName"));
						gi.setHeadPicUrl(jo.getString("HeadPicUrl"));
						gi.setGoodsNum(jo.getString("GoodsNum"));
						gi.setOrderNum(jo.getString("OrderNum"));
						gi.setCarTypeName(jo.getString("CarTypeName"));
						gi.setEndtime(jo.getString("EndTimeStr"));
						gi.setLowlenth(jo.getString("LowLenth"));
						gi.setIszheng(jo.getInt("IsZheng"));
						gi.setZhanYong(jo.getString("ZhanYong"));
						gi.setStartingInfo(jo.getString("StartingInfo"));
						gi.setStarting1(jo.getString("Starting1"));
						gi.setStartingInfo1(jo.getString("StartingInfo1"));
						gi.setDestination1(jo.getString("Destination1"));
						gi.setDestinationInfo(jo.getString("DestinationInfo"));
						gi.setDestinationInfo1(jo.getString("DestinationInfo1"));
						gi.setUsername(jo.getString("UserName"));
						gi.setVipLevel(jo.getInt("VipLevel"));
						gi.setTagA(jo.getInt("TagA"));
						gi.setTagB(jo.getInt("TagB"));
						gi.setTagC(jo.getInt("TagC"));
						gi.setReadNum(jo.getInt("ReadNum"));
						goodslist.add(gi);
					}
					// The goods message is sent only after every row has parsed, so the list view
					// is rebuilt once per page-1 reply.
					handler.sendEmptyMessage(goods);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			};

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
			};

			@Override
			public void onStart() {
				// A progress dialog covers each page-1 request and is removed in onFinish, on
				// success and on failure alike.
				showProgressDialog("加载中...");
				super.onStart();
			};

			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			};
		});
	}

	/**
	 * Closes the activity.
	 */
	public void onBack(View view) {
		finish();
	}

	/**
	 * 设置监听事件
	 */
	private void setUpListener() {
		// 添加change事件
		mViewProvince.addChangingListener(this);
		// 添加change事件
		mViewCity.addChangingListener(this);
	}

	/**
	 * 设置数据
	 */
	private void setUpData() {
		/** 设置省的数据 **/
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,
				provinces));
		// Both wheels show 10 rows. updateCities then fills the city wheel for whichever province
		// is current, so list must already hold that province's entry.
		mViewProvince.setVisibleItems(10);// 设置显示数目
		mViewCity.setVisibleItems(10);// 设置显示数目
		updateCities();
	}

	/**
	 * Only a province change matters; a city change causes no update.
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewProvince) {
			updateCities();
		} else if (wheel == mViewCity) {
		}
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCities() {
		// The province wheel index also indexes list, whose map for that province holds a List of
		// CityListContent under "citycontent".
		int pCurrent = mViewProvince.getCurrentItem();

		HashMap<String, Object> map = new HashMap<String, Object>();

		@SuppressWarnings("unchecked")
		List<CityListContent> citycontent = (List<CityListContent>) list.get(
				pCurrent).get("citycontent");
		cities = new String[citycontent.size()];
		for (int i = 0; i < citycontent.size(); i++) {
			cities[i] = citycontent.get(i).getAreaName();
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		// Resets the city wheel to its first city, so a city picked under the old province does
		// not carry over.
		mViewCity.setCurrentItem(0);
	}

	/**
	 * Same parsing as the car-type request, but for codetype=3 car lengths. It fills
	 * carlengthlist, the parallel lengthtext and lengthid arrays, and carlengthList.
	 */
	private void getcarlength() {
		String url = "http://freight.example/wcf/sys/cartype?codetype=3";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					carlengthlist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle lengthstyle = new CarStyle();
						lengthstyle.setCodeID(codeid);
						lengthstyle.setCode(code);
						lengthstyle.setText(text);
						carlengthlist.add(lengthstyle);
					}
					lengthtext = new String[carlengthlist.size()];
					lengthid = new int[carlengthlist.size()];
					for (int i = 0; i < carlengthlist.size(); i++) {

						lengthtext[i] = carlengthlist.get(i).getText();
						lengthid[i] = carlengthlist.get(i).getCodeID();
					}
					carlengthList = new ArrayList<String>();
					for (int i = 0; i < lengthtext.length; i++) {
						carlengthList.add(lengthtext[i]);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				
			}
		});
	}

	/**
	 * Sets the alpha of the whole window; 1f is fully opaque and smaller values dim the screen.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}

	/**
	 * Puts the window back to full opacity when a popup closes.
	 */
	class popupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			backgroundAlpha(1f);

		}
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns 0 when the resource
	 * is not found.
	 */
	@SuppressWarnings("deprecation")
	public int getStatusBarHeight() {
		// 得到状态栏的大小
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * When data is null, nothing happens. RESULT_OK is passed on to the share SDK. Any other
	 * result code that comes with data is read as the filter screen's reply.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			if (resultCode == RESULT_OK) {
				UMShareAPI.get(this).onActivityResult(requestCode, resultCode,
						data);
			} else {
				Bundle bundle = data.getExtras();
				city = bundle.getString("from");
				to = bundle.getString("to");
				toprovince = bundle.getString("toprovince");
				type = bundle.getInt("type");
				province = bundle.getString("province");
				carlength = bundle.getString("carlength");
				System.out.println(carlength);
				cartype = bundle.getString("cartype");
				// cartypeID is read as an int and turned into text; when the key is absent,
				// Bundle.getInt gives 0, so "0" is sent.
				cartypeid = bundle.getInt("cartypeID") + "";
				page = 1;
				iszhoubian = 0;
				// Destination rule: 全国 gives an empty destination, 不限 uses the destination
				// province, and any other value is sent as is. For example, to 不限 with toprovince
				// P makes de P.
				if (to.equals("全国")) {
					de = "";
				} else if (to.equals("不限")) {
					de = toprovince;
				} else {
					de = to;
				}
				// A nationwide start shows the area label and hides the tabs. With type 0, the
				// tabs appear and the city becomes the current-city tab's label. Any other type
				// sends the province with an empty starting field.
				if (city.equals("全国")) {
					area.setVisibility(View.VISIBLE);
					area.setText(city);
					getgoodsList("", de, cartypeid, carlength, "", page);
					zhoubian.setVisibility(View.GONE);
				} else {
					if (type == 0) {
						getgoodsList(city, de, cartypeid, carlength, "", page);
						zhoubian.setVisibility(View.VISIBLE);
						btn_currentcity.setText(city);
						area.setVisibility(View.GONE);
					} else {
						area.setVisibility(View.VISIBLE);
						area.setText(city);
						getgoodsList("", de, cartypeid, carlength, province,
								page);
						zhoubian.setVisibility(View.GONE);
					}
				}
				// The tabs are reset to the current-city style to match iszhoubian being set back
				// to 0 above.
				btn_currentcity.setBackgroundResource(R.drawable.xiahengxian);
				btn_currentcity.setTextColor(Color.parseColor("#41c7ef"));
				btn_zhoubian.setBackgroundColor(Color.WHITE);
				btn_zhoubian.setTextColor(Color.BLACK);
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh waits 2000 ms, clears goodslist (telling the adapter, whose list it is), then sends
		// a page 1 request. onLoad runs right after the request is dispatched, not when its reply
		// arrives.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				goodslist.clear();
				mAdapter.notifyDataSetChanged();
				page = 1;
				// iszhoubian 0 is the current-city tab: it filters by city only, or nationwide
				// when city is 全国. 1 is the 周边 tab, which sends both city and province. A
				// province filter (type other than 0) repeats its page-1 query.
				if (type != 0) {
					getgoodsList("", de, cartypeid, carlength, province, page);
				} else if (iszhoubian == 0) {
					if (city.equals("全国")) {
						getgoodsList("", de, cartypeid, carlength, "", page);
					} else {
						getgoodsList(city, de, cartypeid, carlength, "", page);
					}
				} else {
					getgoodsList(city, de, cartypeid, carlength, province, page);
				}
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Builds its own request with the same filter rules as refresh, but appends the reply to
		// the existing list instead of replacing it. For example, on the 周边 tab with type 0 and
		// city C, it sends starting C together with the province.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				String url = "http://freight.example/wcf/goods/pulist";
				AbRequestParams params = new AbRequestParams();
				if (city.equals("全国")) {
					params.put("starting", "");
				} else {
					if (type == 0) {
						params.put("starting", city);
					} else {
						params.put("starting", "");
					}
				}
				params.put("destination", de);
				params.put("length", carlength);
				// Province is sent empty only for the current-city tab in city mode, matching the
				// first branch of onRefresh.
				if (iszhoubian == 0 && type == 0) {
					params.put("province", "");
				} else {
					params.put("province", province);
				}
				params.put("CarType", cartypeid);
				params.put("iszheng", getIntent().getIntExtra("zhengorduan", 1) + "");
				// The page counter is advanced before the request, so the first load-more after a
				// reset asks for page 2. It is not rolled back when the reply is empty; a failed
				// request rolls it back, so the next load-more asks for the same page.
				params.put("page_index", String.valueOf(++page));
				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {
							@Override
							public void onSuccess(int statusCode, String content) {
								// Only the exact text [] counts as no more data; any other reply
								// is parsed and added to goodslist, the list last given to the
								// adapter.
								if (content.equals("[]")) {
									showToast("没有更多的数据了");
								} else {
									try {
										JSONArray ja = new JSONArray(content);
										for (int i = 0; i < ja.length(); i++) {
											JSONObject jo = ja.getJSONObject(i);
											GoodsInfo gi = new GoodsInfo();
											gi.setDestination(jo
													.getString("Destination"));
											gi.setDiameter(jo
													.getString("Diameter"));
											gi.setFaAddress(jo
													.getString("FaAddress"));
											gi.setFuprice(jo
													.getString("FuPrice"));
											gi.setFuWu(jo.getString("FuWu"));
											gi.setGoodsID(jo.getInt("GoodsID"));
											gi.setGoodsName(jo
													.getString("GoodsName"));
											gi.setGoodspic(jo
													.getString("GoodsPic"));
											gi.setGoodsPicUrl(jo
													.getString("GoodsPicUrl"));
											gi.setGoodsType(jo
													.getInt("GoodsType"));
											gi.setHeight(jo.getString("Height"));
											gi.setIsfuwu(jo.getInt("IsFuWu"));
											gi.setIshuidan(jo.getInt("IsHuiDan"));
											gi.setIsOrder(jo.getInt("IsOrder"));
											gi.setIspiao(jo.getInt("IsPiao"));
											gi.setIsprice(jo.getInt("IsPrice"));
											gi.setIsshoudan(jo
													.getInt("IsShouDan"));
											gi.setIsshoukuan(jo
													.getInt("IsShouKuan"));
											gi.setLat(jo.getString("Lat"));
											gi.setLength(jo.getString("Length"));
											gi.setLon(jo.getString("Lon"));
											gi.setLundiameter(jo
													.getString("LunDiameter"));
											gi.setLunHeight(jo
													.getString("LunHeight"));
											gi.setLunlength(jo
													.getString("LunLength"));
											gi.setPrice(jo.getString("Price"));
											gi.setPricetype(jo
													.getString("PriceType"));
											gi.setRemark(jo.getString("Remark"));
											gi.setStarting(jo
													.getString("Starting"));
											gi.setTiJi(jo.getString("TiJi"));
											gi.setUpdatetime(jo
													.getString("UpdateTime"));
											gi.setUseheight(jo
													.getString("UseHeight"));
											gi.setUselength(jo
													.getString("UseLength"));
											gi.setUserID(jo.getInt("UserID"));
											gi.setUsewidth(jo
													.getString("UseWidth"));
											gi.setVioceurl(jo
													.getString("VioceUrl"));
											gi.setWeight(jo.getString("Weight"));
											gi.setWidth(jo.getString("Width"));
											gi.setXietime(jo
													.getString("XieTimeStr"));
											gi.setYiPrice(jo
													.getString("YiPrice"));
											gi.setYouprice(jo
													.getString("YouPrice"));
											gi.setZhiZuo(jo.getString("ZhiZuo"));
											gi.setZhuangtime(jo
													.getString("ZhuangTimeStr"));
											gi.setSysTime(jo
													.getString("SysTime"));
											gi.setTrueName(jo
													.getString("TrueName"));
											gi.setHeadPicUrl(jo
													.getString("HeadPicUrl"));
											gi.setGoodsNum(jo
													.getString("GoodsNum"));
											gi.setOrderNum(jo
													.getString("OrderNum"));
											gi.setCarTypeName(jo
													.getString("CarTypeName"));
											gi.setEndtime(jo
													.getString("EndTimeStr"));

											gi.setLowlenth(jo
													.getString("LowLenth"));
											gi.setIszheng(jo.getInt("IsZheng"));
											gi.setZhanYong(jo
													.getString("ZhanYong"));
											gi.setStartingInfo(jo
													.getString("StartingInfo"));
											gi.setStarting1(jo
													.getString("Starting1"));
											gi.setStartingInfo1(jo
													.getString("StartingInfo1"));
											gi.setDestination1(jo
													.getString("Destination1"));
											gi.setDestinationInfo(jo
													.getString("DestinationInfo"));
											gi.setDestinationInfo1(jo
													.getString("DestinationInfo1"));
											gi.setUsername(jo
													.getString("UserName"));
											gi.setVipLevel(jo
													.getInt("VipLevel"));
											gi.setTagA(jo.getInt("TagA"));
											gi.setTagB(jo.getInt("TagB"));
											gi.setTagC(jo.getInt("TagC"));
											gi.setReadNum(jo.getInt("ReadNum"));
											goodslist.add(gi);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								// This runs on every successful reply, whether or not rows were
								// added, so the indicators stop. A failure stops them too.
								mAdapter.notifyDataSetChanged();
								onLoad();
							}

							public void onFailure(int statusCode,
									String content, Throwable error) {
								// Rolling back keeps the counter on the last page that actually
								// arrived.
								page--;
								showToast(error.getMessage());
								onLoad();
							};
						});
			}
		}, 2000);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to the screen reloads page 1 with the current filters and tab.
		page = 1;
		// Chooses the same branch as onRefresh, so coming back to this screen shows page 1 of the
		// list the user was viewing.
		if (type != 0) {
			getgoodsList("", de, cartypeid, carlength, province, page);
		} else if (iszhoubian == 0) {
			if (city.equals("全国")) {
				getgoodsList("", de, cartypeid, carlength, "", page);
			} else {
				getgoodsList(city, de, cartypeid, carlength, "", page);
			}
		} else {
			getgoodsList(city, de, cartypeid, carlength, province, page);
		}
	}
	
	/**
	 * Each share outcome shows a short toast naming the platform; success is also logged.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(ZhengChePuHuoXinXi.this,
					platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(ZhengChePuHuoXinXi.this,
					platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(ZhengChePuHuoXinXi.this,
					platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
}

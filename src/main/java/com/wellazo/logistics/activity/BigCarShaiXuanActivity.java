/*
 * Lets the user set filters for a big-cargo source search and hands them back to the screen that
 * opened it. Tapping the from or to row opens ShiList4 for a result, and onActivityResult stores
 * the returned address, province and area in fields and shows one of them on the row's label.
 * Tapping the type, length or height row fetches a code list over HTTP, rebuilds the matching
 * static lists, and posts message 1, 2 or 3 to the handler. The handler then shows a grid picker
 * in the dialog held in builder. The filter button packs the labels, the picks and the typed
 * fields into a Bundle, sets result code 1 and finishes.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 货源,大件物流筛选
 */
public class BigCarShaiXuanActivity extends AbActivity {

	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	/**
	 * The picker dialog shown last. Each handler case replaces it, and the item listeners read it
	 * only at click time, so a click always closes the current picker.
	 */
	private AlertDialog builder;

	static int xingshi = 1;
	private String[] typetext;
	/**
	 * Parsed entries from the last type fetch. The field is static, so every instance shares it
	 * and it outlives this screen.
	 */
	public static List<CarStyle> cartyplelist;
	public static List<CarStyle> cartyplelistpin;
	private String[] lengthtext;
	private int[] lengthid;
	public static List<CarStyle> carlengthlist;
	public static List<CarStyle> carheightlist;
	/**
	 * Type texts in server order. Index i here matches typeid[i], and the type picker relies on
	 * that to turn a tapped cell into its code id.
	 */
	public static List<String> cartypeList = null;
	public static List<String> cartypeListpin = null;
	private List<String> lengthlist;
	private List<String> carlengthList;
	private String[] heighttext;
	public static List<String> carheightList = null;
	private AbHttpUtil mAbHttpUtil;
	RelativeLayout fromaddress, toaddress, re_cartype, re_carlength,
			layout_carheight;
	static int position;
	private String city, de;
	/**
	 * Chosen height and length labels, null until a pick is made. A pick of 其他 stores the typed
	 * text plus 米, so 12.5 becomes 12.5米.
	 */
	private String carheights, lenghth;
	private String cartype;
	/**
	 * Each visit starts with no type: cartypeid is 0 until a type is picked.
	 */
	int cartypeid, carlengthid;
	private int[] typeid;
	private int[] typeidpin;
	private String carlength;
	/**
	 * Full addresses from the address picker. The exchange button uses from2 and to2 as
	 * temporaries while it swaps them.
	 */
	private String from, to, from2, to2;
	private TextView from_province, to_province;
	/**
	 * These start as empty strings, so a submit before any address pick sends empty strings rather
	 * than null.
	 */
	private String province = "";
	private String toprovince = "", area, toarea;
	private TextView chexing;
	private String[] typetextpin;
	TextView edtype_chang, carheight;

	/**
	 * Built in a field initializer, so it is bound to the looper of the thread that creates the
	 * activity and runs its messages there. Messages 1, 2 and 3 open the type, length and height
	 * pickers.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// A reply that comes after the screen was left opens no picker.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case 1:

				// Each message inflates a fresh view and adapter, so a picker always shows the
				// list built by the fetch that posted it.
				View carView = getLayoutInflater().inflate(
						R.layout.activity_select, null);
				gridView_radio = (GridView) carView.findViewById(R.id.gv);

				ia_radio = new GridviewAdapter(BigCarShaiXuanActivity.this,
						false, cartypeList);
				gridView_radio.setAdapter(ia_radio);

				gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						ia_radio.changeState(position);
						// typeid and cartypeList come from the same fetch, so one position gives a
						// matching id and text. Tapping the third cell stores typeid[2] and
						// cartypeList.get(2).
						cartypeid = typeid[position];
						cartype = cartypeList.get(position);
						chexing.setText(cartype);
						builder.cancel();
					}
				});

				builder = new AlertDialog.Builder(
						BigCarShaiXuanActivity.this)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).create();
				// The view is set with zero padding so the grid fills the dialog body.
				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
				break;
			case 2:

				View carlength_View = getLayoutInflater().inflate(
						R.layout.activity_selectcarlength, null);
				gridView_radio = (GridView) carlength_View
						.findViewById(R.id.gv);

				ia_radio = new GridviewAdapter(BigCarShaiXuanActivity.this,
						false, carlengthList);
				gridView_radio.setAdapter(ia_radio);

				gridView_radio
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The 其他 cell does not take its own text. It opens a second dialog
								// for a typed length instead.
								if (carlengthList.get(position).equals(
										"其他")) {
									View lenghview = getLayoutInflater()
											.inflate(R.layout.item_qitachang,
													null);
									final EditText othercarlength = (EditText) lenghview
											.findViewById(R.id.et_otherlength);
									Button quedingButton = (Button) lenghview
											.findViewById(R.id.tijiaolength);
									Button xuqiaoButton = (Button) lenghview
											.findViewById(R.id.quxiao);

									final AlertDialog build = new AlertDialog.Builder(
											BigCarShaiXuanActivity.this)
											.setOnCancelListener(
													new DialogInterface.OnCancelListener() {

														@Override
														public void onCancel(
																DialogInterface arg0) {
															arg0.dismiss();
														}
													}).create();
									quedingButton
											.setOnClickListener(new View.OnClickListener() {
												// 点击确定
												@Override
												public void onClick(View arg0) {
													// Empty input keeps both dialogs open and only shows
													// a toast. Any other text is taken without a number
													// check and gets 米 appended.
													if (othercarlength
															.getText()
															.toString()
															.equals("")) {
														showToast("请输入车长");
													} else {
														lenghth = othercarlength
																.getText()
																.toString() +"米";
														edtype_chang.setText(lenghth);
														// Closing the input dialog and then the outer picker
														// returns the user straight to the form.
														build.dismiss();
														builder.cancel();
													}

												}
											});
									xuqiaoButton
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Cancel closes only the input dialog, leaving the
													// length picker open for another choice.
													build.dismiss();
												}
											});
									build.setView(lenghview, 0, 0, 0, 0);
									build.show();
								} else {
									lenghth = carlengthList
											.get(position);
									edtype_chang.setText(lenghth);
									builder.cancel();
								}
							}
						});

				builder = new AlertDialog.Builder(
						BigCarShaiXuanActivity.this)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).create();
				builder.setView(carlength_View, 0, 0, 0, 0);
				builder.show();
				break;
			case 3:

				View carheight_View = getLayoutInflater().inflate(
						R.layout.activity_selectcarheight, null);
				gridView_radio = (GridView) carheight_View
						.findViewById(R.id.gv);

				ia_radio = new GridviewAdapter(BigCarShaiXuanActivity.this,
						false, carheightList);
				gridView_radio.setAdapter(ia_radio);

				gridView_radio
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// carheights changes only when a value is confirmed or another
								// item is picked, never to 其他 itself.
								if (carheightList.get(position).equals("其他")) {
									View lenghview = getLayoutInflater()
											.inflate(R.layout.item_qitagao,
													null);
									final EditText othercarheight = (EditText) lenghview
											.findViewById(R.id.et_otherheight);
									Button quedingButton = (Button) lenghview
											.findViewById(R.id.tijiaoheight);
									Button xuqiaoButton = (Button) lenghview
											.findViewById(R.id.quxiao);

									final AlertDialog build = new AlertDialog.Builder(
											BigCarShaiXuanActivity.this)
											.setOnCancelListener(
													new DialogInterface.OnCancelListener() {

														@Override
														public void onCancel(
																DialogInterface arg0) {
															arg0.dismiss();
														}
													}).create();
									quedingButton
											.setOnClickListener(new View.OnClickListener() {
												// 点击确定
												@Override
												public void onClick(View arg0) {
													// Same rule as for length: empty input only shows a
													// toast, and other text is stored with 米 appended.
													if (othercarheight
															.getText()
															.toString()
															.equals("")) {
														showToast("请输入车高");
													} else {
														carheights = othercarheight
																.getText()
																.toString() + "米";
														carheight.setText(carheights);
														build.dismiss();
														// Both dialogs close, so the typed height ends the
														// pick just as a listed value does.
														builder.cancel();
													}

												}
											});
									xuqiaoButton
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Only the input dialog closes; the height grid
													// stays up.
													build.dismiss();
												}
											});
									build.setView(lenghview, 0, 0, 0, 0);
									build.show();
								} else {
									carheights = carheightList.get(position);
									carheight.setText(carheights);
									builder.cancel();
								}
							}
						});

				builder = new AlertDialog.Builder(
						BigCarShaiXuanActivity.this)
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						}).create();
				builder.setView(carheight_View, 0, 0, 0, 0);
				builder.show();
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before setContentView, so this call
		// comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_bigcar);
		Intent intent = getIntent();
		intent.getExtras().getInt("daorpu");
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);

		edtype_chang = (TextView) findViewById(R.id.et_longth);
		carheight = (TextView) findViewById(R.id.et_height);

		// 选择地址
		RelativeLayout fromaddress = (RelativeLayout) findViewById(R.id.fromaddress);
		from_province = (TextView) findViewById(R.id.from_province);

		fromaddress.setClickable(true);
		fromaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						getApplicationContext(),
						ShiList4.class);
				// from_to tells ShiList4 which end is being chosen. Request code 1 sends the reply
				// to the from branch of onActivityResult.
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});
		RelativeLayout toaddress = (RelativeLayout) findViewById(R.id.toaddress);
		to_province = (TextView) findViewById(R.id.to_province);

		toaddress.setClickable(true);
		toaddress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(
						getApplicationContext(),
						ShiList4.class);
				intent.putExtra("from_to", 1);
				// Request code 2 sends the reply to the to branch, which has no 全国 case.
				startActivityForResult(intent, 2);
			}
		});
		Button shuaixuan_cancel = (Button) findViewById(R.id.shuaixuan_cancel);
		shuaixuan_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 互换
		ImageButton btn_change = (ImageButton) findViewById(R.id.btn_change);
		btn_change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The two ends swap whole: address, label, province and area.
				from2 = to;
				to2 = from;
				CharSequence label = from_province.getText();
				from_province.setText(to_province.getText());
				to_province.setText(label);
				from = from2;
				to = to2;
				String p = province; province = toprovince; toprovince = p;
				String a = area; area = toarea; toarea = a;
			}
		});
		// 选择车型
		RelativeLayout re_cartype = (RelativeLayout) findViewById(R.id.re_cartype);
		re_cartype.setClickable(true);
		chexing = (TextView) findViewById(R.id.chexing);
		re_cartype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// codetype=2 selects the type list. The length and height rows use the same
				// endpoint with codetype 3 and 5.
				String url = "http://logistics.example/wcf/sys/cartype?codetype=2";// 车型
				mAbHttpUtil
						.get(url, new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode,
									String content) {
								super.onSuccess(statusCode, content);

								try {
									// The CarStyle list is replaced before parsing, but
									// cartypeList and typeid are replaced only after the loop. A
									// JSONException therefore leaves the earlier display list and
									// ids in place, and no picker opens.
									cartyplelist = new ArrayList<CarStyle>();
									JSONArray data = new JSONArray(content);

									// Each element must have CodeID, Code and Text. A missing key
									// throws JSONException and ends the parse; an empty array
									// gives an empty grid.
									for (int i = 0; i < data.length(); i++) {
										JSONObject jObject = data
												.getJSONObject(i);
										int codeid = jObject
												.getInt("CodeID");
										String code = jObject
												.getString("Code");
										String text = jObject
												.getString("Text");
										CarStyle carstyle = new CarStyle();
										carstyle.setCodeID(codeid);
										carstyle.setCode(code);
										carstyle.setText(text);
										cartyplelist.add(carstyle);
									}

									/**
									 * 初始化车型
									 */
									typetext = new String[cartyplelist
											.size()];
									typeid = new int[cartyplelist.size()];
									for (int i = 0; i < cartyplelist.size(); i++) {
										typetext[i] = cartyplelist
												.get(i).getText();
										typeid[i] = cartyplelist.get(i)
												.getCodeID();
									}
									cartypeList = new ArrayList<String>();
									for (int j = 0; j < typetext.length; j++) {
										cartypeList.add(typetext[j]);
									}
									// Dialog creation is left to the handler, so it runs on the
									// handler's thread, not inside the HTTP callback.
									handler.sendEmptyMessage(1);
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
		});

		// 选择车长
		RelativeLayout re_carlength = (RelativeLayout) findViewById(R.id.re_carlength);
		re_carlength.setClickable(true);

		re_carlength.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String url = "http://logistics.example/wcf/sys/cartype?codetype=3";// 车长
				mAbHttpUtil
						.get(url, new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode,
									String content) {
								super.onSuccess(statusCode, content);

								try {
									// Same parse as for type. On failure, carlengthList keeps its
									// previous contents and message 2 is not sent.
									carlengthlist = new ArrayList<CarStyle>();
									JSONArray data = new JSONArray(content);

									for (int i = 0; i < data.length(); i++) {
										JSONObject jObject = data
												.getJSONObject(i);
										int codeid = jObject
												.getInt("CodeID");
										String code = jObject
												.getString("Code");
										String text = jObject
												.getString("Text");
										CarStyle lengthstyle = new CarStyle();
										lengthstyle.setCodeID(codeid);
										lengthstyle.setCode(code);
										lengthstyle.setText(text);
										carlengthlist.add(lengthstyle);
									}

									/**
									 * 初始化车长
									 */
									lengthtext=new String[carlengthlist.size()];
									lengthid = new int[carlengthlist.size()];
									for (int i = 0; i < carlengthlist.size(); i++) {
										lengthtext[i] = carlengthlist
												.get(i).getText();
										lengthid[i]=carlengthlist.get(i).getCodeID();
									}

									carlengthList = new ArrayList<String>();
									for (int j = 0; j < lengthtext.length; j++) {
										carlengthList.add(lengthtext[j]);
									}
									// Message 2 opens the length picker over the new
									// carlengthList.
									handler.sendEmptyMessage(2);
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
		});

		// 选择车高
		RelativeLayout layout_carheight = (RelativeLayout) findViewById(R.id.layout_carheight);

		layout_carheight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String carheight_url = "http://logistics.example/wcf/sys/cartype?codetype=5";// 车高
				mAbHttpUtil.get(carheight_url,
						new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode,
									String content) {
								super.onSuccess(statusCode, content);

								try {
									// Same parse again, for the codetype=5 height list.
									carheightlist = new ArrayList<CarStyle>();
									JSONArray data = new JSONArray(content);

									for (int i = 0; i < data.length(); i++) {
										JSONObject jObject = data
												.getJSONObject(i);
										int codeid = jObject
												.getInt("CodeID");
										String code = jObject
												.getString("Code");
										String text = jObject
												.getString("Text");
										CarStyle carstyle = new CarStyle();
										carstyle.setCodeID(codeid);
										carstyle.setCode(code);
										carstyle.setText(text);
										carheightlist.add(carstyle);
									}

									/**
									 * 初始化车高
									 */
									heighttext = new String[carheightlist
											.size()];
									// Only the texts are kept for height; no id array is built, so
									// the height filter leaves this screen as text alone.
									for (int i = 0; i < carheightlist.size(); i++) {
										heighttext[i] = carheightlist
												.get(i).getText();
									}

									carheightList = new ArrayList<String>();
									for (int j = 0; j < heighttext.length; j++) {
										carheightList.add(heighttext[j]);
									}
									// Message 3 opens the height picker over the new
									// carheightList.
									handler.sendEmptyMessage(3);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});
			}
		});

		final EditText et_dunwei = (EditText) findViewById(R.id.et_dunwei);
		final EditText et_diban = (EditText) findViewById(R.id.et_diban);
		final EditText et_diameter = (EditText) findViewById(R.id.et_diameter);
		final EditText et_fanggao = (EditText) findViewById(R.id.et_fanggao);
		final EditText et_phone = (EditText) findViewById(R.id.et_phone);

		Button shuaixuan_btn = (Button) findViewById(R.id.shuaixuan_btn);
		shuaixuan_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// from and to are sent as the label texts. They carry whichever of 全国, area or
				// address onActivityResult displayed, not the from and to fields.
				city = from_province.getText().toString();
				de = to_province.getText().toString();
				
				String dunwei=et_dunwei.getText().toString();
				String diban=et_diban.getText().toString();
				String diameter=et_diameter.getText().toString();
				String fanggao=et_fanggao.getText().toString();
				String phone=et_phone.getText().toString();

				Intent intent = new Intent(
						getApplicationContext(),
						DaJianHuoYuanXinXi.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", city);
				bundle.putString("to", de);
				// Null when no length was picked, and the Bundle stores that null.
				bundle.putString("carlength", lenghth);
				/**
				 * 车型
				 */
				bundle.putString("cartype", cartype);
				bundle.putInt("cartypeID", cartypeid);// 车型id
				bundle.putString("province", province);
				bundle.putString("toprovince", toprovince);

				// Null until a height is picked, in the same way as the length.
				bundle.putString("carheight", carheights);
				// The typed fields are sent as raw text, empty strings when left blank.
				bundle.putString("carwight", dunwei);
				bundle.putString("cardiban", diban);
				bundle.putString("diameter", diameter);
				bundle.putString("fanggao", fanggao);
				bundle.putString("phone", phone);
				intent.putExtras(bundle);
				// The caller gets result code 1 with the Bundle. The cancel button finishes
				// without setResult, so that path returns Activity's default canceled result with
				// no data.
				setResult(1, intent);
				finish();
			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent leaves the current addresses and labels unchanged.
		if (data != null) {

			Bundle bundle = data.getExtras();
			if (requestCode == 1) {
				from = bundle.getString("address");
				province = bundle.getString("province");
				area = bundle.getString("area");
				Log.e("Shai", "area==============" + area);
				// Only the from end checks for 全国, and then the label shows the province.
				// Otherwise it shows area when one was returned, else the full address. For
				// example, province 全国 shows 全国 even if area is set.
				if ("全国".equals(province)) {
					from_province.setText(province);
				} else {
					if (area == null) {
						from_province.setText(from);
					} else {
						from_province.setText(area);
					}
				}
			} else if (requestCode == 2) {

				to = bundle.getString("address");
				toprovince = bundle.getString("province");
				toarea = bundle.getString("area");
				// The to end shows area when present, else the address; a 全国 province is not
				// treated specially here.
				if (toarea == null) {
					to_province.setText(to);
				} else {
					to_province.setText(toarea);
				}
			}

		}
	}
}

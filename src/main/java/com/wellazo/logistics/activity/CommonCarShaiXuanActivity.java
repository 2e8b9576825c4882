/*
 * Collects search filters and hands them back to the calling screen as a result Intent. Origin and
 * destination come back from ShiList4 through onActivityResult. Car type and length come from
 * dialogs whose choices are downloaded on each tap: the success callback rebuilds the lists and
 * arrays, then posts a message to the handler, which builds the grid dialog. Picks are written
 * into fields shared by all the listeners, and the submit button packs them into a Bundle, so
 * anything never picked goes out with its default value.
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
import com.wellazo.logistics.R;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 搜索货源-普通搜索
 * */

public class CommonCarShaiXuanActivity extends AbActivity {

	/**
	 * CodeID of the chosen car type, read from typeid at the tapped grid position; stays 0 until a
	 * type is picked.
	 */
	int cartypeid;
	static int carlengthid;
	private String city;
	private String de;
	private String from, to;
	private String from2, to2;
	/**
	 * Starts empty rather than null, so a submit with no destination picked sends "" for
	 * toprovince.
	 */
	private String toprovince = "";
	private String toarea;
	TextView edtype_chang;
	TextView carheight;
	/**
	 * Labels shown in the length picker, replaced by a new list on every successful download.
	 */
	private List<String> carlengthList;// 车长的数据集合
	private String carlength;// 车长
	private String carheights;// 车高
	private String cartype;// 车型
	/**
	 * Chosen length text: either a label from the list or the typed number with "米" appended.
	 */
	private String lenghth;// 长度
	/**
	 * The picker dialog that was built last; both pickers reuse this field, so item clicks cancel
	 * whichever picker is currently showing.
	 */
	private AlertDialog builder;
	/**
	 * Car type labels in server order, kept index-aligned with typeid so one grid position reads
	 * both.
	 */
	public static List<String> cartypeList;// 车型的数据集合
	public static List<String> cartypeListpin;// 车型的数据集合
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	private TextView from_province;
	private TextView to_province;
	RelativeLayout fromaddress;
	RelativeLayout toaddress;
	RelativeLayout layout_carheight;
	private String province = "";
	static int position;
	static int xingshi = 1;

	private AbHttpUtil mAbHttpUtil;

	private String[] typetext;// 车型的文字
	private String[] typetextpin;// 车型的文字
	/**
	 * CodeIDs parallel to typetext and cartypeList, filled in the same loop.
	 */
	private int[] typeid;// 车型的id
	private int[] typeidpin;// 车型的id
	public static List<CarStyle> cartyplelist;// 车型的内容
	public static List<CarStyle> cartyplelistpin;// 车型的内容
	RelativeLayout re_carlength, re_cartype;
	private String lengthtext[];// 车长的文字
	private int lengthid[];// 车长的id
	private List<String> lengthlist; // 车长的信息
	public static List<CarStyle> carlengthlist; // 车长的内容
	private TextView chexing;
	private String area;
	public static List<CarStyle> carheightlist; // 车高的内容
	public static List<String> carheightList;// 车高的数据集合
	/**
	 * These codes are Message.what values for the handler and are separate from the request codes
	 * passed to startActivityForResult.
	 */
	private static final int PICK_CARTYPE = 1;
	private static final int PICK_CARLENGTH = 2;
	private String[] heighttext;// 车高的文字

	/**
	 * Builds and shows a picker dialog after a network callback has filled the lists:
	 * PICK_CARTYPE (1) the car type picker, PICK_CARLENGTH (2) the car length picker.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A reply that comes after the screen was left opens no picker.
			if (isFinishing()) {
				return;
			}
			switch (msg.what) {
			case PICK_CARTYPE:

				// A new view and adapter are built on every message, so each picker shows the
				// freshest downloaded list.
				final View carView = getLayoutInflater().inflate(
						R.layout.activity_select, null);
				gridView_radio = (GridView) carView.findViewById(R.id.gv);

				ia_radio = new GridviewAdapter(
						CommonCarShaiXuanActivity.this, false, cartypeList);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View griditem, int position, long id) {
								ia_radio.changeState(position);
								// typeid and cartypeList were filled in the same order from one
								// response, so the same position gives the matching id and label.
								cartypeid = typeid[position];
								cartype = cartypeList.get(position);
								chexing.setText(cartype);
								// Closes the picker as soon as a choice is made; the row label is
								// updated first.
								builder.cancel();
							}
						});

				// The dialog has only a cancel button, because picking a grid item is what closes
				// it.
				builder = new AlertDialog.Builder(CommonCarShaiXuanActivity.this)

						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								}).create();
				// Zero spacing lets the inflated grid fill the dialog body.
				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
				break;
			case PICK_CARLENGTH:

				final View carlength_View = getLayoutInflater().inflate(
						R.layout.activity_selectcarlength, null);
				gridView_radio = (GridView) carlength_View
						.findViewById(R.id.gv);
				ia_radio = new GridviewAdapter(
						CommonCarShaiXuanActivity.this, false, carlengthList);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent,
									View griditem, int position, long id) {
								// The "其他" entry opens a second dialog where the length is typed
								// in, instead of taking the label.
								if (carlengthList.get(position).equals("其他")) {
									final View lenghview = getLayoutInflater()
											.inflate(R.layout.item_qitachang,
													null);
									final EditText othercarlength = (EditText) lenghview
											.findViewById(R.id.et_otherlength);
									final Button quedingButton = (Button) lenghview
											.findViewById(R.id.tijiaolength);
									final Button xuqiaoButton = (Button) lenghview
											.findViewById(R.id.quxiao);

									final android.app.AlertDialog build = new android.app.AlertDialog.Builder(
											CommonCarShaiXuanActivity.this)
											.setOnCancelListener(
													new DialogInterface.OnCancelListener() {

														@Override
														public void onCancel(
																DialogInterface dialog) {
															dialog.dismiss();

														}
													}).create();
									quedingButton
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Empty input shows a toast and keeps both dialogs
													// open.
													if (othercarlength.getText()
															.toString()
															.equals("")) {
														showToast("请输入车长");
													} else {
														// Typing 9.6 stores and shows "9.6米".
														lenghth = othercarlength
																.getText()
																.toString()
																+ "米";
														edtype_chang
																.setText(lenghth);
														// Both the input dialog and the picker under it are
														// closed once a length is accepted.
														build.dismiss();
														builder.cancel();
													}
												}
											});

									xuqiaoButton
											.setOnClickListener(new View.OnClickListener() {

												@Override
												public void onClick(View arg0) {
													// Cancelling here closes only the input dialog and
													// leaves the length picker open.
													build.dismiss();

												}
											});
									build.setView(lenghview, 0, 0, 0, 0);
									build.show();
								} else {
									// Any other entry's label is used as the length unchanged.
									lenghth = carlengthList.get(position);
									edtype_chang.setText(lenghth);
									builder.cancel();
								}
							}
						});

				builder = new AlertDialog.Builder(CommonCarShaiXuanActivity.this)

						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										dialog.dismiss();

									}
								}).create();
				builder.setView(carlength_View, 0, 0, 0, 0);
				builder.show();

				break;

			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature has to be requested before content is set, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_commoncar);
		Intent intent = getIntent();
		// getExtras is dereferenced directly, so the launching Intent must carry extras.
		intent.getExtras().getInt("daorpu");

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		edtype_chang = (TextView) findViewById(R.id.et_longth);
		carheight = (TextView) findViewById(R.id.et_height);

		RelativeLayout fromaddress = (RelativeLayout) findViewById(R.id.fromaddress);
		from_province = (TextView) findViewById(R.id.from_province);
		// 搜索省，市，区
		fromaddress.setClickable(true);
		fromaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList4.class);
				// from_to 0 together with request code 1 marks this as the origin pick;
				// onActivityResult branches on the request code.
				intent.putExtra("from_to", 0);
				startActivityForResult(intent, 1);
			}
		});
		RelativeLayout toaddress = (RelativeLayout) findViewById(R.id.toaddress);
		to_province = (TextView) findViewById(R.id.to_province);

		toaddress.setClickable(true);
		toaddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList4.class);
				intent.putExtra("from_to", 1);
				// Request code 2 routes the returned place into the destination fields.
				startActivityForResult(intent, 2);
			}
		});
		Button shuaixuan_cancel = (Button) findViewById(R.id.shuaixuan_cancel);
		shuaixuan_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Leaves without setResult, so the caller receives the default cancelled result.
				finish();
			}
		});
		// 互换起始终点
		ImageButton btn_change = (ImageButton) findViewById(R.id.btn_change);
		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The labels, places, provinces and areas are swapped together.
				from2 = to;
				to2 = from;
				CharSequence label = from_province.getText();
				from_province.setText(to_province.getText());
				to_province.setText(label);
				from = from2;
				to = to2;
				String p = province;
				province = toprovince;
				toprovince = p;
				String a = area;
				area = toarea;
				toarea = a;

			}
		});

		// 选择车型
		RelativeLayout re_cartype = (RelativeLayout) findViewById(R.id.re_cartype);
		chexing = (TextView) findViewById(R.id.chexing);
		re_cartype.setClickable(true);
		re_cartype.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = "http://logistics.example/wcf/sys/cartype?codetype=12";

				// Every tap starts a new download; nothing is cached between taps.
				mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							// Replaces the static list instead of clearing it, so readers holding
							// the old list keep the old data.
							cartyplelist = new ArrayList<CarStyle>();
							JSONArray data = new JSONArray(content);
							for (int i = 0; i < data.length(); i++) {
								JSONObject jObject = data.getJSONObject(i);
								// A missing CodeID, Code or Text throws JSONException, which the
								// catch below handles, so no picker appears.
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

							// The dialog is built in the handler, which belongs to the thread that
							// created this activity, rather than inside the HTTP callback.
							handler.sendEmptyMessage(PICK_CARTYPE);

						} catch (JSONException e) {
							// Malformed JSON only prints a stack trace; the row keeps its previous
							// value and no picker is shown.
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

		RelativeLayout re_carlength = (RelativeLayout) findViewById(R.id.re_carlength);
		re_carlength.setClickable(true);
		re_carlength.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String url = "http://logistics.example/wcf/sys/cartype?codetype=14";

				mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						super.onSuccess(statusCode, content);
						try {
							// Same parsing as the car type download, but it fills the length list
							// and array pair and posts PICK_CARLENGTH.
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

							// The length picker opens only after carlengthList has been rebuilt
							// from this response.
							handler.sendEmptyMessage(PICK_CARLENGTH);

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

		final EditText et_dunwei = (EditText) findViewById(R.id.et_dunwei);
		final EditText et_phone = (EditText) findViewById(R.id.et_phone);
		Button shuaixuan_btn = (Button) findViewById(R.id.shuaixuan_btn);
		shuaixuan_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The labels are read from the TextViews, so "from" and "to" carry what is on
				// screen: an area, an address, or "全国".
				city = from_province.getText().toString();
				de = to_province.getText().toString();
				String phone = et_phone.getText().toString();
				String dunwei = et_dunwei.getText().toString();
				Intent intent = new Intent(getApplicationContext(),
						DaJianHuoYuanXinXi.class);
				Bundle bundle = new Bundle();
				bundle.putString("from", city);
				bundle.putString("to", de);
				// Null if no length was ever picked.
				bundle.putString("carlength", lenghth);
				bundle.putString("cartype", cartype);
				bundle.putInt("cartypeID", cartypeid);// 车型的id
				bundle.putString("province", province);
				bundle.putString("toprovince", toprovince);
				bundle.putString("carheight", carheights);
				bundle.putString("carwight", dunwei);
				bundle.putString("phone", phone);
				intent.putExtras(bundle);
				// Result code 1 tells the caller that filters were submitted, unlike the cancel
				// button's default result.
				setResult(1, intent);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null Intent, for example when the place screen returns without data, leaves the
		// current selections unchanged.
		if (data != null) {
			Bundle bundle = data.getExtras();

			if (requestCode == 1) {
				from = bundle.getString("address");
				province = bundle.getString("province");
				area = bundle.getString("area");
				Log.e("Shai", "area==============" + area);
				// "全国" shows the province alone; otherwise the area is shown, and the address is
				// the fallback when no area came back.
				if ("全国".equals(province)) {
					from_province.setText(province);
				} else if (area == null) {
					from_province.setText(from);
				} else
					from_province.setText(area);
			} else if (requestCode == 2) {
				to = bundle.getString("address");
				toprovince = bundle.getString("province");
				toarea = bundle.getString("area");

				// The destination has no "全国" case: it shows the area, or the address when the
				// area is null.
				if (toarea == null) {
					to_province.setText(to);
				} else {
					to_province.setText(toarea);
				}
			}
		}
	}

}

/*
 * This activity lets the user edit a vehicle's type, length, load weight and picture. While it is
 * created it starts two GET requests for the type list and one for the length list. The callbacks
 * fill static CarStyle lists and build grid pickers, which show at most seven entries until a
 * "more" button reveals all of them. It also posts UpdateMyCommonCarContent.CarID to fetch the
 * stored picture fields, and it prefills the text views from the "car" SharedPreferences. The add
 * button offers camera or album, both paths pass through CutPictureAty, and the cropped image is
 * uploaded as Base64 PNG. The OK button checks type, weight and length, saves them back to
 * preferences and returns them in an Intent with result code 2.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
import com.wellazo.logistics.R;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarStyle;
import com.wellazo.logistics.util.CutPictureAty;
import com.wellazo.logistics.util.SelectDialog;
import com.wellazo.logistics.util.SelectDialog.OnSelectItemClickListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AbActivity for the showToast and progress-dialog helpers used by the HTTP callbacks, and
 * acts as the click listener for the add_diban button.
 */
public class UpdateMyCommonCarInfoActivity extends AbActivity implements OnClickListener {

	protected static final String TAG = "UpdateMyBigCarInfoActivity";

	/**
	 * Every request goes through this helper, so onCreate assigns it before getcarlength and
	 * getcartypezheng, which use it right away.
	 */
	private AbHttpUtil mAbHttpUtil;

	private Button morecar;
	private Button morecarlength;
	EditText car_weight;
	EditText car_diameter;
	EditText fang_height;
	/**
	 * Holds the chosen type's CodeID as a string (CodeID 5 becomes "5") or the value loaded from
	 * preferences; the OK button refuses to finish while it is empty.
	 */
	String cartype;
	/**
	 * Text of the chosen length, or the typed custom value with "米" appended; it is reset to ""
	 * when "其他" or "more" is pressed.
	 */
	String carlength;
	String carwidth;
	String cardiameter;
	String carheight;
	String cardiban;
	String carfanggao;
	int cartypeID;
	int carlegthID;
	int carwidthID;
	int cardiameterID;
	int carheightID;
	int cardibanID;
	int carfanggaoID;
	int number = -1;
	String carweight;
	/**
	 * car_pic comes from the carinfo response or from an upload result, and is the picture value
	 * put into the returned Intent.
	 */
	String carpicurl;
	String car_pic;
	/**
	 * Display text of the chosen type, shown in needcartype and saved with the type code.
	 */
	String CodeTypeName;

	private int cartypeid;
	private int carlengthid;

	private TextView needcartype;
	private TextView needcarlength;

	private GridView gridView_radio;
	private GridView gridView_radio2;
	private GridView gridView_radio3;
	private GridView gridView_radio4;
	private GridView gridView_radio5;
	private GridView gridView_radio6;
	private GridView gridView_radio7;
	private GridviewAdapter ia_radio;
	private GridviewAdapter ia_radio2;
	private GridviewAdapter ia_radio3;
	private GridviewAdapter ia_radio4;
	private GridviewAdapter ia_radio5;
	private GridviewAdapter ia_radio6;
	private GridviewAdapter ia_radio7;
	private RadioGroup group;
	/**
	 * Rebuilt from scratch by each type response; being static, the lists are shared by every
	 * instance of this activity.
	 */
	public static List<CarStyle> cartyplelist;
	public static List<String> cartypeList;
	public static List<String> cartypeList1;
	public static List<CarStyle> cartyplelistpin;
	public static List<String> cartypeListpin;
	public static List<String> cartypeListpin1;

	/**
	 * typetext and typeid are parallel to cartypeList, so a grid position maps straight to its
	 * CodeID.
	 */
	private String[] typetext;

	private int[] typeid;

	private String[] typetextpin;

	private int[] typeidpin;

	public static List<CarStyle> carlengthlist;
	public static List<String> carlengthList;
	public static List<String> carlengthList1;

	/**
	 * lengthtext and lengthid are parallel to carlengthList in the same way.
	 */
	private String[] lengthtext;
	private int[] lengthid;
	ImageButton back;
	/**
	 * The "car" preference file keeps cartype, CodeTypeName, carlength and carweight between
	 * visits.
	 */
	private SharedPreferences carPreferences;
	private SharedPreferences.Editor editor;

	private Context context;

	/**
	 * Activity相关
	 */
	public static final String TMP_PATH = "temp.jpg";

	private FinalBitmap fb;

	public static String mUploadPhotoPath = null;
	/**
	 * Request codes for the album and crop results; they and CAMERA_WITH_DATA (1) must differ,
	 * because onActivityResult dispatches on them.
	 */
	private static final int FLAG_CHOOSE_IMG = 2;
	private static final int FLAG_MODIFY_FINISH = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoncarinfo);
		context = this;

		// 初始化
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 设置调试模式，测试的时候使用
		mAbHttpUtil.setDebug(true);

		// The length callback looks up its own views, but the type callback uses gridView_radio
		// and needcartype, which are assigned further down in this method. It therefore relies on
		// the response arriving after onCreate finishes.
		getcarlength();
		getcartypezheng();
		gridView_radio = (GridView) findViewById(R.id.gv);

		fb = FinalBitmap.create(this);

		carPreferences = getSharedPreferences("car", Context.MODE_PRIVATE);
		editor = carPreferences.edit();

		back = (ImageButton) findViewById(R.id.ibtn);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// Posts the car id, concatenated to a string (42 becomes "42"). On success CarPic and
		// CarPicUrl are copied into fields; if either key is missing, a JSONException is printed
		// and the fields stay as they were.
		String url = "http://freight.example/wcf/car/carinfo?";
		AbRequestParams params = new AbRequestParams();
		params.put("carid", UpdateMyCommonCarContent.CarID + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {

				try {

					Log.e(TAG, "onSuccess");

					JSONObject jo = new JSONObject(content);

					car_pic = jo.getString("CarPic");
					carpicurl = jo.getString("CarPicUrl");
					Log.e(TAG, "carpic:" + car_pic);

					handler.sendEmptyMessage(11);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Reports the failure as a toast before the base class handles it.
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}
		});

		// Runs the same query as getcartypezheng and rebuilds cartyplelist, typetext, typeid and
		// cartypeList, but touches no views. Its onStart and onFinish show and remove the progress
		// dialog. Both responses replace the same static lists, so the later one decides their
		// contents.
		String typeurl = "http://freight.example/wcf/sys/cartype?codetype=12";
		mAbHttpUtil.get(typeurl, new AbStringHttpResponseListener() {

			@Override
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
						Log.e(TAG, "typetext:" + typetext);
					}

					cartypeList = new ArrayList<String>();

					for (int i = 0; i < typetext.length; i++) {
						cartypeList.add(typetext[i]);
					}

					// Sends what=1 to the handler once the type list is parsed.
					handler.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFinish() {
				super.onFinish();
				removeProgressDialog();
			}

			@Override
			public void onStart() {
				super.onStart();
				Log.e(TAG, "onStart==========");
				showProgressDialog();
			}

		});

		car_weight = (EditText) findViewById(R.id.car_weight);
		needcarlength = (TextView) findViewById(R.id.needcarlength);
		// Prefills from preferences; the "" default leaves the fields blank on a first visit.
		carlength = carPreferences.getString("carlength", "");
		needcarlength.setText(carlength);

		carweight = carPreferences.getString("carweight", "");
		car_weight.setText(carweight);

		needcartype = (TextView) findViewById(R.id.needcartype);
		CodeTypeName = carPreferences.getString("CodeTypeName", "");
		needcartype.setText(CodeTypeName);
		// Loading the saved type code lets an unchanged type pass the OK check without a new grid
		// click.
		cartype = carPreferences.getString("cartype", "");

		adddiban = (Button) findViewById(R.id.add_diban);
		adddiban.setOnClickListener(this);

		okbtn = (Button) findViewById(R.id.okbtn);
		okbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Weight is read from the edit box at click time, while type and length come from
				// fields set by grid clicks or the custom-length dialog.
				carweight = car_weight.getText().toString();

				// All three values must be non-null and non-empty; for example, an empty weight
				// box shows the toast and the screen stays open. cardiban is not checked and may
				// be null in the bundle.
				if ((cartype != null && !cartype.equals("")) && (carweight != null && !carweight.equals(""))
						&& (carlength != null && !carlength.equals(""))) {
					// The Intent names this class only to carry extras; setResult hands it back to
					// the caller with code 2.
					Intent intent = new Intent(UpdateMyCommonCarInfoActivity.this,
							UpdateMyCommonCarInfoActivity.class);

					Bundle bundle = new Bundle();

					bundle.putString("cartype", cartype); // 车型CODE
					bundle.putString("CodeTypeName", CodeTypeName); // 车型对应汉字
					bundle.putString("carlength", carlength); // 车长
					bundle.putString("carweight", carweight); // 载重
					bundle.putString("cardiban", cardiban); // 底板长度
					bundle.putString("car_pic", car_pic); // 车辆图片
					intent.putExtras(bundle);

					editor.putString("cartype", cartype);
					editor.putString("CodeTypeName", CodeTypeName);
					// The length is saved from the displayed text, not from the carlength field.
					editor.putString("carlength", needcarlength.getText().toString());
					editor.putString("carweight", carweight);
					// commit writes synchronously, so the values are stored before finish runs.
					editor.commit();
					setResult(2, intent);
					finish();

				} else {
					showToast("请填写车辆信息！");
				}

			}
		});

	}

	Button adddiban;

	Button okbtn;

	Button paizhao;

	Button quxiao;

	Button xiangce;

	public static List<CarStyle> cardibanlist;

	public static List<CarStyle> carwidthlist;

	/**
	 * Opened by add_diban; "立即拍照" goes to startCamera and "相册选取" goes to startAlbum, and both
	 * results come back through onActivityResult.
	 */
	public void showSelectPictureMenu() {

		new SelectDialog(context).builder().setCancelable(true).setTitle("请选择操作")
				.setCanceledOnTouchOutside(true)
				.addSelectItem("立即拍照", SelectDialog.SelectItemColor.Green, new OnSelectItemClickListener() {
					@Override
					public void onClick(int which) {
						// 直接照相
						startCamera();
					}
				}).addSelectItem("相册选取", SelectDialog.SelectItemColor.Green, new OnSelectItemClickListener() {

					@Override
					public void onClick(int which) {
						// 打开图片
						startAlbum();
					}
				}).show();
	}

	/**
	 * 启动图片裁剪Activity
	 * 
	 * @param path 待裁剪图片的路径
	 */
	private void startCropImageActivity(String path) {
		// The crop result returns with FLAG_MODIFY_FINISH and is uploaded in onActivityResult.
		Intent intent = new Intent(this, CutPictureAty.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, FLAG_MODIFY_FINISH);
	}

	/**
	 * 直接启动相册
	 */
	private void startAlbum() {
		// The picked image returns with FLAG_CHOOSE_IMG, where its URI is resolved to a file path.
		Intent intent = new Intent();
		// 开启Pictures画面Type设定为image
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		// 使用intent调用系统提供的相册功能，使用startActivityForResult是为了获取用户选择的图片
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
	}

	/**
	 * 开启摄像头
	 */
	private void startCamera() {
		// The camera writes the full image to TMP_PATH. onActivityResult ignores the returned data
		// and crops that file instead.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
		// 调用系统的拍照功能
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/**
	 * Parses a JSON array whose elements must each have an int CodeID, a Code and a Text. A
	 * missing key throws, which skips the rest, including the grid setup.
	 */
	private void getcartypezheng() {

		String url = "http://freight.example/wcf/sys/cartype?codetype=12";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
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
					cartypeList1 = new ArrayList<String>();

					for (int i = 0; i < typetext.length; i++) {
						cartypeList.add(typetext[i]);
					}

					// The "more" button is looked up here because it is only needed once the list
					// size is known.
					morecar = (Button) findViewById(R.id.morecar);
					// Seven or fewer types are shown in full and "more" is hidden. With ten types,
					// only the first seven are shown and "more" is made visible.
					if (cartypeList.size() <= 7) {
						morecar.setVisibility(View.GONE);
						ia_radio = new GridviewAdapter(UpdateMyCommonCarInfoActivity.this, false, cartypeList);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

								// The position indexes the full cartypeList and typeid. This works
								// for the truncated grid because cartypeList1 holds the first
								// seven entries in the same order, so position 3 gives
								// cartypeList.get(3) and typeid[3].
								CodeTypeName = cartypeList.get(arg2);
								cartypeID = typeid[arg2];
								cartype = cartypeID + "";

								needcartype.setText(CodeTypeName);
							}
						});

					} else {
						// 超过7项时先只显示前7项，点击“更多”后显示全部
						for (int i = 0; i < 7; i++) {
							cartypeList1.add(cartypeList.get(i));
						}

						ia_radio = new GridviewAdapter(UpdateMyCommonCarInfoActivity.this, false, cartypeList1);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

								CodeTypeName = cartypeList.get(arg2);
								cartypeID = typeid[arg2];
								cartype = cartypeID + "";

								needcartype.setText(CodeTypeName);
							}
						});
						morecar.setVisibility(View.VISIBLE);
						morecar.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Showing all types clears the current choice (text, cartype and
								// cartypeid), so the user must pick again from the full list
								// before OK will accept.
								needcartype.setText("");
								cartypeid = 0;
								cartype = "";
								morecar.setVisibility(View.GONE);
								ia_radio = new GridviewAdapter(UpdateMyCommonCarInfoActivity.this, false, cartypeList);
								gridView_radio.setAdapter(ia_radio);
								gridView_radio.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
										// changeState marks the clicked cell in the adapter.
										ia_radio.changeState(arg2);
										CodeTypeName = cartypeList.get(arg2);
										cartypeID = typeid[arg2];
										cartype = cartypeID + "";

										needcartype.setText(CodeTypeName);

									}
								});

							}
						});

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
	 * 获取车长
	 */

	private void getcarlength() {
		// Fetches the length list and parses it exactly as the type list, then builds the grid in
		// length_gv.
		String url = "http://freight.example/wcf/sys/cartype?codetype=14";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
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
					carlengthList1 = new ArrayList<String>();
					for (int i = 0; i < lengthtext.length; i++) {
						carlengthList.add(lengthtext[i]);
					}

					morecarlength = (Button) findViewById(R.id.morecarlength);
					gridView_radio2 = (GridView) findViewById(R.id.length_gv);
					if (carlengthList.size() <= 7) {
						morecarlength.setVisibility(View.GONE);
						ia_radio2 = new GridviewAdapter(UpdateMyCommonCarInfoActivity.this, false, carlengthList);
						gridView_radio2.setAdapter(ia_radio2);
						gridView_radio2.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

								// "其他" opens a dialog for a custom length instead of using the
								// entry text. The stored length is cleared first, so cancelling
								// the dialog leaves carlength empty and OK refuses to finish.
								if (carlengthList.get(arg2).equals("其他")) {
									ia_radio2.changeState(arg2);
									carlengthid = 0;
									carlength = "";

									// 车长
									View lenghview = getLayoutInflater().inflate(R.layout.item_qitachang, null);
									// The field is reassigned each time the dialog opens, so the
									// confirm handler reads the box of the dialog now showing.
									othercarlength = (EditText) lenghview.findViewById(R.id.et_otherlength);
									Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaolength);
									Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);

									final AlertDialog build = new AlertDialog.Builder(
											UpdateMyCommonCarInfoActivity.this)
													.setOnCancelListener(new OnCancelListener() {

														@Override
														public void onCancel(DialogInterface arg0) {
															arg0.dismiss(); // 令AlertDialog消失
														}
													}).create();
									quedingButton.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											// Empty input shows a toast and keeps the dialog open;
											// "9.6" becomes "9.6米", is shown, and closes the
											// dialog.
											if (othercarlength.getText().toString().equals("")) {
												showToast("请输入车长");
											} else {
												String carlengths = othercarlength.getText().toString();
												carlength = carlengths + "米";
												needcarlength.setText(carlength);
												build.dismiss();
											}
										}
									});
									xuqiaoButton.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View arg0) {
											build.dismiss();
										}
									});
									// The custom view is set with zero spacing after create and
									// before show.
									build.setView(lenghview, 0, 0, 0, 0);
									build.show();

								} else {
									ia_radio2.changeState(arg2);
									carlengthid = lengthid[arg2];
									carlength = carlengthList.get(arg2);

									needcarlength.setText(carlength);

								}
							}
						});
					} else {
						// Only the first seven lengths are shown until "more" is pressed; a click
						// here takes its text from carlengthList1 and its id from lengthid at the
						// same position.
						for (int i = 0; i < 7; i++) {
							carlengthList1.add(carlengthList.get(i));
						}

						ia_radio2 = new GridviewAdapter(UpdateMyCommonCarInfoActivity.this, false, carlengthList1);
						gridView_radio2.setAdapter(ia_radio2);
						gridView_radio2.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

								ia_radio2.changeState(arg2);
								carlengthid = lengthid[arg2];
								carlength = carlengthList1.get(arg2);

								needcarlength.setText(carlength);

							}
						});
						morecarlength.setVisibility(View.VISIBLE);
						morecarlength.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View arg0) {
								// Showing all lengths clears the chosen length and its id, so a
								// new pick is needed.
								needcarlength.setText("");
								carlengthid = 0;
								carlength = "";
								morecarlength.setVisibility(View.GONE);
								ia_radio2 = new GridviewAdapter(UpdateMyCommonCarInfoActivity.this, false,
										carlengthList);
								gridView_radio2.setAdapter(ia_radio2);
								gridView_radio2.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

										// In the full list the "其他" entry again opens the
										// custom-length dialog with the same rules.
										if (carlengthList.get(arg2).equals("其他")) {
											ia_radio2.changeState(arg2);
											carlengthid = 0;
											carlength = "";

											// 车长
											View lenghview = getLayoutInflater().inflate(R.layout.item_qitachang,
													null);
											othercarlength = (EditText) lenghview.findViewById(R.id.et_otherlength);
											Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaolength);
											Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);

											final AlertDialog build = new AlertDialog.Builder(
													UpdateMyCommonCarInfoActivity.this)
															.setOnCancelListener(new OnCancelListener() {

																@Override
																public void onCancel(DialogInterface arg0) {
																	arg0.dismiss(); // 令AlertDialog消失
																}
															}).create();
											quedingButton.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													if (othercarlength.getText().toString().equals("")) {
														showToast("请输入车长");
													} else {
														String carlengths = othercarlength.getText().toString();
														carlength = carlengths + "米";
														needcarlength.setText(carlength);
														build.dismiss();
													}
												}
											});
											xuqiaoButton.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View arg0) {
													build.dismiss();
												}
											});
											build.setView(lenghview, 0, 0, 0, 0);
											build.show();

										} else {
											ia_radio2.changeState(arg2);
											carlengthid = lengthid[arg2];
											carlength = carlengthList.get(arg2);

											needcarlength.setText(carlength);

										}

									}
								});
							}
						});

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

	private EditText dibanchang;

	private int[] dibanid;

	private String[] dibantext;

	private TextView needcarheight;

	private int carheightid;

	public static List<String> carheightList;

	private String[] heighttext;

	private int[] heightid;

	public static List<CarStyle> carheightlist;

	private int cardibanid;

	private EditText luntaineizhijing;

	private String carluntainei;

	private int carluntaineiid;

	private String carluntaishang;

	private int carluntaishangid;

	private String[] luntaineitext;

	private int[] luntaineiid;

	private String[] luntaishangtext;

	private int[] luntaishangid;

	public static List<CarStyle> carluntaineilist;

	public static List<CarStyle> carluntaishanglist;

	private EditText luntaishanggao;

	private EditText othercarheight;

	// 其他车长输入框
	private EditText othercarlength;

	private int xingshi;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The album result gives a URI. When it has an authority, the file path is looked up in
		// the DATA column; otherwise the URI path is used directly. Either path goes to the crop
		// screen.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A null cursor means the resolver could not query the URI, so the user is told
				// and nothing else runs.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					// An empty cursor or one without the DATA column finds no picture either.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					// 跳到图片裁剪页面
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);// 启动它的结果处理
				} else {
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);// 启动它的结果处理
				}
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK && data != null) {
			// 裁剪成功后，返回图片保存在SD卡中的路径
			String path = data.getStringExtra("path");
			Log.e(TAG, "path" + path);
			// decodeFile returns null for an unreadable path, in which case nothing is uploaded.
			Bitmap b = BitmapFactory.decodeFile(path);
			Log.e(TAG, "b:" + b);
			if (b != null) {
				Log.e(TAG, "bitmap:" + bitmap);
				String bi = bitmaptoString(b);

				// The cropped image is sent as Base64 PNG with img_type "user"; the progress
				// dialog covers the request.
				String url = "http://freight.example/wcf/sys/upfile";
				AbRequestParams params = new AbRequestParams();

				params.put("byte_str", bi);
				params.put("img_type", "user");
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject obj = new JSONObject(content);
							// The "result" value replaces any car_pic from the carinfo response
							// and is what the OK button returns.
							car_pic = obj.getString("result");

							Log.e(TAG, "car_pic:" + car_pic);

							showToast("上传成功");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						showToast(error.getMessage());
					}

					@Override
					public void onFinish() {
						removeProgressDialog();
					}

					@Override
					public void onStart() {
						showProgressDialog("正在上传");
					}

				});

			}

		}
		// The camera result is handled by this switch after the if chain; album and crop codes
		// fall to default here.
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			if (resultCode == RESULT_OK) {// 如果返回码是可以用的
				// The temp file lives in external storage, so cropping is only started when that
				// storage is mounted.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 检查sd卡是否可用
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
				} else {
					startCropImageActivity(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);
				}
			} else {
				// Any non-OK camera result, such as backing out, shows a cancel toast.
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Holds the last bitmap taken from a crop result's "data" extra in saveCropPhoto.
	 */
	private Bitmap bitmap = null;

	private final int CAMERA_WITH_DATA = 1;

	private Bitmap rawBitmap1 = null;

	/**
	 * 上传裁剪之后的图片数据
	 * 
	 * @param picdata 裁剪返回的数据
	 */
	private void saveCropPhoto(Intent picdata) {
		// Expects the cropped bitmap as a parcelable under "data" and uploads it like the
		// file-based path, storing the server's "result" in car_pic but showing no success toast.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			bitmap = extras.getParcelable("data");
			if (bitmap != null) {

				String bi = bitmaptoString(bitmap);

				String url = "http://freight.example/wcf/sys/upfile";
				AbRequestParams params = new AbRequestParams();

				params.put("byte_str", bi);
				params.put("img_type", "user");
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						try {
							JSONObject obj = new JSONObject(content);
							car_pic = obj.getString("result");

							Log.e(TAG, "car_pic:" + car_pic);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						showToast(error.getMessage());
					}

					@Override
					public void onFinish() {
						removeProgressDialog();
					}

					@Override
					public void onStart() {
						showProgressDialog("正在上传");
					}

				});

			}
		} else {
			// A result with no extras at all carries no image, so only an error toast is shown.
			Toast.makeText(this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
		}
	}

	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value 100. The Base64 text is about 4/3 of the
		// byte count (30,000 bytes give about 40,000 characters), and DEFAULT also inserts line
		// breaks.
		bitmap.compress(CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * 通过uri获取文件的绝对路径
	 * 
	 * @param uri 图片的uri
	 * @return 文件路径，uri没有authority时为null
	 */
	@SuppressWarnings("deprecation")
	public String getPath(Uri uri) {
		String path = null;
		// With no authority, null is returned. Otherwise managedQuery ties the cursor to the
		// activity, and getColumnIndexOrThrow throws if the DATA column is absent.
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}

	private int carwidthid;

	private int[] widthid;

	private String[] widthtext;

	/**
	 * what=1 is sent after the type list in onCreate is parsed and what=11 after the car info is
	 * read; the switch runs no code for either case.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case 1:

				break;

			case 11:

				break;

			}

		}

	};

	@Override
	public void onClick(View arg0) {
		// Only add_diban is registered with this listener; the other buttons use their own
		// anonymous listeners.
		switch (arg0.getId()) {
		case R.id.add_diban:

			showSelectPictureMenu();
			break;

		default:
			break;
		}
	}
}

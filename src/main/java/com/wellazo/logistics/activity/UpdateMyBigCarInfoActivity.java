/*
 * Lets the user edit a car's type, length, height, weight, floor, cargo-box height, diameter and
 * picture, then hands the values back to the calling screen. onCreate starts three code-list
 * downloads for length, height and type. Each download's callback fills static lists and builds a
 * tappable grid. onCreate also fetches the current car's picture name and type name for the id in
 * MyCarContentActivity.CarID, and refills the form from the "car" preferences. Grid taps and the
 * "other" dialogs write the chosen label and code id into shared fields, which the OK button
 * checks, saves and returns in an Intent. The picture flow goes from the camera or gallery to
 * CutPictureAty for cropping, then uploads a Base64 PNG whose returned name replaces car_pic.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RadioButton;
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
import com.wellazo.logistics.util.SelectDialog.SelectItemColor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener only for the add-picture button; the back, OK and "more" buttons
 * get anonymous listeners.
 */
public class UpdateMyBigCarInfoActivity extends AbActivity implements
		OnClickListener {
	private RadioButton radio_zhengche, radio_pinche, radio_tezhongche;
	private TextView needcarlength, needcarheight, needcartype;
	private RadioGroup group;
	private Button other, otherheight, morecar, morecarlength, morecarheight;
	private EditText othercarlength, othercarheight, dibanchang, luntaishanggao,
			luntaineizhijing;
	EditText car_weight, car_diameter, car_diban, fang_height;
	private Button down, down2, down3, down4, down5, down6, down7;
	Button okbtn, quxiao, paizhao, xiangce, adddiban;
	/**
	 * Preference file "car" holds the values saved by the last successful OK, so reopening the
	 * screen starts from them; the editor is created once in onCreate and committed only in the OK
	 * handler.
	 */
	private SharedPreferences carPreferences;
	private SharedPreferences.Editor editor;
	/**
	 * carlength and carheight hold display text, either a grid label or a typed value with 米
	 * appended, while cartype holds the numeric code id of the chosen type as a string.
	 */
	private String carlength, carheight, cartype, carwidth,
			carluntaishang, carluntainei, cardiban;
	private int carwidthid, cardibanid, carluntaishangid,
			carluntaineiid, cartypeid, carheightid, carlengthid, xingshi;
	private AbHttpUtil mAbHttpUtil;
	private FinalBitmap fb;
	private GridView gridView_radio, gridView_radio2, gridView_radio3,
			gridView_radio4, gridView_radio5, gridView_radio6, gridView_radio7,
			gridView_radio_more;
	private GridviewAdapter ia_radio, ia_radio2, ia_radio3, ia_radio4,
			ia_radio5, ia_radio6, ia_radio7, ia_radio_more;
	ImageButton back;
	int number = -1;
	private Bitmap rawBitmap1 = null;// 原始bitmap
	private Bitmap bitmap = null;
	private Context context;
	private String[] heighttext, typetext, lengthtext, widthtext, dibantext,
			luntaishangtext, luntaineitext, typetextpin;
	private int[] heightid, typeid, lengthid, widthid, dibanid,
			luntaishangid, luntaineiid;
	/**
	 * Static lists are rebuilt from scratch on every download; the lists ending in 1 hold only the
	 * first seven entries shown before a "more" button is tapped.
	 */
	public static List<CarStyle> carheightlist, cartyplelist, carlengthlist,
			carwidthlist, cartyplelistpin;
	public static List<String> carheightList, cartypeList, carlengthList,
			cartypeListpin, carheightList1, cartypeList1, cartypeListpin1,
			carlengthList1;
	/**
	 * Request codes that onActivityResult uses to tell the camera, gallery and crop results apart.
	 */
	private final int CAMERA_WITH_DATA = 1;
	private static final int FLAG_CHOOSE_IMG = 2;
	private static final int FLAG_MODIFY_FINISH = 3;
	/**
	 * File name under the external storage root where the camera writes its photo and from which
	 * the crop screen is started.
	 */
	public static final String TMP_PATH = "temp.jpg";
	public static String mUploadPhotoPath = null;
	int cartypeID, carlegthID, carheightID, carwidthID, carfanggaoID,
			cardiameterID, cardibanID;
	protected static final String TAG = "UpdateMyBigCarInfoActivity";
	/**
	 * car_pic starts as the picture name reported by the car-info request and is replaced by the
	 * name the upload returns; the OK button sends whichever is current.
	 */
	String carpicurl, CodeTypeName;
	String car_pic, carfanggao, carweight, cardiameter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigcarinfo);
		context = this;
		// AbHttpUtil is shared by every request in this screen, including the three list downloads
		// started just below and the picture uploads.
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		carPreferences = getSharedPreferences("car", MODE_PRIVATE);
		editor = carPreferences.edit();
		// These downloads run asynchronously; each grid fills in whenever its response arrives,
		// independent of the order of these calls.
		getcarlength();
		getcarheight();
		getcartypezheng();
		// The type grid is looked up here because getcartypezheng's callback uses this field
		// directly, whereas the length and height grids are looked up inside their own callbacks.
		gridView_radio = (GridView) findViewById(R.id.gv);
		fb = FinalBitmap.create(this);
		back = (ImageButton) findViewById(R.id.ibtn);
		back.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				UpdateMyBigCarInfoActivity.this.finish();
			}
		});
		String url = "http://logistics.example/wcf/car/carinfo?";
		AbRequestParams params = new AbRequestParams();
		// The car id is taken from MyCarContentActivity's static field, so that screen must have
		// set it before this one opens.
		params.put("carid", MyCarContentActivity.CarID + "");
		mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				JSONObject jo;
				try {
					Log.e(TAG, "onSuccess");
					jo = new JSONObject(content);
					car_pic = jo.getString("CarPic");
					carpicurl = jo.getString("CarPicUrl");
					CodeTypeName = jo.getString("CodeTypeName");
					Log.e(TAG, "carpic:" + car_pic);
					Log.e(TAG, "cartype:" + cartype);
					// Message 11 goes to the handler declared near the end of the class.
					handler.sendEmptyMessage(11);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, String content,
					Throwable error) {
				showToast(error.getMessage());
				super.onFailure(statusCode, content, error);
			}

		});
		car_weight = (EditText) findViewById(R.id.car_weight);
		car_diban = (EditText) findViewById(R.id.car_diban);
		fang_height = (EditText) findViewById(R.id.fang_height);
		car_diameter = (EditText) findViewById(R.id.car_diameter);
		needcarheight = (TextView) findViewById(R.id.needcarheight);
		// Restores the form from preferences; the empty-string defaults mean a first-time user
		// must pick length, height and type before OK accepts the form.
		carheight = carPreferences.getString("carheight", "");
		needcarheight.setText(carheight);
		needcarlength = (TextView) findViewById(R.id.needcarlength);
		carlength = carPreferences.getString("carlength", "");
		needcarlength.setText(carlength);
		needcartype = (TextView) findViewById(R.id.needcartype);
		// Only the label is restored from preferences here; the CodeTypeName field itself stays
		// unset until the car-info response or a grid tap assigns it.
		needcartype.setText(carPreferences.getString("CodeTypeName", ""));
		cartype = carPreferences.getString("cartype", "");
		carweight = carPreferences.getString("carweight", "");
		car_weight.setText(carweight);
		cardiban = carPreferences.getString("cardiban", "");
		car_diban.setText(cardiban);
		carfanggao = carPreferences.getString("carfanggao", "");
		fang_height.setText(carfanggao);
		cardiameter = carPreferences.getString("cardiameter", "");
		car_diameter.setText(cardiameter);
		adddiban = (Button) findViewById(R.id.add_diban);
		adddiban.setOnClickListener(this);
		okbtn = (Button) findViewById(R.id.okbtn);
		okbtn.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// The four text fields are read at click time so edits typed since onCreate are
				// included.
				carweight = car_weight.getText().toString();
				cardiban = car_diban.getText().toString();
				carfanggao = fang_height.getText().toString();
				cardiameter = car_diameter.getText().toString();
				// Only type, weight, height and length are required; floor, cargo-box height and
				// diameter may be blank. For example, picking a type and length but leaving weight
				// empty shows the toast and keeps the screen open.
				if (cartype != null && !cartype.equals("") && carweight != null
						&& !carweight.equals("") && carheight != null
						&& !carheight.equals("") && carlength != null
						&& !carlength.equals("")) {
					Intent intent = new Intent(UpdateMyBigCarInfoActivity.this,
							UpdateMyCarContent.class);
					Bundle bundle = new Bundle();
					bundle.putString("cartype", cartype);
					bundle.putString("CodeTypeName", CodeTypeName);
					bundle.putString("carlength", carlength);
					bundle.putString("carweight", carweight);
					bundle.putString("carheight", carheight);
					bundle.putString("cardiban", cardiban);
					bundle.putString("carfanggao", carfanggao);
					bundle.putString("cardiameter", cardiameter);
					bundle.putString("car_pic", car_pic);
					intent.putExtras(bundle);
					editor.putString("cartype", cartype);
					editor.putString("CodeTypeName", CodeTypeName);
					// Length and height are saved from the labels rather than the fields; after
					// any pick the two match, for example both read 4.2米.
					editor.putString("carlength", needcarlength.getText()
							.toString());
					editor.putString("carweight", carweight);
					editor.putString("carheight", needcarheight.getText()
							.toString());
					editor.putString("cardiban", cardiban);
					editor.putString("carfanggao", carfanggao);
					editor.putString("cardiameter", cardiameter);
					editor.commit();
					// Result code 2 with the bundle lets the caller's onActivityResult pick up the
					// edited values; the activity then closes.
					setResult(2, intent);
					finish();
				} else {
					showToast("请填写车辆信息！");
				}
			}
		});
	}

	/**
	 * Offers two choices: taking a photo starts the camera flow, and choosing from the album
	 * starts the gallery flow; both end in onActivityResult.
	 */
	public void showSelectPictureMenu() {
		new SelectDialog(context).builder().setCancelable(true).setTitle("请选择操作")
				.setCanceledOnTouchOutside(true)
				.addSelectItem("立即拍照", SelectItemColor.Green, new OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								startCamera();
							}
						})
				.addSelectItem("相册选取", SelectItemColor.Green, new OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								startAlbum();
							}
						}).show();
	}

	/**
	 * The crop screen receives a file path under the "path" extra and, on success, returns the
	 * cropped file's path under the same key for the FLAG_MODIFY_FINISH branch.
	 */
	private void startCropImageActivity(String path) {
		Intent intent = new Intent(UpdateMyBigCarInfoActivity.this,
				CutPictureAty.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, FLAG_MODIFY_FINISH);
	}

	/**
	 * Lets the user pick any image; the returned URI is resolved to a file path in the
	 * FLAG_CHOOSE_IMG branch.
	 */
	private void startAlbum() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
	}

	/**
	 * EXTRA_OUTPUT makes the camera write the full-size photo to TMP_PATH instead of returning a
	 * thumbnail, so the CAMERA_WITH_DATA branch crops that same file.
	 */
	private void startCamera() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
		startActivityForResult(intent,
				CAMERA_WITH_DATA);
	}

	/**
	 * Downloads the type list (codetype=2) and builds the type grid with the same
	 * seven-item-then-more layout used for length and height, but without an "other" entry.
	 */
	private void getcartypezheng() {
		String url = "http://logistics.example/wcf/sys/cartype?codetype=2";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					// Each array element must have an integer CodeID and string Code and Text; one
					// bad element throws and leaves the grid unbuilt.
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
					// typetext and typeid are parallel arrays, so grid position i maps to
					// typeid[i]; this pairing is what lets a tap translate a label into the code
					// id sent back.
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
					morecar = (Button) findViewById(R.id.morecar);
					// Lists of seven or fewer show in full with no "more" button. For example, ten
					// types show the first seven, and "more" swaps in all ten.
					if (cartypeList.size() <= 7) {
						morecar.setVisibility(View.GONE);
						ia_radio = new GridviewAdapter(
								UpdateMyBigCarInfoActivity.this, false,
								cartypeList);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(AdapterView<?> parent,
											View griditem, int position, long arg3) {
										// changeState marks the tapped cell; the type is stored as
										// its id in text form, so a type whose id is 12 becomes
										// "12".
										ia_radio.changeState(position);
										CodeTypeName = cartypeList.get(position);
										cartypeID = typeid[position];
										cartype = cartypeID + "";
										needcartype.setText(CodeTypeName);
									}
								});
						return;
					}
					// Reaching this loop means the list has more than seven entries, because the
					// shorter case returned above.
					for (int i = 0; i < 7; i++) {
						cartypeList1.add(cartypeList.get(i));
					}
					ia_radio = new GridviewAdapter(
							UpdateMyBigCarInfoActivity.this, false, cartypeList1);
					gridView_radio.setAdapter(ia_radio);
					gridView_radio.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View griditem, int position, long arg3) {
							ia_radio.changeState(position);
							// Indexing the full list is equivalent here because the first seven
							// entries of both lists are the same.
							CodeTypeName = cartypeList.get(position);
							cartypeID = typeid[position];
							cartype = cartypeID+"";
							needcartype.setText(CodeTypeName);
						}
					});
					morecar.setVisibility(View.VISIBLE);
					morecar.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The new adapter starts with no cell marked, so the stored type is
							// cleared and the user has to tap a type again before OK will accept
							// the form.
							cartypeID = 0;
							cartype = "";
							CodeTypeName = "";
							morecar.setVisibility(View.GONE);
							ia_radio = new GridviewAdapter(
									UpdateMyBigCarInfoActivity.this, false,
									cartypeList);
							gridView_radio.setAdapter(ia_radio);
							gridView_radio
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View griditem, int position,
												long arg3) {
											ia_radio.changeState(position);
											CodeTypeName = cartypeList.get(position);
											cartypeID = typeid[position];
											cartype = cartypeID + "";
											needcartype.setText(CodeTypeName);
										}
									});
						}
					});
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
	 * Downloads the length list (codetype=3) and builds the length grid; an entry labelled 其他
	 * (other) opens a dialog for a typed length instead of using the label.
	 */
	private void getcarlength() {
		String url = "http://logistics.example/wcf/sys/cartype?codetype=3";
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
						CarStyle carstyle = new CarStyle();
						carstyle.setCodeID(codeid);
						carstyle.setCode(code);
						carstyle.setText(text);
						carlengthlist.add(carstyle);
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
					// The button and grid are found inside the callback, so these fields stay null
					// until the download succeeds.
					morecarlength = (Button) findViewById(R.id.morecarlength);
					gridView_radio2 = (GridView) findViewById(R.id.length_gv);
					if (carlengthList.size() <= 7) {
						morecarlength.setVisibility(View.GONE);
						ia_radio2 = new GridviewAdapter(
								UpdateMyBigCarInfoActivity.this, false,
								carlengthList);
						gridView_radio2.setAdapter(ia_radio2);
						gridView_radio2
								.setOnItemClickListener(new OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View griditem,
											int position, long arg3) {
										// Length is cleared before the dialog opens, so dismissing
										// the dialog without a value leaves no length and the OK
										// button refuses the form.
										if (carlengthList.get(position).equals(
												"其他")) {
											ia_radio2.changeState(position);
											carlengthid = 0;
											carlength = "";
											// A fresh view and dialog are built on every tap, and
											// othercarlength is repointed at the new view's field
											// for the confirm handler to read.
											View lenghview = getLayoutInflater()
													.inflate(
															R.layout.item_qitachang,
															null);
											othercarlength = (EditText) lenghview
													.findViewById(R.id.et_otherlength);
											final Button quedingButton = (Button) lenghview
													.findViewById(R.id.tijiaolength);
											Button xuqiaoButton = (Button) lenghview
													.findViewById(R.id.quxiao);
											final AlertDialog build = new AlertDialog.Builder(
													UpdateMyBigCarInfoActivity.this)
													.setOnCancelListener(
															new DialogInterface.OnCancelListener() {
																@Override
																public void onCancel(
																		DialogInterface arg0) {
																	arg0.dismiss();
																}
															}).create();
											quedingButton
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(
																View arg0) {
															// An empty entry keeps the dialog open and shows a
															// toast; the typed text is not checked for being a
															// number.
															if (othercarlength
																	.getText()
																	.toString()
																	.equals("")) {
																showToast("请输入车长");
															} else {
																String carlengths = othercarlength
																		.getText()
																		.toString();
																// The unit is appended to the typed text, so typing
																// 4.2 stores and shows 4.2米.
																carlength = carlengths
																		+ "米";
																needcarlength
																		.setText(carlength);

																build.dismiss();
															}
														}
													});
											xuqiaoButton
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(
																View arg0) {
															build.dismiss();
														}

													});
											// Zero spacing places the inflated layout flush
											// against the dialog edges.
											build.setView(lenghview, 0, 0, 0, 0);
											build.show();
										} else {
											ia_radio2.changeState(position);
											carlengthid = lengthid[position];
											carlength = carlengthList
													.get(position);
											needcarlength.setText(carlength);
										}
									}
								});
						return;
					}
					// Reaching this loop means more than seven lengths arrived; only the first
					// seven are shown at first.
					for (int i = 0; i < 7; i++) {
						carlengthList1.add(carlengthList.get(i));
					}
					ia_radio2 = new GridviewAdapter(
							UpdateMyBigCarInfoActivity.this, false,
							carlengthList1);
					gridView_radio2.setAdapter(ia_radio2);
					gridView_radio2.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent,
								View griditem, int position, long arg3) {
							// This grid takes the tapped label and its id straight from the
							// parallel lists.
							ia_radio2.changeState(position);
							carlengthid = lengthid[position];
							carlength = carlengthList1.get(position);
							needcarlength.setText(carlength);
						}
					});
					morecarlength.setVisibility(View.VISIBLE);
					morecarlength.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Tapping "more" clears the shown length along with the stored one,
							// since the new adapter marks no cell.
							needcarlength.setText("");
							carlengthid = 0;
							carlength = "";
							morecarlength.setVisibility(View.GONE);
							ia_radio2 = new GridviewAdapter(
									UpdateMyBigCarInfoActivity.this, false,
									carlengthList);
							gridView_radio2.setAdapter(ia_radio2);
							gridView_radio2
									.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View griditem, int position,
												long arg3) {
											// Same handling as the short-list listener: 其他 opens
											// the typed-length dialog, and any other label is
											// stored with its id.
											if (carlengthList.get(position)
													.equals("其他")) {
												ia_radio2.changeState(position);
												carlengthid = 0;
												carlength = "";
												View lenghview = getLayoutInflater()
														.inflate(
																R.layout.item_qitachang,
																null);
												othercarlength = (EditText) lenghview
														.findViewById(R.id.et_otherlength);
												final Button quedingButton = (Button) lenghview
														.findViewById(R.id.tijiaolength);
												Button xuqiaoButton = (Button) lenghview
														.findViewById(R.id.quxiao);
												final AlertDialog build = new AlertDialog.Builder(
														UpdateMyBigCarInfoActivity.this)
														.setOnCancelListener(
																new DialogInterface.OnCancelListener() {
																	@Override
																	public void onCancel(
																			DialogInterface arg0) {
																		arg0.dismiss();
																	}
																}).create();
												quedingButton
														.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(
																	View arg0) {
																if (othercarlength
																		.getText()
																		.toString()
																		.equals("")) {
																	showToast("请输入车长");
																} else {
																	String carlengths = othercarlength
																			.getText()
																			.toString();
																	carlength = carlengths
																			+ "米";
																	needcarlength
																			.setText(carlength);
																	build.dismiss();
																}
															}
														});
												xuqiaoButton
														.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(
																	View arg0) {
																build.dismiss();
															}

														});
												build.setView(lenghview, 0, 0,
														0, 0);
												build.show();
											} else {
												ia_radio2
														.changeState(position);
												carlengthid = lengthid[position];
												carlength = carlengthList
														.get(position);
												needcarlength.setText(carlength);
											}
										}
									});
						}

					});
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
	 * Downloads the height list (codetype=5) and builds the height grid; it follows the length
	 * grid step for step, using the item_qitagao dialog for a typed height.
	 */
	private void getcarheight() {
		String url = "http://logistics.example/wcf/sys/cartype?codetype=5";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				try {
					carheightlist = new ArrayList<CarStyle>();
					JSONArray data = new JSONArray(content);
					for (int i = 0; i < data.length(); i++) {
						JSONObject jObject = data.getJSONObject(i);
						int codeid = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						CarStyle heightstyle = new CarStyle();
						heightstyle.setCodeID(codeid);
						heightstyle.setCode(code);
						heightstyle.setText(text);
						carheightlist.add(heightstyle);
					}
					heighttext = new String[carheightlist.size()];
					heightid = new int[carheightlist.size()];
					for (int i = 0; i < carheightlist.size(); i++) {
						heighttext[i] = carheightlist.get(i).getText();
						heightid[i] = carheightlist.get(i).getCodeID();
					}
					carheightList = new ArrayList<String>();
					carheightList1 = new ArrayList<String>();
					for (int i = 0; i < heighttext.length; i++) {
						carheightList.add(heighttext[i]);
					}
					morecarheight = (Button) findViewById(R.id.morecarheight);
					gridView_radio4 = (GridView) findViewById(R.id.height_gv);
					// Up to seven heights show in full; longer lists show seven and a "more"
					// button that swaps in the full list.
					if (carheightList.size() <= 7) {
						morecarheight.setVisibility(View.GONE);
						ia_radio4 = new GridviewAdapter(
								UpdateMyBigCarInfoActivity.this, false,
								carheightList);
						gridView_radio4.setAdapter(ia_radio4);
						gridView_radio4
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent,
											View griditem, int position,
											long arg3) {
										if (carheightList.get(position).equals(
												"其他")) {
											ia_radio4.changeState(position);
											carheightid = 0;
											// Height is cleared before the dialog opens, so
											// cancelling leaves it empty and OK then shows the
											// fill-in toast.
											carheight = "";
											View lenghview = getLayoutInflater()
													.inflate(R.layout.item_qitagao, null);
											othercarheight = (EditText) lenghview.findViewById(R.id.et_otherheight);
											final Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaoheight);
											Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);
											final AlertDialog build = new AlertDialog.Builder(UpdateMyBigCarInfoActivity.this)
													.setOnCancelListener(
															new DialogInterface.OnCancelListener() {
																@Override
																public void onCancel(
																		DialogInterface arg0) {
																	arg0.dismiss();
																}
															}).create();
											quedingButton
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(
																View arg0) {
															if (othercarheight
																	.getText()
																	.toString()
																	.equals("")) {
																showToast("请输入车高");
															} else {
																String carheights = othercarheight
																		.getText()
																		.toString();
																// A typed value of 3.5 is stored and shown as 3.5米.
																carheight = carheights
																		+ "米";
																needcarheight
																		.setText(carheight);

																build.dismiss();
															}
														}
													});
											xuqiaoButton
													.setOnClickListener(new OnClickListener() {
														@Override
														public void onClick(
																View arg0) {
															build.dismiss();
														}

													});
											build.setView(lenghview, 0, 0, 0, 0);
											build.show();
										} else {
											ia_radio4.changeState(position);
											carheightid = heightid[position];
											carheight = carheightList
													.get(position);
											needcarheight.setText(carheight);
										}
									}
								});
						return;
					}
					// Reaching here means more than seven heights; the first seven are copied into
					// the short list.
					for (int i = 0; i < 7; i++) {
						carheightList1.add(carheightList.get(i));
					}
					ia_radio4 = new GridviewAdapter(
							UpdateMyBigCarInfoActivity.this, false,
							carheightList1);
					gridView_radio4.setAdapter(ia_radio4);
					gridView_radio4
							.setOnItemClickListener(new OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View griditem, int position, long arg3) {
									ia_radio4.changeState(position);
									carheightid = heightid[position];
									carheight = carheightList1.get(position);
									needcarheight.setText(carheight);
								}
							});
					morecarheight.setVisibility(View.VISIBLE);
					morecarheight.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// Switching to the full list clears the shown height, the stored label
							// and its id.
							needcarheight.setText("");
							carheightid = 0;
							carheight = "";
							morecarheight.setVisibility(View.GONE);
							ia_radio4 = new GridviewAdapter(
									UpdateMyBigCarInfoActivity.this, false,
									carheightList);
							gridView_radio4.setAdapter(ia_radio4);
							gridView_radio4
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View griditem, int position,
												long arg3) {
											// 其他 in the full list opens the same typed-height
											// dialog as the short-list case.
											if (carheightList.get(position)
													.equals("其他")) {
												ia_radio4.changeState(position);
												carheightid = 0;
												carheight = "";
												View lenghview = getLayoutInflater()
														.inflate(
																R.layout.item_qitagao,
																null);
												othercarheight = (EditText) lenghview
														.findViewById(R.id.et_otherheight);
												final Button quedingButton = (Button) lenghview
														.findViewById(R.id.tijiaoheight);
												Button xuqiaoButton = (Button) lenghview
														.findViewById(R.id.quxiao);
												final AlertDialog build = new AlertDialog.Builder(
														UpdateMyBigCarInfoActivity.this)
														.setOnCancelListener(
																new DialogInterface.OnCancelListener() {
																	@Override
																	public void onCancel(
																			DialogInterface arg0) {
																		arg0.dismiss();
																	}
																}).create();
												quedingButton
														.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(
																	View arg0) {
																if (othercarheight
																		.getText()
																		.toString()
																		.equals("")) {
																	showToast("请输入车高");
																} else {
																	String carheights = othercarheight
																			.getText()
																			.toString();
																	carheight = carheights
																			+ "米";
																	needcarheight
																			.setText(carheight);
																	build.dismiss();
																}
															}
														});
												xuqiaoButton
														.setOnClickListener(new OnClickListener() {
															@Override
															public void onClick(
																	View arg0) {
																build.dismiss();
															}

														});
												build.setView(lenghview, 0, 0,
														0, 0);
												build.show();
											} else {
												ia_radio4
														.changeState(position);
												carheightid = heightid[position];
												carheight = carheightList
														.get(position);
												needcarheight.setText(carheight);
											}
										}
									});
						}

					});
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			// A URI with an authority is a content-provider URI, which is resolved to a file path
			// through its DATA column; other URIs are treated as file URIs, and their path is used
			// as is.
			if (data != null) {
				Uri uri = data.getData();
				// 获取图片的路径
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至头
					// An empty cursor or one without the DATA column finds no picture either.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}

					// 图片文件路径
					String pathString = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
					// The crop screen works on a file path, which is why the gallery URI is
					// resolved to a path first.
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", pathString);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		}else if(requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK){
			if(data != null){
				String imgpath = data.getStringExtra("path");
				Log.e(TAG, "path"+imgpath);
				// The crop screen returns a file path rather than image data; if decoding yields
				// null, nothing is uploaded and no message is shown.
				Bitmap b = BitmapFactory.decodeFile(imgpath);
				 Log.e(TAG, "b:"+b);
				if(b != null){
					   // 切图成功
					Log.e(TAG, "bitmap:"+bitmap);
					// The image travels as a Base64 PNG in the byte_str field with img_type
					// "user"; the whole encoded string is built in memory before the post.
					final String bi = bitmaptoString(b);
					String url = "http://logistics.example/wcf/sys/upfile";
					AbRequestParams params = new AbRequestParams();
					params.put("byte_str", bi);
					params.put("img_type", "user");
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							JSONObject obj;
							try {
								obj = new JSONObject(content);
								// The server's result value becomes the new picture name, so a
								// later OK sends the uploaded picture; a reply without "result"
								// keeps the old name.
								car_pic = obj.getString("result");
								Log.e(TAG, "car_pic:"+car_pic);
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
							// onStart shows the progress dialog and onFinish removes it, so it is
							// taken down whether the upload succeeds or fails.
							removeProgressDialog();
						}
	
						@Override
						public void onStart() {
							showProgressDialog("正在上传");
						}
					});
				}
			}
		}
		// The gallery and crop request codes don't match this single case, so only camera results
		// reach it after the if/else above.
		switch (requestCode) {
		case CAMERA_WITH_DATA:// 当选择拍照时调用
			if(resultCode==RESULT_OK){
				// The photo was written to external storage, so cropping is skipped with a toast
				// when that storage isn't mounted.
				if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
					return;
				}
				startCropImageActivity(Environment.getExternalStorageDirectory() + "/" + TMP_PATH);
			}else{
				// A cancelled or failed capture gives any result other than RESULT_OK, and the
				// user is told the upload was cancelled.
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Reads a cropped bitmap passed as the "data" parcelable extra and uploads it the same way as
	 * the crop branch, updating car_pic without a success toast.
	 */
	private void saveCropPhoto(Intent data) {
		Bundle extras = data.getExtras();
		if (extras != null) {
			bitmap = extras.getParcelable("data");
			// Extras without a "data" bitmap skip the upload silently; only a missing extras
			// bundle shows the error toast.
			if (bitmap != null) {
				final String bi = bitmaptoString(bitmap);
				String url = "http://logistics.example/wcf/sys/upfile";
				AbRequestParams params = new AbRequestParams();
				params.put("byte_str", bi);
				params.put("img_type", "user");
				mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						JSONObject obj;
						try {
							obj = new JSONObject(content);
							car_pic = obj.getString("result");
							Log.e(TAG, "car_pic:"+car_pic);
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
			Toast.makeText(this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * PNG is lossless, so the quality argument of 100 has no effect; Base64.DEFAULT adds line
	 * breaks into the encoded text, which is sent as is.
	 */
	public String bitmaptoString(Bitmap bitmap) {

		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Returns the file path behind a content URI by reading its DATA column, or null when the URI
	 * has no authority.
	 */
	public String getPath(Uri uri) {
		String path = null;
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			// getColumnIndexOrThrow throws IllegalArgumentException when the provider has no DATA
			// column.
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}

		return path;
	}

	/**
	 * Created with the default constructor, so messages are handled on the thread that built the
	 * activity; it reads msg.what, such as the 11 sent after car info arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
		}
	};

	@Override
	public void onClick(View v) {
		// Only the add-picture button is routed here; it opens the camera-or-album menu.
		switch (v.getId()) {
		case R.id.add_diban:
			showSelectPictureMenu();
			break;
		}
	}
}

/*
 * Lets the user pick a vehicle type and length from server-supplied grids, enter a weight and
 * attach an uploaded photo, then hands the choice back to the caller. onCreate starts two
 * asynchronous GET requests, and each response fills a static list, builds a GridView adapter and
 * wires tap listeners that write the chosen label and id into shared fields. A photo goes from
 * camera or album through CutPictureAty, is Base64-encoded and POSTed, and the returned reference
 * lands in car_pic. The OK button copies these fields into a result bundle and into the "car"
 * SharedPreferences, which onCreate reads back next time.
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
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonCarInfoActivity extends AbActivity implements
		OnClickListener {
	protected static final String TAG = "CommonCarInfoActivity";
	/**
	 * These static lists are shared by every instance and are replaced wholesale each time a
	 * matching response is parsed, so a later screen overwrites what an earlier one loaded.
	 */
	public static List<String> carheightList;
	public static List<String> carlengthList;
	public static List<String> carlengthList1;
	public static List<String> cartypeList;
	public static List<String> cartypeList1;
	public static List<CarStyle> cartyplelist;
	public static List<CarStyle> cartyplelistpin;
	public static List<CarStyle> carlengthlist;
	public static List<CarStyle> carheightlist;
	public static List<CarStyle> carwidthlist;
	public static List<CarStyle> carluntaishanglist;
	public static List<CarStyle> carluntaineilist;
	public static List<CarStyle> cardibanlist;
	/**
	 * Request codes for onActivityResult: album pick (2) and cropped image ready (3); the camera
	 * uses CAMERA_WITH_DATA (1) below.
	 */
	private static final int FLAG_CHOOSE_IMG = 2;
	private static final int FLAG_MODIFY_FINISH = 3;
	public static List<String> cartypeListpin;
	public static List<String> cartypeListpin1;
	Button paizhao;
	Button xiangce;
	Button quxiao;
	private Button down;
	private Button down2;
	private Button down3;
	private Button down4;
	private Button down5;
	private Button down6;
	private Button down7;
	Button adddiban;
	private TextView needcartype;
	EditText car_weight;
	private Button morecar;
	private Button morecarlength;
	private Button save;
	private GridView gridView_radio;
	private GridView gridView_radio2;
	private GridView gridView_radio3;
	private GridView gridView_radio4;
	private GridView gridView_radio5;
	private GridView gridView_radio6;
	private GridView gridView_radio7;
	Button okbtn;
	ImageButton back;
	private EditText luntaishanggao;
	private EditText luntaineizhijing;
	private EditText dibanchang;
	private Context context;
	/**
	 * File name under the external storage root that the camera writes to; onActivityResult
	 * rebuilds the same path to hand it to the cropper.
	 */
	public static final String TMP_PATH = "temp.jpg";
	public static String mUploadPhotoPath = null;
	private RadioGroup group;
	private RadioButton radio_pinche;
	private RadioButton radio_zhengche;
	private RadioButton radio_tezhongche;
	private TextView needcarlength;
	private TextView needcarheight;
	String cartype;
	private String carlength;
	private int cartypeid;
	int cartypeID;
	private int carlengthid;
	String carheight;
	int carheightID;
	private int carheightid;
	private int carwidthid;
	private int carluntaishangid;
	private int carluntaineiid;
	private int cardibanid;
	private GridviewAdapter ia_radio;
	private GridviewAdapter ia_radio2;
	private GridviewAdapter ia_radio3;
	private GridviewAdapter ia_radio4;
	private GridviewAdapter ia_radio5;
	private GridviewAdapter ia_radio6;
	private GridviewAdapter ia_radio7;
	private AbHttpUtil mAbHttpUtil;
	private String[] typetext;
	private int[] typeid;
	private String[] lengthtext;
	private int[] lengthid;
	private String[] heighttext;
	private int[] heightid;
	private int xingshi;
	private EditText othercarlength;
	private Button other;

	String carlegth;
	String carwidth;
	private String carluntaishang;
	String cardiameter;
	int carlegthID;
	private String carluntainei;
	String cardiban;
	String carfanggao;
	int carwidthID;
	int cardiameterID;
	int carfanggaoID;
	int cardibanID;
	private String[] widthtext;
	private int[] widthid;
	private String[] luntaishangtext;
	private int[] luntaishangid;
	private String[] luntaineitext;
	private int[] luntaineiid;
	private String[] dibantext;
	private int[] dibanid;
	private String[] typetextpin;
	private int[] typeidpin;
	/**
	 * Preferences file "car" keeps the last confirmed cartype, cartypeID, carlength and carweight
	 * so the form reopens filled in.
	 */
	private SharedPreferences carPreferences;
	private SharedPreferences.Editor editor;
	String carweight;
	/**
	 * Server reference for the uploaded photo, set only when an upload response parses; it stays
	 * null in the result bundle if the user confirms before the upload finishes or without a
	 * photo.
	 */
	String car_pic;
	int number=-1;
	private Bitmap bitmap = null;
	private Bitmap rawBitmap1 = null;
	/**
	 * Request code for the camera intent; it shares the final switch in onActivityResult.
	 */
	private final int CAMERA_WITH_DATA = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fetches start before the grid views and labels are looked up; their listeners read
		// gridView_radio, needcartype and needcarlength when the responses arrive, so these fields
		// must be assigned by then.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commoncarinfo);
		context = this;
		//获取AbHttpUtil实例
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true); // 设置调试模式
		// MODE_PRIVATE keeps the file to this app; the editor is kept for reuse by the OK handler.
		carPreferences=getSharedPreferences("car", MODE_PRIVATE);
		editor=carPreferences.edit();
		
		getcarlength();
		getcartypezheng();
		/** 车型选择GridView Begin*/
		gridView_radio = (GridView) this.findViewById(R.id.gv);
		/**车型选择GridView end*/
		back = (ImageButton) findViewById(R.id.ibtn);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		needcarlength=(TextView) findViewById(R.id.needcarlength);
		// Restores the last confirmed labels. A missing key shows an empty label here, while the
		// fields below get null for the same case.
		needcarlength.setText(carPreferences.getString("carlength", ""));
		needcartype=(TextView) findViewById(R.id.needcartype);
		needcartype.setText(carPreferences.getString("cartype", ""));
		// The saved type and length are restored with their labels.
		cartypeid=carPreferences.getInt("cartypeID", 0);
		// With nothing saved, cartype stays null and the OK check refuses to continue until a grid
		// tap sets it.
		cartype=carPreferences.getString("cartype", null);
		carlength=carPreferences.getString("carlength", null);
		
		car_weight=(EditText) findViewById(R.id.car_weight);
		car_weight.setText(carPreferences.getString("carweight", ""));
		adddiban=(Button) findViewById(R.id.add_diban);
		adddiban.setOnClickListener(this);
		okbtn=(Button) findViewById(R.id.okbtn);
		okbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Weight is read only at confirm time, not as it is typed.
				carweight=car_weight.getText().toString();
				// Type and weight are required; length may be null or empty and is still passed
				// on. Example: type chosen, weight "", so the toast appears and nothing is saved.
				if (cartype!=null&&!cartype.equals("")&&carweight!=null&&!carweight.equals("")) {
					Intent intent=new Intent(CommonCarInfoActivity.this, AddCommonCarActivity.class);
					Bundle bundle=new Bundle();
					bundle.putString("cartype", cartype);
					bundle.putInt("cartypeID", cartypeid);
					bundle.putString("carlength", carlength);
					bundle.putString("carweight", carweight);
					bundle.putString("car_pic", car_pic);
					intent.putExtras(bundle);
					// Preferences store the displayed length label rather than the carlength
					// field; they match unless a "more" tap cleared the field after the label was
					// set.
					editor.putString("cartype", cartype);
					editor.putInt("cartypeID", cartypeid);
					editor.putString("carlength", needcarlength.getText().toString());
					editor.putString("carweight", carweight);
					editor.commit();
					// Result code 2 is what the caller receives together with the bundle; finish()
					// returns control right away.
					setResult(2, intent);
					finish();
				}else {
					showToast("请填写完整车辆信息！");
				}
				
			}
		});
	}

	/**
	 * Each menu item leads to an activity started for a result, so the flow continues in
	 * onActivityResult.
	 */
	public void showSelectPictureMenu() {
		new SelectDialog(context).builder()
				.setCancelable(true)
				.setTitle("请选择操作")
				.setCanceledOnTouchOutside(true)
				.addSelectItem("立即拍照", SelectDialog.SelectItemColor.Green,
						new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								startCamera();
							}
						})
				.addSelectItem("相册选取", SelectDialog.SelectItemColor.Green,
						new SelectDialog.OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								startAlbum();
							}
						}).show();
	}

	/**
	 * The cropper receives a file path and later returns the cropped file's path under the "path"
	 * extra, handled by the FLAG_MODIFY_FINISH branch.
	 */
	private void startCropImageActivity(String path) {
		Intent intent = new Intent(this, CutPictureAty.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, FLAG_MODIFY_FINISH);
	}

	// 启动相册
	private void startAlbum() {
		Intent intent = new Intent();
		// 开启Pictures画面Type设定为image
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		// 开启选取图片的子activity
		startActivityForResult(intent, FLAG_CHOOSE_IMG);
	}

	// 调用相机拍照,并将拍下来的照保存,因为调用摄像头需要指定路径
	private void startCamera() {
		// EXTRA_OUTPUT makes the camera write the full image to the temp file and return no data
		// Intent, which is why onActivityResult rebuilds the path itself.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}

	/** 得到货车车型 */
	private void getcartypezheng() {
		// Runs asynchronously; everything below executes only when a response arrives, and a
		// JSONException leaves the grid without an adapter.
		String url = "http://logistics.example/wcf/sys/cartype?codetype=12";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// 获取数据
				try {
					// Each array element must carry integer CodeID and string Code and Text; one
					// missing key stops parsing of the whole list.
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
					// Parallel arrays: typetext[i] is the label and typeid[i] its id, so a grid
					// position maps straight to an id.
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
					// At most seven entries fit the collapsed grid. With 10 types, the first 7 are
					// shown and the more button reveals all 10; with 5, all show and the button is
					// hidden.
					if (cartypeList.size() <= 7) {
						morecar.setVisibility(View.GONE);
						ia_radio = new GridviewAdapter(
								CommonCarInfoActivity.this, false, cartypeList);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent,
											View griditem, int position, long id) {
										ia_radio.changeState(position);
										// The position indexes typeid directly; this holds for the
										// collapsed grid too because its seven labels are the
										// first seven of the full list in the same order.
										cartypeid = typeid[position];
										cartype = cartypeList.get(position);
										needcartype.setText(cartype);
									}
								});
					} else {
						// Copies positions 0 to 6; the else branch guarantees at least eight
						// entries, so get(i) stays in range.
						for (int i = 0; i < 7; i++) {
							cartypeList1.add(cartypeList.get(i));
						}
						ia_radio = new GridviewAdapter(
								CommonCarInfoActivity.this, false, cartypeList1);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent,
											View griditem, int position, long id) {
										ia_radio.changeState(position);
										cartypeid = typeid[position];
										cartype = cartypeList1.get(position);
										needcartype.setText(cartype);
									}

								});

						morecar.setVisibility(View.VISIBLE);
						morecar.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// Expanding clears the current choice, so the user has to tap a
								// type again in the full grid before OK will pass.
								needcartype.setText("");
								cartypeid=0;
								cartype="";
								morecar.setVisibility(View.GONE);
								ia_radio = new GridviewAdapter(
										CommonCarInfoActivity.this, false,
										cartypeList);
								gridView_radio.setAdapter(ia_radio);
								gridView_radio
										.setOnItemClickListener(new OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> parent,
													View griditem,
													int position, long id) {
												ia_radio.changeState(position);
												cartypeid = typeid[position];
												cartype = cartypeList.get(position);
												needcartype.setText(cartype);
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
	/** 得到车长 */
	private void getcarlength() {
		// Same parsing as the type request, filling the length lists and lengthtext/lengthid
		// instead.
		String url = "http://logistics.example/wcf/sys/cartype?codetype=14";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String content) {
				super.onSuccess(statusCode, content);
				// 获取数据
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
					gridView_radio2 = (GridView) CommonCarInfoActivity.this
							.findViewById(R.id.length_gv);
					// Same seven-item threshold as the type grid, with morecarlength as the expand
					// button.
					if (carlengthList.size() <= 7) {
						morecarlength.setVisibility(View.GONE);
						ia_radio2 = new GridviewAdapter(
								CommonCarInfoActivity.this, false,
								carlengthList);
						gridView_radio2.setAdapter(ia_radio2);
						gridView_radio2
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent,
											View griditem, int position, long id) {
										// The label "其他" opens a dialog for a custom length
										// instead of taking the grid label; carlength is cleared
										// first, so cancelling leaves no length chosen.
										if (carlengthList.get(position).equals(
												"其他")) {
											ia_radio2.changeState(position);
											carlengthid = 0;
											carlength = "";

											View lenghview = getLayoutInflater()
													.inflate(
															R.layout.item_qitachang,
															null);
											
											othercarlength = (EditText) lenghview
													.findViewById(R.id.et_otherlength);
											Button quedingButton = (Button) lenghview
													.findViewById(R.id.tijiaolength);
											Button xuqiaoButton = (Button) lenghview
													.findViewById(R.id.quxiao);
											// The dialog is created before its buttons are wired
											// so the click handlers can dismiss it through the
											// final local build.
											final AlertDialog build = new AlertDialog.Builder(
													CommonCarInfoActivity.this).setOnCancelListener(
													new OnCancelListener() {

														@Override
														public void onCancel(
																DialogInterface arg0) {
															arg0.dismiss();

														}
													}).create();
											quedingButton
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															if (othercarlength
																	.getText()
																	.toString()
																	.equals("")) {
																showToast("请输入车长");
															} else {
																String carlengths = othercarlength
																		.getText()
																		.toString();
																// The typed value gets the "米" suffix, e.g. input
																// "9.6" gives carlength "9.6米"; the id stays 0 since
																// no server entry matches.
																carlength = carlengths+ "米";
																needcarlength.setText(carlength);
																build.dismiss();

															}

														}
													});

											xuqiaoButton
													.setOnClickListener(new View.OnClickListener() {

														@Override
														public void onClick(
																View v) {
															build.dismiss();

														}
													});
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
					} else {
						// Taps in this collapsed grid copy the label and its lengthid entry
						// directly, by the same position mapping as the type grid.
						for (int i = 0; i < 7; i++) {
							carlengthList1.add(carlengthList.get(i));
						}
						ia_radio2 = new GridviewAdapter(
								CommonCarInfoActivity.this, false,
								carlengthList1);
						gridView_radio2.setAdapter(ia_radio2);
						gridView_radio2
								.setOnItemClickListener(new OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> parent,
											View griditem, int position, long id) {
										ia_radio2.changeState(position);
										carlengthid = lengthid[position];
										carlength = carlengthList1
												.get(position);
										needcarlength.setText(carlength);

									}

								});

						morecarlength.setVisibility(View.VISIBLE);
						morecarlength
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										// Expanding resets the length choice; the full-list
										// listener below repeats the custom-length handling used
										// when the list has seven or fewer entries.
										needcarlength.setText("");
										carlengthid=0;
										carlength="";
										morecarlength.setVisibility(View.GONE);
										ia_radio2 = new GridviewAdapter(
												CommonCarInfoActivity.this,
												false, carlengthList);
										gridView_radio2.setAdapter(ia_radio2);
										gridView_radio2
												.setOnItemClickListener(new OnItemClickListener() {

													@Override
													public void onItemClick(
															AdapterView<?> parent,
															View griditem,
															int position,
															long id) {
														if (carlengthList.get(
																position)
																.equals("其他")) {
															ia_radio2
																	.changeState(position);
															carlengthid = 0;
															carlength = "";

															View lenghview = getLayoutInflater()
																	.inflate(
																			R.layout.item_qitachang,
																			null);
															
															othercarlength = (EditText) lenghview
																	.findViewById(R.id.et_otherlength);
															Button quedingButton = (Button) lenghview
																	.findViewById(R.id.tijiaolength);
															Button xuqiaoButton = (Button) lenghview
																	.findViewById(R.id.quxiao);
															final AlertDialog build = new AlertDialog.Builder(
																	CommonCarInfoActivity.this).setOnCancelListener(
																	new OnCancelListener() {

																		@Override
																		public void onCancel(
																				DialogInterface arg0) {
																			arg0.dismiss();

																		}
																	})
																	.create();
															quedingButton
																	.setOnClickListener(new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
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
																				needcarlength.setText(carlength);
																				build.dismiss();

																			}

																		}
																	});

															xuqiaoButton
																	.setOnClickListener(new View.OnClickListener() {

																		@Override
																		public void onClick(
																				View v) {
																			build.dismiss();

																		}
																	});
															build.setView(
																	lenghview,
																	0, 0, 0, 0);
															build.show();

														} else {
															ia_radio2
																	.changeState(position);
															carlengthid = lengthid[position];
															carlength = carlengthList
																	.get(position);
															needcarlength
																	.setText(carlength);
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

	/**
	 * Three flows end here: album pick goes to the cropper, crop result decodes and uploads, and
	 * camera return goes to the cropper through the switch.
	 */
	@SuppressWarnings("deprecation")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A Uri with an authority is resolved to a file path through the MediaStore DATA
				// column; one without an authority is treated as a file Uri and its path used
				// directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					// An empty cursor or one without the DATA column finds no picture either.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();

					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);

				} else {
					// The cropper gets the raw Uri path in this case, with no lookup.
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);

				}
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK
				&& data != null) {

			String path = data.getStringExtra("path");
			Log.e(TAG, "path" + path);

			// The cropped file is decoded in full; a null bitmap (unreadable or missing file)
			// skips the upload with no message.
			Bitmap b = BitmapFactory.decodeFile(path);
			Log.e(TAG, "b:" + b);
			if (b != null) {
				Log.e(TAG, "bitmap:" + bitmap);
				// 上传到服务器
				String bi = bitmaptoString(b);
				String url = "http://logistics.example/wcf/sys/upfile";
				AbRequestParams params = new AbRequestParams();
				params.put("byte_str", bi);
				params.put("img_type", "user");

				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject obj = new JSONObject(content);
									// The server's JSON must contain a string "result"; otherwise
									// car_pic keeps its previous value and only a stack trace is
									// printed.
									car_pic = obj.getString("result");
									Log.e(TAG, "car_pic:"+car_pic);
									showToast("上传成功");
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {
								// Shows the library's failure message; onFinish still removes the
								// progress dialog.
								showToast(error.getMessage());
							}

							@Override
							public void onFinish() {
								removeProgressDialog();
							}

							@Override
							public void onStart() {
								// 显示进度框
								showProgressDialog("正在上传");
							}

						});
				

			}

		}
		

		// This switch runs for every request code, after the branches above.
		switch (requestCode) {
		case CAMERA_WITH_DATA:
			// 照相回来的
			if (resultCode == RESULT_OK) {

				// The cropper is given the same temp path the camera wrote to, and only when
				// external storage is mounted.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					String dir = Environment.getExternalStorageDirectory()
							+ "/" + TMP_PATH;
					startCropImageActivity(dir);
				} else {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	/** 保存裁剪之后的图片数据 */
	private void saveCropPhoto(Intent picdata) {
		// Handles a crop result carrying the bitmap in the "data" extra and uploads it like the
		// path-based branch, but without the success toast; extras without a bitmap do nothing,
		// and missing extras show an error toast.
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			bitmap = extras.getParcelable("data");
			if (bitmap != null) {
				// 上传到服务器
				String bi = bitmaptoString(bitmap);
				String url = "http://logistics.example/wcf/sys/upfile";
				AbRequestParams params = new AbRequestParams();
				params.put("byte_str", bi);
				params.put("img_type", "user");

				mAbHttpUtil.post(url, params,
						new AbStringHttpResponseListener() {

							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									JSONObject obj = new JSONObject(content);
									car_pic = obj.getString("result");
									Log.e(TAG, "car_pic:"+car_pic);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onFailure(int statusCode,
									String content, Throwable error) {
								showToast(error.getMessage());
							}

							@Override
							public void onFinish() {
								removeProgressDialog();
							}

							@Override
							public void onStart() {
								// 显示进度框
								showProgressDialog("正在上传");
							}

						});
			}
		} else {
			Toast.makeText(this, "获取裁剪照片错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Converts a bitmap to upload text: compress to PNG in memory, then Base64.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		// Base64.DEFAULT inserts line breaks into long output, so the server receives a multi-line
		// string.
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * Returns the MediaStore file path for a content Uri, or null when the Uri has no authority.
	 */
	public String getPath(Uri uri) {
		String path = null;
		// Same authority test as the album branch of onActivityResult, here through AbStrUtil.
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			String[] projection = { MediaStore.Images.Media.DATA };

			// managedQuery leaves the cursor lifecycle to the activity, so it is not closed here;
			// getColumnIndexOrThrow throws if the DATA column is absent.
			Cursor cursor = managedQuery(uri, projection, null, null, null);

			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();

			path = cursor.getString(column_index);

		}
		return path;
	}

	/**
	 * Only the add_diban button is registered with this activity as its listener; other views use
	 * their own anonymous listeners.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_diban:
			showSelectPictureMenu();
			break;

		default:
			break;
		}
	}

}

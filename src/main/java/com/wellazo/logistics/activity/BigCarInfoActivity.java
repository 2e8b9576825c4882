/*
 * Lets the user describe a vehicle by picking a type, a length and a height from grids filled by
 * the server, typing a weight and three more measures, and optionally uploading a cropped photo,
 * then hands all of it back to the caller. onCreate restores the last confirmed values from the
 * "car" preferences and starts three GET requests; each reply builds one grid, and a tap on a grid
 * writes the chosen text into a field and into a label. A photo comes from the camera or the
 * album, goes through the crop screen, and is uploaded as Base64 text; the name the server returns
 * is kept in car_pic. The OK button checks that type, weight, length and height are filled, saves
 * the values to preferences and finishes with an Intent carrying every value.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbStrUtil;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigCarInfoActivity  extends AbActivity implements OnClickListener{
	private Context context;
	int cartypeID;
	EditText car_weight;
	Button adddiban, okbtn;
	ImageButton back;
	/**
	 * Request codes for the album pick and the crop screen. With CAMERA_WITH_DATA the three codes
	 * are 2, 3 and 1, all distinct, and onActivityResult relies on that to route each result to
	 * one branch.
	 */
	private static final int FLAG_CHOOSE_IMG = 2;
	private static final int FLAG_MODIFY_FINISH = 3;
	/**
	 * startCamera and the camera branch of onActivityResult both build the file path from the
	 * external storage root and this name, so the two must stay in step.
	 */
	public final static String TMP_PATH = "temp.jpg"; // 拍照存储的临时文件
	public static String mUploadPhotoPath = null;
	private Bitmap bitmap = null;
	private AbHttpUtil mAbHttpUtil;
	/**
	 * Preferences file "car" holds the last confirmed vehicle; onCreate reads it, and the OK
	 * button writes it through editor.
	 */
	private SharedPreferences carPreferences;
	private Editor editor;

	/**
	 * Selected text for each grid. Null or empty means nothing is chosen, and the OK button
	 * refuses to finish in that case.
	 */
	private String cartype;
	private String carlength, carheight, cardiban;
	String carweight, carfanggao, cardiameter;
	/**
	 * Value taken from the upload reply's result key. It is neither restored nor saved to
	 * preferences, so it stays null until an upload succeeds in this instance.
	 */
	String car_pic;
	/**
	 * Static, so each list reply replaces the one copy shared by every instance of this screen.
	 */
	public static List<CarStyle> cartyplelistpin;
	public static List<CarStyle> cartyplelist;
	/**
	 * Parallel arrays built from cartyplelist: index i holds the text and the CodeID of the i-th
	 * server entry, so a grid position maps straight to its id.
	 */
	private String[] typetext;
	private int[] typeid;
	
	public static List<CarStyle> carlengthlist;
	/**
	 * Same parallel layout as typetext and typeid, for lengths; heighttext and heightid below
	 * follow it for heights.
	 */
	private String[] lengthtext;
	private int[] lengthid;
	
	public static List<CarStyle> carwidthlist;
	private String carwidth;
	private int[] widthid;
	private String[] widthtext;
	
	public  static List<CarStyle> carheightlist;
	private String[] heighttext;
	private int[] heightid;

	
	private GridView  gridView_radio,gridView_radio2,gridView_radio4,gridView_radio_more;
	private Button  morecar,morecarheight,morecarlength;
	
	private EditText othercarlength,othercarheight;
	
	/**
	 * Adapters are replaced, not updated, whenever a grid switches from its first seven entries to
	 * the full list.
	 */
	private GridviewAdapter ia_radio,ia_radio2,ia_radio3,ia_radio4,ia_radio5, ia_radio6,ia_radio7,ia_radio_more;
	/**
	 * cartypeList holds every type text. cartypeList1 holds only the first seven, and only when
	 * there are more than seven.
	 */
	public static List<String> cartypeList1;
	public static List<String> cartypeList;
	public static List<String> cartypeListpin1;
	public static List<String> cartypeListpin;
	
	public static List<String> carlengthList;
	public static List<String> carlengthList1;
	
	public static List<String> carheightList;
	public static List<String> carheightList1;
	
	
	/**
	 * CodeIDs of the current picks; a More button or a 其他 entry resets them to 0.
	 */
	private int cartypeid,carlengthid,carheightid;

	Button paizhao, xiangce, quxiao;

	EditText car_diban, fang_height, car_diameter;
	private int cardibanid,carfanggaoID,cardiameterID;

	private int xingshi;

	private Bitmap rawBitmap1 = null;

	private final int CAMERA_WITH_DATA = 0x01;

	private String[] dibantext;
	/**
	 * Labels showing the current type, length and height. The OK button sends length and height
	 * from these labels.
	 */
	private TextView needcarheight,needcarlength,needcartype;
	/**
	 * The three list requests are asynchronous, so their grids fill in whenever the replies
	 * arrive, in any order. Each callback looks up its own views. Values restored from preferences
	 * fill the labels, the edit boxes and the cartype, carlength and carheight fields, so OK
	 * accepts a screen that shows only restored values.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigcarinfo);
		context = BigCarInfoActivity.this;
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// Starts the three list requests. Each reply builds its grid when it arrives,
		// independently of the others.
		getcarlength();
		getcarheight();
		getcartypezheng();
		// The editor is kept for the OK button, which commits through it.
		carPreferences = getSharedPreferences("car", MODE_PRIVATE);
		editor = carPreferences.edit();
		
		gridView_radio = (GridView)findViewById(R.id.gv);
		
		needcarheight = (TextView)findViewById(R.id.needcarheight);
		needcarheight.setText(carPreferences.getString("carheight", ""));
		needcarlength = (TextView)findViewById(R.id.needcarlength);
		needcarlength.setText(carPreferences.getString("carlength", ""));
		needcartype = (TextView)findViewById(R.id.needcartype);
		needcartype.setText(carPreferences.getString("cartype", ""));
		Log.e("BigCarInfoActivity", "ssss:"+carPreferences.getString("cartype", ""));
		// The id defaults to 0 and the texts default to null. With empty preferences cartype stays
		// null, so OK shows the toast until a type, length and height are picked.
		cartypeid = carPreferences.getInt("cartypeID", 0);
		cartype = carPreferences.getString("cartype", null);
		carlength = carPreferences.getString("carlength", null);
		carheight = carPreferences.getString("carheight", null);
		back = (ImageButton) findViewById(R.id.ibtn);
		// Back finishes without setResult, so the caller gets the default canceled result and
		// preferences keep their old values.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		car_weight = (EditText) findViewById(R.id.car_weight);
		car_weight.setText(carPreferences.getString("carweight", ""));
		car_diban = (EditText) findViewById(R.id.car_diban);
		car_diban.setText(carPreferences.getString("cardiban", ""));
		fang_height = (EditText) findViewById(R.id.fang_height);
		fang_height.setText(carPreferences.getString("carfanggao", ""));
		car_diameter = (EditText) findViewById(R.id.car_diameter);
		car_diameter.setText(carPreferences.getString("cardiameter", ""));
		adddiban = (Button) findViewById(R.id.add_diban);
		adddiban.setOnClickListener(this);
		
	
		okbtn = (Button) findViewById(R.id.okbtn);
		okbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The four text boxes are read at tap time, so edits made after a grid pick are
				// included.
				carweight = car_weight.getText().toString();
				cardiban = car_diban.getText().toString();
				carfanggao = fang_height.getText().toString();
				cardiameter = car_diameter.getText().toString();
				// Type, weight, height and length are required. Floor, fanggao and diameter may be
				// empty and pass through as empty strings. Example: a blank weight shows the toast
				// and the screen stays open.
				if(cartype == null||cartype.equals("")||carweight==null||carweight.equals("")||carheight==null||carheight.equals("")
						||carlength==null||carlength.equals("")){
					showToast("请填写车辆信息！");
				}else{
					
				Intent intent = new Intent(BigCarInfoActivity.this,AddBigCarActivity.class);
				  Bundle bundle = new Bundle();        //创建Bundle对象
				  
				  //装入数据
				  bundle.putString("cartype", cartype);
				  bundle.putInt("cartypeID",cartypeid);
				  // Length and height are sent from the labels' text rather than from the
				  // carlength and carheight fields checked above.
				  bundle.putString("carlength", needcarlength.getText().toString());
				  bundle.putString("carweight", carweight);
				  bundle.putString("carheight", needcarheight.getText().toString());
				  bundle.putString("cardiban", cardiban);
				  bundle.putString("carfanggao", carfanggao);
				  bundle.putString("cardiameter", cardiameter);
				  // Null unless an upload finished in this instance.
				  bundle.putString("car_pic", car_pic);
				  
				  intent.putExtras(bundle);
				  // The same values, except car_pic, are stored so that the next onCreate restores
				  // them.
				  editor.putString("cartype", cartype);
					editor.putInt("cartypeID", cartypeid);
					editor.putString("carlength", needcarlength.getText().toString());
					editor.putString("carweight", carweight);
					editor.putString("carheight", needcarheight.getText().toString());
					editor.putString("cardiban", cardiban);
					editor.putString("carfanggao",carfanggao);
					editor.putString("cardiameter", cardiameter);
				  // commit writes synchronously, so the values are stored before the result is set
				  // and the screen closes.
				  editor.commit();
				  // The calling screen receives result code 2 together with the bundle.
				  setResult(2, intent);        //注意是setResult()
				  finish();
				}
				
			}

		});
	}

	/**
	 * Both items end at the crop screen and then at the upload in onActivityResult. Cancelling by
	 * back or by touching outside starts nothing.
	 */
	public void showSelectPictureMenu() {

		new SelectDialog(context)
				.builder()
				.setCancelable(true)
				.setTitle("请选择操作")
				.setCanceledOnTouchOutside(true)
				.addSelectItem("立即拍照", SelectItemColor.Green,
						new OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								// 从照相机取图片
								startCamera();

							}

						})
				.addSelectItem("相册选取", SelectItemColor.Green,
						new OnSelectItemClickListener() {
							@Override
							public void onClick(int which) {
								startAlbum();
							}

						}).show();
	}

	/**
	 * The crop screen reports back under FLAG_MODIFY_FINISH, and onActivityResult reads the
	 * cropped file's location from the path extra.
	 */
	private void startCropImageActivity(String path) {
		Intent intent = new Intent(this, CutPictureAty.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, FLAG_MODIFY_FINISH);
	}

	// 从相冊取图片
	private void startAlbum() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, FLAG_CHOOSE_IMG);

	}

	// 从照相机取图片
	private void startCamera() {
		// EXTRA_OUTPUT makes the camera write the full photo to the fixed file instead of
		// returning it in the result, so the camera branch reads it back from that same path.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 指定拍照图片的存储位置及名字
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);
	}
	/**
	 * @说明 创建车型列表
	 */
	private void getcartypezheng() {
		// The reply must be a JSON array of objects with CodeID as an int, Code and Text. A
		// missing key or a reply that is not an array throws JSONException, which is only printed,
		// so that reply sets no adapter.
		String url = "http://logistics.example/wcf/sys/cartype?codetype=2";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);
				
				JSONArray datas;
				try {
					// A fresh list for each reply, so a repeated request never appends to old
					// entries.
					cartyplelist=new ArrayList<CarStyle>(); 
					datas =  new JSONArray(json);
					
					
					for (int i=0;i<datas.length();i++){ 
						JSONObject jObject = datas.getJSONObject(i); 
						int codeID = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");
						
							CarStyle carstyle=new CarStyle();
							carstyle.setCodeID(codeID);
							carstyle.setCode(code);
							carstyle.setText(text);
							cartyplelist.add(carstyle); 
							
				    } 
					// Copies text and CodeID into the parallel arrays, so grid position i maps to
					// typeid[i].
					typetext=new String[cartyplelist.size()];
					typeid=new int[cartyplelist.size()];
					for (int i = 0; i < cartyplelist.size(); i++) {
						typetext[i] = cartyplelist.get(i).getText();
						typeid[i] = cartyplelist.get(i).getCodeID();
					}
					cartypeList = new ArrayList<String>();
					cartypeList1 = new ArrayList<String>();
					for (int i = 0; i < typetext.length; i++) {
						cartypeList.add(typetext[i]);
					}
					morecar = (Button)findViewById(R.id.morecar);
					// More than seven types shows the first seven plus a More button. Example: ten
					// types give cartypeList1 with positions 0 to 6, and More swaps in all ten.
					// With exactly seven the else branch shows all of them and hides the button.
					if (cartypeList.size() > 7) {
						for (int i = 0; i < 7; i++) {
							cartypeList1.add(cartypeList.get(i));
						}
						
						
						
						ia_radio = new GridviewAdapter(BigCarInfoActivity.this,false, cartypeList1);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener(){
							
					
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								ia_radio.changeState(arg2);
									// The short list is the first seven of the full list, so
									// position arg2 indexes the same entry in typeid.
									cartypeid = typeid[arg2];
									cartype = cartypeList1.get(arg2);
									needcartype.setText(cartype);
								
								
							}
				            
				        });
						morecar.setVisibility(View.VISIBLE);
						morecar.setOnClickListener(new OnClickListener() {
							
							
							@Override
							public void onClick(View v) {
								// Switching to the full list clears the current pick, so OK
								// refuses to finish until a type is picked again from the new
								// grid.
								needcartype.setText("");
								cartypeid = 0;
								cartype = "";
								morecar.setVisibility(View.GONE);
								// A new adapter replaces the short one, and the click listener is
								// bound again so that it reads from cartypeList.
								ia_radio = new GridviewAdapter(BigCarInfoActivity.this,false, cartypeList);
								gridView_radio.setAdapter(ia_radio);
								gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener(){
									
									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										
											ia_radio.changeState(arg2);
												cartypeid = typeid[arg2];
												cartype = cartypeList.get(arg2);
												needcartype.setText(cartype);
											
											
										
									}
						            
						        });
								
							}
							
							
						});
					} else {
						morecar.setVisibility(View.GONE);
						ia_radio = new GridviewAdapter(BigCarInfoActivity.this,false, cartypeList);
						gridView_radio.setAdapter(ia_radio);
						gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener(){
							
							
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								ia_radio.changeState(arg2);
									cartypeid = typeid[arg2];
									cartype = cartypeList.get(arg2);
									needcartype.setText(cartype);
								
								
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
	 * @说明 创建车长列表
	 */
	private void getcarlength() {
		// Built like the type grid from its own codetype query, but in the full-list paths a 其他
		// entry opens a dialog for a typed length.
		String url = "http://logistics.example/wcf/sys/cartype?codetype=3";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);
				JSONArray datas;
				try {
					carlengthlist = new ArrayList<CarStyle>();
					datas = new JSONArray(json);
					for (int i = 0; i < datas.length(); i++) {
						JSONObject jObject = datas.getJSONObject(i);
						int codeID = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");

						CarStyle lengthstyle = new CarStyle();
						lengthstyle.setCodeID(codeID);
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
					morecarlength = (Button)findViewById(R.id.morecarlength);
					gridView_radio2 = (GridView)findViewById(R.id.length_gv);
					// Same seven-entry split and More button as the type grid.
					if (carlengthList.size() > 7) {
						for (int i = 0; i < 7; i++) {
							carlengthList1.add(carlengthList.get(i));
						}
						ia_radio2 = new GridviewAdapter(
								BigCarInfoActivity.this, false, carlengthList1);
						gridView_radio2.setAdapter(ia_radio2);
						gridView_radio2
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										 // In the seven-item grid the tapped text is used as it
										 // is, with no 其他 check.
										 ia_radio2.changeState(arg2);
											carlengthid = lengthid[arg2];
											carlength = carlengthList1.get(arg2);
											needcarlength.setText(carlength );
										
									}

								});
						morecarlength.setVisibility(View.VISIBLE);
						morecarlength.setOnClickListener(new OnClickListener() {
							
							
							@Override
							public void onClick(View v) {
								// More clears the length pick the same way it clears the type
								// pick.
								needcarlength.setText("");
								carlengthid = 0;
								carlength = "";
								morecarlength.setVisibility(View.GONE);
								ia_radio2 = new GridviewAdapter(
										BigCarInfoActivity.this, false, carlengthList);
								gridView_radio2.setAdapter(ia_radio2);
								gridView_radio2
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> arg0, View arg1,
													int arg2, long arg3) {
												// An entry whose text is exactly 其他 opens the custom
												// dialog. The grid still marks it as selected, while
												// length and id stay cleared until the dialog is
												// confirmed.
												if (carlengthList.get(arg2).equals("其他")) {
													// 选择“其他”时弹框输入车长
													ia_radio2.changeState(arg2);
													carlengthid = 0;
													carlength = "";
													View lenghview = getLayoutInflater().inflate(R.layout.item_qitachang, null);
													othercarlength = (EditText) lenghview.findViewById(R.id.et_otherlength);
													Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaolength);
													Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);
													// Cancelling by back, or by the dialog's own cancel
													// button, only dismisses it and leaves the length
													// empty, so OK refuses to finish.
													final AlertDialog build = new AlertDialog.Builder(BigCarInfoActivity.this)
															.setOnCancelListener(new DialogInterface.OnCancelListener() {

																@Override
																public void onCancel(DialogInterface dialog) {
																	dialog.dismiss();
																}
															}).create();
													quedingButton.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(View v) {
															// Empty input keeps the dialog open and shows a
															// toast. Otherwise the text gets the 米 suffix:
															// typing 9.6 stores 9.6米 in both the field and the
															// label.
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
														public void onClick(View v) {
															build.dismiss();
														}
													});
													// Zero spacing lets the inflated layout fill the
													// dialog. The view is set after the listeners are
													// bound and before show.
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
					} else {

						// Seven lengths or fewer are all shown at once, with the same 其他 dialog as
						// the full list behind More.
						morecarlength.setVisibility(View.GONE);
						ia_radio2 = new GridviewAdapter(
								BigCarInfoActivity.this, false, carlengthList);
						gridView_radio2.setAdapter(ia_radio2);
						gridView_radio2
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> arg0, View arg1,
											int arg2, long arg3) {
										if (carlengthList.get(arg2).equals("其他")) {
											// 选择“其他”时弹框输入车长
											ia_radio2.changeState(arg2);
											carlengthid = 0;
											carlength = "";
											View lenghview = getLayoutInflater().inflate(R.layout.item_qitachang, null);
											othercarlength = (EditText) lenghview.findViewById(R.id.et_otherlength);
											Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaolength);
											Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);
											final AlertDialog build = new AlertDialog.Builder(BigCarInfoActivity.this)
													.setOnCancelListener(new DialogInterface.OnCancelListener() {

														@Override
														public void onCancel(DialogInterface dialog) {
															dialog.dismiss();
														}
													}).create();
											quedingButton.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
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
												public void onClick(View v) {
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
	 * @说明 创建车高列表
	 */
	private void getcarheight() {
		// Same flow as getcarlength, for heights, using its own codetype query and item_qitagao as
		// the dialog layout.
		String url = "http://logistics.example/wcf/sys/cartype?codetype=5";
		mAbHttpUtil.get(url, new AbStringHttpResponseListener() {

			@Override
			public void onSuccess(int statusCode, String json) {
				super.onSuccess(statusCode, json);
				JSONArray datas;
				try {
					carheightlist = new ArrayList<CarStyle>();
					datas = new JSONArray(json);
					for (int i = 0; i < datas.length(); i++) {
						JSONObject jObject = datas.getJSONObject(i);
						int codeID = jObject.getInt("CodeID");
						String code = jObject.getString("Code");
						String text = jObject.getString("Text");

						CarStyle heightstyle = new CarStyle();
						heightstyle.setCodeID(codeID);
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
					morecarheight = (Button)findViewById(R.id.morecarheight);
					gridView_radio4 = (GridView)findViewById(R.id.height_gv);
					if (carheightList.size() > 7) {
						for (int i = 0; i < 7; i++) {
							carheightList1.add(carheightList.get(i));
						}
						ia_radio4 = new GridviewAdapter(BigCarInfoActivity.this,false, carheightList1);
						gridView_radio4.setAdapter(ia_radio4);
						gridView_radio4.setOnItemClickListener(new AdapterView.OnItemClickListener(){

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								 // In the seven-item grid the tapped text is used directly, 其他
								 // included.
								 ia_radio4.changeState(arg2);
									carheightid = heightid[arg2];
									carheight = carheightList1.get(arg2);
									needcarheight.setText(carheight);
								
								
							}
				            
				        });
						morecarheight.setVisibility(View.VISIBLE);
						morecarheight.setOnClickListener(new OnClickListener() {
							
							
							@Override
							public void onClick(View v) {
								needcarheight.setText("");
								carheightid = 0;
								carheight = "";
								morecarheight.setVisibility(View.GONE);
								ia_radio4 = new GridviewAdapter(BigCarInfoActivity.this,false, carheightList);
								gridView_radio4.setAdapter(ia_radio4);
								gridView_radio4.setOnItemClickListener(new AdapterView.OnItemClickListener(){

									@Override
									public void onItemClick(AdapterView<?> arg0,
											View arg1, int arg2, long arg3) {
										// 其他 opens the custom height dialog. Height and id stay
										// empty until the dialog is confirmed.
										if (carheightList.get(arg2).equals("其他")) {
											// 选择“其他”时弹框输入车高
											ia_radio4.changeState(arg2);
											carheightid = 0;
											carheight = "";
											View lenghview = getLayoutInflater().inflate(R.layout.item_qitagao, null);
											othercarheight = (EditText) lenghview.findViewById(R.id.et_otherheight);
											Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaoheight);
											Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);
											final AlertDialog build = new AlertDialog.Builder(BigCarInfoActivity.this)
													.setOnCancelListener(new DialogInterface.OnCancelListener() {

														@Override
														public void onCancel(DialogInterface dialog) {
															dialog.dismiss();
														}
													}).create();
											quedingButton.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													// Example: typing 4 stores 4米 in carheight and in
													// the label. Empty input only shows a toast.
													if (othercarheight.getText().toString().equals("")) {
														showToast("请输入车高");
													} else {
														String carheights = othercarheight.getText().toString();
														carheight = carheights + "米";
														needcarheight.setText(carheight);
														build.dismiss();
													}
												}
											});
											xuqiaoButton.setOnClickListener(new OnClickListener() {

												@Override
												public void onClick(View v) {
													build.dismiss();
												}
											});
											build.setView(lenghview, 0, 0, 0, 0);
											build.show();
										} else {
										 ia_radio4.changeState(arg2);
											carheightid = heightid[arg2];
											carheight = carheightList.get(arg2);
											needcarheight.setText(carheight);
										}
										
									}
						            
						        });
							}
							
							
						});
					} else {
						// Seven heights or fewer are all shown at once, with the 其他 dialog.
						morecarheight.setVisibility(View.GONE);
						ia_radio4 = new GridviewAdapter(BigCarInfoActivity.this,false, carheightList);
						gridView_radio4.setAdapter(ia_radio4);
						gridView_radio4.setOnItemClickListener(new AdapterView.OnItemClickListener(){

							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int arg2, long arg3) {
								if (carheightList.get(arg2).equals("其他")) {
									// 选择“其他”时弹框输入车高
									ia_radio4.changeState(arg2);
									carheightid = 0;
									carheight = "";
									View lenghview = getLayoutInflater().inflate(R.layout.item_qitagao, null);
									othercarheight = (EditText) lenghview.findViewById(R.id.et_otherheight);
									Button quedingButton = (Button) lenghview.findViewById(R.id.tijiaoheight);
									Button xuqiaoButton = (Button) lenghview.findViewById(R.id.quxiao);
									final AlertDialog build = new AlertDialog.Builder(BigCarInfoActivity.this)
											.setOnCancelListener(new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(DialogInterface dialog) {
													dialog.dismiss();
												}
											}).create();
									quedingButton.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											if (othercarheight.getText().toString().equals("")) {
												showToast("请输入车高");
											} else {
												String carheights = othercarheight.getText().toString();
												carheight = carheights + "米";
												needcarheight.setText(carheight);
												build.dismiss();
											}
										}
									});
									xuqiaoButton.setOnClickListener(new OnClickListener() {

										@Override
										public void onClick(View v) {
											build.dismiss();
										}
									});
									build.setView(lenghview, 0, 0, 0, 0);
									build.show();
								} else {
								 ia_radio4.changeState(arg2);
									carheightid = heightid[arg2];
									carheight = carheightList.get(arg2);
									needcarheight.setText(carheight);
								}
								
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
	
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Album pick: a Uri with an authority is resolved through the DATA column to a file path,
		// and a Uri without one is taken as a file path directly. Either way the path goes to the
		// crop screen.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
					// No cursor came back, so the pick is dropped with a toast.
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// An empty cursor or one without the DATA column finds no picture either.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					// Closed before the crop screen starts, since only the path string is needed
					// from it.
					cursor.close();
					// 把图片进行裁剪
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK
				&& data != null) {
			// 上传裁剪后的图片
			String path = data.getStringExtra("path");
			// The path extra names the cropped file. decodeFile returns null for a missing or
			// undecodable file, and then no upload is made.
			Log.e("BigCarInfoActivity", "path"+path);
			Bitmap b = BitmapFactory.decodeFile(path);
			
			Log.e("BigCarInfoActivity", "b:"+b);
			if(b!=null){
				Log.e("BigCarInfoActivity", "bitmap:"+bitmap);
			// The whole image is sent as Base64 PNG text in the byte_str form field, with img_type
			// set to user.
			String bi = bitmaptoString(b);
			String url = "http://logistics.example/wcf/sys/upfile";
			AbRequestParams params = new AbRequestParams();
			params.put("byte_str", bi);
			params.put("img_type", "user");
			// onStart and onFinish wrap the request in a progress dialog. On success the reply's
			// result becomes car_pic, which OK passes on. A reply without result throws
			// JSONException, which is printed and leaves car_pic unchanged.
			mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

				@Override
				public void onSuccess(int statusCode, String json) {
					JSONObject obj;
					try {
						obj = new JSONObject(json);
						car_pic = obj.getString("result");
						Log.e("BigCarInfoActivity", "car_pic:"+car_pic);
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

		// Runs after the if-chain for every result. Only the camera code matches a case, because
		// the three request codes differ.
		switch (requestCode) {
		case CAMERA_WITH_DATA: // 调用相机后返回
			if (resultCode == RESULT_OK) {
				// The photo file lives on external storage, so it is read back only while that
				// storage is mounted. The rebuilt path matches the one startCamera gave the
				// camera.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// 获得图片
					String path = Environment.getExternalStorageDirectory() + "/" + TMP_PATH;//TMP_PATH是裁剪用的缓存图片
					// 把图片进行裁剪
					startCropImageActivity(path);
				} else {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any result other than OK from the camera, such as backing out, shows the cancel
				// toast.
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * PNG is lossless, so the quality argument 100 has no effect and the full image is encoded.
	 * Base64.DEFAULT inserts line breaks into the text, and the upload sends it with them.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		// 将Bitmap转换成字符串
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * 此方法 返回图片的真实路径
	 */
	public String getPath(Uri uri) {
		String path = null;
		if (!AbStrUtil.isEmpty(uri.getAuthority())) {
			
			String[] projection = { MediaStore.Images.Media.DATA };
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			path = cursor.getString(column_index);
		}
		return path;
	}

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

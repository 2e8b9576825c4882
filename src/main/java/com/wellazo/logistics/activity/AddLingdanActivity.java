/*
 * Collects a freight line listing from a form (loading and unloading places, two prices, transit
 * time, contacts, branch details, a vehicle photo and a grid of banner pictures) and posts it to
 * the server. onCreate wires the views, and each picker is launched with startActivityForResult;
 * onActivityResult routes every answer back by request code. The vehicle photo goes from camera or
 * album through the crop screen to an upload that stores its server name in car_pic. Grid pictures
 * go into microBmList and photoList, and each change re-runs uploadBanners, which rebuilds
 * image_url. The submit button checks the required fields, then posts everything, including
 * car_pic and image_url.
 */
package com.wellazo.logistics.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.AddImageGridAdapter;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.Line;
import com.wellazo.logistics.util.CutPictureAty;
import com.wellazo.logistics.util.PictureManageUtil;
import com.wellazo.logistics.util.SelectDialog;
import com.wellazo.logistics.util.SelectDialog.OnSelectItemClickListener;
import com.wellazo.logistics.util.SelectDialog.SelectItemColor;
import com.wellazo.logistics.util.Utils;
import com.photo.choosephotos.controller.SelectPicPopupWindow;
import com.photo.choosephotos.photo.Item;
import com.photo.choosephotos.photo.PhotoAlbumActivity;
import com.photo.choosephotos.photoviewer.photoviewerinterface.ViewPagerDeleteActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLingdanActivity extends AbActivity {

	/**
	 * Request code for the viewer that shows grid pictures and returns the indexes the user
	 * deleted.
	 */
	private final int PIC_VIEW_CODE = 2016;
	
	/**
	 * Request code for the vehicle-photo camera, which writes to TMP_PATH before cropping;
	 * CAMERA_WITH_DATA1 is the grid camera, which writes to mCurrentPhotoFile, and
	 * PHOTO_PICKED_WITH_DATA is the multi-picture album.
	 */
	private final int CAMERA_WITH_DATA = 2001;
	private final int CAMERA_WITH_DATA1 = 3023;
	private final int PHOTO_PICKED_WITH_DATA = 3021;
	/**
	 * File name under the external storage root, reused and overwritten by every vehicle-photo
	 * capture.
	 */
	public static final String TMP_PATH = "temp.jpg";
	private static final String TAG = "AddLingdanActivity";

	/**
	 * The encoded pictures of the last upload round. Static, so its contents are shared by all
	 * instances and outlive this activity.
	 */
	public static List<String> allbitmap = new ArrayList<String>();//集合 

	LinearLayout addbankcard;
	ImageButton ibtn;
	private AlertDialog builder;

	private EditText paoprice;
	private EditText zhongprice;
	private TextView zhadr;
	private TextView xaddr;
	private TextView yunshixiao;
	private ImageView car_photo;
	/**
	 * Server name of the uploaded vehicle photo, set only when the upload answers; submit refuses
	 * while it is null or empty.
	 */
	private String car_pic;
	private TextView beizhu;
	/**
	 * Full remark text sent with the listing; beizhu may show a shortened form.
	 */
	private String remark = "";

	private GridView gridView;
	private GridviewAdapter ia_radio;
	private GridView gridView_radio;
	EditText et_name, et_tel, et_tel1, et_address,et_company_web,et_compangy_wechat,et_branch_address,et_branch_company,
	et_branch_username,et_branch_tel,et_branch_tel1,et_CompanyName;

	private TextView et_area;
	/**
	 * Choices for the transit-time dialog; the chosen label text itself is what gets sent.
	 */
	private String[] shixiao = { "1天", "2天", "3天", "4天", "5天", "6天" };

	private Context context;
	private SelectPicPopupWindow menuWindow;
	private Bitmap addNewPic;
	private AddImageGridAdapter imgAdapter;

	/**
	 * Thumbnails shown in the grid; the last element is always the addNewPic tile, so index i
	 * below size-1 matches photoList.get(i).
	 */
	private ArrayList<Bitmap> microBmList = new ArrayList<Bitmap>();
	/**
	 * Files behind the grid thumbnails, in the same order; passed to the viewer and indexed by its
	 * delete results.
	 */
	private ArrayList<Item> photoList = new ArrayList<Item>();

	/**
	 * Target of the current grid camera shot; kept across recreation through onSaveInstanceState.
	 */
	private File mCurrentPhotoFile;
	/**
	 * Folder for grid camera shots, created in onCreate if it is missing.
	 */
	private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
			+ "/Android/data/com.photo.choosephotos");

	/**
	 * Editor on the zhuanxianintro preferences, cleared after a successful publish.
	 */
	private SharedPreferences.Editor editor;
	private SharedPreferences preferences, zhxPreferences;
	private AbHttpUtil mAbHttpUtil;

	/**
	 * Read from the launching intent, 0 when absent.
	 */
	int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addlingdan);
		context = this;
		// The screen may be recreated while the camera is in front; the shot's file is kept.
		if (savedInstanceState != null)
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photo");
		
		  mAbHttpUtil = AbHttpUtil.getInstance(this);
		  mAbHttpUtil.setDebug(true);

		zhadr = (TextView) findViewById(R.id.zhadr);
		xaddr = (TextView) findViewById(R.id.xaddr);
		yunshixiao = (TextView) findViewById(R.id.yunshixiao);
		paoprice = (EditText) findViewById(R.id.paoprice);
		zhongprice = (EditText) findViewById(R.id.zhongprice);
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_tel = (EditText) findViewById(R.id.et_tel);
		et_tel1 = (EditText) findViewById(R.id.et_tel1);
		et_address = (EditText) findViewById(R.id.et_address);
		et_area = (TextView) findViewById(R.id.et_area);
		car_photo = (ImageView) findViewById(R.id.car_photo);
		
		et_company_web = (EditText) findViewById(R.id.company_web);
		et_compangy_wechat = (EditText) findViewById(R.id.compangy_wechat);
		et_branch_address = (EditText) findViewById(R.id.branch_address);
		et_branch_company = (EditText) findViewById(R.id.branch_company);
		et_branch_username = (EditText) findViewById(R.id.branch_username);
		et_branch_tel = (EditText) findViewById(R.id.branch_tel);
		et_branch_tel1 = (EditText) findViewById(R.id.branch_tel1);
		et_CompanyName = (EditText) findViewById(R.id.CompanyName);
		
		type=getIntent().getIntExtra("type", 0);

		if(type == 1){
			Line line=(Line) getIntent().getSerializableExtra("line");
		}

		// Created before any shot, so the camera has a folder to write mCurrentPhotoFile into.
		if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {
			PHOTO_DIR.mkdirs();
		}

		preferences = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		zhxPreferences = getSharedPreferences("zhuanxianintro",
				Activity.MODE_PRIVATE);
		editor = zhxPreferences.edit();

		

		// 获得图片集合
		gridView = (GridView) findViewById(R.id.allPic);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));// 点中gridItem背景透明

		// Decoded once; the same instance is removed and re-added around new pictures, so it stays
		// the trailing add tile.
		addNewPic = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
	  // With no pictures the grid holds only the add tile.
	  microBmList.add(addNewPic);

		imgAdapter = new AddImageGridAdapter(AddLingdanActivity.this,
				microBmList);
		gridView.setAdapter(imgAdapter);
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				// The add tile sits at position photoList.size(): with two photos, positions 0 and
				// 1 open the viewer and position 2 opens the picture menu.
				if (position == photoList.size())
					showSelectPictureMenu1();
				else {
					Intent intent = new Intent(AddLingdanActivity.this,
							ViewPagerDeleteActivity.class);
					// The viewer answers under PIC_VIEW_CODE with the indexes to delete.
					intent.putParcelableArrayListExtra("files", photoList);
					intent.putExtra("currentIndex", position);
					startActivityForResult(intent, PIC_VIEW_CODE);

				}
			}
		});
		
		// Final copy of the choices, so the dialog's item listener can read the picked label.
		final List<String> jlist = new ArrayList<String>();
		for (int i = 0; i < shixiao.length; i++) {
			jlist.add(shixiao[i]);
		}

		// 获得返回按钮
		ibtn = (ImageButton) findViewById(R.id.ibtn);
		ibtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// 装货地址
		RelativeLayout zhuanghuoaddress = (RelativeLayout) findViewById(R.id.zhuanghuoaddress);
		zhuanghuoaddress.setClickable(true);
		zhuanghuoaddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ChooseAreaActivity1.class);
				intent.putExtra("from_to", 0);
				// Request code 1 makes the end of onActivityResult write the returned address into
				// zhadr; from_to 0 is the extra passed to the chooser.
				startActivityForResult(intent, 1);
			}
		});

		// 卸货地址
		RelativeLayout xiehuoaddress = (RelativeLayout) findViewById(R.id.xiehuoaddress);
		xiehuoaddress.setClickable(true);
		xiehuoaddress.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ChooseAreaActivity1.class);
				intent.putExtra("from_to", 1);
				// Request code 2 routes the returned address into xaddr.
				startActivityForResult(intent, 2);
			}
		});

		et_area.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ShiList5.class);
				intent.putExtra("from_to", 3);
				// Launched with request code 3 and extra from_to 3.
				startActivityForResult(intent, 3);
			}
		});

		// 运输时效
		RelativeLayout re_yunshixiao = (RelativeLayout) findViewById(R.id.re_yunshixiao);
		re_yunshixiao.setClickable(true);
		re_yunshixiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The dialog is rebuilt on every click; it is kept in builder so the grid's item
				// listener can close it.
				View carView = getLayoutInflater().inflate(
						R.layout.activity_selecttime, null);

				gridView_radio = (GridView) carView.findViewById(R.id.gv);
				 ia_radio = new GridviewAdapter(AddLingdanActivity.this, false, jlist);
				gridView_radio.setAdapter(ia_radio);
				gridView_radio.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							View griditem, int position, long arg3) {
						yunshixiao.setText(jlist.get(position));
						// Picking a label closes the dialog at once, with no separate confirm
						// step.
						builder.cancel();

					}
				});
				builder = new AlertDialog.Builder(AddLingdanActivity.this).setNegativeButton("取消", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0, int arg1) {
											arg0.dismiss();
										}
									}).create();
				builder.setView(carView, 0, 0, 0, 0);
				builder.show();
			}
		});

		// 专线介绍
		RelativeLayout jieshao = (RelativeLayout) findViewById(R.id.jieshao);
		jieshao.setClickable(true);
		jieshao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						ZhuanXianIntroActivity.class);
				// remark is filled only when a result comes back with result code 7 and a remarks
				// extra.
				startActivityForResult(intent, 0);
			}
		});

		beizhu = (TextView) findViewById(R.id.beizhu);

		// 上传车辆照片

		car_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Vehicle photo: camera to TMP_PATH or system album, then crop and upload.
				showSelectPictureMenu();

			}
		});

		// 获得新建按钮
		Button btn_add = (Button) findViewById(R.id.btn_add);
		btn_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// image_url holds only the banner names returned so far and is null when the grid
				// is empty.
				Log.e(TAG, "image_url---------------***-------:" + image_url);

				String zhprice = zhongprice.getText().toString();
				String pprice = paoprice.getText().toString();
				String shixiao = yunshixiao.getText().toString();
				String starting = zhadr.getText().toString();
				String destination = xaddr.getText().toString();
				String name = et_name.getText().toString();
				String tel = et_tel.getText().toString();
				String tel1 = et_tel1.getText().toString();
				String address = et_address.getText().toString();
				String area = et_area.getText().toString();
				// The company and branch values go into fields rather than locals, and none of
				// them is required.
				company_web = et_company_web.getText().toString();
				compangy_wechat = et_compangy_wechat.getText().toString();
				branch_address = et_branch_address.getText().toString();
				branch_company = et_branch_company.getText().toString();
				branch_username = et_branch_username.getText().toString();
				branch_tel = et_branch_tel.getText().toString();
				branch_tel1 = et_branch_tel1.getText().toString();
				CompanyName = et_CompanyName.getText().toString();

				// Required: prices, transit time, both addresses, name, both phones, address and
				// car_pic, so the vehicle photo upload must have answered first; area, company
				// name, remark and banners may be empty.
				if (zhprice == null || zhprice.equals("") || pprice == null
						|| pprice.equals("") || shixiao == null
						|| shixiao.equals("") || starting == null
						|| starting.equals("") || destination == null
						|| destination.equals("") || name == null
						|| name.equals("") || tel == null || tel.equals("")
						|| tel1 == null || tel1.equals("") || address == null
						|| address.equals("") || car_pic == null
						|| car_pic.equals("")) {
					showToast("除专线介绍和辐射路线外，其他必填");
				} else {
					// Only the first phone is format-checked; tel1 only has to be non-empty.
					if (!Utils.checkPhone(tel)) {
						showToast("请输入正确的手机号！");
					} else {
						Log.e(TAG, "tel1:" + tel1);
						String url = "http://logistics.example/wcf/lea/new";
						AbRequestParams params = new AbRequestParams();
						// User id from preferences, 0 when none is stored, sent as a string.
						params.put("userid", preferences.getInt("UserID", 0) + "");
						params.put("starting", starting);
						params.put("destination", destination);
						params.put("weight", zhprice);
						params.put("volume", pprice);
						params.put("shixiao", shixiao);
						params.put("LinkName", name);
						params.put("LinkTel", tel);
						params.put("Tel", tel1);
						params.put("comname", CompanyName);
						params.put("LinkAddress", address);
						params.put("ReLine", area);
						params.put("remark", remark);
						params.put("LeasePic", car_pic);
						
						params.put("company_web", company_web);
						params.put("compangy_wechat", compangy_wechat);
						params.put("branch_address", branch_address);
						params.put("branch_company", branch_company);
						params.put("branch_username", branch_username);
						params.put("branch_tel", branch_tel);
						params.put("branch_tel1", branch_tel1);
						
						// If banner uploads are still pending, only the names answered so far are
						// included.
						params.put("company_banner", image_url);


						mAbHttpUtil.post(url, params,
								new AbStringHttpResponseListener() {
									@Override
									public void onSuccess(int statusCode,
											String content) {
										try {
											JSONObject js = new JSONObject(
													content);
											// A result above zero counts as success; zero, a
											// negative value or unparsable JSON leave the screen
											// open, and a JSON error only prints a stack trace.
											int result = js.getInt("result");
											if (result > 0) {
												showToast("零担发布成功！");
												Intent intent = new Intent(
														AddLingdanActivity.this,
														MyLingDanActivity.class);
												// The caller receives result code 0 with an intent
												// naming MyLingDanActivity.
												AddLingdanActivity.this
														.setResult(0, intent);
												// Clears the stored intro so the next listing starts
												// empty.
												editor.clear();
												editor.commit();
												finish();
											} else {
												showToast("零担发布失败！");
											}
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
									public void onStart() {
										super.onStart();
										showProgressDialog("请稍等...");
									}

									@Override
									public void onFinish() {
										super.onFinish();
										removeProgressDialog();
									}
								});
					}
				}
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the grid camera's target file, so CAMERA_WITH_DATA1 can still find it if the
		// screen is recreated.
		outState.putSerializable("photo", mCurrentPhotoFile);
	}
	
	private static final int FLAG_CHOOSE_IMG = 2002; // 相册选取标记
	private static final int FLAG_MODIFY_FINISH = 2003; // 裁剪完成标记
	/**
	 * The crop screen answers under FLAG_MODIFY_FINISH with a path extra to the cropped file.
	 */
	private void startCropImageActivity(String path){
		Intent intent = new Intent(this, CutPictureAty.class);
		intent.putExtra("path", path);
		startActivityForResult(intent, FLAG_MODIFY_FINISH);
	}
	
	/**
	 * The returned URI is turned into a file path in onActivityResult before cropping.
	 */
	private void startAlbum() {  
		Intent intent = new Intent();  
		 
		intent.setAction(Intent.ACTION_PICK);   
		intent.setType("image/*");  
		startActivityForResult(intent, FLAG_CHOOSE_IMG); //打开相册 
	}   

	
	
	private void startCamera() {

		// The shot is written to the fixed TMP_PATH file; its result arrives under
		// CAMERA_WITH_DATA.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment
						.getExternalStorageDirectory(), TMP_PATH)));
		startActivityForResult(intent, CAMERA_WITH_DATA);

	}

	/**
	 * Picture menu for the vehicle photo; both choices end in the crop screen.
	 */
	public void showSelectPictureMenu() {
		 new SelectDialog(context).builder()
		 .setCancelable(true)
		 .setTitle("请选择操作")
		 .setCanceledOnTouchOutside(true)
			.addSelectItem("立即拍照", SelectItemColor.Green,
					new OnSelectItemClickListener() {
						@Override
						public void onClick(int which) {
							startCamera();

						}
					}).
			addSelectItem("相册选取", SelectItemColor.Green,
							new OnSelectItemClickListener() {
								@Override
								public void onClick(int which) {
									startAlbum();
 
								}
							}).show();
	}

	/**
	 * Picture menu for the banner grid; the camera choice needs mounted external storage, because
	 * the shot is written to PHOTO_DIR.
	 */
	public void showSelectPictureMenu1() {
		 new SelectDialog(context).builder()
		 .setCancelable(true)
		 .setTitle("请选择操作")
		 .setCanceledOnTouchOutside(true)
			.addSelectItem("立即拍照", SelectItemColor.Green,
					new OnSelectItemClickListener() {
						@Override
						public void onClick(int which) {
							if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
								// 有SD卡
								doTakePhoto();
							} else {
								Toast.makeText(AddLingdanActivity.this, "没有SD卡", Toast.LENGTH_LONG)
										.show();
							}

						}
					}).
			   addSelectItem("相册选取", SelectItemColor.Green,
							new OnSelectItemClickListener() {
								@Override
								public void onClick(int which) {
									doPickPhotoFromGallery();

								}
							}).show();
	}


	/**
	 * Same two choices as showSelectPictureMenu1, for the popup window's buttons; the window is
	 * dismissed before acting.
	 */
	private OnClickListener itemsOnClick = new OnClickListener() {
		public void onClick(View v) {
			// 销毁弹出框
			menuWindow.dismiss();
			switch (v.getId()) {
			// 点击拍照按钮
			case R.id.item_popupwindows_camera:

				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// 有SD卡
					doTakePhoto();
				} else {
					Toast.makeText(AddLingdanActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
				}

				break;
			// 点击相册按钮
			case R.id.item_popupwindows_Photo:
				doPickPhotoFromGallery();
				break;
			default:
				break;
			}
		}
	};
	

	/**
	 * 为防止原图损坏而覆盖属性文件当点击拍照按钮时生成一个目标文件，然后转给调用程序的activity由调用程序的
	 * activity 来对目标文件进行写入操作
	 */

	protected void doTakePhoto() {
		try {
			// A fresh random name per shot, so earlier grid photos are not overwritten; set before
			// launching, so onActivityResult knows which file to read.
			mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
			// 调用相机
			Intent intent = getTakePickIntent(mCurrentPhotoFile);
			startActivityForResult(intent, CAMERA_WITH_DATA1);

		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "找不到相机", Toast.LENGTH_LONG).show();
		}
	}

	public String getPhotoFileName() {
		return UUID.randomUUID() + ".jpg";
	}

	/**
	 * Asks the camera app to write its full-size image to f instead of returning a thumbnail.
	 */
	public static Intent getTakePickIntent(File f) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
		
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
		return intent;
	}

	// 请求Gallery程序
	protected void doPickPhotoFromGallery() {
		try {
			final ProgressDialog dialog = new ProgressDialog(this);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setMessage("数据加载中...");
			dialog.setIndeterminate(false);
			dialog.show();
			Window window = dialog.getWindow();
			window.getDecorView();
			// The spinner is dismissed after a fixed 1000 ms, whether or not the album screen has
			// appeared.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					dialog.dismiss();
				}
			}, 1000);
			Intent intent = new Intent(AddLingdanActivity.this,
					PhotoAlbumActivity.class);
			// The album screen answers with a fileNames list of Item under PHOTO_PICKED_WITH_DATA.
			startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Message 1 refreshes the grid; the delayed camera runnable posts it after changing
	 * microBmList.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				imgAdapter.notifyDataSetChanged();
				
				break;
			}
		}
	};
	
	/**
	 * Comma-joined server names of the banner pictures, appended in the order the upload answers
	 * arrive.
	 */
	String image_url;
	String image_name;
	List<String> bannerNames = new ArrayList<String>();
	/**
	 * Name from the most recent banner upload answer.
	 */
	String head_pic;
	String company_web,compangy_wechat,branch_address,branch_company,branch_username,branch_tel,branch_tel1,CompanyName;


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// A URI with an authority is resolved through the MediaStore DATA column; one without is
		// taken as a plain file path.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
					Uri uri = data.getData();
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(getApplicationContext(), "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// Only the first row is read, since a single picked image yields at most one. An
					// empty cursor or one without the DATA column finds no picture either.
					if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
						cursor.close();
						Toast.makeText(getApplicationContext(), "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					cursor.close();
                    //裁剪图片
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					//裁剪图片
					Intent intent = new Intent(this, CutPictureAty.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		}else if(requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK){
			if(data!=null){
				String path = data.getStringExtra("path");
				Log.e(TAG, "path" + path);
				final Bitmap b = BitmapFactory.decodeFile(path);
				Log.e(TAG, "b:" + b);
				if (b != null) {
					car_photo.setImageBitmap(b);
				
					String bi = bitmaptoString(b);
					String url = "http://logistics.example/wcf/sys/upfile";
					AbRequestParams params = new AbRequestParams();
					params.put("byte_str", bi);
					params.put("img_type", "user");

					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

								@Override
								public void onSuccess(int statusCode, String content) {
									try {
										JSONObject obj = new JSONObject(content);
										// The server's result string becomes the name sent as
										// LeasePic.
										car_pic = obj.getString("result");

										Log.e("AddLingdanActivity", "car_pic:"
												+ car_pic);

									} catch (JSONException e) {
										e.printStackTrace();
									}
									
								}
								@Override
								public void onFailure(int statusCode, String content,
										Throwable error) {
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
			
		
		} 
		
		// Also reached after the branches above, and codes not listed fall to default.
		switch (requestCode) {
		case CAMERA_WITH_DATA:

			// Any other result counts as a cancelled capture.
			if (resultCode == RESULT_OK) {

				if (!Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Toast.makeText(this, "SD不可用", Toast.LENGTH_SHORT).show();
					return;
				}
				// Crops the capture in TMP_PATH; the crop's answer comes back under
				// FLAG_MODIFY_FINISH.
				startCropImageActivity(Environment.getExternalStorageDirectory()
						+ "/" + TMP_PATH);

			} else {
				Toast.makeText(this, "取消上传", Toast.LENGTH_SHORT).show();

			}
			break;
			
		case CAMERA_WITH_DATA1:		
			// A cancelled shot wrote no file, so nothing is added.
			if (resultCode != RESULT_OK)
				break;
			// With a file known the grid update is posted with no delay; when mCurrentPhotoFile is
			// null here it waits 500 ms.
			Long delayMillis = (long) 0;
			if (mCurrentPhotoFile == null)
				delayMillis = (long) 500;
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Removing the add tile before appending and re-adding it afterwards keeps it
					// last.
					microBmList.remove(addNewPic);
					Item item = new Item();
					item.setPhotoPath(mCurrentPhotoFile.getAbsolutePath());
					photoList.add(item);
					Bitmap bitmap = PictureManageUtil
							.getCompressBm(mCurrentPhotoFile
									.getAbsolutePath());
					int rotate = PictureManageUtil
							.getCameraPhotoOrientation(mCurrentPhotoFile
									.getAbsolutePath());
					// Turned upright using the orientation PictureManageUtil reads from the shot's
					// file.
					bitmap = PictureManageUtil.rotateBitmap(bitmap, rotate);

					microBmList.add(bitmap);
					microBmList.add(addNewPic);
					Log.e(TAG, "microBmList.size22222222222:"
							+ microBmList.size());
					Log.e(TAG, "microBmList22222222222222:"
							+ microBmList);
					// The adapter is refreshed through handler message 1.
					Message msg = handler.obtainMessage(1); // 发送消息
					msg.sendToTarget(); // 发送消息通知主线程刷新数据.采用Handler消息机制,来更新界面上的UI.
					// Re-uploads every grid picture, earlier ones included, and rebuilds
					// image_url.
					uploadBanners();
				}
			}, delayMillis);

			break;
			
		case PHOTO_PICKED_WITH_DATA:
			// A null data or fileNames list leaves both lists untouched and returns at once,
			// skipping the address handling at the end.
			ArrayList<Item> tempFiles = new ArrayList<Item>();

			if (data != null) {
				tempFiles = data
						.getParcelableArrayListExtra("fileNames");
				Log.e("test", "被选中的照片" + tempFiles);
				if (tempFiles != null) {
					// Same tile handling as the camera path: remove, append each picture, then
					// re-add the tile.
					microBmList.remove(addNewPic);
					for (int i = 0; i < tempFiles.size(); i++) {
						// Grid pictures are decoded from the photo's file, as camera shots are, and
						// rotated using the orientation of that file.
						Bitmap bitmap = PictureManageUtil.getCompressBm(tempFiles.get(i)
								.getPhotoPath());
						int rotate = PictureManageUtil
								.getCameraPhotoOrientation(tempFiles
										.get(i).getPhotoPath());
						bitmap = PictureManageUtil
								.rotateBitmap(bitmap, rotate);
						microBmList.add(bitmap);
						photoList.add(tempFiles.get(i));
					}
					microBmList.add(addNewPic);
					Log.e(TAG, "microBmList.size11111111:" + microBmList.size());
					Log.e(TAG, "microBmList:" + microBmList);
					
					Log.e(TAG, "1----image_url:" + image_url);


					// Every grid picture is uploaded again, so image_url covers the whole grid.
					uploadBanners();

					Log.e(TAG, "allbitmap:" + allbitmap);


				imgAdapter.notifyDataSetChanged();
				// Breaks to the trailing extras handling only when pictures were added.
				break;
				}

			}
			return;
		case PIC_VIEW_CODE:

			// Indexes are removed from the end of the list backwards: deleting [1, 3] from five
			// pictures removes 3 first, so index 1 still points at the same picture.
			ArrayList<Integer> deleteIndex = new ArrayList<Integer>();
			deleteIndex = data.getIntegerArrayListExtra("deleteIndexs");

			if (deleteIndex.size() > 0) {
				for (int i = deleteIndex.size() - 1; i >= 0; i--) {
					// intValue() picks ArrayList.remove(int), which removes by position, not by
					// matching an Integer value.
					microBmList.remove(deleteIndex.get(i).intValue());
					photoList.remove(deleteIndex.get(i).intValue());
				}
			}
			imgAdapter.notifyDataSetChanged();
			// Re-uploads the remaining pictures so deleted ones drop out of image_url.
			uploadBanners();

			Log.e(TAG, "microBmList.PIC_VIEW_CODE:" + microBmList.size());
			Log.e(TAG, "microBmList.PIC_VIEW_CODE:" + microBmList);

			break;
		default:
			break;
		}
		// Handles results that carry extras: request codes 1 and 2 fill the loading and unloading
		// addresses.
		if (data != null) {
			Bundle bundle = data.getExtras();
			if (requestCode == 1) {
				zhadr.setText(bundle.getString("address"));
			} else if (requestCode == 2) {
				xaddr.setText(bundle.getString("address"));
			} else if (resultCode == 3) {
				et_area.setText(bundle.getString("address"));
			} else if (resultCode == 7) {
				String remarks = bundle.getString("remarks");
				// Remarks longer than 16 characters are shown as their first 12 plus "...": a
				// 20-character remark shows 12 characters and the dots, a 16-character one shows
				// whole.
				if(remarks.length()>16){
					beizhu.setText(remarks.substring(0, 12)+"...");
				}else{
					beizhu.setText(remarks);
				}
				// The full text is kept for submission, whatever beizhu shows.
				remark = remarks;
			}
		}
	}
	
	
	/**
	 * Uploads the pictures now in the grid and rebuilds bannerNames and image_url from the answers, so
	 * company_banner names each picture once, deleted ones not at all.
	 */
	private void uploadBanners() {
		// Starts a fresh round; image_url stays null until the first answer arrives.
		bannerNames.clear();
		allbitmap.clear();
		image_url = null;
		// size()-1 skips the trailing add tile; a grid with only the tile uploads nothing and
		// leaves image_url null.
		for (int i = 0; i < microBmList.size()-1; i++) {

		   // Each grid bitmap is re-encoded here, so pictures are sent again on every round.
		   image_name = bitmaptoString(microBmList.get(i));
		   allbitmap.add(image_name);
			Log.e(TAG, "image_name:" + image_name);

			 
			String url = "http://logistics.example/wcf/sys/upfile";
			AbRequestParams params = new AbRequestParams();
			params.put("byte_str", image_name);
			params.put("img_type", "user");

			mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							
							Log.e(TAG, "content:" + content);
							try {
								JSONObject obj = new JSONObject(content);
								 head_pic = obj.getString("result");
								 Log.e(TAG, "head_pic:" + head_pic);
									bannerNames.add(head_pic);
									// Rebuilt after each answer, so at any moment it lists the
									// names received so far.
									image_url = listToString(bannerNames);
									Log.e(TAG, "image_url-----------1:" + image_url);

								 
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							showToast(error.getMessage());
						}
						@Override
						public void onStart() {
							showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							removeProgressDialog();
						}
					});
		}
	}
	
	  /**
	   * Joins with bare commas, no spaces: ["a","b"] gives "a,b", an empty list gives "" and a
	   * null list gives null.
	   */
	  public static String listToString(List<String> stringList){  
	        if (stringList==null) {  
	            return null;  
	        }  
	        StringBuilder result=new StringBuilder();  
	        boolean flag=false;  
	        for (String string : stringList) {  
	            if (flag) {  
	                result.append(",");  
	            }else {  
	                flag=true;  
	            }  
	            result.append(string);  
	        }  
	        return result.toString();  
	    } 
	
	
	/**
	 * Encodes a bitmap as PNG and then Base64; PNG is lossless, so the quality value 10 has no
	 * effect. Base64.DEFAULT inserts line breaks into the output.
	 */
	public static String bitmaptoString(Bitmap bitmap){    
		  
		 //将Bitmap转换成字符串    
		 ByteArrayOutputStream bStream=new ByteArrayOutputStream();    
		 bitmap.compress(CompressFormat.PNG,10,bStream);    
		 byte[]bytes=bStream.toByteArray();    
		  
		 return Base64.encodeToString(bytes,Base64.DEFAULT); 
		 }   
	}

/*
 * Collects a goods entry in a form that is prefilled from the "goods" SharedPreferences and can
 * attach one picture, which is uploaded to the server before the form is sent back. A picture
 * comes either from a gallery pick, whose content URI getPath turns into a file path, or from the
 * camera via doTakePhoto, which writes to mCurrentPhotoFile. Both ways go through
 * CropImageActivity and end in the CAMERA_CROP_DATA branch of onActivityResult, which encodes the
 * cropped file with bitmaptoString, posts it and keeps the server's "result" value in good_photo.
 * Save needs a price, writes the five fields back to the preferences and returns them with
 * good_photo as result code 4. mCurrentPhotoFile and good_photo are kept in the saved state, so a
 * recreation between these steps loses neither.
 */
package com.wellazo.logistics.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbFileUtil;
import com.ab.util.AbStrUtil;
import com.wellazo.logistics.R;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CanKaoHuoyuanInfoPuFabuActivity extends AbActivity{
	private static final String TAG = "HuoyuanInfoFabu";
	
	private EditText edname,edchang,edkuan,edgao,ed_huowujiage;
	private Button save;
	private SharedPreferences goodsPreferences;
	private SharedPreferences.Editor editor;
	private Button shangchuanhuowuphoto,shangchuanwenjian;
	private Bitmap bitmap = null;
	/**
	 * The request codes tell onActivityResult which step finished; both crop launches reuse
	 * CAMERA_CROP_DATA, so gallery and camera pictures share one upload branch.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private static final int CAMERA_CROP_DATA = 3022;
	private static final int CAMERA_WITH_DATA = 3023;
	public static String mUploadPhotoPath = null;
	private Uri uri = null;
	/**
	 * Stays null when AbFileUtil reports no image directory; doTakePhoto then builds the photo
	 * file from the name alone, since new File(null, name) is treated like new File(name).
	 */
	private File PHOTO_DIR = null;
	private File mCurrentPhotoFile;
	private String mFileName;
	/**
	 * Set only by a successful upload response; it is null until then and is passed back on save
	 * whatever its value.
	 */
	private String good_photo;
	private Bitmap rawBitmap1 = null;
	/**
	 * 异步的HttpClient
	 */
	private AbHttpUtil mAbHttpUtil;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cankaohuoyuaninfopu_fabu);
		// After a recreation (e.g. while the camera app was in front) the photo file and the
		// uploaded picture's name come back from the saved state.
		if (savedInstanceState != null) {
			mCurrentPhotoFile = (File) savedInstanceState.getSerializable("mCurrentPhotoFile");
			good_photo = savedInstanceState.getString("good_photo");
		}
		goodsPreferences = getSharedPreferences("goods", MODE_PRIVATE);
		editor = goodsPreferences.edit();
		
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		
		edname = (EditText) findViewById(R.id.edname);
		// Each field is prefilled with the value last saved, or an empty string when none is
		// stored.
		edname.setText(goodsPreferences.getString("goodsname", ""));
		ed_huowujiage = (EditText) findViewById(R.id.ed_huowujiage);
		ed_huowujiage.setText(goodsPreferences.getString("price", ""));
		edchang = (EditText) findViewById(R.id.edchang);
		edchang.setText(goodsPreferences.getString("length", ""));
		edkuan = (EditText) findViewById(R.id.edkuan);
		edkuan.setText(goodsPreferences.getString("width", ""));
		edgao = (EditText) findViewById(R.id.edgao);
		edgao.setText(goodsPreferences.getString("height", ""));
		save = (Button) findViewById(R.id.save);
		
		String photo_dir = AbFileUtil.getFullImageDownPathDir();
		
		if (AbStrUtil.isEmpty(photo_dir)) {
			showToast("存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
		shangchuanhuowuphoto = (Button) findViewById(R.id.shangchuanhuowuphoto);
		shangchuanhuowuphoto.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dialog id 2 holds the three choices; each button removes it before doing
				// anything else, so it never stays over the picker or camera.
				View view = mInflater.inflate(R.layout.xuanzedialog, null);
				showDialog(2, view);
				Button xiangce = (Button) view.findViewById(R.id.xiangce);
				Button paizhao = (Button) view.findViewById(R.id.camera);
				Button quxiao = (Button) view.findViewById(R.id.quxiao);
				xiangce.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						removeDialog(2);
						try {
							Intent i = new Intent(Intent.ACTION_GET_CONTENT, null);
							i.setType("image/*");
							startActivityForResult(i, PHOTO_PICKED_WITH_DATA);
						} catch (ActivityNotFoundException e) {
							showToast("没有找到照片");
						}
					}
				});
				paizhao.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						removeDialog(2);
						doPickPhotoAction();
					}
				});
				quxiao.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						removeDialog(2);
					}
				});
			}
		});
		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				String goodsname = edname.getText().toString();
				String price = ed_huowujiage.getText().toString();
				String length = edchang.getText().toString();
				String width = edkuan.getText().toString();
				String height = edgao.getText().toString();
				
				// Only the price is required, and only the exact empty string fails: a single
				// space passes, while an empty name or size is saved and returned as an empty
				// string.
				if (price.equals("")) {
					showToast("参考报价必须填写");
				} else {
					
					editor.putString("goodsname", goodsname);
					editor.putString("price", price);
					editor.putString("length", length);
					editor.putString("width", width);
					editor.putString("height", height);
					// commit writes synchronously, so the values are stored before finish and the
					// next opening prefills them.
					editor.commit();
					
					Intent intent = new Intent(CanKaoHuoyuanInfoPuFabuActivity.this, UploadCanKaoPuContent.class);
					Bundle bundle = new Bundle();
					bundle.putString("goodsname", goodsname);
					bundle.putString("price", price);
					bundle.putString("length", length);
					bundle.putString("width", width);
					bundle.putString("height", height);
					bundle.putString("good_photo", good_photo);
					intent.putExtras(bundle);
					// The intent is not started; it only carries the extras back to the activity
					// that started this one, with result code 4.
					setResult(4, intent);
					finish();
				}
				
			}
		});
	}
	//返回
	public void onBack(View v){
		finish();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// File is Serializable, so the camera's target path survives a recreation while the camera
		// app is in front.
		outState.putSerializable("mCurrentPhotoFile", mCurrentPhotoFile);
		outState.putString("good_photo", good_photo);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent mIntent) {
		
		// Cancelled or failed steps are ignored, so backing out of the picker, camera or crop
		// keeps any picture already uploaded.
		if (resultCode == RESULT_OK) {
			String currentFilePath;
			switch (requestCode) {
			case PHOTO_PICKED_WITH_DATA:
				Uri uri = mIntent.getData();
				// getPath returns null for a URI with no authority or no DATA row, which leads to
				// the toast below.
				currentFilePath = getPath(uri);
				if (!AbStrUtil.isEmpty(currentFilePath )) {
					Intent intentBC = new Intent(
							CanKaoHuoyuanInfoPuFabuActivity.this,
							com.wellazo.logistics.activity.CropImageActivity.class);
					intentBC.putExtra("PATH", currentFilePath);
					// The crop screen gets the source path under "PATH" and returns the cropped
					// file's path under the same key.
					startActivityForResult(intentBC, CAMERA_CROP_DATA);
				} else {
					showToast("未在存储卡中找到这个文件");
				}
				break;
			case CAMERA_CROP_DATA:
				String path = mIntent.getStringExtra("PATH");
				Log.e(TAG, "bitmap:" + bitmap);
				Log.e(TAG, "path:" + path);
				// decodeFile returns null for a file it cannot decode; then nothing is uploaded
				// and no message is shown.
				rawBitmap1 = BitmapFactory.decodeFile(path, null);
				Log.e(TAG, "rawBitmap1:" + rawBitmap1);
				if (rawBitmap1 != null) {
					Log.e(TAG, "bitmap:" + bitmap);
					// The whole bitmap becomes one Base64 string sent as a form field, so a large
					// picture makes a large request body.
					String bi = bitmaptoString(rawBitmap1);
					String url = "http://logistics.example/wcf/sys/upfile";
					AbRequestParams params = new AbRequestParams();
					params.put("byte_str", bi);
					params.put("img_type", "user");
					// The post is asynchronous: onStart shows the progress dialog, onFinish
					// removes it, and only onSuccess with a parsable body changes good_photo.
					mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
						
						@Override
						public void onSuccess(int statusCode, String content) {
							try {
								JSONObject obj = new JSONObject(content);
								// A body that is not JSON or lacks "result" only prints the stack
								// trace; good_photo keeps its earlier value and no toast appears.
								good_photo = obj.getString("result");
								showToast("图片上传成功");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						
						@Override
						public void onFailure(int statusCode, String content, Throwable error) {
							showToast(error.getMessage());
						}
						public void onFinish() {
							removeProgressDialog();
						};
						public void onStart() {
							showProgressDialog("正在上传");
						};
					});
				}
				break;
			case CAMERA_WITH_DATA: // 拍照
				// mCurrentPhotoFile is set in doTakePhoto before the camera starts (and kept across a
				// recreation); the camera writes there through EXTRA_OUTPUT.
				currentFilePath = mCurrentPhotoFile.getPath();
				Intent intentBC1 = new Intent(
						CanKaoHuoyuanInfoPuFabuActivity.this,
						CropImageActivity.class);
				intentBC1.putExtra("PATH", currentFilePath);
				Log.e(TAG, "CAMERA_WITH_DATA——PATH:" + currentFilePath);
				startActivityForResult(intentBC1, CAMERA_CROP_DATA);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Encodes the bitmap as PNG, whose quality argument has no effect because PNG is lossless,
	 * then as Base64 with the DEFAULT flag, which breaks lines every 76 characters. Base64 turns
	 * every 3 bytes into 4 characters, so a 3000-byte PNG becomes 4000 characters before the line
	 * breaks.
	 */
	public String bitmaptoString(Bitmap bitmap) {
		ByteArrayOutputStream bStream = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.PNG, 100, bStream);
		byte[] bytes = bStream.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * 拍照获取图片
	 * 
	 */
	private void doPickPhotoAction() {
		// The camera writes straight into a file on external storage, so without mounted storage
		// the camera is never started.
		String status = Environment.getExternalStorageState();
		// 判断是否有SD卡,如果有则从相机取，没有提示用户
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();// 用户点击了从照相机获取
		} else {
			showToast("没有可用的存储卡");
		}

	}

	/**
	 * 拍照获取图片
	 * 
	 */
	protected void doTakePhoto() {
		try {
			// 获得文件名称：当前时间ms
			mFileName = System.currentTimeMillis() + ".jpg";
			Log.e(TAG, "mFileName:" + mFileName);
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);

			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// With EXTRA_OUTPUT the camera saves the full image to this file, and the
			// CAMERA_WITH_DATA branch reads it from mCurrentPhotoFile rather than from the
			// returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, CAMERA_WITH_DATA);
		} catch (Exception e) {
			showToast("未找到系统相机程序");
		}
	}
	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column: a URI with an
	 * authority is queried and its first row gives the path, while a file URI has no authority and
	 * returns null.
	 */
	public String getPath(Uri uri) {
		if(!AbStrUtil.isEmpty(uri.getAuthority())){
			String[] projection = { MediaStore.Images.Media.DATA };
			// managedQuery ties the cursor to this activity's lifecycle, which closes it, so it is
			// not closed here.
			Cursor cursor = managedQuery(uri, projection, null, null, null);
			// No cursor, no DATA column or no row: no file path, so the caller shows its message.
			int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index < 0 || !cursor.moveToFirst()) {
				return null;
			}
			return cursor.getString(column_index);
		}
		return null;
	}

}

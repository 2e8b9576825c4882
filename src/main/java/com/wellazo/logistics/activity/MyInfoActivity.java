/*
 * Profile editor for the user whose UserID is stored in the userInfo preferences. On create it
 * fetches the profile and fills in the avatar, the name and the read-only phone. Tapping the
 * avatar starts a two-step result chain: a gallery pick, then a crop in CutPictureAty. The cropped
 * file is then PNG-encoded and posted as Base64, and the returned file name is kept in headPic.
 * Submit sends the name and headPic; on success the name is also cached in preferences and the
 * screen closes.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.util.CircleImageView;
import com.wellazo.logistics.util.CutPictureAty;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的资料：头像（相册选取、裁剪后上传）和姓名
 */
public class MyInfoActivity extends AbActivity {

	/**
	 * These request codes tell the gallery pick and the crop step apart in onActivityResult.
	 */
	private static final int FLAG_CHOOSE_IMG = 1;
	private static final int FLAG_MODIFY_FINISH = 2;
	private AbHttpUtil mAbHttpUtil;
	private CircleImageView touxiang;
	private EditText name;
	private int userid;
	/** 新上传的头像文件名，未换头像时为null */
	private String headPic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		// 0 when no user is stored; it is sent as it is.
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0);
		((TextView) findViewById(R.id.title)).setText("我的资料");
		touxiang = (CircleImageView) findViewById(R.id.touxiang);
		touxiang.setImageResource(R.drawable.my_touxiang);
		name = (EditText) findViewById(R.id.name);
		final TextView phone = (TextView) findViewById(R.id.phone);
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", userid + "");
		mAbHttpUtil.post("http://logistics.example/wcf/user/get?", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jo = new JSONObject(content);
					String pic = jo.getString("HeadPic");
					// The server can return the literal text null, so both an empty value and that
					// text mean there is no avatar.
					if (!pic.equals("") && !pic.equals("null")) {
						touxiang.setImageURL(jo.getString("HeadPicUrl"));
					}
					// The same null-text check keeps the literal null out of the name field.
					if (!jo.getString("TrueName").equals("null")) {
						name.setText(jo.getString("TrueName"));
					}
					phone.setText(jo.getString("UserName"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		touxiang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}
		});
		findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	private void save() {
		// Only blank names are rejected; the name is sent untrimmed.
		if (name.getText().toString().trim().equals("")) {
			showToast("请输入姓名");
			return;
		}
		AbRequestParams params = new AbRequestParams();
		params.put("Userid", userid + "");
		params.put("TrueName", name.getText().toString());
		// Holds an uploaded file name only if an upload succeeded during this session.
		params.put("HeadPic", headPic);
		mAbHttpUtil.post("http://logistics.example/wcf/user/up", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					if (new JSONObject(content).getInt("result") > 0) {
						// The cached name is updated only after the server reports result > 0.
						getSharedPreferences("userInfo", MODE_PRIVATE).edit()
								.putString("TrueName", name.getText().toString()).commit();
						showToast("保存成功");
						finish();
					} else {
						showToast("保存失败");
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both steps stop on cancel or a missing Intent, so a cancelled pick or crop leaves the
		// avatar unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == FLAG_CHOOSE_IMG) {
			Uri uri = data.getData();
			// The Uri path is the fallback when there is no cursor or no row; otherwise the DATA
			// column supplies the file-system path handed to the cropper.
			String path = uri.getPath();
			Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					path = cursor.getString(0);
				}
				cursor.close();
			}
			Intent intent = new Intent(this, CutPictureAty.class);
			intent.putExtra("path", path);
			// The cropper must return an Intent whose path extra names the cropped file.
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH) {
			// A file that cannot be decoded yields null, and the method stops here without
			// uploading.
			Bitmap b = BitmapFactory.decodeFile(data.getStringExtra("path"));
			if (b == null) {
				return;
			}
			touxiang.setImageBitmap(b);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PNG ignores the quality argument, so the upload is lossless.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			AbRequestParams params = new AbRequestParams();
			// The request body is the Base64 of the PNG bytes; the DEFAULT flag inserts line
			// breaks every 76 characters.
			params.put("byte_str", Base64.encodeToString(out.toByteArray(), Base64.DEFAULT));
			params.put("img_type", "user");
			mAbHttpUtil.post("http://logistics.example/wcf/sys/upfile", params, new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					try {
						// This name is what save later sends as HeadPic. Saving before the reply
						// arrives sends the previous value.
						headPic = new JSONObject(content).getString("result");
						showToast("头像上传成功");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onStart() {
					// The progress dialog covers the whole upload; onFinish removes it on both
					// success and failure.
					showProgressDialog("上传中...");
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					showToast(error.getMessage());
				}

				@Override
				public void onFinish() {
					removeProgressDialog();
				}
			});
		}
	}
}

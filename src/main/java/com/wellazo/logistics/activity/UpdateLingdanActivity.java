/*
 * Edits an existing line listing passed in under the "lingDanInfos" extra: onCreate fills the form
 * from it and wires pickers whose answers come back through onActivityResult, matched by request
 * code or by result code. A single cover photo goes camera or album, then the crop screen, then an
 * upload whose returned name replaces car_pic. Grid pictures live in microBmList (with the add
 * icon kept last) parallel to photoList, and each change there reruns uploadBanners, which uploads
 * every picture again and joins the returned names into image_url. The submit button checks
 * required fields and the mobile number, then posts the whole form keyed by ID; on success it
 * returns a result, clears the intro store and finishes.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.view.Window;
import android.widget.AdapterView;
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
import com.wellazo.logistics.R;
import com.wellazo.logistics.adapter.AddImageGridAdapter;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.LingDanInfo;
import com.wellazo.logistics.util.CutPictureAty;
import com.wellazo.logistics.util.PictureManageUtil;
import com.wellazo.logistics.util.SelectDialog;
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

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 专线修改页面
 */
public class UpdateLingdanActivity extends AbActivity {
    private SharedPreferences preferences;
    /**
     * Editor of zhxPreferences: it hands the current remark to the intro screen and is cleared
     * after a successful save.
     */
    private SharedPreferences.Editor editor;
    private TextView title;
    private GridView gridView, gridView_radio;
    /**
     * beizhu shows a shortened remark while the full text stays in remark.
     */
    private TextView zhadr, xaddr, yunshixiao, et_area, beizhu;
    private EditText paoprice, zhongprice;
    EditText et_name, et_tel, et_tel1, et_address, et_company_web, et_compangy_wechat, et_branch_address, et_branch_company, et_branch_username, et_branch_tel, et_branch_tel1, et_CompanyName;
    private FinalBitmap fb;
    /**
     * Full intro text; it is what the submit sends as "remark", not the shortened text shown in
     * beizhu.
     */
    private String remark = "";
    /**
     * Transit time choices; onCreate copies them into jlist, and the picked text becomes
     * yunshixiao's text and the "shixiao" parameter.
     */
    private String[] shixiao = {"1天", "2天", "3天", "4天", "5天", "6天"};
    /**
     * Held in a field so the grid's item click inside the dialog can cancel the dialog that
     * contains it.
     */
    private AlertDialog builder;
    private SharedPreferences zhxPreferences;
    ImageButton ibtn;
    private ImageView car_photo;
    /**
     * Listing id read from the extra and sent as "leaid" so the server updates this listing.
     */
    int ID;
    /**
     * Server-side name of the cover photo: it starts as the listing's LeasePic, is replaced by the
     * "result" of a cover upload, and must be non-empty for the submit to proceed.
     */
    private String car_pic;
    /**
     * Address that FinalBitmap loads into car_photo on start; only car_pic, not this, is sent
     * back.
     */
    public String LeasePicUrl;
    private Context context;
    private GridviewAdapter ia_radio;
    private SelectPicPopupWindow menuWindow; // 自定义的头像编辑弹出框
    private static final String TAG = "AddLingdanActivity";
    LinearLayout addbankcard;

    /**
     * image_name holds the Base64 text of the picture currently being uploaded in uploadBanners.
     */
    String company_web, compangy_wechat, branch_address, branch_company, branch_username, branch_tel, branch_tel1, CompanyName, image_name;
    String UserName;
    private AbHttpUtil mAbHttpUtil;
    private AddImageGridAdapter imgAdapter;

    /**
     * image_url is the comma-joined bannerNames sent as "company_banner"; head_pic is the latest
     * name an upload returned.
     */
    String image_url, head_pic;

    // 拍照的语句
    private static final int FLAG_CHOOSE_IMG = 2002; // 相册选图标记
    /**
     * Request code for the crop screen, used for both cover photo sources.
     */
    private static final int FLAG_MODIFY_FINISH = 2003; // 裁剪完成标记
    /**
     * File name under the external storage root that startCamera writes and the CAMERA_WITH_DATA
     * branch reads back; each cover shot overwrites it.
     */
    public static final String TMP_PATH = "temp.jpg";
    /**
     * Each grid upload appends its Base64 text here; every upload round starts it afresh. The field
     * is static, so every instance shares it and it outlives this activity.
     */
    public static List<String> allbitmap = new ArrayList<String>();
    /**
     * Request codes: CAMERA_WITH_DATA for the cover camera, CAMERA_WITH_DATA1 for the grid camera,
     * PHOTO_PICKED_WITH_DATA for the grid album, PIC_VIEW_CODE for the viewer; they must stay
     * distinct from each other and from 0, 1, 2 and 3, used by the other pickers.
     */
    private final int CAMERA_WITH_DATA = 2001;
    /**
     * File of the latest grid camera shot; onSaveInstanceState keeps it so the result can still
     * find the file if the screen is recreated.
     */
    private File mCurrentPhotoFile;// 照相机拍照得到的图片
    private final int CAMERA_WITH_DATA1 = 3023;
    private final int PHOTO_PICKED_WITH_DATA = 3021;// 图库
    private final int PIC_VIEW_CODE = 2016;
    /* 拍照图片存放的文件夹 */
    private final File PHOTO_DIR = new File(Environment.getExternalStorageDirectory()
            + "/Android/data/com.photo.choosephotos");
    /**
     * Add icon bitmap, always put back at the end of microBmList after any change to the grid.
     */
    private Bitmap addNewPic;// 添加的图片
    /**
     * Grid adapter data: photoList.size() pictures followed by addNewPic, so its size is
     * photoList.size() + 1 and index i matches photoList index i.
     */
    private ArrayList<Bitmap> microBmList = new ArrayList<Bitmap>();// 所选图片的缩略图
    private ArrayList<Item> photoList = new ArrayList<Item>();//加号里面的图片的列表数据

    /**
     * Names returned by the grid uploads, in the order the answers arrive.
     */
    List<String> bannerNames = new ArrayList<String>();

    /**
     * 开始图片裁剪
     */
    private void startCropImageActivity(String path) {
        // The picture's path is passed as "path"; the cropped file's path comes back the same way
        // under FLAG_MODIFY_FINISH.
        Intent intent = new Intent(this, CutPictureAty.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, FLAG_MODIFY_FINISH);
    }

    /**
     * 从相册中取图片
     */
    private void startAlbum() {
        Intent intent = new Intent();
        // 调用系统相册
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The picked image returns as a uri handled by the FLAG_CHOOSE_IMG branch.
        startActivityForResult(intent, FLAG_CHOOSE_IMG);
    }

    /**
     * 启动本地相机
     */
    private void startCamera() {
        // 调用系统相机拍照
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full-size image to that file instead of
        // returning a thumbnail in the result intent.
        intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(Environment
                        .getExternalStorageDirectory(), TMP_PATH)));
        startActivityForResult(intent, CAMERA_WITH_DATA);
    }

    /**
     * 拍照执行相机
     */
    public void showSelectPictureMenu() {
        // Menu for the cover photo; both items lead through the crop screen to a cover upload.
        new SelectDialog(context)
                .builder()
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
     * 拍照执行相机1
     */
    public void showSelectPictureMenu1() {
        // Menu for the grid pictures; the camera is offered only with external storage mounted,
        // since PHOTO_DIR lives there.
        new SelectDialog(context)
                .builder()
                .setCancelable(true)
                .setTitle("请选择操作")
                .setCanceledOnTouchOutside(true)
                .addSelectItem("立即拍照", SelectDialog.SelectItemColor.Green,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                String status = Environment
                                        .getExternalStorageState();
                                if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡
                                    doTakePhoto();
                                } else {
                                    Toast.makeText(UpdateLingdanActivity.this, "没有SD卡", Toast.LENGTH_LONG).show();
                                }

                            }
                        })
                .addSelectItem("相册选取", SelectDialog.SelectItemColor.Green,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                doPickPhotoFromGallery();

                            }
                        }).show();
    }

    /**
     * 拍照获取相机
     */
    protected void doTakePhoto() {
        try {
            // A UUID name gives each grid shot its own file, unlike TMP_PATH, so earlier shots in
            // the grid stay readable.
            mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());// 给新照的照片文件命名
            final Intent intent = getTakePickIntent(mCurrentPhotoFile);
            startActivityForResult(intent, CAMERA_WITH_DATA1);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "找不到相机", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 用随机UUID给取得的图片命名
     */
    public String getPhotoFileName() {
        return UUID.randomUUID() + ".jpg";
    }

    /**
     * Camera intent that writes its picture to f; the caller must keep f to read the picture on
     * return.
     */
    public static Intent getTakePickIntent(File f) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        return intent;
    }

    /**
     * 从相册得到图片
     */
    protected void doPickPhotoFromGallery() {
        try {
            // The spinner is dismissed after 1000 ms by a Handler, independent of when the album
            // screen opens or returns.
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("数据加载中...");
            dialog.setIndeterminate(false);
            dialog.show();
            Window window = dialog.getWindow();
            window.getDecorView();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.dismiss();
                }
            }, 1000); // 1秒后关闭对话框

            Intent intent = new Intent(this, PhotoAlbumActivity.class);
            // The album screen returns the chosen items as the "fileNames" parcelable list read
            // under PHOTO_PICKED_WITH_DATA.
            startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);

        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "图库中找不到照片", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Created on the main thread with the activity, so its messages and posted runnables run on
     * the UI thread; message 1 refreshes the grid.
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
     * 根据选择返回的路径去获取照片
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cover photo from the system album: the uri is turned into a file path and sent to the
        // crop screen.
        if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) { // 如果是调用相册
            if (data != null) {
                Uri uri = data.getData(); // 获得图片的uri
                // A content uri has an authority and is queried for its DATA column to get the
                // file path; a file uri has an empty authority and its path is used as is.
                if (!TextUtils.isEmpty(uri.getAuthority())) {
                    // 查询选择图片
                    Cursor cursor = getContentResolver().query(uri,
                            new String[]{MediaStore.Images.Media.DATA}, null,
                            null, null);
                    // 返回 没找到选择图片
                    if (null == cursor) {
                        Toast.makeText(getApplicationContext(), "图片没找到",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // 光标移动至开头 获取图片路径; an empty cursor or one without the DATA column finds
                    // no picture either.
                    if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
                        cursor.close();
                        Toast.makeText(getApplicationContext(), "图片没找到",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The cursor is closed before the crop screen starts so it is not left open
                    // while the activity waits.
                    String pathImage = cursor.getString(cursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));
                    cursor.close();

                    Intent intent = new Intent(
                            UpdateLingdanActivity.this,
                            CutPictureAty.class);
                    intent.putExtra("path", pathImage);
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);

                } else {// uri没有authority时直接使用其路径
                    Intent intent = new Intent(
                            UpdateLingdanActivity.this,
                            CutPictureAty.class);
                    intent.putExtra("path", uri.getPath());
                    startActivityForResult(intent, FLAG_MODIFY_FINISH);
                }

            }
        } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) { // 如果是裁剪完成
            // Cover photo after cropping: the file is decoded, shown and uploaded; if decoding
            // yields null nothing changes and car_pic keeps its old name.
            if (data != null) {
                String path = data.getStringExtra("path");
                Log.e(TAG, "path" + path);
                Bitmap b = BitmapFactory
                        .decodeFile(path);
                Log.e(TAG, "b:" + b);
                if (b != null) {
                    car_photo.setImageBitmap(b);

                    // The whole bitmap is sent as Base64 PNG text in the "byte_str" form field.
                    String bi = bitmaptoString(b);

                    String url = "http://freight-api.example/wcf/sys/upfile";// 上传车头照
                    AbRequestParams params = new AbRequestParams();
                    params.put("byte_str", bi);
                    params.put("img_type", "user");
                    mAbHttpUtil.post(url, params,
                            new AbStringHttpResponseListener() {

                                @Override
                                public void onSuccess(int statusCode, String content) {
                                    try {
                                        JSONObject obj = new JSONObject(content);
                                        // The returned name becomes car_pic, later sent as
                                        // "LeasePic"; on a JSON error car_pic stays old although
                                        // car_photo already shows the new picture.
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
            }
        }
        // Runs after the if chain for every result; as the codes differ, a result is handled by at
        // most one of the two.
        switch (requestCode) {

            // 如果是直接调用相机
            case CAMERA_WITH_DATA:
                // Cover camera: the full picture sits in TMP_PATH, so it can be cropped only while
                // external storage is mounted.
                if (resultCode == RESULT_OK) {
                    if (!Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        Toast.makeText(UpdateLingdanActivity.this, "SD不可用",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    startCropImageActivity(Environment
                            .getExternalStorageDirectory() + "/" + TMP_PATH);
                } else {
                    Toast.makeText(UpdateLingdanActivity.this, "取消上传",
                            Toast.LENGTH_SHORT).show();
                }
                break;

            case PHOTO_PICKED_WITH_DATA:// 选取图库的照片并返回所选照片的路径
                ArrayList<Item> tempFiles = null;
                // Without data or without the "fileNames" list the method returns here, before the
                // address handling further down.
                if (data != null) {
                    tempFiles = data.getParcelableArrayListExtra("fileNames");
                    Log.e("test", "被选中的照片" + tempFiles.toString());
                }
                if (tempFiles == null)
                    return;

                // Taking the icon out first and appending it after the new pictures keeps it last,
                // at index photoList.size().
                microBmList.remove(addNewPic);
                for (int i = 0; i < tempFiles.size(); i++) {
                    // The photo itself, decoded as camera shots are, not its micro thumbnail.
                    Bitmap bitmap = PictureManageUtil.getCompressBm(tempFiles.get(i)
                            .getPhotoPath());
                    int rotate = PictureManageUtil
                            .getCameraPhotoOrientation(tempFiles.get(i)
                                    .getPhotoPath());// 获取照片的旋转角度
                    // Each picture is turned by the angle PictureManageUtil reports for its file
                    // before entering the grid.
                    bitmap = PictureManageUtil.rotateBitmap(bitmap, rotate);
                    microBmList.add(bitmap);
                    photoList.add(tempFiles.get(i));
                }
                microBmList.add(addNewPic);
                Log.e(TAG, "microBmList.size11111111:" + microBmList.size());
                Log.e(TAG, "microBmList:" + microBmList);

                Log.e(TAG, "1----image_url:" + image_url);
                // Every pick re-uploads all grid pictures, old and new, so image_url is rebuilt
                // from the whole grid.
                uploadBanners();
                Log.e(TAG, "allbitmap:" + allbitmap);
                imgAdapter.notifyDataSetChanged();

                break;

            case PIC_VIEW_CODE:
                // The viewer returns the indexes the user deleted under "deleteIndexs".
                ArrayList<Integer> deleteIndex = data
                        .getIntegerArrayListExtra("deleteIndexs");
                if (deleteIndex.size() > 0) {
                    // 从后往前删除照片
                    for (int i = deleteIndex.size() - 1; i >= 0; i--) {
                        // intValue() selects remove(int) by position; passing the Integer would
                        // pick remove(Object) and look for an equal element instead.
                        microBmList.remove(deleteIndex.get(i).intValue());
                        photoList.remove(deleteIndex.get(i).intValue());
                    }
                }

                imgAdapter.notifyDataSetChanged();// 刷新列表
                uploadBanners();
                Log.e(TAG, "microBmList.PIC_VIEW_CODE:" + microBmList.size());

                Log.e(TAG, "microBmList.PIC_VIEW_CODE:" + microBmList);

                break;

            case CAMERA_WITH_DATA1:
                // A cancelled shot wrote no file, so nothing is added.
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The runnable waits 0 ms normally and 500 ms when mCurrentPhotoFile is null at
                // this moment; it reads the field only when it runs.
                Long delayMillis = (long) 0;
                if (mCurrentPhotoFile == null) {
                    delayMillis = (long) 500;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Same order as the album branch: icon out, picture and its Item in, icon
                        // back last.
                        microBmList.remove(addNewPic);

                        Item item = new Item();
                        item.setPhotoPath(mCurrentPhotoFile.getAbsolutePath());
                        photoList.add(item);
                        Bitmap bitmap = PictureManageUtil
                                .getCompressBm(mCurrentPhotoFile
                                        .getAbsolutePath());
                        int rotate = PictureManageUtil
                                .getCameraPhotoOrientation(mCurrentPhotoFile
                                        .getAbsolutePath());// 获取拍照后照片的旋转角度
                        bitmap = PictureManageUtil.rotateBitmap(bitmap, rotate);
                        microBmList.add(bitmap);
                        microBmList.add(addNewPic);
                        Log.e(TAG,
                                "microBmList.size22222222222:"
                                        + microBmList.size());
                        Log.e(TAG, "microBmList22222222222222:"
                                + microBmList);

                        // 通知刷新图片列表
                        Message msg = handler.obtainMessage(1);
                        msg.sendToTarget();
                        uploadBanners();

                    }
                }, delayMillis);

                break;
        }

        // Results from the address, radiation line and intro screens: request codes 1 and 2 set
        // starting and destination, result code 3 the radiation line and result code 7 the intro.
        if (data != null) {
            Bundle bundle = data.getExtras();
            if (requestCode == 1) {
                /* 选择地址返回 */
                zhadr.setText(bundle.getString("address"));// 出发地变更
            } else if (requestCode == 2) {
                /* 选择地址返回 */
                xaddr.setText(bundle.getString("address"));// 到达地变更
            } else if (resultCode == 3) {
                et_area.setText(bundle.getString("address"));// 辐射路线变更
            } else if (resultCode == 7) {
                String s = bundle.getString("remarks");
                // Shown text is shortened only above 16 characters: a 20-character remark shows
                // its first 12 plus "...", one of 16 shows whole; remark always gets the full
                // text.
                if (s.length() > 16) {
                    beizhu.setText(s.substring(0, 12) + "...");
                } else {
                    beizhu.setText(s);// 设置描述内容
                }
                remark = s;
            }
        }
    }

    /**
     * Uploads the pictures now in the grid and rebuilds bannerNames and image_url from the answers, so
     * company_banner names each picture once, deleted ones not at all; with none, the listing's
     * stored banner is kept.
     */
    private void uploadBanners() {
        // Clearing the lists and image_url first makes each round describe only the pictures in
        // the grid now.
        bannerNames.clear();
        allbitmap.clear();
        image_url = null;
        // Stops before the last element, the add icon; with only the icon (size 1) nothing is
        // uploaded and image_url stays null.
        for (int i = 0; i < (microBmList.size() - 1); i++) { // 减一为了减去那张加号的图片
            image_name = bitmaptoString(microBmList.get(i));
            allbitmap.add(image_name);
            Log.e(TAG, "image_name:" + image_name);

            String url = "http://freight-api.example/wcf/sys/upfile";// 上传图片
            AbRequestParams params = new AbRequestParams();
            params.put("byte_str", image_name);
            params.put("img_type", "user");
            // Posts run independently, so answers may arrive in any order; each answer appends its
            // name and rewrites image_url, which lists every picture only after all answers have
            // come.
            mAbHttpUtil.post(url, params,
                    new AbStringHttpResponseListener() {

                        @Override
                        public void onSuccess(int statusCode,
                                              String content) {
                            Log.e(TAG, "content:"
                                    + content);
                            try {
                                JSONObject obj = new JSONObject(
                                        content);
                                head_pic = obj.getString("result");
                                Log.e(TAG,
                                        "head_pic:"
                                                + head_pic);
                                /**
                                 * 拼串的时候要保证顺序不变，可以用数组
                                 */
                                bannerNames.add(head_pic);
                                // For names a and b received in that order, image_url becomes
                                // "a,b".
                                image_url = listToString(bannerNames);

                                Log.e(TAG,
                                        "image_url-----------1:"
                                                + image_url);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode,
                                              String content, Throwable error) {
                            // A failed upload only shows a toast, so its picture's name is missing
                            // from image_url.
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
     * 这个方法List转换成字符串
     *
     * @param stringList
     * @return
     */
    public static String listToString(List<String> stringList) {
        // Puts a comma before every item except the first, which the flag marks: [a, b, c] gives
        // "a,b,c", an empty list gives "", and null gives null.
        if (stringList != null) {
            StringBuilder result = new StringBuilder();
            boolean flag = false;
            for (String string : stringList) {
                if (flag) {
                    result.append(",");
                } else {
                    flag = true;
                }
                result.append(string);
            }
            return result.toString();
        } else {
            return null;
        }
    }

    /**
     * PNG is lossless, so the quality 100 is ignored; Base64.DEFAULT wraps the text into lines of
     * 76 characters.
     */
    public String bitmaptoString(Bitmap bitmap) {
        // 将Bitmap转换成字符串
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置布局内容
        setContentView(R.layout.activity_addlingdan);
        title = (TextView) findViewById(R.id.title);
        title.setText("修改专线");
        // context is what the SelectDialog menus are built on, so it must be set before any click.
        context = this;
        // The screen may be recreated while the camera is in front; the shot's file is kept.
        if (savedInstanceState != null) {
            mCurrentPhotoFile = (File) savedInstanceState.getSerializable("photo");
        }

        // One AbHttpUtil serves the cover upload, the grid uploads and the submit; debug is on.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setDebug(true);
        fb = FinalBitmap.create(this);

        zhadr = (TextView) findViewById(R.id.zhadr);
        xaddr = (TextView) findViewById(R.id.xaddr);
        yunshixiao = (TextView) findViewById(R.id.yunshixiao);
        paoprice = (EditText) findViewById(R.id.paoprice);
        zhongprice = (EditText) findViewById(R.id.zhongprice);
        et_name = (EditText) findViewById(R.id.et_name);
        et_tel = (EditText) findViewById(R.id.et_tel);
        et_tel1 = (EditText) findViewById(R.id.et_tel1);  // 座机
        et_address = (EditText) findViewById(R.id.et_address);
        et_area = (TextView) findViewById(R.id.et_area);
        car_photo = (ImageView) findViewById(R.id.car_photo);
        beizhu = (TextView) findViewById(R.id.beizhu);

        et_company_web = (EditText) findViewById(R.id.company_web);// 公司的网址
        et_compangy_wechat = (EditText) findViewById(R.id.compangy_wechat);// 公司的微信
        et_branch_address = (EditText) findViewById(R.id.branch_address);// 网点的地址
        et_branch_company = (EditText) findViewById(R.id.branch_company);// 网点的公司名称
        et_branch_username = (EditText) findViewById(R.id.branch_username);// 网点的负责人
        et_branch_tel = (EditText) findViewById(R.id.branch_tel);// 网点的负责人手机号
        et_branch_tel1 = (EditText) findViewById(R.id.branch_tel1);// 网点负责人的座机
        et_CompanyName = (EditText) findViewById(R.id.CompanyName);// 公司名称

        // The extra must be present and its remark non-null, since getID and getRemark().length()
        // are called on it directly.
        final LingDanInfo lingDanInfos = (LingDanInfo) getIntent().getSerializableExtra("lingDanInfos");
        ID = lingDanInfos.getID();
        zhadr.setText(lingDanInfos.getStarting());// 出发地
        xaddr.setText(lingDanInfos.getDestination());// 到达地
        yunshixiao.setText(lingDanInfos.getShiXiao());// 运输时效
        paoprice.setText(lingDanInfos.getVolume());// 泡货价格
        zhongprice.setText(lingDanInfos.getWeight());// 重货价格
        et_name.setText(lingDanInfos.getLinkName());
        et_tel.setText(lingDanInfos.getLinkTel());
        et_tel1.setText(lingDanInfos.getTel());
        et_address.setText(lingDanInfos.getLinkAddress());
        et_area.setText(lingDanInfos.getReLine());
        // car_pic starts as the stored picture name so a submit without a new cover photo passes
        // the check and keeps it.
        car_pic = lingDanInfos.getLeasePic();
        LeasePicUrl = lingDanInfos.getLeasePicUrl();


        et_company_web.setText(Utils.setText(lingDanInfos.getCompany_web()));// 公司网址
        et_compangy_wechat.setText(Utils.setText(lingDanInfos.getCompangy_wechat()));// 公司微信
        et_branch_address.setText(Utils.setText(lingDanInfos.getBranch_address()));// 网点的地址
        et_branch_company.setText(Utils.setText(lingDanInfos.getBranch_company()));// 网点的公司名称
        et_branch_username.setText(Utils.setText(lingDanInfos.getBranch_username()));// 网点的负责人
        et_branch_tel.setText(Utils.setText(lingDanInfos.getBranch_tel()));// 网点负责人的手机号
        et_branch_tel1.setText(Utils.setText(lingDanInfos.getBranch_tel1()));// 网点负责人的座机
        et_CompanyName.setText(Utils.setText(lingDanInfos.getComName()));// 公司名称

        // Same shortening rule as the intro result: above 16 characters, show 12 plus "...".
        String s = lingDanInfos.getRemark();// 获取描述内容
        if (s.length() > 16) {
            beizhu.setText(s.substring(0, 12) + "...");
        } else {
            beizhu.setText(s);// 设置描述内容
        }
        remark = s;
        fb.display(car_photo, LeasePicUrl);

        // PHOTO_DIR must exist before the grid camera is asked to write into it.
        if (!PHOTO_DIR.exists() || !PHOTO_DIR.isDirectory()) {// 判断来源上传文件的文件夹是否存在
            PHOTO_DIR.mkdirs();// 创建文件夹
        }

        preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
        // Store shared with the intro screen; the "remarks" key carries the current remark to it.
        zhxPreferences = getSharedPreferences("zhuanxianintro", MODE_PRIVATE);// 存放专线介绍的内容

        editor = zhxPreferences.edit();

        ibtn = (ImageButton) findViewById(R.id.ibtn);
        ibtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // 运输时效选项
        final List<String> jlist = new ArrayList<String>();
        for (int i = 0; i < shixiao.length; i++) {
            jlist.add(shixiao[i]);
        }

        gridView = (GridView) findViewById(R.id.allPic);
        // A transparent selector, ColorDrawable(0), hides the pressed highlight on grid cells.
        gridView.setSelector(new ColorDrawable(0));

        addNewPic = BitmapFactory.decodeResource(this.getResources(),// 添加图片背景
                R.drawable.icon_addpic_unfocused);
        // The grid starts with only the add icon, so position 0 first opens the picture menu.
        microBmList.add(addNewPic);
        imgAdapter = new AddImageGridAdapter(this, microBmList);
        gridView.setAdapter(imgAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                // gridview的最后一个图片为加号图片
                if (position == photoList.size()) {
                    showSelectPictureMenu1();
                } else {
                    Intent intent = new Intent(UpdateLingdanActivity.this,
                            ViewPagerDeleteActivity.class);
                    // The viewer gets every picture plus the tapped index and returns deletions
                    // under PIC_VIEW_CODE.
                    intent.putParcelableArrayListExtra("files", photoList);

                    intent.putExtra("currentIndex", position);
                    startActivityForResult(intent, PIC_VIEW_CODE);
                }
            }
        });




        // 顶部出发地
        RelativeLayout zhuanghuoaddress = (RelativeLayout) findViewById(R.id.zhuanghuoaddress);
        zhuanghuoaddress.setClickable(true);
        zhuanghuoaddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 顶部出发地
                Intent intent = new Intent(getApplicationContext(),
                        ChooseAreaActivity1.class);
                // from_to 0 with request 1 sets the starting place; the "address" extra is read
                // back in onActivityResult.
                intent.putExtra("from_to", 0);
                startActivityForResult(intent, 1);
            }
        });

        // 顶部到达地
        RelativeLayout xiehuoaddress = (RelativeLayout) findViewById(R.id.xiehuoaddress);
        xiehuoaddress.setClickable(true);
        xiehuoaddress.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 顶部到达地
                Intent intent = new Intent(getApplicationContext(),
                        ChooseAreaActivity1.class);
                // from_to 1 with request 2 sets the destination.
                intent.putExtra("from_to", 1);
                startActivityForResult(intent, 2);
            }
        });

        et_area.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 辐射路线
                Intent intent = new Intent(getApplicationContext(),
                        ShiList5.class);
                // This result is matched by result code 3, not by the request code.
                intent.putExtra("from_to", 3);
                startActivityForResult(intent, 3);
            }
        });

        // 点击选择运输时效
        RelativeLayout re_yunshixiao = (RelativeLayout) findViewById(R.id.re_yunshixiao);
        re_yunshixiao.setClickable(true);
        re_yunshixiao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The dialog and its grid are built anew on each click; the builder field always
                // points at the one now open.
                View carView = UpdateLingdanActivity.this.getLayoutInflater()
                        .inflate(R.layout.activity_selecttime, null);
                gridView_radio = (GridView) carView.findViewById(R.id.gv);
                ia_radio = new GridviewAdapter(UpdateLingdanActivity.this,
                        false, jlist);

                gridView_radio.setAdapter(ia_radio);

                gridView_radio.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View griditem,
                                            int position, long arg3) {
                        yunshixiao.setText(jlist.get(position));
                        builder.cancel();
                    }
                });

                builder = new AlertDialog.Builder(UpdateLingdanActivity.this).
                        setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface arg0, int arg1) {
                                arg0.dismiss();
                            }
                        }).create();
                // Zero spacing lets the custom grid view fill the dialog.
                builder.setView(carView, 0, 0, 0, 0);
                builder.show();
            }
        });

        // 专线介绍
        RelativeLayout jieshao = (RelativeLayout) findViewById(R.id.jieshao);
        jieshao.setClickable(true);
        jieshao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(),
                        ZhuanXianIntroActivity.class);
                // Request code 0 is not matched on return; the remark is picked up by result code
                // 7. The editor opens on this listing's intro.
                editor.putString("remarks", remark).commit();
                startActivityForResult(intent, 0);
            }
        });
        // 点击照片选择车头照
        car_photo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Cover photo menu; its result ends in a cover upload that replaces car_pic.
                showSelectPictureMenu();
            }
        });

        // 提交修改按钮
        Button btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setText("修改");
        btn_add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Values are read on each click, so they reflect the form as it is when the button
                // is pressed.
                final String zhprice = zhongprice.getText().toString();
                final String pprice = paoprice.getText().toString();
                final String shixiao = yunshixiao.getText().toString();
                final String starting = zhadr.getText().toString();
                final String destination = xaddr.getText().toString();
                final String name = et_name.getText().toString();
                final String tel = et_tel.getText().toString();
                final String tel1 = et_tel1.getText().toString();
                final String address = et_address.getText().toString();
                final String area = et_area.getText().toString();
                company_web = et_company_web.getText().toString();
                compangy_wechat = et_compangy_wechat.getText().toString();
                branch_address = et_branch_address.getText().toString();
                branch_company = et_branch_company.getText().toString();
                branch_username = et_branch_username.getText().toString();
                branch_tel = et_branch_tel.getText().toString();
                branch_tel1 = et_branch_tel1.getText().toString();
                CompanyName = et_CompanyName.getText().toString();


                // Required: both prices, transit time, both places, contact name, mobile,
                // landline, address and a cover photo name; the intro, radiation line, company and
                // branch fields may be empty.
                if (zhprice == null || zhprice.equals("") || pprice == null
                        || pprice.equals("") || shixiao == null
                        || shixiao.equals("") || starting == null
                        || starting.equals("") || destination == null
                        || destination.equals("") || name == null
                        || name.equals("") || tel == null || tel.equals("")
                        || tel1==null || tel1.equals("")
                        || address == null || address.equals("")
                        || car_pic == null || car_pic.equals("")
                        ) {
                    showToast("除专线介绍和辐射路线外，其他必填");
                } else {
                    // Only the mobile number is checked for format; the landline is only required
                    // to be non-empty.
                    if (!Utils.checkPhone(tel)) {
                        showToast("请输入正确的手机号！");
                    } else {
                        Log.e(TAG, "CompanyName:" + CompanyName);

                        String url = "http://freight-api.example/wcf/lea/up";// 请求通道
                        AbRequestParams params = new AbRequestParams();
                        // The numeric ID is turned into text by joining it with "".
                        params.put("leaid", ID + "");
                        params.put("starting", starting);
                        params.put("destination", destination);
                        params.put("weight", zhprice);
                        params.put("volume", pprice);
                        params.put("shixiao", shixiao);
                        params.put("LinkName", name);
                        params.put("LinkTel", tel);
                        params.put("Tel", tel1);
                        params.put("LinkAddress", address);
                        params.put("ReLine", area);
                        params.put("remark", remark);
                        params.put("LeasePic", car_pic);
                        params.put("company_web", company_web);// 公司的网址
                        params.put("compangy_wechat", compangy_wechat);// 公司的微信号
                        params.put("branch_address", branch_address);// 网点的地址
                        params.put("branch_company", branch_company);// 网点的公司名
                        params.put("branch_username", branch_username);// 网点的负责人
                        params.put("branch_tel", branch_tel);// 网点负责人手机号
                        params.put("branch_tel1", branch_tel1);// 网点负责人的座机
                        // Whatever the grid uploads have produced by now; answers still in flight
                        // are not included.
                        params.put("company_banner", image_url);// 公司图片
                        params.put("comname", CompanyName);// 公司名称

                        mAbHttpUtil.post(url, params,
                                new AbStringHttpResponseListener() {

                                    @Override
                                    public void onSuccess(int statusCode,
                                                          String content) {
                                        try {
                                            JSONObject obj = new JSONObject(
                                                    content);
                                            // A positive "result" counts as success; zero or less
                                            // shows a failure toast and the screen stays open.
                                            int result = obj.getInt("result");
                                            if (result > 0) {
                                                showToast("修改成功！");
                                                Intent intent = new Intent(
                                                        UpdateLingdanActivity.this,
                                                        MyLingDanActivity.class);
                                                // Result code 0 with an intent naming the list
                                                // screen goes back to the caller, then the intro
                                                // store is emptied before finishing.
                                                setResult(0, intent);
                                                editor.clear();// 清除之前保存的信息
                                                editor.commit();
                                                finish();
                                            } else {
                                                showToast("修改失败！");
                                            }
                                        } catch (JSONException e) {
                                            // A malformed answer is only logged; no toast is shown
                                            // and the screen stays open.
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
        // Saves the grid shot's file under "photo" so onCreate can restore it after recreation.
        outState.putSerializable("photo", mCurrentPhotoFile);
    }
}

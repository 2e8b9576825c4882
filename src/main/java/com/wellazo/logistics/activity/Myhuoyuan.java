/*
 * Lists the cargo offers posted by the current user and lets rows delete or share them. load posts
 * the stored UserID, parses each element with DaJianHuoYuanXinXi.parse and installs a new
 * MyGoodsListAdapter. Rows reach this screen through the static setHandler. Message 392 carries
 * the goods id as an Integer and leads to a confirm dialog, a delete request and a reload. Message
 * 6273 carries a Bundle with the from and to addresses, which become the text of a share panel.
 * The static instance exposes the live activity and is cleared in onDestroy.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.MyGoodsListAdapter;
import com.wellazo.logistics.mode.GoodsInfo;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的货源：goods/my 的列表；行里的删除（392）和分享（6273）发到 setHandler
 */
public class Myhuoyuan extends AbActivity {

	private static final int MESSAGE_DELETE = 392;
	private static final int MESSAGE_SHARE = 6273;
	/**
	 * Set in onCreate and set back to null in onDestroy, so it is non-null only while a screen
	 * exists.
	 */
	public static Myhuoyuan instance;
	public static Handler setHandler;
	private AbHttpUtil mAbHttpUtil;
	private ListView lv_myhuoyuan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myhuoyuan);
		instance = this;
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		((TextView) findViewById(R.id.title)).setText("我的货源");
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		lv_myhuoyuan = (ListView) findViewById(R.id.lv_myhuoyuan);
		setHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MESSAGE_DELETE) {
					// obj must be an Integer; it is unboxed into delete's int parameter.
					delete((Integer) msg.obj);
				} else if (msg.what == MESSAGE_SHARE) {
					Bundle bundle = msg.getData();
					new ShareAction(Myhuoyuan.this)
							.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
									SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
							.withText(bundle.getString("from_address") + " → " + bundle.getString("to_address"))
							.withTitle("示例货运物流平台-货源")
							.withMedia(new UMImage(Myhuoyuan.this, BitmapFactory.decodeResource(getResources(), R.drawable.logo)))
							.withTargetUrl("http://freight.example/home/hlist")
							.setListenerList(umShareListener).open();
				}
			}
		};
		load();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared so holders of the static reference see null once the screen is gone.
		instance = null;
	}

	private void load() {
		AbRequestParams params = new AbRequestParams();
		params.put("userid", getSharedPreferences("userInfo", MODE_PRIVATE).getInt("UserID", 0) + "");
		mAbHttpUtil.post("http://freight.example/wcf/goods/my", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				// A new list is built for each response, and the adapter is replaced rather than
				// notified.
				List<GoodsInfo> goodslist = new ArrayList<GoodsInfo>();
				try {
					JSONArray ja = new JSONArray(content);
					for (int i = 0; i < ja.length(); i++) {
						goodslist.add(DaJianHuoYuanXinXi.parse(ja.getJSONObject(i)));
					}
					// Set only after all elements have parsed; a JSONException leaves the previous
					// adapter in place.
					lv_myhuoyuan.setAdapter(new MyGoodsListAdapter(goodslist, Myhuoyuan.this));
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

	private void delete(final int goodsid) {
		// Nothing is sent until the user confirms; cancel only dismisses the dialog.
		new AlertDialog.Builder(this).setMessage("确定删除该货源？")
				.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AbRequestParams params = new AbRequestParams();
						params.put("goodsid", goodsid + "");
						mAbHttpUtil.post("http://freight.example/wcf/goods/del", params, new AbStringHttpResponseListener() {
							@Override
							public void onSuccess(int statusCode, String content) {
								try {
									showToast(new JSONObject(content).getInt("result") > 0 ? "删除成功" : "删除失败");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// Reloads whether or not the server reported success, and even
								// when the reply could not be parsed.
								load();
							}

							@Override
							public void onFailure(int statusCode, String content, Throwable error) {
								showToast(error.getMessage());
							}
						});
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Shows a toast naming the platform for each share outcome: success, error or cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			showToast(platform + " 分享成功啦");
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			showToast(platform + " 分享失败啦");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			showToast(platform + " 分享取消了");
		}
	};
}

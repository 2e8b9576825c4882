/*
 * Shows the details of one LingDanInfo record passed in the starting Intent: company and route
 * text, a logo and image loaded with FinalBitmap, a sliding banner, contact numbers that open a
 * dial dialog, and a share action. onCreate fills the views, then posts the stored UserID to the
 * user endpoint. Only when that reply parses does the main-thread handler (message 1) copy the two
 * contact numbers into their views and make the call rows clickable. Sharing runs a worker thread
 * that downloads the lease picture into bm and then sends message 2, which the handler turns into
 * a share panel. Each dialled number is reported to the server by getPhone.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.view.sliding.AbSlidingPlayView;
import com.wellazo.logistics.R;
import com.wellazo.logistics.mode.LingDanInfo;
import com.wellazo.logistics.util.Utils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends AbActivity, whose showToast, showProgressDialog and removeProgressDialog helpers the
 * request listeners below rely on.
 */
public class LingdanContentActivity extends AbActivity {
	private FinalBitmap fb;
	LingDanInfo lingdan;
	private SharedPreferences preferences;
	private AbHttpUtil mAbHttpUtil;
    String[] banner;
    private AbSlidingPlayView playview;
	Button vip;
	TextView username,address;
	String company_banner;
	LinearLayout call,call1;
	TextView tel,tel1,number,company_web,compangy_wechat,branch_address,branch_company,branch_username,branch_tel,branch_tel1;
	String phone,TrueName,CardNo;
	String CarPicUrl,LeasePicUrl;
	/**
	 * Written by the worker thread in networkTask and read on the main thread when message 2
	 * builds the share image; it stays as before if the connection throws, and becomes null if the
	 * stream cannot be decoded.
	 */
	Bitmap bm;
	TextView fusheluxian;
	/**
	 * For isvip, 0 means unverified and every other value is shown as verified.
	 */
	int type,isvip;
	/**
	 * ID is copied from the record in onCreate and becomes the query value of the shared link;
	 * state is filled from the user-info reply.
	 */
	int ID,state;
	TextView CarLength,CarWidth,CarType,CarHeight,DriverName,CarNo,Weight,
	         Diameter,LowLength,StationPoint,HopeLine,Advantage_line,Tel,FangHeight,carinfo;
	String carlength,carwidth,carheight,carNo1,carNo2,carNo3,carpic,carpicurl,
		       cartype,drivername,diameter,lowlength,stationpoint,hopeline,
		       advantageline,beizhu,weight,fanggao;
	LinearLayout showbigcar_info;
	ImageView chebanimage;
	protected static final String TAG = "CarContentActivity";
	public static int CarID;
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread; the
	 * worker thread and HTTP callbacks post here instead of touching views. Message 1 follows a
	 * successful user-info reply, message 2 follows the share image download.
	 */
	Handler handler =new Handler(){
		@Override
		public void handleMessage(Message msg) {

            switch (msg.what) {
            case 1:
				tel.setText(lingdan.getLinkTel());
				tel1.setText(lingdan.getTel());
				// The call row gets a click listener only when the number is non-empty, so until
				// message 1 arrives neither row responds; a later message 1 from onRestart
				// replaces the listener.
				if(tel.getText().length()>0){
					call.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							LayoutInflater inflaterDl = getLayoutInflater();
							View callphone = inflaterDl.inflate(R.layout.activity_phoneorder, null);
							TextView userphone = (TextView) callphone.findViewById(R.id.userphone);
							userphone.setText(lingdan.getLinkTel());
							AlertDialog builders = new AlertDialog.Builder(
									LingdanContentActivity.this).setPositiveButton("拨打", new DialogInterface.OnClickListener() {// 设置确定按钮
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
														// ACTION_CALL starts the call directly instead of
														// opening the dialer, which on Android needs the
														// CALL_PHONE permission; the number is then reported
														// through getPhone.
														Intent phoneIntent = new Intent(Intent.ACTION_CALL,
																Uri.parse("tel:" + lingdan.getLinkTel()));
														// 启动
														startActivity(phoneIntent);
														getPhone(lingdan.getLinkTel());
												}
											}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface arg0, int arg1) {
															arg0.dismiss();
														}
													})
												.create();
							// The inflated layout showing the number is set after create() with no
							// spacing, so it sits above the two dialog buttons.
							builders.setView(callphone, 0, 0, 0, 0);
							builders.show();	
						}
					});}
				// Same dial-and-report flow as the first row, but for getTel() and the second call
				// row.
				if(tel1.getText().length()>0){
					call1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							LayoutInflater inflaterDl = getLayoutInflater();
							View callphone = inflaterDl.inflate(R.layout.activity_phoneorder, null);
							TextView userphone = (TextView) callphone.findViewById(R.id.userphone);
							userphone.setText(lingdan.getTel());
							AlertDialog builders = new AlertDialog.Builder(
									LingdanContentActivity.this).setPositiveButton("拨打", new DialogInterface.OnClickListener() {// 设置确定按钮
												@Override
												public void onClick(DialogInterface arg0, int arg1) {
														Intent phoneIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + lingdan.getTel()));
														// 启动
														startActivity(phoneIntent);
														getPhone(lingdan.getTel());
												}
											}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface arg0, int arg1) {
															arg0.dismiss();
														}
													})
												.create();
							builders.setView(callphone, 0, 0, 0, 0);
							builders.show();
						}
					});}
				
			break;
            case 2://分享
            	// bm may be null here, because networkTask sends this message whether or not the
            	// download and decode succeeded.
            	UMImage image = new UMImage(LingdanContentActivity.this, bm);
            	// The shared link carries the record ID read in onCreate.
            	String url="http://logistics.example/hz/showlea?leaid="+ID;
				new ShareAction(LingdanContentActivity.this)
						.setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,
								SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
						.withText(Utils.setText(lingdan.getReLine()))
						.withTitle(Utils.setText(lingdan.getCompanyName()))
						.withMedia(image)
						.withTargetUrl(url)
						.setListenerList(umShareListener).
						open();
		}
            
			
	}};
		/**
		 * Only reports the share outcome with a toast; nothing else in the activity depends on it.
		 */
		private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Log.d("plat", "platform" + platform);
			Toast.makeText(LingdanContentActivity.this, platform + " 分享成功啦",
					Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(LingdanContentActivity.this, platform + " 分享失败啦",
					Toast.LENGTH_SHORT).show();

		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(LingdanContentActivity.this, platform + " 分享取消了",
					Toast.LENGTH_SHORT).show();
		}
	};
	
	 @Override
		protected void onCreate(Bundle arg0) {
			super.onCreate(arg0);
			setContentView(R.layout.activity_lingdancontent);
			mAbHttpUtil = AbHttpUtil.getInstance(this);
			mAbHttpUtil.setDebug(true);
			fb = FinalBitmap.create(this);
			
		//接收传过来的参数
			lingdan = (LingDanInfo) getIntent().getSerializableExtra("lingdan");
			
			preferences = getSharedPreferences("userInfo", MODE_PRIVATE);
		    Intent intent=getIntent();
	        // type defaults to 0 when absent and is only logged here.
	        type=intent.getIntExtra("type", 0);
	        ID=lingdan.getID();
			Log.e(TAG, "ID:"+ID);
			Log.e(TAG, "type:"+type);
			
			//标题
			ImageButton ibtn = (ImageButton) findViewById(R.id.ibtn);
			ibtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});			
		    //实名认证
			vip=(Button)findViewById(R.id.vip);
			//上面的图片
			playview=(AbSlidingPlayView)findViewById(R.id.slidingview);
			
			//线路与状态
			LinearLayout layout = (LinearLayout) findViewById(R.id.zhuanxiancontent);
			// Opens ZhuanXianContentActivity without passing any extras.
			layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(LingdanContentActivity.this, ZhuanXianContentActivity.class));
				}
			});
			//公司logo
			ImageView wuliu_pic=(ImageView)findViewById(R.id.wuliu_pic);
			//公司名称
			TextView wuliu_name=(TextView)findViewById(R.id.wuliu_name);
			//差评
			TextView wuliu_pingjia=(TextView)findViewById(R.id.wuliu_pingjia);
			//好评
			TextView wuliu_total=(TextView)findViewById(R.id.wuliu_total);
			//时效
			TextView wuliu_time=(TextView)findViewById(R.id.wuliu_time);
			//专线类型
			TextView wuliu_type=(TextView)findViewById(R.id.wuliu_type);
			//起运价
			TextView wuliu_lowprice=(TextView)findViewById(R.id.wuliu_lowprice);
			//始发地
			TextView orderfrom=(TextView)findViewById(R.id.orderfrom);
			//目的地
			TextView orderto=(TextView)findViewById(R.id.orderto);
			//价格
			TextView paoprice=(TextView)findViewById(R.id.paoprice);
			//重价
			TextView zhongprice=(TextView)findViewById(R.id.zhongprice);
			//公司官网
			company_web=(TextView)findViewById(R.id.company_web);
			//公司微信
			compangy_wechat=(TextView)findViewById(R.id.compangy_wechat);
			//公司地址信息
			branch_address=(TextView)findViewById(R.id.branch_address);
			//公司名称信息
			branch_company=(TextView)findViewById(R.id.branch_company);
			//公司客服
			branch_username=(TextView)findViewById(R.id.branch_username);
			//公司绑定的电话
			branch_tel=(TextView)findViewById(R.id.branch_tel);
			branch_tel1=(TextView)findViewById(R.id.branch_tel1);
			//电话地点
			call=(LinearLayout)findViewById(R.id.call);
			//公司发布车的电话
			call1=(LinearLayout)findViewById(R.id.call1);
			//标题下面浏览数量
			number=(TextView)findViewById(R.id.number);
			//公司信息绑定的电话
			tel=(TextView)findViewById(R.id.tel);
			//公司发布信息的电话
			tel1=(TextView)findViewById(R.id.tel1);
			//公司发布的车电话联系人
			username=(TextView)findViewById(R.id.username);
			//公司发布的车的电话地址
			address=(TextView)findViewById(R.id.address);
			//辐射路线
			fusheluxian=(TextView)findViewById(R.id.fusheluxian);
			
			//图片绑定
			fb.display(wuliu_pic, lingdan.getLeasePic());
			// Company name goes through Utils.setText, while the time, price, place and weight
			// fields below are set as returned.
			wuliu_name.setText(Utils.setText(lingdan.getCompanyName()));
			wuliu_time.setText(lingdan.getShiXiao());
			wuliu_lowprice.setText(lingdan.getLowPrice());
			orderfrom.setText(lingdan.getStarting());
			orderto.setText(lingdan.getDestination());
			paoprice.setText(lingdan.getVolume());
			zhongprice.setText(lingdan.getWeight());
			// Appending an empty string turns the numeric read count into text; an int passed to
			// setText would be taken as a resource ID.
			number.setText(lingdan.getReadNum()+"");
			// Kept in a field because networkTask downloads the same picture later for the share
			// image.
			LeasePicUrl=lingdan.getLeasePic();
			//中部的形象图片
			ImageView image=(ImageView)findViewById(R.id.image);
			fb.display(image, LeasePicUrl);
			company_web.setText(Utils.setText(lingdan.getCompany_web()));
			compangy_wechat.setText(Utils.setText(lingdan.getCompangy_wechat()));
			branch_address.setText(Utils.setText(lingdan.getBranch_address()));
			branch_company.setText(Utils.setText(lingdan.getBranch_company()));
			branch_username.setText(Utils.setText(lingdan.getBranch_username()));
			branch_tel.setText(Utils.setText(lingdan.getBranch_tel()));
			branch_tel1.setText(Utils.setText(lingdan.getBranch_tel1()));
			
			//公司绑定电话
			if(lingdan.getBranch_tel().length()>0){
				branch_tel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LayoutInflater inflaterDl = getLayoutInflater();
						View callphone= inflaterDl.inflate(R.layout.activity_phoneorder, null);
						TextView tel= (TextView) callphone.findViewById(R.id.userphone);
						tel.setText(lingdan.getBranch_tel());
						AlertDialog builders = new AlertDialog.Builder(
								LingdanContentActivity.this).setPositiveButton("拨打", new DialogInterface.OnClickListener() {// 设置确定按钮
											@Override
											public void onClick(DialogInterface arg0, int arg1) {
												Intent phoneIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + lingdan.getBranch_tel()));
												// 启动
												startActivity(phoneIntent);
												//拨打电话的告诉后台
												getPhone(lingdan.getBranch_tel());
											}
										}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														arg0.dismiss();
													}
												})
										.create(); 
						builders.setView(callphone,0, 0, 0, 0);
						builders.show();
					}
				});
			}
			//公司绑定的电话
			if(lingdan.getBranch_tel1().length()>0){
				branch_tel1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						LayoutInflater inflaterDl = getLayoutInflater();
						View callphone= inflaterDl.inflate(R.layout.activity_phoneorder, null);
						TextView tel= (TextView) callphone.findViewById(R.id.userphone);
						tel.setText(lingdan.getBranch_tel1());
						AlertDialog builders = new AlertDialog.Builder(
								LingdanContentActivity.this).setPositiveButton("拨打", new DialogInterface.OnClickListener() {// 设置确定按钮
											@Override
											public void onClick(DialogInterface arg0, int arg1) {		
												Intent phoneIntent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + lingdan.getBranch_tel1()));
												// 启动
												startActivity(phoneIntent);
												//拨打电话的告诉后台
												getPhone(lingdan.getBranch_tel1());
											}
										}).setNegativeButton("取消",new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														arg0.dismiss();
													}
												})
										.create(); 
						builders.setView(callphone,0, 0, 0, 0);
						builders.show();
					}
				});
			}
			
			//图片展示
			company_banner=lingdan.getCompany_banner();
			LayoutInflater factory = LayoutInflater.from(this);
			Log.e(TAG, "company_banner----------:"+company_banner);
			
		    // company_banner is a comma-separated list of file names appended to the upload path:
		    // "a.jpg,b.jpg" gives two pages. String.split drops trailing empty pieces, so "a.jpg,"
		    // gives a single page.
		    if(company_banner != null && company_banner.contains(",")){
		    	banner=company_banner.split(",");
		    	for (int i = 0; i < banner.length; i++) {
			    	final  View view=factory.inflate(R.layout.slidview, null);
			    	ImageView imagess=(ImageView)view.findViewById(R.id.imagess);
			    	fb.display(imagess,"http://logistics.example//UploadFiles/user/"+ banner[i]);
			    	playview.addView(view);
			    	playview.setPageLineHorizontalGravity(8);
				}
		    }else if(company_banner == null|| company_banner.equals("null")||company_banner.equals("")){
		    		final  View view=factory.inflate(R.layout.slidview, null);
		    		ImageView imagess=(ImageView)view.findViewById(R.id.imagess);
		    		imagess.setBackgroundResource(R.drawable.banner1);
		            playview.addView(view);
		   		    playview.setPageLineHorizontalGravity(8);
		   }else{
					final  View view=factory.inflate(R.layout.slidview, null);
					ImageView imagess=(ImageView)view.findViewById(R.id.imagess);
					fb.display(imagess, "http://logistics.example//UploadFiles/user/"+company_banner);
					playview.addView(view);
					playview.setPageLineHorizontalGravity(8);
		    }
		    // Autoplay starts only after every page has been added in whichever branch ran.
		    playview.startPlay();
			
		    
		  //获取当前用户信息
				String user_url="http://logistics.example/wcf/user/get?";
				AbRequestParams params = new AbRequestParams();
				params.put("Userid", preferences.getInt("UserID", 0)+"");
				mAbHttpUtil.post(user_url, params,
				new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode,String content) {
							try {
								JSONObject jo = new JSONObject(content);
								CardNo = jo.getString("CardNo");
								TrueName = jo.getString("TrueName");
								state= jo.getInt("State");
								Log.e(TAG, "CardNo:"+CardNo);
								Log.e(TAG, "TrueName:"+TrueName);
								handler.sendEmptyMessage(1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						@Override
						public void onFailure(int statusCode, String content,Throwable error) {
							// Shows the failure text through AbActivity's toast helper before the
							// default handling.
							showToast(error.getMessage());
							super.onFailure(statusCode, content, error);
						}

						@Override
						public void onStart() {
							// The progress dialog opened here is closed in onFinish.
							showProgressDialog("请稍等...");
							super.onStart();
						}

						@Override
						public void onFinish() {
							super.onFinish();
							removeProgressDialog();
						}

					});
			
			
			// Contact name, address and radiating route are set as returned; getReLine() is also
			// used as the share text.
			username.setText(lingdan.getLinkName());
			address.setText(lingdan.getLinkAddress());
			fusheluxian.setText(lingdan.getReLine());
			isvip=lingdan.getIsVip();
			 // Grey background and unverified label for 0, the shared drawable and verified label
			 // otherwise.
			 if(isvip==0){
				 vip.setBackgroundColor(Color.parseColor("#5e5e5e"));
				 vip.setText("未认证");
			 }else{
				 vip.setBackgroundResource(R.drawable.shape_button_background);
				 vip.setText("已认证");
			 }
		   //简介
		   TextView zhuanjianintro=(TextView)findViewById(R.id.zhuanjianintro);
		   zhuanjianintro.setText(lingdan.getRemark());	

		   //分享
			LinearLayout btn_share = (LinearLayout) findViewById(R.id.btn_share);
		    btn_share.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// The picture download is network I/O, which Android does not allow on the
					// main thread, so each tap starts a new Thread; repeated taps start parallel
					// downloads that each open a share panel.
					new Thread(networkTask).start();
				}
			});

			
			
		}
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Passes results on to the share SDK so outcomes from the platform apps can reach
			// umShareListener.
			UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		}
	    Runnable networkTask = new Runnable() {

			@Override
			public void run() {

				try {
					// 构造Url
					URL imageurl = new URL(LeasePicUrl);
					URLConnection conn = imageurl.openConnection();
					conn.connect();
					InputStream in = conn.getInputStream();
					// decodeStream returns null for data it cannot decode.
					bm = BitmapFactory.decodeStream(in);

				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Sent after the try in every case, so the share panel opens even when no picture
				// was loaded.
				handler.sendEmptyMessage(2);
			}
		};
	    @Override
	    protected void onRestart() {
	    	super.onRestart();
	    	String user_url="http://logistics.example/wcf/user/get?";
			AbRequestParams params = new AbRequestParams();
			params.put("Userid", preferences.getInt("UserID", 0)+"");
			mAbHttpUtil.post(user_url, params,
			new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode,String content) {
						try {
							JSONObject jo = new JSONObject(content);
							CardNo = jo.getString("CardNo");
							TrueName = jo.getString("TrueName");
							state= jo.getInt("State");
							Log.e(TAG, "CardNo:"+CardNo);
							Log.e(TAG, "TrueName:"+TrueName);
							handler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
						showToast(error.getMessage());
						super.onFailure(statusCode, content, error);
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
	    //把拨打的电话告诉后台
		private void getPhone(String phone){
			// Reports a dialled number to the server with num fixed at "0"; each dial dialog calls
			// it right after starting ACTION_CALL.
			String url="http://logistics.example/wcf/sys/boda";
			AbRequestParams params = new AbRequestParams();
			params.put("tel", phone);
			params.put("num", "0");
			mAbHttpUtil.post(url, params,
			new AbStringHttpResponseListener() {			
					@Override
					public void onSuccess(int statusCode,String content) {
						Log.e(TAG, "content:"+content);
						
						try {
							JSONObject jo=new JSONObject(content);
							// The result value is read only to check that the reply parses; a
							// missing or non-numeric field just prints a stack trace.
							jo.getInt("result");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, String content,Throwable error) {
						super.onFailure(statusCode, content, error);
						// A failed report shows a generic toast; the call itself has already been
						// started.
						Toast.makeText(getApplicationContext(),"失败！",Toast.LENGTH_SHORT).show();
					}
			});
		}

}

/*
 * Shows one goods listing, passed in as a serialized "goods" extra, and lets the user open three
 * detail screens or call the owner. onCreate reads the GoodsInfo once into the goods field, and
 * every click handler reads that same object. So the screen needs the caller to supply the extra.
 * yesNo turns the flag fields into 是/否 text. given decides whether the big-cargo car-type screen
 * or the plain one is opened.
 */
package com.wellazo.logistics.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.wellazo.logistics.mode.GoodsInfo;

/**
 * 货源详情：路线、货物、车型、时间、运费和货主；三行分别打开货物信息、运费信息和车型要求
 */
public class PuHuoXinxidetails extends AbActivity {

	private GoodsInfo goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_puhuoxinxidetails);
		// This extra must be present, because every line below reads from goods.
		goods = (GoodsInfo) getIntent().getSerializableExtra("goods");
		((TextView) findViewById(R.id.title)).setText("货源详情");
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_route)).setText(goods.getStarting() + " → " + goods.getDestination());
		((TextView) findViewById(R.id.tv_goods)).setText("货物：" + goods.getGoodsName() + "  " + goods.getWeight() + "吨");
		((TextView) findViewById(R.id.tv_cartype)).setText("车型：" + goods.getCarTypeName() + "  车长：" + goods.getUselength());
		((TextView) findViewById(R.id.tv_time)).setText("装货：" + goods.getZhuangtime() + "  卸货：" + goods.getXietime());
		((TextView) findViewById(R.id.tv_price)).setText("运费：" + goods.getYiPrice());
		((TextView) findViewById(R.id.tv_remark)).setText("备注：" + goods.getRemark());
		((TextView) findViewById(R.id.tv_name)).setText("货主：" + goods.getTrueName());

		findViewById(R.id.huoyuaninfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PuHuoXinxidetails.this, ShowHuoYuanInfo.class);
				intent.putExtra("name", goods.getGoodsName());
				intent.putExtra("huowujiazhi", goods.getPrice());
				intent.putExtra("length", goods.getLength());
				intent.putExtra("width", goods.getWidth());
				intent.putExtra("height", goods.getHeight());
				intent.putExtra("zhijing", goods.getDiameter());
				intent.putExtra("zhongliang", goods.getWeight());
				intent.putExtra("zhizuo", goods.getZhiZuo());
				intent.putExtra("image_picture", goods.getGoodsPicUrl());
				startActivity(intent);
			}
		});
		findViewById(R.id.yunfeiinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PuHuoXinxidetails.this, ShowYunFeiInfo.class);
				// Each flag goes through yesNo, so a flag of 1 is sent as 是 and 0 as 否.
				intent.putExtra("isprice", yesNo(goods.getIsprice()));
				intent.putExtra("yixiangjiage", goods.getYiPrice());
				intent.putExtra("xianjin", goods.getFuprice());
				intent.putExtra("edyouka", goods.getYouprice());
				intent.putExtra("fapiao", yesNo(goods.getIspiao()));
				intent.putExtra("huidan", yesNo(goods.getIshuidan()));
				intent.putExtra("daili_huidan", yesNo(goods.getIsshoudan()));
				intent.putExtra("daishoudaikuan", yesNo(goods.getIsshoukuan()));
				// A null payment type is sent as an empty string.
				intent.putExtra("fukuanfangshi", goods.getPricetype() == null ? "" : goods.getPricetype());
				startActivity(intent);
			}
		});
		findViewById(R.id.cartypeinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 大件货源带轮胎处和底板的尺寸，用完整的车型页
				boolean dajian = given(goods.getLunlength()) || given(goods.getLunHeight()) || given(goods.getLowlenth());
				// Any one of the three sizes is enough to pick ShowCarType. For example, a floor
				// length of "3" alone with both tyre sizes blank still opens the full screen.
				Intent intent = new Intent(PuHuoXinxidetails.this, dajian ? ShowCarType.class : ShowCarTypepu.class);
				// Goods type 2 is labelled 拼车; every other value is labelled 整车.
				intent.putExtra("iszheng", goods.getGoodsType() == 2 ? "拼车" : "整车");
				intent.putExtra("cartype", goods.getCarTypeName());
				intent.putExtra("type_chang", goods.getUselength());
				intent.putExtra("type_gao", goods.getUseheight());
				intent.putExtra("type_chang_luntai", goods.getLunlength());
				intent.putExtra("type_gao_luntai", goods.getLunHeight());
				intent.putExtra("type_diban", goods.getLowlenth());
				startActivity(intent);
			}
		});
		findViewById(R.id.call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View callphone = View.inflate(PuHuoXinxidetails.this, R.layout.activity_phoneorder, null);
				((TextView) callphone.findViewById(R.id.userphone)).setText(goods.getUsername());
				AlertDialog builder = new AlertDialog.Builder(PuHuoXinxidetails.this)
						.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + goods.getUsername())));
							}
						}).setNegativeButton("取消", null).create();
				// Zero padding lets the inflated layout fill the dialog.
				builder.setView(callphone, 0, 0, 0, 0);
				builder.show();
			}
		});
	}

	/**
	 * Any positive flag means yes; zero and negative values mean no.
	 */
	private static String yesNo(int flag) {
		return flag > 0 ? "是" : "否";
	}

	private static boolean given(String text) {
		// Null, the empty string and the literal four-letter text null all count as not given.
		return text != null && !text.equals("") && !text.equals("null");
	}
}

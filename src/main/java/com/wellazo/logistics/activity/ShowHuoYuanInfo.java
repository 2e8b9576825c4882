/*
 * Displays a cargo listing's details passed in intent extras, plus a picture loaded by FinalBitmap
 * from the address in the "image_picture" extra. onCreate first creates the bitmap loader, then
 * binds each TextView and fills it from its extra. It fetches nothing except that image, and
 * onBack closes the screen.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.activity.AbActivity;

import net.tsz.afinal.FinalBitmap;

public class ShowHuoYuanInfo extends AbActivity {
	private TextView tv_name;
	private TextView fabutime;
	private TextView goodsname;
	private TextView tv_cartype;
	private TextView fahuocount;
	private TextView start_address;
	private TextView end_address;
	private TextView huoyuanremarks;
	private TextView huidan_text;
	private TextView fukuanfangshi_text;
	private TextView chengjiaocount;
	private TextView edxiehuo_time;
	private TextView edjiezhi_times;
	private TextView edtype_kuan;
	private TextView edtype_chang;
	private TextView edtype_gao;
	private TextView edtype_chang_luntai;
	private TextView edtype_gao_luntai;
	private TextView edtype_diban;
	private TextView daili_huidan_text;
	private TextView daishoudaikuan_text;
	private ImageView head_pic;
	private TextView edtime;
	private TextView edzhijing;
	private TextView edzhizuo;
	private TextView edchang,edkuan,edgao,edhuowujiazhi,edzhongliang;
	private TextView techufuwu_text;
	private FinalBitmap fb;
	private ImageView image_picture;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_showhuoyuaninfo);
		// The loader must exist before the display call at the end of onCreate.
		fb=FinalBitmap.create(ShowHuoYuanInfo.this);
		Intent intent = this.getIntent();
		// The caller must supply extras, because a null bundle makes the first getString fail. Any
		// string key that is absent comes back as null and shows as empty text.
		Bundle bundle = intent.getExtras();
		goodsname=(TextView) this.findViewById(R.id.goodsname);
		goodsname.setText(bundle.getString("name"));
		
		edhuowujiazhi=(TextView) this.findViewById(R.id.edhuowujiazhi);
		edhuowujiazhi.setText(bundle.getString("huowujiazhi"));
		
		edchang=(TextView) this.findViewById(R.id.edchang);
		edchang.setText(bundle.getString("length"));
		
		edkuan=(TextView) this.findViewById(R.id.edkuan);
		edkuan.setText(bundle.getString("width"));
		
		edgao=(TextView) this.findViewById(R.id.edgao);
		edgao.setText(bundle.getString("height"));
		
		edzhijing=(TextView) this.findViewById(R.id.edzhijing);
		edzhijing.setText(bundle.getString("zhijing"));
		
		edzhongliang=(TextView) this.findViewById(R.id.edzhongliang);
		edzhongliang.setText(bundle.getString("zhongliang"));
		
		edzhizuo=(TextView) this.findViewById(R.id.edzhizuo);
		edzhizuo.setText(bundle.getString("zhizuo"));
		image_picture=(ImageView) this.findViewById(R.id.image_picture);
		// FinalBitmap takes the image address from the "image_picture" extra and places the
		// picture in image_picture, after all the text fields have been filled.
		fb.display(image_picture, bundle.getString("image_picture"));
	}
	
	
	/**
	 * Public void taking a View, the form a layout onClick attribute can call; it finishes the
	 * activity.
	 */
	public void onBack(View v)
	{
		this.finish();
	}

}

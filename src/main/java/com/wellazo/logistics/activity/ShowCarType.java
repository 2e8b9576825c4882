/*
 * Displays vehicle-type details that the caller hands over in intent extras, with no network
 * access. onCreate reads seven string extras and writes each into its own TextView. onBack closes
 * the screen.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ab.activity.AbActivity;

public class ShowCarType extends AbActivity {
	private TextView tv_name;
	private TextView fabutime;
	private TextView goodsname;
	private TextView tv_cartype;
	private TextView radio_zhengche;
	private TextView fahuocount;
	private TextView start_address;
	private TextView end_address;
	private TextView huoyuanremarks;
	private TextView huidan_text;
	private TextView fukuanfangshi_text;
	private TextView chengjiaocount;
	private TextView edtype_kuan;
	private TextView edtype_chang;
	private TextView edtype_gao;
	private TextView edtype_chang_luntai;
	private TextView edtype_gao_luntai;
	private TextView edtype_diban;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_showcartype);
		Intent intent = this.getIntent();
		// getExtras returns null when the caller put no extras, and the first getString below
		// would then fail, so callers must pass a bundle. A key that is absent yields null, and a
		// TextView shows null as empty text.
		Bundle bundle = intent.getExtras();
		
		radio_zhengche=(TextView) this.findViewById(R.id.radio_zhengche);
		radio_zhengche.setText(bundle.getString("iszheng"));
		
		tv_cartype=(TextView) this.findViewById(R.id.tv_cartype);
		tv_cartype.setText(bundle.getString("cartype"));
		
		edtype_chang=(TextView) this.findViewById(R.id.edtype_chang);
		edtype_chang.setText(bundle.getString("type_chang"));

		edtype_gao=(TextView) this.findViewById(R.id.edtype_gao);
		edtype_gao.setText(bundle.getString("type_gao"));

		edtype_chang_luntai=(TextView) this.findViewById(R.id.edtype_chang_luntai);
		edtype_chang_luntai.setText(bundle.getString("type_chang_luntai"));

		edtype_gao_luntai=(TextView) this.findViewById(R.id.edtype_gao_luntai);
		edtype_gao_luntai.setText(bundle.getString("type_gao_luntai"));

		edtype_diban=(TextView) this.findViewById(R.id.edtype_diban);
		edtype_diban.setText(bundle.getString("type_diban"));
	}
	
	
	/**
	 * Public with a single View parameter, which is the signature Android needs to call a method
	 * from a layout onClick attribute. It only finishes the activity.
	 */
	public void onBack(View v)
	{
		this.finish();
	}

}

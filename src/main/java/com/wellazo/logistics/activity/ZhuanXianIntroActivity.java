/*
 * Edits a free-text remark that survives restarts and hands it back to the calling screen. On
 * creation, the last saved value is read from a private preferences file into the text field. Save
 * writes the text back, puts it into a result Intent under "remarks" with result code 7, and
 * finishes. onBack finishes without setting a result, so the caller receives no remark.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.wellazo.logistics.adapter.GridviewAdapter;
import com.wellazo.logistics.mode.CarStyle;

import java.util.List;

public class ZhuanXianIntroActivity extends AbActivity {
	private SharedPreferences zhxPreferences;
	private SharedPreferences.Editor editor;
	private AbHttpUtil mAbHttpUtil;
	public static List<CarStyle> cartyplelist;
	private GridView gridView_radio;
	private GridviewAdapter ia_radio;
	public static List<String> cartypeList;
	private int carremarkid;
	private String carremark;
	private int typeid[];
	private String typetext[];
	private EditText et_beizhu;
	private Button save;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_zhuanxianintro);
		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		// The file name and the "remarks" key must stay the same across versions, or previously
		// saved text is no longer found.
		zhxPreferences= getSharedPreferences("zhuanxianintro",MODE_PRIVATE);
		editor=zhxPreferences.edit();
		et_beizhu=(EditText) findViewById(R.id.et_beizhu);
		et_beizhu.setText(zhxPreferences.getString("remarks", ""));
		
		save=(Button) findViewById(R.id.save);
		
		save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String remarks=et_beizhu.getText().toString();
				editor.putString("remarks", remarks);
				// commit() writes synchronously, so the value is stored before the activity
				// finishes.
				editor.commit();
				// The class named in this Intent does not route it. setResult delivers the extras
				// to whichever activity started this one for a result.
				Intent intent = new Intent(ZhuanXianIntroActivity.this,AddLingdanActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("remarks", remarks);
				intent.putExtras(bundle);
				// Result code 7 is what the caller must test for in onActivityResult to read the
				// remark.
				setResult(7, intent);
				finish();	
			}
		});
	}

	public void onBack(View v) {
		finish();
	}
	
}

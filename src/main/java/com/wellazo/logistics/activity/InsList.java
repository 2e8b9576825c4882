/*
 * Picker for a guarantee option. It fetches code type 20 from the car-type service, builds a
 * CarStyle from each element and shows the list through InsAdapter. The choice comes back through
 * the static setHandler: a message with what 4232 carries a Bundle, which becomes the result
 * extras before the activity closes. The back button finishes without setting a result, so the
 * caller sees RESULT_CANCELED.
 */
package com.wellazo.logistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbStringHttpResponseListener;
import com.wellazo.logistics.adapter.InsAdapter;
import com.wellazo.logistics.mode.CarStyle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 担保方式（sys/cartype 的第 20 类）：InsAdapter 的行发 4232，带回 text、seq、insinfo
 */
public class InsList extends AbActivity {
	private static final int MESSAGE_INSINFO = 4232;
	/**
	 * Static so the adapter can post to it; each onCreate replaces it, so it points at the latest
	 * instance.
	 */
	public static Handler setHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ordering);
		setHandler = new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == MESSAGE_INSINFO) {
					// The message Bundle is put into the result Intent as it is, so the result
					// keys are whatever the sender stored.
					setResult(RESULT_OK, new Intent().putExtras(msg.getData()));
					finish();
				}
			}
		};
		((TextView) findViewById(R.id.title)).setText("选择担保");
		findViewById(R.id.ibtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Every field below is read with a throwing getter, so one missing key in any element
		// drops the whole list.
		AbHttpUtil.getInstance(this).get("http://freight.example/wcf/sys/cartype?codetype=20", new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONArray ja = new JSONArray(content);
					List<CarStyle> list = new ArrayList<CarStyle>();
					for (int i = 0; i < ja.length(); i++) {
						JSONObject jo = ja.getJSONObject(i);
						CarStyle style = new CarStyle();
						style.setCodeID(jo.getInt("CodeID"));
						style.setCode(jo.getString("Code"));
						style.setText(jo.getString("Text"));
						style.setSeq(jo.getString("Seq"));
						style.setCodeTypeName(jo.getString("CodeTypeName"));
						style.setDescription(jo.getString("Description"));
						list.add(style);
					}
					((ListView) findViewById(R.id.listview_ordering)).setAdapter(new InsAdapter(list, InsList.this));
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
}

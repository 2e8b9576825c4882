// Stand-in for the photo chooser library's ViewPagerDeleteActivity: pages through photos and marks some for deletion.
package com.photo.choosephotos.photoviewer.photoviewerinterface;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.photo.choosephotos.photo.Item;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Shows the "files" photos one at a time, from "currentIndex". "删除" marks or unmarks the current
 * photo. Every exit returns RESULT_OK with the marked indices, ascending, as "deleteIndexs".
 */
public class ViewPagerDeleteActivity extends Activity {

	private ArrayList<Item> files;
	private final TreeSet<Integer> marked = new TreeSet<Integer>();
	private int current;
	private TextView label;
	private ImageView image;
	private Button delete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		files = getIntent().getParcelableArrayListExtra("files");
		current = getIntent().getIntExtra("currentIndex", 0);

		label = new TextView(this);
		label.setGravity(Gravity.CENTER);
		image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		LinearLayout buttons = new LinearLayout(this);
		addButton(buttons, "上一张").setOnClickListener(v -> show(current - 1));
		delete = addButton(buttons, "删除");
		delete.setOnClickListener(v -> {
			if (!marked.remove(current)) {
				marked.add(current);
			}
			show(current);
		});
		addButton(buttons, "下一张").setOnClickListener(v -> show(current + 1));
		addButton(buttons, "完成").setOnClickListener(v -> finish());

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(label);
		root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(buttons);
		setContentView(root);
		show(current);
	}

	private Button addButton(LinearLayout row, String text) {
		Button button = new Button(this);
		button.setText(text);
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private void show(int index) {
		if (index < 0 || index >= files.size()) {
			return;
		}
		current = index;
		boolean isMarked = marked.contains(index);
		label.setText((index + 1) + "/" + files.size() + (isMarked ? " 已标记删除" : ""));
		delete.setText(isMarked ? "恢复" : "删除");
		image.setImageBitmap(decode(files.get(index).getPhotoPath()));
	}

	private static Bitmap decode(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 1024);
		return BitmapFactory.decodeFile(path, opts);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/** Back and the buttons all end here, so the caller always gets the list. */
	@Override
	public void finish() {
		setResult(RESULT_OK, new Intent().putIntegerArrayListExtra("deleteIndexs",
				new ArrayList<Integer>(marked)));
		super.finish();
	}
}

// Stand-in for the photo chooser library's PhotoAlbumActivity: multi-select from the MediaStore images.
package com.photo.choosephotos.photo;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Shows the device's images in a grid; a tap selects or unselects one. The confirm button returns
 * the selected Items as the "fileNames" extra; back returns no data.
 */
public class PhotoAlbumActivity extends Activity {

	private final ArrayList<Item> photos = new ArrayList<Item>();
	private final TreeSet<Integer> selected = new TreeSet<Integer>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				photos.add(new Item(cursor.getLong(0), cursor.getString(1)));
			}
			cursor.close();
		}

		final int size = getResources().getDisplayMetrics().widthPixels / 4;
		final GridView grid = new GridView(this);
		grid.setNumColumns(4);
		final BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public Object getItem(int position) {
				return photos.get(position);
			}

			@Override
			public long getItemId(int position) {
				return photos.get(position).getPhotoID();
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = convertView == null ? new ImageView(PhotoAlbumActivity.this)
						: (ImageView) convertView;
				image.setLayoutParams(new AbsListView.LayoutParams(size, size));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setPadding(6, 6, 6, 6);
				image.setBackgroundColor(selected.contains(position) ? Color.GREEN : Color.TRANSPARENT);
				image.setImageBitmap(MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(),
						photos.get(position).getPhotoID(), MediaStore.Images.Thumbnails.MICRO_KIND, null));
				return image;
			}
		};
		grid.setAdapter(adapter);

		final Button confirm = new Button(this);
		confirm.setText("确定");
		grid.setOnItemClickListener((parent, view, position, id) -> {
			if (!selected.remove(position)) {
				selected.add(position);
			}
			confirm.setText(selected.isEmpty() ? "确定" : "确定(" + selected.size() + ")");
			adapter.notifyDataSetChanged();
		});
		confirm.setOnClickListener(v -> {
			ArrayList<Item> chosen = new ArrayList<Item>();
			for (int position : selected) {
				chosen.add(photos.get(position));
			}
			setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("fileNames", chosen));
			finish();
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(confirm, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}
}

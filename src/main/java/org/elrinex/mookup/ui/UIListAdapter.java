/*
 * Fills each grid cell of the UI list with that UI's image and name, reusing the cell views,
 * holders and data list of MokupAdapter. Images are loaded through Universal Image Loader, cached
 * in memory only. Most overrides simply delegate to the superclass.
 */
package org.elrinex.mookup.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.elrinex.mookup.R;
import org.elrinex.mookup.project.ImageHandler;
import org.elrinex.mookup.project.MokupAdapter;
import org.elrinex.mookup.util.LogManager;

public class UIListAdapter extends MokupAdapter {
	private DisplayImageOptions options;

	public UIListAdapter(Context context, ArrayList<Parcelable> data,
			int layoutId) {
		super(context, data, layoutId);
		log.d("UIListAdapter initialize Complete");

		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory; EXIF
		// orientation is applied, and nothing is cached on disk.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisc(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return super.getCount();
	}

	@Override
	public Object getItem(int position) {
		return super.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return super.getItemId(position);
	}

	@Override
	public ArrayList<Parcelable> getData() {
		return super.getData();
	}

	@Override
	public void addData(Parcelable data) {
		super.addData(data);
	}
	
	@Override
	public void setData(ArrayList<Parcelable> data) {
		super.setData(data);
	}
	
	/**
	 * The image falls back in three steps: the UI's own image URI, then the shared no-image URI,
	 * then a drawable resource. Both checks compare against the literal text "null", not a null
	 * reference.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		MokupAdapter.Holder holder = (MokupAdapter.Holder)view.getTag();
		String uri;
		
		MokupUI item = (MokupUI) getData().get(
				position);
		uri = ImageHandler.getUIImageUriPath(item);
		if (!uri.equals("null")) {
			
			ImageLoader.getInstance().displayImage(uri, holder.getPImage(), options);

		} else {
			uri = ImageHandler.getNoImageUriPath();
			if(!uri.equals("null")){
				ImageLoader.getInstance().displayImage(uri, holder.getPImage(), options);
			}else{
				holder.getPImage().setBackgroundResource(R.drawable.main_no_image);
			}
			
		}

		// An empty name is replaced by "UI_" plus the id, so a UI with id 7 and no name shows
		// "UI_7".
		if (!item.getName().equals("")) {
			holder.getPName().setText(item.getName());
		} else {
			holder.getPName().setText("UI_" + String.valueOf(item.getId()));
		}
		return view;
	}

	private static LogManager log = LogManager.getInstance(UIListAdapter.class
			.getSimpleName());
}

/*
 * Grid adapter over a list of Parcelable items. The count and the items come straight from the
 * list, and each item id is just its position. getView inflates the given layout only when no
 * recycled view is offered, attaches a Holder that looks up and caches the name and image views,
 * and sizes the image from the screen width. The list is held by reference, so addData and delData
 * change the caller's list itself, while setData swaps in another list. None of these three
 * methods redraws the grid; that needs notifyDataSetChanged.
 */
package org.elrinex.mookup.project;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.elrinex.mookup.R;
import org.elrinex.mookup.util.LogManager;

public class MokupAdapter extends BaseAdapter {
	private static LogManager log = LogManager.getInstance(MokupAdapter.class
			.getSimpleName());

	private ArrayList<Parcelable> data;
	private Context context;
	private int layoutId;

	public MokupAdapter(Context context, ArrayList<Parcelable> data, int layoutId) {
		this.context = context;
		this.data = data;
		this.layoutId = layoutId;
		log.d("MokupAdapter is created.");
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so the ids shift when an item is removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// Layout params are set only on newly inflated views. A recycled view keeps the size it
		// got when it was inflated.
		if (convertView == null) {
			convertView = View.inflate(context, layoutId, null);
			holder = new Holder(convertView);
			convertView.setTag(holder);

			// Sizes are in pixels. A 1080 px wide screen gives a 360 x 390 image.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					getCellWidth(), getCellHeight());
			holder.getPImage().setLayoutParams(param);
		}

		return convertView;
	}

	public static class Holder {
		private View view;
		private TextView pName;
		private ImageView pImage;

		public Holder(View view) {
			this.view = view;
		}

		public TextView getPName() {
			// Each view is looked up on its first request and then cached.
			if (pName == null) {
				pName = (TextView) view.findViewById(R.id.custom_main_grid_txt_projectname);
			}
			return pName;
		}

		public ImageView getPImage() {
			if (pImage == null) {
				pImage = (ImageView) view.findViewById(R.id.custom_main_grid_img_project);
			}
			return pImage;
		}
	}

	public ArrayList<Parcelable> getData() {
		return data;
	}

	public void addData(Parcelable resource) {
		data.add(resource);
	}

	public void setData(ArrayList<Parcelable> data) {
		this.data = data;
	}
	
	public void delData(int position){
		// remove(int) removes by index, and an index outside the list throws
		// IndexOutOfBoundsException.
		data.remove(position);
	}

	private int getCellWidth() {
		int width = context.getResources().getDisplayMetrics().widthPixels;
		return width / 3;
	}
	
	private int getCellHeight() {
		int height = context.getResources().getDisplayMetrics().widthPixels;
		// The height is also based on the screen width, plus 30 pixels.
		return height / 3 + 30;
	}
}

/*
 * Binds each project in the grid to a cell that shows its name and an image. MokupAdapter holds
 * the data list and builds the cell, and every override here except getView just delegates to it.
 * getView lets the parent build or reuse the cell and reads its holder from the view tag. It casts
 * the item at that position to MokupProject, then picks an image in order: the project's image
 * URI, then the no-image URI, then a drawable resource.
 */
package org.elrinex.mookup.project;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.elrinex.mookup.R;
import org.elrinex.mookup.util.LogManager;

public class ProjectMainAdapter extends MokupAdapter{
	private static LogManager log = LogManager.getInstance(ProjectMainAdapter.class.getSimpleName());
	
	/**
	 * Decoded bitmaps are cached in memory only, which is why deleting a project also clears its
	 * memory-cache entry; RGB_565 takes two bytes per pixel instead of four.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	.cacheOnDisc(false)
	.considerExifParams(true)
	.bitmapConfig(Bitmap.Config.RGB_565)
	.build();

	public ProjectMainAdapter(Context context, ArrayList<Parcelable> data, int gridResId) {
		super(context, data, gridResId);
	}

	@Override
	public int getCount() {
		return super.getCount();
	}
	
	@Override
	public void delData(int index){
		super.delData(index);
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
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// 부모의 뷰 호출
		view = super.getView(position, view, parent);
		
		// The cast depends on the parent's getView having set a MokupAdapter.Holder as the view
		// tag.
		MokupAdapter.Holder holder = (MokupAdapter.Holder) view.getTag();
		
		// 데이터 가져오기
		MokupProject project = (MokupProject) this.getData().get(position);
		// 값 주기
		holder.getPName().setText(project.getName());
		// 이미지 값을 구하기
		String uri = ImageHandler.getProjectImageUriPath(project.getId());
		log.d("item id : " + project.getId());
		log.d("uri : " + uri);
		
		//  널인지 아닌지 예외처리
		if(!uri.equals("null")){
			// 이미지가 있을 경우 이미지 세팅
			ImageLoader.getInstance().displayImage(uri, holder.getPImage(), options);
		}else{
			// Reached when the project URI is the literal string "null", which this code treats as
			// "no image"; the fallback URI gets the same test.
			uri = ImageHandler.getNoImageUriPath();
			log.d("no img uri : " + uri);
			
			if(!uri.equals("null")){
				ImageLoader.getInstance().displayImage(uri , holder.getPImage(), options);
			}else{
				// 둘 다 없다면 기본 리소스 이미지 세팅~
				ImageLoader.getInstance().cancelDisplayTask(holder.getPImage());
				// Cancelling the loader's task first stops a reused cell's earlier load from later
				// replacing this resource image.
				holder.getPImage().setBackgroundResource(R.drawable.main_no_image);
				holder.getPImage().setImageResource(R.drawable.main_no_image);
			}
		}
		
		return view;
	}
}

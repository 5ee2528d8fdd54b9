/*
 * Sets a view group's background from a numeric background id. Ids 2 to 5 pick bundled drawables.
 * Id 30 opens the URI stored for the UI id through DBManager, decodes and rotates it, and scales
 * it to a size kept in the "data" preferences. Id 31 decodes the stored string as a file path.
 * Both custom branches tag the view with the path, and getStringWidth estimates text width.
 */
package org.elrinex.mookup;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileNotFoundException;
import java.io.IOException;

import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ImageHandler;
import org.elrinex.mookup.util.LogManager;

public class ActivityHandler {
	
	private static LogManager log=LogManager.getInstance(ActivityHandler.class.getSimpleName());
	/**
	 * Any id other than 2, 3, 4, 5 or 30 leaves the current background untouched.
	 */
	public static void setBackground(int backgroundId,int uiId,ViewGroup layout,Context context){
		switch (backgroundId) {
			case 2:
				layout.setBackgroundResource(R.drawable.ui_detail_bg2);
				break;
			case 3:
				layout.setBackgroundResource(R.drawable.ui_detail_bg3);
				break;
			case 4:
				layout.setBackgroundResource(R.drawable.ui_detail_bg4);
				break;
			case 5:
				layout.setBackgroundResource(R.drawable.ui_detail_bg5);
				break;
			case 30:
				AssetFileDescriptor afd=null;
				String path=DBManager.getInstance().getCustomBg(uiId);
				log.e("path : "+path);
				try {
					afd=context.getContentResolver().openAssetFileDescriptor(Uri.parse(path), "r");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// If the URI cannot be opened, the stack trace is printed and the switch is left
				// with the background unchanged and no tag set.
				if(afd==null){
					break;
				}
				BitmapFactory.Options opt=new BitmapFactory.Options();
				// A sample size of 2 keeps every second pixel in each direction, so a 2000x1500
				// image decodes as 1000x750, a quarter of the memory.
				opt.inSampleSize=2;
				opt.inPurgeable=true;
				opt.inDither=true;
				Bitmap bitmap=BitmapFactory.decodeFileDescriptor(afd.getFileDescriptor(),null,opt);
				try {
					afd.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				int rotate=ImageHandler.getRotate(context,Uri.parse(path));
				SharedPreferences shared=context.getSharedPreferences("data", Context.MODE_PRIVATE);
				// An unset key yields 0, and createScaledBitmap rejects a zero width or height, so
				// both sizes must be stored before this branch runs.
				Bitmap scaledBitmap=Bitmap.createScaledBitmap(ImageHandler.getRotateAfterBitmap(bitmap,rotate), shared.getInt("customWidth", 0), 
				shared.getInt("customHeight", 0), false);
				// An image already at that size comes back as the same bitmap, which the drawable keeps.
				if(scaledBitmap!=bitmap){
					bitmap.recycle();
				}
				Drawable draw=new BitmapDrawable(context.getResources(),scaledBitmap);
				setBackgroundDrawable(layout,draw);
				layout.setTag(path);
				break;
			default:
				break;
		}
	}
	/**
	 * Only id 31 is handled; the file is decoded at full size, with no rotation or scaling.
	 */
	public static void setFileBackground(int backgroundId,int uiId,ViewGroup layout,Context context){
		if(backgroundId==31){
			String path=DBManager.getInstance().getCustomBg(uiId);
			log.e("path : "+path);
			Bitmap bitmap=BitmapFactory.decodeFile(path);
			layout.setTag(path);
			Drawable draw=new BitmapDrawable(context.getResources(),bitmap);
			setBackgroundDrawable(layout, draw);
		}
	}
	
	public static void setBackgroundDrawable(View view,Drawable draw){
		view.setBackgroundDrawable(draw);
	}
	
	
	/**
	 * Counts 15 per Hangul syllable (U+AC00 to U+D7A3) and 7 per other char, so "가a" gives 22; an
	 * empty string gives 0.
	 */
	public static int getStringWidth(String str){
		int width=0;
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if ((c >= 0xAC00 && c <= 0xD7A3))
				width = width +15;
			else {
				width = width + 7;
			}
		}
		
		log.v("width : "+width);
	return width;
	}
}

/*
 * Seeds and supplies demo content for sample UIs 1 to 6. addSample builds, once per preferences
 * flag, a "Sample" project with a composed thumbnail and six UI records whose images become custom
 * backgrounds. addSampleLink scales hard-coded link rectangles from a 720 by 1230 reference to the
 * live layout and saves them through DBManager. addSampleLinkShowUI returns the same rectangles
 * unscaled without saving, and isSample uses a second flag to decide whether an id still counts as
 * a sample.
 */
package org.elrinex.mookup.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;

import org.elrinex.mookup.R;
import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ImageHandler;
import org.elrinex.mookup.project.MokupProject;
import org.elrinex.mookup.ui.linkui.MokupLinkImage;
import org.elrinex.mookup.util.LogManager;

public class SampleHandler {

	private static LogManager log = LogManager.getInstance(SampleHandler.class.getSimpleName());

	/**
	 * Returns reference-sized rectangles without touching the database; ids outside 1 to 6 yield
	 * an empty list.
	 */
	public static ArrayList<MokupLinkImage> addSampleLinkShowUI(int uiId) {
		ArrayList<MokupLinkImage> data = new ArrayList<MokupLinkImage>();
		switch (uiId) {
		case 1:
			data.add(new MokupLinkImage(0, 430, 920, 130, 60, 2, 0));
			break;
		// In cases 2 to 5 the row at y 100 holds slots at x 0, 180, 360 and 540 for values 2 to 5,
		// and it leaves out the slot whose value equals uiId. For example, uiId 3 skips x 180 and
		// value 3.
		case 2:
			// 단축 버튼
			data.add(new MokupLinkImage(0, 180, 100, 180, 130, 3, 0));
			data.add(new MokupLinkImage(0, 360, 100, 180, 130, 4, 0));
			data.add(new MokupLinkImage(0, 540, 100, 180, 130, 5, 0));

			// 메뉴
			data.add(new MokupLinkImage(0, 20, 17, 85, 70, 1, 0));
			data.add(new MokupLinkImage(0, 610, 17, 85, 70, 6, 0));
			break;
		case 3:
			// 단축 버튼
			data.add(new MokupLinkImage(0, 0, 100, 180, 130, 2, 0));
			data.add(new MokupLinkImage(0, 360, 100, 180, 130, 4, 0));
			data.add(new MokupLinkImage(0, 540, 100, 180, 130, 5, 0));

			// 메뉴
			data.add(new MokupLinkImage(0, 20, 17, 85, 70, 1, 0));
			data.add(new MokupLinkImage(0, 610, 17, 85, 70, 6, 0));
			break;
		case 4:
			// 단축 버튼
			data.add(new MokupLinkImage(0, 0, 100, 180, 130, 2, 0));
			data.add(new MokupLinkImage(0, 180, 100, 180, 130, 3, 0));
			data.add(new MokupLinkImage(0, 540, 100, 180, 130, 5, 0));

			// 메뉴
			data.add(new MokupLinkImage(0, 20, 17, 85, 70, 1, 0));
			data.add(new MokupLinkImage(0, 610, 17, 85, 70, 6, 0));
			break;
		case 5:
			// 단축 버튼
			data.add(new MokupLinkImage(0, 0, 100, 180, 130, 2, 0));
			data.add(new MokupLinkImage(0, 180, 100, 180, 130, 3, 0));
			data.add(new MokupLinkImage(0, 360, 100, 180, 130, 4, 0));

			// 메뉴
			data.add(new MokupLinkImage(0, 20, 17, 85, 70, 1, 0));
			data.add(new MokupLinkImage(0, 610, 17, 85, 70, 6, 0));
			break;
		case 6:
			// 메뉴
			data.add(new MokupLinkImage(0, 570, 17, 85, 70, 1, 0));
			break;
		}
		return data;
	}

	/**
	 * Returns true only while "isAdded" in the "data" preferences is unset and uiId is 1 to 6.
	 * When isWrite is true, the first such call commits the flag, so every later call returns
	 * false for every id. When isWrite is false, the flag is left alone and the check can be
	 * repeated.
	 */
	public static boolean isSample(int uiId, Context context, boolean isWrite) {
		SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		if (!sp.getBoolean("isAdded", false)) {
			switch (uiId) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				if (isWrite)
					sp.edit().putBoolean("isAdded", true).commit();
				return true;
			}
		}
		return false;
	}

	/**
	 * The flag is committed only after all six UIs are written, so an exception partway through
	 * leaves it unset and the next call starts again by creating a project.
	 */
	public static void addSample(Context context) {
		SharedPreferences sp = context.getSharedPreferences("firstSample", Context.MODE_PRIVATE);
		if (!sp.getBoolean("isFirst", false)) {
			MokupProject project = DBManager.getInstance().addMainProject("Sample");
			
			Bitmap noImgBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.main_no_image);
			Bitmap bit = BitmapFactory.decodeResource(context.getResources(), R.drawable.sample_img_1);
			// The placeholder is scaled to sample_img_1's size so both overlay layers share the
			// main image's dimensions.
			noImgBit = Bitmap.createScaledBitmap(noImgBit, bit.getWidth(), bit.getHeight(), false);
			
			ImageHandler.createImage(overlayMark(bit, noImgBit, noImgBit),
					new File(ImageHandler.getProjetImagePath(project.getId())));
			// bit is recycled here, which is why sample_img_1 is decoded again below for the first
			// UI's own image.
			bit.recycle();

			// Each UI is inserted before its image is written because getUIImagePath is computed
			// from the returned record. addCustomBg then links that same path to the UI's
			// inherentId. The five blocks that follow repeat this for sample_img_2 to
			// sample_img_6.
			MokupUI ui = DBManager.getInstance().addProjectUI(project.getId(), 31, "");
			ImageHandler.createImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.sample_img_1),
					new File(ImageHandler.getUIImagePath(ui)));
			DBManager.getInstance().addCustomBg(ui.getInherentId(), Uri.parse(ImageHandler.getUIImagePath(ui)).toString());
			
			ui = DBManager.getInstance().addProjectUI(project.getId(), 31, "");
			ImageHandler.createImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.sample_img_2),
					new File(ImageHandler.getUIImagePath(ui)));
			DBManager.getInstance().addCustomBg(ui.getInherentId(), Uri.parse(ImageHandler.getUIImagePath(ui)).toString());
			
			ui = DBManager.getInstance().addProjectUI(project.getId(), 31, "");
			ImageHandler.createImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.sample_img_3),
					new File(ImageHandler.getUIImagePath(ui)));
			DBManager.getInstance().addCustomBg(ui.getInherentId(), Uri.parse(ImageHandler.getUIImagePath(ui)).toString());
			
			ui = DBManager.getInstance().addProjectUI(project.getId(), 31, "");
			ImageHandler.createImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.sample_img_4),
					new File(ImageHandler.getUIImagePath(ui)));
			DBManager.getInstance().addCustomBg(ui.getInherentId(), Uri.parse(ImageHandler.getUIImagePath(ui)).toString());
			
			ui = DBManager.getInstance().addProjectUI(project.getId(), 31, "");
			ImageHandler.createImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.sample_img_5),
					new File(ImageHandler.getUIImagePath(ui)));
			DBManager.getInstance().addCustomBg(ui.getInherentId(), Uri.parse(ImageHandler.getUIImagePath(ui)).toString());
			
			ui = DBManager.getInstance().addProjectUI(project.getId(), 31, "");
			ImageHandler.createImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.sample_img_6),
					new File(ImageHandler.getUIImagePath(ui)));
			DBManager.getInstance().addCustomBg(ui.getInherentId(), Uri.parse(ImageHandler.getUIImagePath(ui)).toString());

			SharedPreferences.Editor edit = sp.edit();
			edit.putBoolean("isFirst", true);
			edit.commit();
		}
	}

	/**
	 * Draws on a canvas 20 pixels wider and taller than bitmap1. bitmap2 goes at (30,10) and again
	 * at (20,20), then bitmap1 at (0,40), and each draw covers the earlier ones. A 100 by 200
	 * bitmap1 gives a 120 by 220 result.
	 */
	private static Bitmap overlayMark(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3) {
		Bitmap bmOverlay = Bitmap.createBitmap(bitmap1.getWidth() + 20, bitmap1.getHeight() + 20, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bitmap2, 30, 10, null);
		canvas.drawBitmap(bitmap2, 20, 20, null);
		canvas.drawBitmap(bitmap1, 0, 40, null);
		return bmOverlay;
	}

	/**
	 * Uses the same rectangles as addSampleLinkShowUI but scales them to the layout's current size
	 * and stores them under uiId. It returns an ArrayList copy of the LinkedList handed to the
	 * database.
	 */
	public static ArrayList<MokupLinkImage> addSampleLink(int uiId, ViewGroup layout) {
		LinkedList<MokupLinkImage> data = new LinkedList<MokupLinkImage>();
		log.e("customLayout width, height : " + layout.getWidth() + ", " + layout.getHeight());
		// a scales x positions and widths, and b scales y positions and heights; Math.round keeps
		// them ints. For a 1080 by 1845 layout, a = b = 1.5, so id 1's 430, 920, 130, 60 becomes
		// 645, 1380, 195, 90. A zero-sized layout turns every value into 0.
		float a = layout.getWidth() / 720f;
		float b = layout.getHeight() / 1230f;
		log.e("a : " + a);
		log.e("b : " + b);
		switch (uiId) {
		case 1:
			data.add(new MokupLinkImage(0, Math.round(430 * a), Math.round(920 * b), Math.round(130 * a), Math.round(60 * b), 2, 0));
			break;
		case 2:
			// 단축 버튼
			data.add(new MokupLinkImage(0, Math.round(180 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 3, 0));
			data.add(new MokupLinkImage(0, Math.round(360 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 4, 0));
			data.add(new MokupLinkImage(0, Math.round(540 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 5, 0));

			// 메뉴
			data.add(new MokupLinkImage(0, Math.round(20 * a), Math.round(17 * b), Math.round(85 * a), Math.round(70 * b), 1, 0));
			data.add(new MokupLinkImage(0, Math.round(610 * a), Math.round(17 * b), Math.round(85 * a), Math.round(70 * b), 6, 0));
			break;
		case 3:
			// 단축 버튼
			data.add(new MokupLinkImage(0, Math.round(0 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 2, 0));
			data.add(new MokupLinkImage(0, Math.round(360 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 4, 0));
			data.add(new MokupLinkImage(0, Math.round(540 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 5, 0));

			// 메뉴
			data.add(new MokupLinkImage(0, Math.round(20 * a), Math.round(17 * b), Math.round(85 * a), Math.round(70 * b), 1, 0));
			data.add(new MokupLinkImage(0, Math.round(610 * a), Math.round(17 * b), Math.round(85 * a), Math.round(70 * b), 6, 0));
			break;
		case 4:
			// 단축 버튼
			data.add(new MokupLinkImage(0, Math.round(0 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 2, 0));
			data.add(new MokupLinkImage(0, Math.round(180 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 3, 0));
			data.add(new MokupLinkImage(0, Math.round(540 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 5, 0));

			// 메뉴
			data.add(new MokupLinkImage(0, Math.round(20 * a), Math.round(17 * b), Math.round(85 * a), Math.round(70 * b), 1, 0));
			data.add(new MokupLinkImage(0, Math.round(610 * a), Math.round(17 * b), Math.round(85 * a), Math.round(70 * b), 6, 0));
			break;
		case 5:
			// 단축 버튼
			data.add(new MokupLinkImage(0, Math.round(0 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 2, 0));
			data.add(new MokupLinkImage(0, Math.round(180 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 3, 0));
			data.add(new MokupLinkImage(0, Math.round(360 * a), Math.round(100 * b), Math.round(180 * a), Math.round(130 * b), 4, 0));

			// 메뉴
			data.add(new MokupLinkImage(0, Math.round(20 * a), Math.round(17 * b), Math.round(85 * a), Math.round(70 * b), 1, 0));
			data.add(new MokupLinkImage(0, Math.round(610 * a), Math.round(17 * b), Math.round(85 * a), Math.round(70 * b), 6, 0));
			break;
		case 6:
			// 메뉴
			data.add(new MokupLinkImage(0, Math.round(570 * a), Math.round(17 * b), Math.round(85 * a), Math.round(70 * b), 1, 0));
			break;
		}
		// Unknown ids add no entries, so they write nothing to the database and return an empty
		// list.
		if (data.size() > 0) {
			log.d("width : " + a + ", height : " + b) ;
			DBManager.getInstance().addLinkImage(uiId, data);
		}
		return new ArrayList<MokupLinkImage>(data);
	}
}

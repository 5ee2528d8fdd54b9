/*
 * Edits one stored mockup screen. Items come from a library palette, gallery or camera photos and
 * typed text; they are placed as views on a canvas layout, dragged, resized, recoloured and
 * deleted, then written back through DBManager and snapshotted to a PNG. onCreate builds the
 * shared selection handle, delete icon and colour strip, wires the palette buttons and re-creates
 * stored items, each carrying a Data tag whose type tells its kind and whether it is new or
 * stored. An item's view id encodes its stored row id plus a per-kind base. Touching an item in
 * tHandler makes it touchImage and moves the overlays onto it, so the handle's iHandler and the
 * colour buttons need such a touch first. Save walks the canvas children into add and update
 * lists, applies them with the collected delete ids and the background choice, then writes the
 * snapshot.
 */
package org.elrinex.mookup.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.elrinex.mookup.ActivityHandler;
import org.elrinex.mookup.BaseActivity;
import org.elrinex.mookup.ICustomDialog;
import org.elrinex.mookup.R;
import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ImageHandler;
import org.elrinex.mookup.util.LogManager;

public class UIDetailActivity extends BaseActivity implements View.OnClickListener,
		ICustomDialog {

	/**
	 * Guards the first-focus setup in onWindowFocusChanged, so the file background and the canvas
	 * size are read only once per activity.
	 */
	private boolean isStarted;

	private static LogManager log = LogManager.getInstance(UIDetailActivity.class.getSimpleName());

	/**
	 * Delete icon with id 5001, placed at the top-right corner of the current selection; tapping
	 * it removes touchImage in onClick.
	 */
	private ImageView imgDeleteIcon;
	/**
	 * Canvas holding every item, the two overlays and the colour strip; its tag holds the uri
	 * string of a gallery or camera background, read back when saving.
	 */
	private RelativeLayout customLayout;
	/**
	 * Selection frame with id 5000, kept 30 px larger than the touched item; dragging near its
	 * bottom-right corner resizes touchImage through iHandler.
	 */
	private ImageView imgSizeAdjustment;
	/**
	 * Horizontal strip of four colour buttons with ids 4000 to 4003, tagged "_1" to "_4"; each
	 * button is shown only when the touched image has that colour variant.
	 */
	private LinearLayout colorLayout;

	/**
	 * Item most recently touched; iHandler, isClickColor and the delete branch of onClick read it,
	 * and it is set to null on delete or on a click elsewhere.
	 */
	private ImageView touchImage;
	/**
	 * Canvas size measured on first window focus; stays 0 before that, in which case addCaptureImg
	 * falls back to 400 by 700.
	 */
	int customLayoutWidth, customLayoutHeight;

	private static final int startTxtId = 2000;
	private static final int startCustomImgId = 3000;

	/**
	 * Screen being edited, taken from the intent extra "data"; its inherent id keys every
	 * DBManager call and its background id chooses how the background is saved.
	 */
	private MokupUI mokupUI;

	/**
	 * Dialog for entering new text; the entered text comes back through process(Object, int).
	 */
	private Dialog newTxtDialog;

	/**
	 * Tag object on every item view. Type 0 is a new palette image, 1 a stored image, 2 new text,
	 * 3 stored text, 4 a new gallery image and 5 a stored gallery image. resName is an ImageList
	 * key for types 0 and 1 and a uri string for type 4.
	 */
	public static class Data {
		private int type;
		private String resName;
		private String text;
		private int color;

		/**
		 * Used for text items; resName stays null.
		 */
		public Data(int type, String text, int color) {
			this.type = type;
			this.text = text;
			this.color = color;
		}

		/**
		 * Used for image items; text stays null and color 0.
		 */
		public Data(int type, String resName) {
			this.type = type;
			this.resName = resName;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}

		public int getColor() {
			return color;
		}

		public void setColor(int color) {
			this.color = color;
		}

		public String getResName() {
			return resName;
		}

		public void setResName(String resName) {
			this.resName = resName;
		}

		@Override
		public String toString() {
			return "Data [type=" + type + ", resName=" + resName + ", text="
					+ text + ", color=" + color + "]";
		}
	}

	/**
	 * Stored row ids of items removed this session, collected by the delete branch of onClick and
	 * deleted only when Save runs; items of types 0, 2 and 4 never enter these lists.
	 */
	private ArrayList<Integer> deleteImgIdList;
	private ArrayList<Integer> deleteTxtIdList;
	private LinkedList<Integer> deleteCImgIdList;

	/**
	 * Ids of the palette's leaf views, filled by initView; isClickExImg turns a click on one of
	 * them into a new canvas image.
	 */
	private LinkedList<Integer> imgidList;

	// View ids: images from 1000, texts from 2000, custom images from 3000,
	// color buttons 4000-4999, size handle 5000, delete icon 5001
	private int endImgId = 1000;
	private int endTxtId = startTxtId;
	private int endCustomImgId = startCustomImgId;

	/**
	 * The first four ids toggle component panels and must follow the panels' order in the layout,
	 * because onCreate tags panel i with resBtnId[i]; all eight buttons get this activity as click
	 * listener.
	 */
	private int resBtnId[] = { R.id.ui_detail_btn_background,
			R.id.ui_detail_btn_box_bar, R.id.ui_detail_btn_button,
			R.id.ui_detail_btn_icon, R.id.ui_detail_bottom_btn_text,
			R.id.ui_detail_bottom_btn_gallery,
			R.id.ui_detail_bottom_btn_camera, R.id.ui_detail_bottom_btn_save };

	/**
	 * Component panels, each tagged with the string form of its toggle button id, as setVisiblity
	 * expects.
	 */
	private ArrayList<LinearLayout> viewList;

	/**
	 * Drags an item and keeps the handle, delete icon and, for palette images, the colour strip
	 * aligned with it. Mode 1 means a single finger is dragging, 2 that a second finger is down, 0
	 * idle.
	 */
	private View.OnTouchListener tHandler = new View.OnTouchListener() {
		private int _xDelta;
		private int _yDelta;
		private int mode;

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Raw screen coordinates do not shift as the view moves under the finger, so the
			// offset taken on DOWN stays valid during the drag.
			final int X = (int) event.getRawX();
			final int Y = (int) event.getRawY();
			// Raising the handle above the items lets it catch the next resize drag.
			imgSizeAdjustment.bringToFront();

			Data data = (Data) v.getTag();

			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) v
					.getLayoutParams();

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:

				// Offset between finger and left edge, for example raw x 300 and margin 120 give
				// 180, so a move to x 340 places the margin at 160.
				_xDelta = X - lParams.leftMargin;
				_yDelta = Y - lParams.topMargin;
				mode = 1;
				endLayoutColor();

				moveImgAdjust(lParams, v);

				moveImgDeleteIcon(
						(RelativeLayout.LayoutParams) imgSizeAdjustment
								.getLayoutParams(), v.getWidth());

				// Only palette images (types 0 and 1) have colour variants, because recolouring
				// swaps the ImageList key suffix.
				if (data.getType() == 0 || data.getType() == 1) {
					moveLayoutColor((RelativeLayout.LayoutParams) imgSizeAdjustment
							.getLayoutParams());
					layoutColorInit(data);
				}

				imgSizeAdjustment.setVisibility(View.VISIBLE);

				if (imgDeleteIcon.getVisibility() == View.GONE) {
					imgDeleteIcon.setVisibility(View.VISIBLE);
				}

				// Later handle drags, colour clicks and the delete icon all act on this view.
				touchImage = (ImageView) v;

				log.d("ACTION_DOWN");

				break;
			// Falls through so that lifting any finger ends the drag.
			case MotionEvent.ACTION_POINTER_UP:

			case MotionEvent.ACTION_UP:
				mode = 0;
				log.d("ACTION_POINTER_UP");

				break;
			// With a second finger down, MOVE events stop changing the margins and only realign
			// the overlays.
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = 2;
				break;

			case MotionEvent.ACTION_MOVE:
				if (mode == 1) {
					lParams.leftMargin = X - _xDelta;
					lParams.topMargin = Y - _yDelta;
					// Negative right and bottom margins keep RelativeLayout from shrinking the
					// view as it nears the canvas's right or bottom edge; the overlays use the
					// same values.
					lParams.rightMargin = -250;
					lParams.bottomMargin = -250;
					v.setLayoutParams(lParams);

					log.d("drag");

				}

				// The overlays are realigned on every move, including while mode is 2, so they
				// follow any size change too.
				moveImgAdjust(lParams, v);

				moveImgDeleteIcon(
						(RelativeLayout.LayoutParams) imgSizeAdjustment
								.getLayoutParams(), v.getWidth());

				if (data.getType() == 0 || data.getType() == 1) {
					moveLayoutColor((RelativeLayout.LayoutParams) imgSizeAdjustment
							.getLayoutParams());
				}

				log.d("width : " + v.getWidth() + " height : " + v.getHeight());

				break;
			}

			v.invalidate();

			// Returning false lets the view's own touch handling run, so taps still reach onClick.
			return false;
		}
	};

	/**
	 * Resizes touchImage by dragging the handle's bottom-right corner; width and height are the
	 * handle's size captured on DOWN.
	 */
	private View.OnTouchListener iHandler = new View.OnTouchListener() {
		private float startTouchX;
		private float startTouchY;
		private int mode;
		private int width;
		private int height;

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Reads the layout params of touchImage, not of the handle, so an item must have been
			// touched before the handle gets events.
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) touchImage
					.getLayoutParams();

			Data data = (Data) touchImage.getTag();

			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				log.d("back 수행");

				// Corner test in handle coordinates: for a 110 by 90 handle, a touch at (100, 80)
				// lies within 60..160 and 40..140 and starts a resize.
				if (event.getX() < v.getWidth() + 50
						&& event.getX() > v.getWidth() - 50
						&& event.getY() < v.getHeight() + 50
						&& event.getY() > v.getHeight() - 50) {
					mode = 2;
					log.d("수행");
				}
				// Start point and starting size form the base for every MOVE delta until the next
				// DOWN.
				startTouchX = event.getX();
				startTouchY = event.getY();

				width = v.getWidth();
				height = v.getHeight();

				log.d("ACTION_DOWN");
				break;

			case MotionEvent.ACTION_POINTER_UP:

			case MotionEvent.ACTION_UP:
				mode = 0;

				log.d("ACTION_POINTER_UP");
				// Lifting the finger raises the item above the handle again so it can be dragged.
				touchImage.bringToFront();
				break;

			case MotionEvent.ACTION_MOVE:
				if (mode == 2) {
					// Finger travel since DOWN, added to the handle's starting size.
					int zoomWidth = (int) (event.getX() - startTouchX);
					int zoomHeight = (int) (event.getY() - startTouchY);

					// Resizing continues while the item is wider than 50 px, or the drag widens it
					// while it is taller than 50 px, or the drag makes it taller.
					if (lParams.width > 50
							|| (zoomWidth > 0 && lParams.height > 50)
							|| zoomHeight > 0) {
						// The item stays 30 px smaller than the handle, for example a 130 by 130
						// handle dragged by (20, 10) gives an item of 120 by 110 and a handle of
						// 150 by 140.
						lParams.width = width + zoomWidth - 30;
						lParams.height = height + zoomHeight - 30;

						touchImage.setLayoutParams(lParams);

						RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
								.getLayoutParams();

						params.width = width + zoomWidth;
						params.height = height + zoomHeight;
						v.setLayoutParams(params);

						// Overlays are realigned from the item's new params; its width used here
						// is the one from the last layout pass.
						moveImgAdjust(lParams, touchImage);

						moveImgDeleteIcon(
								(RelativeLayout.LayoutParams) imgSizeAdjustment
										.getLayoutParams(),
								touchImage.getWidth());

						if (data.getType() == 0 || data.getType() == 1) {
							moveLayoutColor((RelativeLayout.LayoutParams) imgSizeAdjustment
									.getLayoutParams());
						}

					}

				}

				log.d("width : " + v.getWidth() + " height : " + v.getHeight());

				break;
			}

			v.invalidate();

			return false;
		}
	};

	/**
	 * Checks run in order: colour buttons, background buttons, palette views, then taps on canvas
	 * items, which are absorbed here so they keep the selection; everything else goes to the
	 * switch.
	 */
	@Override
	public void onClick(View v) {
		log.d(v.getId() + "");

		if (isClickColor(v)) {
			return;
		} else if (isClickBg(v.getId())) {
			return;
		} else if (isClickExImg(v)) {
			return;
		} else if (v.getId() >= 1000 && v.getId() <= endImgId) {
			log.d("수행");
			Data data = (Data) v.getTag();

			log.d(data.getResName());
			return;
		} else if (v.getId() >= startTxtId && v.getId() <= endTxtId) {
			return;
		} else if (v.getId() >= startCustomImgId
				&& v.getId() <= endCustomImgId) {
			return;
		}

		switch (v.getId()) {
		// Only stored items are queued for database deletion, with row id equal to view id minus
		// the base, for example view 2007 of type 3 queues text row 7; unsaved items are only
		// removed from the canvas.
		case 5001:
			switch (((Data) touchImage.getTag()).getType()) {
			case 1:
				deleteImgIdList.add(touchImage.getId() - 1000);
				break;
			case 3:
				deleteTxtIdList.add(touchImage.getId() - startTxtId);
				break;
			case 5:
				deleteCImgIdList.add(touchImage.getId() - startCustomImgId);
				break;
			default:
				break;
			}

			endLayoutColor();
			log.d(touchImage.getId() + "");
			customLayout.removeView(touchImage);
			imgDeleteIcon.setVisibility(View.GONE);
			imgSizeAdjustment.setVisibility(View.GONE);
			colorLayoutGone();
			touchImage = null;
			break;

		// The top bar button closes the screen without saving.
		case R.id.custom_top_bar_btn_1:
			finish();
			break;

		case R.id.ui_detail_bottom_btn_text:
			showDialog(newTxtDialog);
			break;
		// Request code 1 brings the picked image back as a new canvas item.
		case R.id.ui_detail_bottom_btn_gallery:
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");

			startActivityForResult(intent, 1);

			break;
		// Request code 2 launches the camera with a timestamped output file under the SD card
		// path.
		case R.id.ui_detail_bottom_btn_camera:
			intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);

			String url = "capture_" + String.valueOf(System.currentTimeMillis())
					+ ".jpg";
			File file = new File(ImageHandler.getSDCardPath(),
					url);

			Uri imgUri = Uri.fromFile(file);

			log.d("path : " + imgUri.getPath());

			// The file name goes to preferences before launch because onActivityResult rebuilds
			// the file from it rather than from the returned intent; isProc marks a capture in
			// progress.
			SharedPreferences sp = getSharedPreferences("capture_data",
					Context.MODE_PRIVATE);

			Editor edit = sp.edit();
			edit.putString("path", url);
			edit.putBoolean("isProc", true);
			edit.commit();

			log.d("All Value : "
					+ sp.getAll().toString());

			log.d("Edit URL : " + url);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			startActivityForResult(intent, 2);

			break;

		case R.id.ui_detail_bottom_btn_save:

			// New items become add lists with row id 0; stored ones become update lists keyed by
			// their row id.
			LinkedList<MokupImage> addImgList = new LinkedList<MokupImage>();
			LinkedList<MokupImage> updateImgList = new LinkedList<MokupImage>();

			LinkedList<MokupText> addTxtList = new LinkedList<MokupText>();
			LinkedList<MokupText> updateTxtList = new LinkedList<MokupText>();

			LinkedList<MokupCustomImage> addCImgList = new LinkedList<MokupCustomImage>();
			LinkedList<MokupCustomImage> updateCImageList = new LinkedList<MokupCustomImage>();

			addImgData(addImgList, updateImgList, addTxtList, updateTxtList,
					addCImgList, updateCImageList);

			saveImgData(addImgList, updateImgList, addTxtList, updateTxtList,
					addCImgList, updateCImageList);

			// Overlays are hidden before saveUiImg so they are left out of the snapshot.
			imgSizeAdjustment.setVisibility(View.GONE);
			imgDeleteIcon.setVisibility(View.GONE);
			colorLayoutGone();

			// With background id 31 no snapshot is written; both branches report completion and
			// close.
			if(mokupUI.getBackgroundId() == 31){
				showShortToast("Add Complete");
				finish();
			} else {
				saveUiImg();
				showShortToast("Add Complete");
				finish();
			}
			
			break;

		// These four buttons show their panel or hide it if it is already open, closing the
		// others.
		case R.id.ui_detail_btn_background:
		case R.id.ui_detail_btn_box_bar:
		case R.id.ui_detail_btn_button:
		case R.id.ui_detail_btn_icon:
			setVisiblity(v.getId());

			break;
		// Any other click, such as a tap on the handle without a drag, clears the selection and
		// hides the overlays.
		default:
			endLayoutColor();
			touchImage = null;
			imgSizeAdjustment.setVisibility(View.GONE);
			imgDeleteIcon.setVisibility(View.GONE);
			colorLayoutGone();
			break;
		}
	}

	/**
	 * Sorts every item on the canvas into the six lists by its Data type, recording margins and
	 * layout width and height as position and size. The overlays are skipped by identity and the
	 * colour strip by the ImageView check; text items are ImageViews too, since text is drawn into
	 * a bitmap.
	 */
	private void addImgData(LinkedList<MokupImage> addImgList,
			LinkedList<MokupImage> updateImgList,
			LinkedList<MokupText> addTxtList,
			LinkedList<MokupText> updateTxtList,
			LinkedList<MokupCustomImage> addCImgList,
			LinkedList<MokupCustomImage> updateCImgList) {

		int count = customLayout.getChildCount();

		for (int i = 0; i < count; i++) {
			View childView = customLayout.getChildAt(i);

			if (childView == imgDeleteIcon || childView == imgSizeAdjustment) {
				continue;
			}

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) childView
					.getLayoutParams();
			if (childView instanceof ImageView) {
				Data data = (Data) childView.getTag();

				switch (data.getType()) {
				// A new palette image stores row id 0 and the resource id looked up from its
				// ImageList key.
				case 0:
					addImgList.add(new MokupImage(
							0,
							ImageList.getInstance().get(
									data.getResName()).intValue(),
							params.leftMargin, params.topMargin, params.width,
							params.height));
					break;

				case 1:
					updateImgList.add(new MokupImage(childView.getId() - 1000,
							ImageList.getInstance().get(
									data.getResName()).intValue(),
							params.leftMargin, params.topMargin, params.width,
							params.height));
					break;

				case 2:
					addTxtList.add(new MokupText(0, data.getText(), data
							.getColor(), params.leftMargin, params.topMargin,
							params.width, params.height));
					break;

				case 3:
					updateTxtList.add(new MokupText(childView.getId()
							- startTxtId, data.getText(), data.getColor(),
							params.leftMargin, params.topMargin, params.width,
							params.height));
					break;

				// A new gallery image stores its uri string as the image path.
				case 4:
					addCImgList.add(new MokupCustomImage(0, data.getResName(),
							params.leftMargin, params.topMargin, params.width,
							params.height));
					break;

				case 5:
					updateCImgList.add(new MokupCustomImage(childView.getId()
							- startCustomImgId, data.getResName(),
							params.leftMargin, params.topMargin, params.width,
							params.height));
					break;
				default:
					break;
				}
			}

		}
	}

	/**
	 * Applies the lists for the screen's inherent id, calling DBManager only for non-empty lists,
	 * then saves the background and finally the queued deletions.
	 */
	private void saveImgData(LinkedList<MokupImage> addImgList,
			LinkedList<MokupImage> updateImgList,
			LinkedList<MokupText> addTxtList,
			LinkedList<MokupText> updateTxtList,
			LinkedList<MokupCustomImage> addCImgList,
			LinkedList<MokupCustomImage> updateCImgList) {

		if (addImgList.size() > 0)
			DBManager.getInstance().addImage(mokupUI.getInherentId(), addImgList);
		
		if (updateImgList.size() > 0)
			DBManager.getInstance().updateImage(mokupUI.getInherentId(), updateImgList);
		
		if (addTxtList.size() > 0)
			DBManager.getInstance().addText(mokupUI.getInherentId(), addTxtList);
		
		if (updateTxtList.size() > 0)
			DBManager.getInstance().updateText(mokupUI.getInherentId(), updateTxtList);
		
		if (addCImgList.size() > 0)
			DBManager.getInstance().addCustomImage(mokupUI.getInherentId(),
					addCImgList);
		
		if (updateCImgList.size() > 0)
			DBManager.getInstance().updateCustomImage(mokupUI.getInherentId(),
					updateCImgList);
		
		// Background ids 30 and 31 come with a path, taken from the canvas tag; any other id is
		// saved alone.
		if (mokupUI.getBackgroundId() != 30
				&& mokupUI.getBackgroundId() != 31) {
			DBManager.getInstance().updateBackground(mokupUI.getInherentId(),
					mokupUI.getBackgroundId());
		} else {
			DBManager.getInstance().updateBackground(mokupUI.getInherentId(),
					mokupUI.getBackgroundId(), (String) customLayout.getTag());
			log.d("CustomBG Path : " + customLayout.getTag());
		}

		// Deletions apply after the add and update calls, and the lists are not cleared here.
		if (deleteImgIdList.size() > 0)
			DBManager.getInstance().deleteImage(deleteImgIdList);
		
		if (deleteTxtIdList.size() > 0)
			DBManager.getInstance().deleteText(deleteTxtIdList);
		
		if (deleteCImgIdList.size() > 0)
			DBManager.getInstance().deleteCustomImage(deleteCImgIdList);
	}

	/**
	 * Colour buttons replace the suffix after the last underscore of the touched image's ImageList
	 * key with the button's tag, for example key "btn_2" with tag "_3" becomes "btn_3", whose
	 * resource is then applied.
	 */
	private boolean isClickColor(View v) {
		if (v.getId() >= 4000 && v.getId() <= 4999) {

			Data data = (Data) touchImage.getTag();
			int index = data.getResName().lastIndexOf("_");

			int resId = ImageList.getInstance().get(
					data.getResName().substring(0, index) + v.getTag());

			log.d(resId + "");
			log.d(data.getResName().substring(0, index) + v.getTag());
			// The new key is kept in the tag so the next colour change and the next save use it.
			data.setResName(data.getResName().substring(0, index) + v.getTag());

			touchImage.setTag(data);

			touchImage.setBackgroundResource(resId);
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the id is a background button; the five fixed backgrounds set ids 1 to 5
	 * at once, while the gallery button starts request 3.
	 */
	private boolean isClickBg(int id) {
		switch (id) {
		case R.id.bottom_background_btn_gallery:
			log.d("갤러리 클릭");
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_PICK);
			intent.setType("image/*");

			startActivityForResult(intent, 3);

			break;

		case R.id.bottom_background_btn_background_1:
			customLayout.setBackgroundResource(R.drawable.ui_detail_bg1);
			mokupUI.setBackgroundId(1);
			break;

		case R.id.bottom_background_btn_background_2:
			customLayout.setBackgroundResource(R.drawable.ui_detail_bg2);
			mokupUI.setBackgroundId(2);
			break;

		case R.id.bottom_background_btn_background_3:
			customLayout.setBackgroundResource(R.drawable.ui_detail_bg3);
			mokupUI.setBackgroundId(3);
			break;

		case R.id.bottom_background_btn_background_4:
			customLayout.setBackgroundResource(R.drawable.ui_detail_bg4);
			mokupUI.setBackgroundId(4);
			break;

		case R.id.bottom_background_btn_background_5:
			customLayout.setBackgroundResource(R.drawable.ui_detail_bg5);
			mokupUI.setBackgroundId(5);
			break;

		default:
			return false;
		}

		return true;
	}

	/**
	 * Linear scan of the palette ids, so a click on any palette leaf creates a copy of it on the
	 * canvas.
	 */
	private boolean isClickExImg(View v) {
		for (int id : imgidList) {
			if (v.getId() == id) {
				log.d("이미지 생성");
				createImage(v);
				return true;
			}
		}
		return false;
	}

	/**
	 * Writes the canvas as a PNG to the screen's UI image path, replacing any old file, and for
	 * the screen with id 1 also rebuilds the project image.
	 */
	private void saveUiImg() {
		customLayout.setDrawingCacheEnabled(true);

		// A copy is made so the bitmap outlives the drawing cache, which is turned off at the end.
		Bitmap bm = Bitmap.createBitmap(customLayout.getDrawingCache());
		File uiFile = new File(ImageHandler.getUIImagePath(mokupUI));

		if (uiFile.exists()) {
			uiFile.delete();
		}

		FileOutputStream uiStream = null;

		try {
			uiFile.createNewFile();
			uiStream = new FileOutputStream(uiFile);

			bm.compress(Bitmap.CompressFormat.PNG, 100, uiStream);
			
			// Only the screen with id 1 feeds the project image, drawn by overlayMark from the
			// snapshot and the no-image picture scaled to the canvas size.
			if(mokupUI.getId() == 1){
				File projectFile = new File(ImageHandler.getProjetImagePath(mokupUI.getProjectId()));
				if(projectFile.exists()){
					projectFile.delete();
				}
				
				projectFile.createNewFile();
				FileOutputStream os = new FileOutputStream(projectFile);
				
				Bitmap noImgBitmap = BitmapFactory.decodeResource(this.getResources(),
		        R.drawable.main_no_image);
				
				Bitmap resizeBitmap = Bitmap.createScaledBitmap(noImgBitmap, customLayout.getWidth(), customLayout.getHeight() , false);
				
				Bitmap b1 = overlayMark(bm , resizeBitmap , resizeBitmap);
				
				b1.compress(Bitmap.CompressFormat.PNG, 100, os);
				
				// Evicting the project image from ImageLoader's memory cache makes the next
				// display read the new file.
				MemoryCacheUtils.removeFromCache(ImageHandler.getProjectImageUriPath(mokupUI.getProjectId()), ImageLoader.getInstance().getMemoryCache());
				
				os.close();
				noImgBitmap.recycle();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (uiStream != null) {
				try {
					uiStream.close();
				} catch (IOException e) {
				}
			}
			// The snapshot is recycled in finally, so it is freed even when writing fails.
			bm.recycle();
			log.v("행수행");
		}

		// RESULT_OK is set even if writing failed, since exceptions are only printed.
		setResult(RESULT_OK);

		customLayout.setDrawingCacheEnabled(false);
	}

	/**
	 * Request 1 (gallery item) and request 3 (gallery background) read the uri and its rotation
	 * from the returned intent; request 2 (camera) rebuilds the file from the saved name and
	 * returns early.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Uri uri = null;
		int rotate = 0;
		boolean isBackground = false;

		log.d("Called onActivityResult requestCode : " + requestCode);

		switch (requestCode) {
		case 1:
			if (data != null) {
				uri = data.getData();
				rotate = ImageHandler.getRotate(getBaseContext(), uri);
			}

			break;

		case 2:
			SharedPreferences sp = getSharedPreferences("capture_data",
					Context.MODE_PRIVATE);

			// The name saved when the camera was launched; isProc is cleared before the file is
			// checked.
			String url = sp.getString("path", "");

			Editor edit = sp.edit();
			edit.putBoolean("isProc", false);
			edit.commit();
			
			log.v("URL : " + url);
			log.v("data : " + data);

			File file = new File(ImageHandler.getSDCardPath(),
					url);
			log.v("data : " + data);
			
			// When the camera was cancelled no file exists and nothing is added.
			if (!file.exists()) {
				log.d("이미지 없음(촬영 취소)");
				return;
			}
			

			uri = Uri.fromFile(file);
			log.d("url to : " + uri.toString());

			// Camera photos always use a 90 degree rotation and always become the canvas
			// background.
			rotate = 90;
			addCaptureImg(uri, rotate, true);

			log.d("Called onActivityResult Case 2");
			return;

		case 3:
			if (data != null) {
				log.d("수행11");
				uri = data.getData();
				rotate = ImageHandler.getRotate(getBaseContext(), uri);
				isBackground = true;
			}
			break;
		}

		// If the picker returned no data, uri is null and addCaptureImg does nothing.
		addCaptureImg(uri, rotate, isBackground);

	}

	/**
	 * Decodes the image behind the uri at half resolution, rotates it, stretches it to the canvas
	 * size and either adds it as a new type 4 item or sets it as the canvas background with id 30.
	 */
	private void addCaptureImg(Uri uri, int rotate,
			boolean background) {
		if (uri != null) {

			AssetFileDescriptor afd = null;

			try {
				afd = getContentResolver().openAssetFileDescriptor(uri, "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// Content that can't be opened adds nothing.
			if (afd == null) {
				return;
			}

			BitmapFactory.Options opt = new BitmapFactory.Options();

			// Before first focus the canvas size is unknown, so 400 by 700 is used.
			if (customLayoutWidth < 1) {
				customLayoutWidth = 400;
			}

			if (customLayoutHeight < 1) {
				customLayoutHeight = 700;
			}

			// A sample size of 2 halves each side, for example a 4000 by 3000 photo decodes to
			// 2000 by 1500.
			opt.inSampleSize = 2;
			opt.inPurgeable = true;
			opt.inDither = true;
			opt.outWidth = customLayoutWidth;
			opt.outHeight = customLayoutHeight;

			Bitmap photo = BitmapFactory.decodeFileDescriptor(
					afd.getFileDescriptor(), null, opt);
			try {
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (rotate > 0) {
				photo = ImageHandler
						.getRotateAfterBitmap(photo, rotate);
			}

			log.e("URI : " + uri.toString());

			log.e("customLayoutWidth : " + customLayoutWidth);
			log.e("customLayoutHeight : " + customLayoutHeight);

			// Stretching ignores the aspect ratio, so 2000 by 1500 becomes 400 by 700 on that
			// canvas.
			Bitmap scaleBitmap = Bitmap.createScaledBitmap(photo,
					customLayoutWidth, customLayoutHeight, false);

			// The size used is stored, so stored gallery images are later rescaled to it by
			// addCustomImgList.
			SharedPreferences shared = getSharedPreferences("data",
					Context.MODE_PRIVATE);

			Editor editor = shared.edit();

			editor.putInt("customWidth", customLayoutWidth);
			editor.putInt("customHeight", customLayoutHeight);

			editor.commit();

			Drawable draw = new BitmapDrawable(getResources(), scaleBitmap);

			if (background == false) {
				ImageView img = new ImageView(this);
				img.setTag(new Data(4, uri.toString()));

				ActivityHandler
						.setBackgroundDrawable(img, draw);

				img.setOnTouchListener(tHandler);
				img.setOnClickListener(this);

				// The id comes from the image range, so onClick treats the tap like one on an
				// image.
				img.setId(++endImgId);

				customLayout.addView(img, getCenterParams());
			} else {
				// The uri in the canvas tag and background id 30 are what saveImgData writes for
				// the background.
				customLayout.setTag(uri.toString());
				mokupUI.setBackgroundId(30);
				ActivityHandler.setBackgroundDrawable(
						customLayout, draw);
			}

			// A photo already at the layout size comes back as the same bitmap, which the
			// drawable keeps.
			if (photo != scaleBitmap) {
				photo.recycle();
			}
		}
	}

	/**
	 * A 100 by 100 box centred on the canvas, for example a 400 by 700 canvas gives margins 150
	 * and 300; before layout the size is 0 and the margins become -50.
	 */
	private RelativeLayout.LayoutParams getCenterParams() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(100, 100);

		params.leftMargin = customLayout.getWidth() / 2 - 50;
		params.topMargin = customLayout.getHeight() / 2 - 50;

		return params;
	}

	/**
	 * Full canvas width and 100 px high, at the top-left corner.
	 */
	private RelativeLayout.LayoutParams getFullWidthParams() {

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(customLayout.getWidth(), 100);

		return params;
	}

	/**
	 * Shows each colour button whose suffix forms an existing ImageList key with the touched
	 * image's key prefix; callers hide all buttons first with endLayoutColor.
	 */
	private void layoutColorInit(Data tag) {
		log.d(tag.getResName());

		int count = colorLayout.getChildCount();
		int index = 0;
		for (int i = 0; i < count; i++) {
			View v = colorLayout.getChildAt(i);

			log.d((String) v.getTag());

			// The prefix end is found on the first pass and reused for every button.
			if (index == 0)
				index = tag.getResName().lastIndexOf("_");

			if (ImageList.getInstance().get(
					tag.getResName().substring(0, index) + v.getTag()) != null) {
				v.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Hides all four colour buttons; the strip itself stays in the canvas.
	 */
	private void colorLayoutGone() {
		int count = colorLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			colorLayout.getChildAt(i).setVisibility(View.GONE);
		}

	}

	/**
	 * layoutParams are the handle's params and width the item's width, for example handle at (85,
	 * 185), item width 80 and icon height 40 place the icon at (165, 165).
	 */
	private void moveImgDeleteIcon(
			RelativeLayout.LayoutParams layoutParams, int width) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgDeleteIcon
				.getLayoutParams();

		params.leftMargin = layoutParams.leftMargin + width;
		params.topMargin = layoutParams.topMargin
				- imgDeleteIcon.getHeight() / 2;

		params.rightMargin = -250;
		params.bottomMargin = -250;

		imgDeleteIcon.setLayoutParams(params);
		imgDeleteIcon.bringToFront();
	}

	/**
	 * Hides all colour buttons when a new selection starts or an item is deleted.
	 */
	private void endLayoutColor() {
		int count = colorLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			colorLayout.getChildAt(i).setVisibility(View.GONE);
		}
	}

	/**
	 * Frames the item with a 15 px border, for example an 80 by 60 item at (100, 200) gets a 110
	 * by 90 handle at (85, 185).
	 */
	private void moveImgAdjust(RelativeLayout.LayoutParams lParams,
			View v) {
		RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) imgSizeAdjustment
				.getLayoutParams();

		imgParams.width = v.getWidth() + 30;
		imgParams.height = v.getHeight() + 30;

		imgParams.leftMargin = lParams.leftMargin - 15;
		imgParams.topMargin = lParams.topMargin - 15;

		imgParams.rightMargin = -250;
		imgParams.bottomMargin = -250;

		imgSizeAdjustment.setLayoutParams(imgParams);
	}

	/**
	 * Centres the strip under the handle and 10 px below it, for example handle left 85, width
	 * 110, height 90, top 185 and strip width 200 give left 40 and top 285.
	 */
	private void moveLayoutColor(RelativeLayout.LayoutParams lParams) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) colorLayout
				.getLayoutParams();

		params.leftMargin = lParams.leftMargin + lParams.width / 2
				- colorLayout.getWidth() / 2;

		params.topMargin = lParams.topMargin + lParams.height + 10;

		colorLayout.setLayoutParams(params);
		colorLayout.bringToFront();
	}

	/**
	 * Compares each panel's string tag with the button id, toggling the matching panel and hiding
	 * all others.
	 */
	private void setVisiblity(int id) {
		for (View v : viewList) {
			if (v.getTag().equals(id + "")) {
				if (v.getVisibility() == View.VISIBLE) {
					v.setVisibility(View.GONE);
				} else {
					v.bringToFront();
					v.setVisibility(View.VISIBLE);
				}
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The canvas is measured only after layout, so the file background and the size capture wait
	 * for the first window focus.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		log.d("Called onWindowFocusChanged");
		if (!isStarted) {
			ActivityHandler.setFileBackground(
					mokupUI.getBackgroundId(), mokupUI.getInherentId(),
					customLayout, this);
			isStarted = true;

			// These sizes are the target for photos decoded by addCaptureImg.
			customLayoutWidth = customLayout.getWidth();
			customLayoutHeight = customLayout.getHeight();
			// Play scales by the stored size, so the first measured canvas is kept when none is.
			SharedPreferences shared = getSharedPreferences("data", Context.MODE_PRIVATE);
			if (!shared.contains("customWidth")) {
				shared.edit().putInt("customWidth", customLayoutWidth)
						.putInt("customHeight", customLayoutHeight).commit();
			}

			log.e("customLayout width, height : " + customLayout.getWidth()
					+ ", " + customLayout.getHeight());
		}
	}

	/**
	 * Setup order matters: the database helper opens before any DBManager call, and the overlays
	 * and colour strip join the canvas before stored items, which are added last and so draw above
	 * them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DBManager.getInstance().openHelper(getBaseContext());

		setContentView(R.layout.ui_p);

		if (getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT) != null) {
			log.d(getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT)
					.toString());
		}

		newTxtDialog = new NewTextDialog(this, this);

		Intent intent = getIntent();
		// Every later step reads this screen, so the extra must be present.
		mokupUI = intent.getParcelableExtra("data");

		deleteImgIdList = new ArrayList<Integer>();
		deleteTxtIdList = new ArrayList<Integer>();
		deleteCImgIdList = new LinkedList<Integer>();

		RelativeLayout layoutComponents = (RelativeLayout) findViewById(R.id.ui_detail_layout_component);

		customLayout = (RelativeLayout) findViewById(R.id.ui_detail_layout_custom);

		imgSizeAdjustment = new ImageView(this);
		imgSizeAdjustment.setBackgroundResource(R.drawable.back_ground);

		imgSizeAdjustment.setVisibility(View.GONE);
		imgSizeAdjustment.setOnTouchListener(iHandler);
		imgSizeAdjustment.setOnClickListener(this);
		imgSizeAdjustment.setId(5000);

		imgDeleteIcon = new ImageView(this);
		imgDeleteIcon.setImageResource(R.drawable.detete_icon);
		imgDeleteIcon.setId(5001);
		imgDeleteIcon.setOnClickListener(this);
		imgDeleteIcon.setVisibility(View.GONE);

		// The overlays start hidden and appear only when an item is touched.
		customLayout.addView(imgDeleteIcon);
		customLayout.addView(imgSizeAdjustment);

		colorLayout = new LinearLayout(this);
		colorLayout.setOrientation(LinearLayout.HORIZONTAL);

		// Each colour button's tag is the key suffix it applies, and its id falls in the 4000 to
		// 4999 range that isClickColor checks.
		ImageView colorWhite = new ImageView(this);
		colorWhite.setBackgroundResource(R.drawable.color1_1);

		colorWhite.setVisibility(View.GONE);
		colorWhite.setId(4000);
		colorWhite.setTag("_1");
		colorWhite.setOnClickListener(this);

		ImageView colorGray = new ImageView(this);
		colorGray.setBackgroundResource(R.drawable.color1_2);
		colorGray.setVisibility(View.GONE);
		colorGray.setId(4001);
		colorGray.setTag("_2");
		colorGray.setOnClickListener(this);

		ImageView colorGrayGrad = new ImageView(this);
		colorGrayGrad.setBackgroundResource(R.drawable.color1_3);
		colorGrayGrad.setVisibility(View.GONE);
		colorGrayGrad.setId(4002);
		colorGrayGrad.setTag("_3");
		colorGrayGrad.setOnClickListener(this);

		ImageView colorBlackGrad = new ImageView(this);
		colorBlackGrad.setBackgroundResource(R.drawable.color1_4);
		colorBlackGrad.setVisibility(View.GONE);
		colorBlackGrad.setId(4003);
		colorBlackGrad.setTag("_4");
		colorBlackGrad.setOnClickListener(this);

		// One params object serves all four buttons, each with a 10 px right gap.
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		imgParams.gravity = Gravity.CENTER_HORIZONTAL;
		imgParams.rightMargin = 10;

		colorLayout.addView(colorWhite, imgParams);
		colorLayout.addView(colorGray, imgParams);
		colorLayout.addView(colorGrayGrad, imgParams);
		colorLayout.addView(colorBlackGrad, imgParams);

		customLayout.addView(colorLayout);

		for (int id : resBtnId) {
			findViewById(id).setOnClickListener(this);
		}

		// The background id stored in the database replaces the one in the intent extra before the
		// background is drawn.
		mokupUI.setBackgroundId(DBManager.getInstance().getBackground(
				mokupUI.getInherentId()));
		ActivityHandler.setBackground(mokupUI.getBackgroundId(),
				mokupUI.getInherentId(), customLayout, this);

		// The panels are the children of the first child of the first child of the component
		// layout.
		ViewGroup group = (ViewGroup) layoutComponents.getChildAt(0);

		group = (ViewGroup) group.getChildAt(0);

		final int count = group.getChildCount();

		viewList = new ArrayList<LinearLayout>(count);

		LinearLayout v;
		for (int i = 0; i < count; i++) {
			v = (LinearLayout) group.getChildAt(i);
			// Tags each panel with its toggle button's id, which needs at least as many entries in
			// resBtnId as there are panels.
			v.setTag(resBtnId[i] + "");
			viewList.add(v);

			// The first panel is set to the full screen width.
			if (i == 0) {
				DisplayMetrics dm = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(dm);
				v.setLayoutParams(new LinearLayout.LayoutParams(dm.widthPixels,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}

		imgidList = new LinkedList<Integer>();

		// Registers the palette views in every panel for isClickExImg.
		for (LinearLayout ll : viewList) {
			for (int i = 0, count1 = ll.getChildCount(); i < count1; i++) {
				initView(ll);
			}
		}

		// Stored images, gallery images and texts are re-created in that order, each raising its
		// range's end id to the highest stored one.
		ArrayList<MokupImage> imgList = DBManager.getInstance().getImage(
				mokupUI.getInherentId());

		addImgList(imgList);

		ArrayList<MokupCustomImage> customImgList = DBManager.getInstance()
				.getCustomImage(mokupUI.getInherentId());

		addCustomImgList(customImgList);

		ArrayList<MokupText> txtList = DBManager.getInstance().getText(
				mokupUI.getInherentId());

		addTxtList(txtList);

		log.d(mokupUI.getProjectId() + "");
		
		ImageView imgTopMenu = (ImageView) findViewById(R.id.custom_top_bar_btn_1);
		imgTopMenu.setImageResource(R.drawable.custom_action_bar_btn_menu);
		imgTopMenu.setVisibility(View.VISIBLE);
		imgTopMenu.setOnClickListener(this);
		
		TextView txtTitle = (TextView) findViewById(R.id.custom_top_bar_txt_title);
		txtTitle.setText("UI_" + mokupUI.getId());
	}

	/**
	 * Adds stored palette images as type 1, finding their ImageList key by a reverse lookup on the
	 * resource id; the last matching entry wins, and the tag stays null if none matches.
	 */
	private void addImgList(ArrayList<MokupImage> imgList) {
		
		for (MokupImage img : imgList) {
			ImageView imgView = new ImageView(this);
			imgView.setBackgroundResource(img.getResId());
			imgView.setOnClickListener(this);
			imgView.setOnTouchListener(tHandler);

			Set<Map.Entry<String, Integer>> st = ImageList.getInstance()
					.entrySet();
			Iterator<Map.Entry<String, Integer>> it = st.iterator();

			while (it.hasNext()) {
				Map.Entry<String, Integer> entry = it.next();

				if (img.getResId() == entry.getValue().intValue()) {
					log.d(entry.getKey() + "");
					imgView.setTag(new Data(1, entry.getKey()));
				}
			}

			// View id is the stored row id plus 1000, for example row 12 becomes view 1012.
			int id = img.getId() + 1000;

			if (id > endImgId) {
				endImgId = id;
			}

			imgView.setId(id);

			// A stored size of 0 means wrap content.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					img.getWidth() == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT
							: img.getWidth(), img.getHeight() == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT
							: img.getHeight());

			params.leftMargin = img.getLeftMargin();
			params.topMargin = img.getTopMargin();

			customLayout.addView(imgView, params);
		}

	}

	/**
	 * Adds stored gallery images as type 5, reading each uri again; the image is decoded at half
	 * size, rotated and stretched to the canvas size saved in preferences.
	 */
	private void addCustomImgList(
			ArrayList<MokupCustomImage> customImgList) {
		
		for (MokupCustomImage img : customImgList) {
			ImageView view = new ImageView(this);

			log.d(img.getImgPath());

			AssetFileDescriptor afd = null;

			try {
				afd = getContentResolver().openAssetFileDescriptor(
						Uri.parse(img.getImgPath()), "r");
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			// An image moved or deleted since is left out; its stored row stays as it is.
			if (afd == null) {
				continue;
			}

			BitmapFactory.Options opt = new BitmapFactory.Options();

			opt.inSampleSize = 2;
			opt.inPurgeable = true;
			opt.inDither = true;

			Bitmap bitmap = BitmapFactory.decodeFileDescriptor(
					afd.getFileDescriptor(), null, opt);
			try {
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			int rotate = ImageHandler.getRotate(getBaseContext(),
					Uri.parse(img.getImgPath()));

			SharedPreferences shared = getSharedPreferences("data",
					Context.MODE_PRIVATE);

			// Before any size has been saved, 720 by 1280 is used.
			Bitmap scaledBitmap = Bitmap.createScaledBitmap(
					ImageHandler.getRotateAfterBitmap(bitmap,
							rotate), shared.getInt("customWidth", 720), shared
							.getInt("customHeight", 1280), false);
			// An image already at that size comes back as the same bitmap, which the drawable
			// keeps.
			if (scaledBitmap != bitmap) {
				bitmap.recycle();
			}

			view.setTag(new Data(5, null));
			Drawable draw = new BitmapDrawable(getResources(), scaledBitmap);

			ActivityHandler.setBackgroundDrawable(view, draw);

			view.setOnTouchListener(tHandler);
			view.setOnClickListener(this);

			int id = img.getId() + startCustomImgId;

			if (id > endCustomImgId) {
				endCustomImgId = id;
			}

			view.setId(id);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					img.getWidth() == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT
							: img.getWidth(), img.getHeight() == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT
							: img.getHeight());

			params.leftMargin = img.getLeftMargin();
			params.topMargin = img.getTopMargin();

			customLayout.addView(view, params);
		}
	}
	
	/**
	 * Re-creates stored texts as type 3 images, each drawn into a bitmap as wide as the measured
	 * string and 20 px high.
	 */
	private void addTxtList(ArrayList<MokupText> txtList) {
		for (MokupText txt : txtList) {
			TextView text = new TextView(this);
			text.setText(txt.getText());
			text.setTextColor(txt.getColor());
			// The size is set in sp as 15 divided by scaledDensity, rounded, for example
			// scaledDensity 2.0 gives 8 sp, about 16 px.
			text.setTextSize(Math
					.round(15 / this.getResources().getDisplayMetrics().scaledDensity));

			int width = ActivityHandler.getStringWidth(txt.getText());

			Bitmap textBitmap = Bitmap.createBitmap(width, 20,
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(textBitmap);
			text.layout(0, 0, width, 20);
			text.draw(c);

			ImageView imgView = new ImageView(this);
			imgView.setImageBitmap(textBitmap);
			imgView.setOnClickListener(this);
			imgView.setOnTouchListener(tHandler);

			imgView.setTag(new Data(3, txt.getText(), txt.getColor()));

			int id = txt.getId() + startTxtId;

			if (id > endTxtId) {
				endTxtId = id;
			}

			imgView.setId(id);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					txt.getWidth() == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT
							: txt.getWidth(), txt.getHeight() == 0 ? RelativeLayout.LayoutParams.WRAP_CONTENT
							: txt.getHeight());

			params.leftMargin = txt.getLeftMargin();
			params.topMargin = txt.getTopMargin();

			customLayout.addView(imgView, params);
		}
	}

	/**
	 * Drops the background and all child views before the activity is destroyed, so their bitmaps
	 * can be freed.
	 */
	@Override
	protected void onDestroy() {

		if (customLayout.getBackground() != null) {
			customLayout.setBackgroundResource(0);
		}

		customLayout.removeAllViews();
		customLayout = null;

		System.gc();

		super.onDestroy();
	}

	/**
	 * Cancel callback from the text dialog; it only closes the dialog.
	 */
	@Override
	public void process(int id) {
		closeDialog();
		switch (id) {
		case -1:
			log.d("사용자 취소");

		}

	}

	/**
	 * Dialog result codes 100, 101 and 102 choose black, a fixed ARGB value or white for the new
	 * text.
	 */
	@Override
	public void process(Object o, int id) {
		closeDialog();

		switch (id) {
		case 100:
			drawTextView((String) o, Color.BLACK);
			break;

		case 101:
			drawTextView((String) o, -7763575);
			break;
		case 102:
			drawTextView((String) o, Color.WHITE);
			break;

		}
	}

	/**
	 * Draws the text into a bitmap sized to its measured width and 20 px high, adding it as a new
	 * type 2 item in the canvas centre.
	 */
	private void drawTextView(String o, int color) {
		TextView text = new TextView(this);
		text.setText(o);
		text.setTextColor(color);

		text.setTextSize(Math
				.round(15 / this.getResources().getDisplayMetrics().scaledDensity));

		log.d(text.getTextSize() + "");

		int width = ActivityHandler.getStringWidth(o);
		// An empty text has nothing to draw, and a bitmap can't be 0 px wide.
		if (width == 0) {
			return;
		}

		ImageView view = new ImageView(this);

		Bitmap textBitmap = Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(textBitmap);
		text.layout(0, 0, width, 20);
		text.draw(c);

		view.setImageBitmap(textBitmap);

		view.setTag(new Data(2, o, color));
		view.setOnTouchListener(tHandler);
		view.setOnClickListener(this);

		// Pre-increment gives a fresh id above every stored text id.
		view.setId(++endTxtId);

		customLayout.addView(view, getCenterParams());
	}

	/**
	 * Walks a panel's view tree recursively, giving each leaf view this click listener and
	 * recording its id in imgidList.
	 */
	private void initView(View v) {
		if (v instanceof ViewGroup) {

			for (int i = 0, count = ((ViewGroup) v).getChildCount(); i < count; i++) {
				if (((ViewGroup) v).getChildAt(i) instanceof ViewGroup) {
					initView(((ViewGroup) v).getChildAt(i));
				} else {
					((ViewGroup) v).getChildAt(i).setOnClickListener(this);
					imgidList.add(((ViewGroup) v).getChildAt(i).getId());
				}
			}
		} else {
			v.setOnClickListener(this);
			imgidList.add(v.getId());
		}
	}

	/**
	 * The palette view's tag is an ImageList key, used both for the background resource and as the
	 * new type 0 item's resName.
	 */
	private void createImage(View v) {

		if (v instanceof ImageView) {
			ImageView view = new ImageView(this);
			view.setBackgroundResource(ImageList.getInstance().get(
					v.getTag()));
			view.setTag(new Data(0, (String) v.getTag()));

			view.setOnTouchListener(tHandler);
			view.setOnClickListener(this);

			view.setId(++endImgId);

			// These four bar images span the canvas width; any other image gets a centred 100 by
			// 100 box.
			int[] resBarId = { R.drawable.bottom_img_box1_1,
					R.drawable.bottom_img_box2_1, R.drawable.bottom_img_box3_1,
					R.drawable.bottom_img_box4_1 };

			// Bar images span the full width of the layout
			for (int id : resBarId) {
				if (id == ImageList.getInstance().get(v.getTag())) {
					view.setLayoutParams(getFullWidthParams());
					customLayout.addView(view);
					return;
				}
			}

			view.setLayoutParams(getCenterParams());
			customLayout.addView(view);
		}
	}
	
	/**
	 * Builds a canvas 20 px larger than bitmap1 each way, drawing bitmap2 at (30, 10) and (20, 20)
	 * and bitmap1 at (0, 40) on top, for example a 400 by 700 snapshot gives a 420 by 720 result.
	 */
	private Bitmap overlayMark(Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3) {
	    Bitmap bmOverlay = Bitmap.createBitmap(bitmap1.getWidth() + 20, bitmap1.getHeight() + 20, Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bmOverlay);
	    canvas.drawBitmap(bitmap2, 30, 10, null);
	    canvas.drawBitmap(bitmap2, 20, 20, null);
	    canvas.drawBitmap(bitmap1, 0, 40, null);
	    return bmOverlay;
	}

}

/*
 * Drives UIDetailActivity, the screen editor, with clicks and touch events the way a user would.
 * The tests place palette items, choose backgrounds from resources, the gallery or the camera, add
 * text and photos, then save and reopen to check what DBManager holds. Each test launches the
 * gallery through Host and opens the editor from a project's menu with newScreen, so a fresh
 * screen row exists before editing. Elements are recognised by the UIDetailActivity.Data tag on
 * each canvas child, and stored elements by view ids built from a per-kind offset plus their row
 * id.
 */
package org.elrinex.mookup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ImageHandler;
import org.elrinex.mookup.project.ProjectMainActivity;
import org.elrinex.mookup.ui.MokupCustomImage;
import org.elrinex.mookup.ui.MokupImage;
import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.ui.UIDetailActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The UI editor's palette, backgrounds, text, photos and save. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	private ProjectMainActivity main;

	@Before
	public void setUp() throws Exception {
		// The reset comes before launch, so the gallery shows the seeded sample as its only item
		// at position 0.
		Host.reset();
		main = Host.launch();
	}

	private UIDetailActivity newScreen(int position) {
		// position picks the gallery item; 0 is the seeded sample, so the new screen joins that
		// project.
		return GalleryTest.newScreen(main, position);
	}

	private static RelativeLayout canvas(Activity editor) {
		return (RelativeLayout) editor.findViewById(R.id.ui_detail_layout_custom);
	}

	/** Opens a palette tab, taps an item, and returns the element it placed. */
	private static ImageView place(Activity editor, int tab, int item) {
		// The first tab click opens the panel and the item click places the element. The second
		// tab click closes the panel, and idling lets the layout settle so sizes and margins can
		// be read.
		editor.findViewById(tab).performClick();
		editor.findViewById(item).performClick();
		editor.findViewById(tab).performClick();
		Host.idle();
		return last(editor);
	}

	private static ImageView last(Activity editor) {
		RelativeLayout canvas = canvas(editor);
		// Relies on placing appending to the canvas, so the newest element is the last child.
		return (ImageView) canvas.getChildAt(canvas.getChildCount() - 1);
	}

	static RelativeLayout.LayoutParams params(View v) {
		return (RelativeLayout.LayoutParams) v.getLayoutParams();
	}

	/** A tap as the screen delivers it: down, up, then the click. */
	static void tap(View v) {
		// Both events land at (1, 1), which is inside any element. Later tests tap an element
		// before using the colour buttons or the delete icon.
		Host.touch(v, MotionEvent.ACTION_DOWN, 1, 1);
		Host.touch(v, MotionEvent.ACTION_UP, 1, 1);
	}

	/** Opens the text dialog, types the text, picks a colour swatch and taps OK. */
	private static void addText(Activity editor, String text, int colour) {
		editor.findViewById(R.id.ui_detail_bottom_btn_text).performClick();
		Dialog dialog = GalleryTest.latestDialog();
		((EditText) dialog.findViewById(R.id.dialog_new_text_edittext_text)).setText(text);
		// A colour swatch has to be picked before OK, or the dialog stays open and only shows a
		// toast.
		dialog.findViewById(colour).performClick();
		dialog.findViewById(R.id.dialog_new_text_btn_ok).performClick();
	}

	private static int resOf(View v) {
		// Reads the resource a background drawable was created from, so an element or the canvas
		// can be compared with an R.drawable id.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static String key(View element) {
		// The resource key, such as box2_3, that names the variant an element shows.
		return ((UIDetailActivity.Data) element.getTag()).getResName();
	}

	private static Bitmap bitmapOf(View v) {
		return ((BitmapDrawable) v.getBackground()).getBitmap();
	}

	/** The element types on the canvas, in drawing order. */
	private static List<Integer> types(Activity editor) {
		List<Integer> types = new ArrayList<>();
		for (int i = 0; i < canvas(editor).getChildCount(); i++) {
			Object tag = canvas(editor).getChildAt(i).getTag();
			// Children without a Data tag are skipped, so only placed elements are listed.
			if (tag instanceof UIDetailActivity.Data) {
				types.add(((UIDetailActivity.Data) tag).getType());
			}
		}
		return types;
	}

	@Test
	public void paletteTabsToggleAndElementsArePlacedMovedResizedRecolouredAndDeleted() {
		UIDetailActivity editor = newScreen(0);
		RelativeLayout canvas = canvas(editor);
		View boxPanel = (View) editor.findViewById(R.id.bottom_img_box7).getParent();
		View iconPanel = (View) editor.findViewById(R.id.bottom_img_icon5_1).getParent();
		// Each tab shows its own panel and hides the other, and clicking the open tab again hides
		// it.
		editor.findViewById(R.id.ui_detail_btn_box_bar).performClick();
		assertEquals(View.VISIBLE, boxPanel.getVisibility());
		editor.findViewById(R.id.ui_detail_btn_icon).performClick();
		assertEquals(View.GONE, boxPanel.getVisibility());
		assertEquals(View.VISIBLE, iconPanel.getVisibility());
		editor.findViewById(R.id.ui_detail_btn_icon).performClick();
		assertEquals(View.GONE, iconPanel.getVisibility());

		ImageView bar = place(editor, R.id.ui_detail_btn_box_bar, R.id.bottom_img_box2);
		assertEquals(R.drawable.bottom_img_box2_1, resOf(bar));
		// A bar spans the full canvas width.
		assertEquals(canvas.getWidth(), bar.getWidth());
		ImageView box = place(editor, R.id.ui_detail_btn_box_bar, R.id.bottom_img_box7);
		assertEquals(100, box.getWidth());
		// The 100-pixel box is centred: each margin is half the canvas size minus 50. For example,
		// a canvas 480 wide gives a left margin of 240 - 50 = 190.
		assertEquals(canvas.getWidth() / 2 - 50, params(box).leftMargin);
		assertEquals(canvas.getHeight() / 2 - 50, params(box).topMargin);

		// drag by (30, 40)
		int left = params(box).leftMargin, top = params(box).topMargin;
		Host.drag(box, 100, 100, 130, 140);
		assertEquals(left + 30, params(box).leftMargin);
		assertEquals(top + 40, params(box).topMargin);

		// the frame around it, dragged by its corner
		View frame = editor.findViewById(5000);
		assertEquals(View.VISIBLE, frame.getVisibility());
		// The frame is 130 wide, 30 wider than the 100-pixel box it surrounds.
		assertEquals(130, frame.getWidth());
		Host.drag(frame, 128, 128, 148, 138);
		// Dragging the frame's corner by (20, 10) grows the box from 100 by 100 to 120 by 110.
		assertEquals(120, box.getWidth());
		assertEquals(110, box.getHeight());

		// the colour buttons switch the bar to its variants
		tap(bar);
		// The button at 4002 gives the _3 variant, and the button at 4000 gives the _1 variant, as
		// the colour test below shows.
		editor.findViewById(4002).performClick();
		assertEquals("box2_3", key(bar));
		assertEquals(R.drawable.bottom_img_box2_3, resOf(bar));

		// the delete icon removes the selected element
		tap(box);
		editor.findViewById(5001).performClick();
		assertNull(box.getParent());
		// Removing the selected element also hides its frame.
		assertEquals(View.GONE, frame.getVisibility());
	}

	@Test
	public void backgroundsBuiltInFromGalleryAndFromCamera() throws Exception {
		UIDetailActivity editor = newScreen(0);
		RelativeLayout canvas = canvas(editor);
		editor.findViewById(R.id.ui_detail_btn_background).performClick();
		editor.findViewById(R.id.bottom_background_btn_background_3).performClick();
		// A built-in background sets the canvas to its drawable resource.
		assertEquals(R.drawable.ui_detail_bg3, resOf(canvas));

		editor.findViewById(R.id.bottom_background_btn_gallery).performClick();
		Host.pickImage(editor);
		assertTrue(canvas.getBackground() instanceof BitmapDrawable);
		// A picked image leaves its URI string in the canvas tag.
		String picked = (String) canvas.getTag();
		assertTrue(picked.startsWith("file://"));

		editor.findViewById(R.id.ui_detail_bottom_btn_camera).performClick();
		Intent capture = shadowOf(editor).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera intent names the output file. The test writes an image there itself and
		// answers RESULT_OK with null data, so the editor has to read the file from the URI it
		// chose.
		Host.writeImage(new File(output.getPath()));
		shadowOf(editor).receiveResult(capture, Activity.RESULT_OK, null);
		Host.idle();
		assertEquals(output.toString(), canvas.getTag());

		MokupUI ui = editor.getIntent().getParcelableExtra("data");
		editor.findViewById(R.id.ui_detail_bottom_btn_save).performClick();
		// Background 30 marks a custom image, and its URI is stored separately.
		assertEquals(30, DBManager.getInstance().getBackground(ui.getInherentId()));
		assertEquals(output.toString(), DBManager.getInstance().getCustomBg(ui.getInherentId()));
	}

	@Test
	public void textDialogPlacesTextInTheChosenColour() {
		UIDetailActivity editor = newScreen(0);
		int children = canvas(editor).getChildCount();
		editor.findViewById(R.id.ui_detail_bottom_btn_text).performClick();
		Dialog dialog = GalleryTest.latestDialog();
		((EditText) dialog.findViewById(R.id.dialog_new_text_edittext_text)).setText("Hello");
		dialog.findViewById(R.id.dialog_new_text_btn_ok).performClick();
		// With no colour chosen, OK only shows a toast and the dialog stays open.
		assertEquals("Please select a color.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.dialog_new_text_img_color_2).performClick();
		dialog.findViewById(R.id.dialog_new_text_btn_ok).performClick();
		Host.idle();
		assertFalse(dialog.isShowing());
		UIDetailActivity.Data data = (UIDetailActivity.Data) last(editor).getTag();
		// Text elements have type 2, and swatch 2 gives the colour 0xFF898989.
		assertEquals(2, data.getType());
		assertEquals("Hello", data.getText());
		assertEquals(0xFF898989, data.getColor());

		editor.findViewById(R.id.ui_detail_bottom_btn_text).performClick();
		dialog = GalleryTest.latestDialog();
		dialog.findViewById(R.id.dialog_new_text_btn_cancle).performClick();
		Host.idle();
		assertFalse(dialog.isShowing());
		// Cancel adds nothing, so the count includes only the first text.
		assertEquals(children + 1, canvas(editor).getChildCount());

		// an empty text has nothing to place
		addText(editor, "", R.id.dialog_new_text_img_color_1);
		Host.idle();
		assertEquals(children + 1, canvas(editor).getChildCount());
	}

	@Test
	public void galleryPhotoIsPlacedAsMovableElement() throws Exception {
		UIDetailActivity editor = newScreen(0);
		editor.findViewById(R.id.ui_detail_bottom_btn_gallery).performClick();
		Host.pickImage(editor);
		ImageView photo = last(editor);
		UIDetailActivity.Data data = (UIDetailActivity.Data) photo.getTag();
		// A gallery photo has type 4, keeps its URI as the resource name and is drawn 100 pixels
		// wide.
		assertEquals(4, data.getType());
		assertTrue(data.getResName().startsWith("file://"));
		assertTrue(photo.getBackground() instanceof BitmapDrawable);
		assertEquals(100, photo.getWidth());

		int left = params(photo).leftMargin;
		Host.touch(photo, MotionEvent.ACTION_DOWN, 50, 50);
		Host.touch(photo, MotionEvent.ACTION_MOVE, 40, 50);
		// Moving the finger 10 pixels left from (50, 50) moves the photo's left margin 10 pixels
		// left.
		assertEquals(left - 10, params(photo).leftMargin);

		// an image the gallery names but that can't be found adds nothing
		int children = canvas(editor).getChildCount();
		editor.findViewById(R.id.ui_detail_bottom_btn_gallery).performClick();
		// A content URI with no image behind it adds no child.
		Host.pick(editor, Uri.parse("content://media/external/images/media/99"));
		assertEquals(children, canvas(editor).getChildCount());
	}

	@Test
	public void photosAtTheCanvasSizeKeepTheirBitmaps() throws Exception {
		UIDetailActivity editor = newScreen(0);
		// decoded at half size, it is exactly as large as the canvas
		File image = Host.writeImage(2 * canvas(editor).getWidth(), 2 * canvas(editor).getHeight());
		editor.findViewById(R.id.ui_detail_bottom_btn_gallery).performClick();
		Host.pick(editor, Uri.fromFile(image));
		// The shown bitmap must not be recycled even when decoding yields exactly the canvas size.
		// The test checks this for a photo and for the background, both before and after
		// reopening.
		assertFalse(bitmapOf(last(editor)).isRecycled());
		editor.findViewById(R.id.ui_detail_btn_background).performClick();
		editor.findViewById(R.id.bottom_background_btn_gallery).performClick();
		Host.pick(editor, Uri.fromFile(image));
		assertFalse(bitmapOf(canvas(editor)).isRecycled());
		editor.findViewById(R.id.ui_detail_bottom_btn_save).performClick();

		UIDetailActivity again = Host.start(UIDetailActivity.class, editor.getIntent());
		int id = ((MokupUI) editor.getIntent().getParcelableExtra("data")).getInherentId();
		// Reopening with the same intent reloads the saved screen, and 3000 plus the custom
		// image's row id finds the photo's view.
		assertFalse(bitmapOf(again.findViewById(3000 + DBManager.getInstance().getCustomImage(id).get(0).getId())).isRecycled());
		assertFalse(bitmapOf(canvas(again)).isRecycled());
	}

	@Test
	public void saveStoresTheScreenAndReopeningShowsIt() throws Exception {
		GalleryTest.newProject(main, "Shop");
		// Position 1 is the Shop project added after the sample, and its first screen gets
		// position id 1.
		UIDetailActivity editor = newScreen(1);
		MokupUI ui = editor.getIntent().getParcelableExtra("data");
		assertEquals(1, ui.getId());

		place(editor, R.id.ui_detail_btn_icon, R.id.bottom_img_icon21);
		addText(editor, "Buy", R.id.dialog_new_text_img_color_1);
		editor.findViewById(R.id.ui_detail_bottom_btn_gallery).performClick();
		Host.pickImage(editor);
		editor.findViewById(R.id.ui_detail_btn_background).performClick();
		editor.findViewById(R.id.bottom_background_btn_background_2).performClick();
		editor.findViewById(R.id.ui_detail_bottom_btn_save).performClick();

		// Saving shows a toast, finishes the editor with RESULT_OK, and writes both the screen
		// image and the project thumbnail files.
		assertEquals("Add Complete", ShadowToast.getTextOfLatestToast());
		assertTrue(editor.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
		int id = ui.getInherentId();
		assertEquals(R.drawable.bottom_img_icon21_1, DBManager.getInstance().getImage(id).get(0).getResId());
		assertEquals("Buy", DBManager.getInstance().getText(id).get(0).getText());
		assertEquals(1, DBManager.getInstance().getCustomImage(id).size());
		assertEquals(2, DBManager.getInstance().getBackground(id));
		assertTrue(new File(ImageHandler.getUIImagePath(ui)).exists());
		assertTrue(new File(ImageHandler.getProjetImagePath(ui.getProjectId())).exists());

		UIDetailActivity again = Host.start(UIDetailActivity.class, editor.getIntent());
		assertEquals(R.drawable.ui_detail_bg2, resOf(canvas(again)));
		// The middle entry is the photo, because deleting its file drops that entry from the list.
		assertEquals(List.of(1, 5, 3), types(again));

		// a photo deleted since is left out, and its row kept
		String photo = DBManager.getInstance().getCustomImage(id).get(0).getImgPath();
		// After the photo file is deleted, the next opening skips the photo while its database row
		// stays.
		assertTrue(new File(Uri.parse(photo).getPath()).delete());
		assertEquals(List.of(1, 3), types(Host.start(UIDetailActivity.class, editor.getIntent())));
		assertEquals(1, DBManager.getInstance().getCustomImage(id).size());
	}

	private static List<Integer> shownColours(UIDetailActivity editor) {
		List<Integer> shown = new ArrayList<>();
		// Ids 4000 to 4003 are the colour buttons. Only those whose variant exists for the
		// selected item are visible.
		for (int id = 4000; id <= 4003; id++) {
			if (editor.findViewById(id).getVisibility() == View.VISIBLE) {
				shown.add(id);
			}
		}
		return shown;
	}

	@Test
	public void colourButtonsOfferOnlyTheVariantsAnItemHas() {
		UIDetailActivity editor = newScreen(0);
		ImageView icon = place(editor, R.id.ui_detail_btn_icon, R.id.bottom_img_icon21);
		ImageView button = place(editor, R.id.ui_detail_btn_button, R.id.bottom_img_btn13_1);
		tap(button);
		// The button item has only the first variant, and the icon has the first and the third.
		assertEquals(List.of(4000), shownColours(editor));
		tap(icon);
		assertEquals(List.of(4000, 4002), shownColours(editor));
		editor.findViewById(4002).performClick();
		assertEquals(R.drawable.bottom_img_icon21_3, resOf(icon));
		editor.findViewById(4000).performClick();
		assertEquals("icon21_1", key(icon));

		addText(editor, "Hi", R.id.dialog_new_text_img_color_3);
		tap(last(editor));
		// A text element shows no colour buttons.
		assertTrue(shownColours(editor).isEmpty());
	}

	@Test
	public void saveAddsNewUpdatesStoredAndDeletesRemovedElements() throws Exception {
		UIDetailActivity editor = newScreen(0);
		place(editor, R.id.ui_detail_btn_box_bar, R.id.bottom_img_box7);
		place(editor, R.id.ui_detail_btn_box_bar, R.id.bottom_img_box8);
		addText(editor, "Old", R.id.dialog_new_text_img_color_1);
		editor.findViewById(R.id.ui_detail_bottom_btn_gallery).performClick();
		Host.pickImage(editor);
		editor.findViewById(R.id.ui_detail_bottom_btn_save).performClick();
		int id = ((MokupUI) editor.getIntent().getParcelableExtra("data")).getInherentId();
		List<MokupImage> stored = DBManager.getInstance().getImage(id);
		assertEquals(2, stored.size());
		MokupCustomImage photo = DBManager.getInstance().getCustomImage(id).get(0);

		UIDetailActivity again = Host.start(UIDetailActivity.class, editor.getIntent());
		// Stored images are found at 1000 plus their row id, texts at 2000 plus, and custom images
		// at 3000 plus.
		ImageView box7 = (ImageView) again.findViewById(1000 + stored.get(0).getId());
		ImageView box8 = (ImageView) again.findViewById(1000 + stored.get(1).getId());
		int left = params(box7).leftMargin;
		// Dragging box7 20 pixels right changes its stored left margin on save, and its row id
		// stays the same.
		Host.drag(box7, 10, 10, 30, 10);
		tap(box8);
		again.findViewById(5001).performClick();
		// box8 is deleted and box9 is added, so after saving the second image row is box9 under a
		// new id.
		place(again, R.id.ui_detail_btn_box_bar, R.id.bottom_img_box9);
		tap(again.findViewById(2000 + DBManager.getInstance().getText(id).get(0).getId()));
		again.findViewById(5001).performClick();
		View stored5 = again.findViewById(3000 + photo.getId());
		Host.touch(stored5, MotionEvent.ACTION_DOWN, 10, 10);
		// Moving the stored photo 15 pixels down updates its row's top margin and keeps its path.
		Host.touch(stored5, MotionEvent.ACTION_MOVE, 10, 25);
		again.findViewById(R.id.ui_detail_bottom_btn_save).performClick();

		List<MokupImage> now = DBManager.getInstance().getImage(id);
		assertEquals(2, now.size());
		assertEquals(stored.get(0).getId(), now.get(0).getId());
		assertEquals(left + 20, now.get(0).getLeftMargin());
		assertEquals(R.drawable.bottom_img_box9_1, now.get(1).getResId());
		assertNotEquals(stored.get(1).getId(), now.get(1).getId());
		assertTrue(DBManager.getInstance().getText(id).isEmpty());
		MokupCustomImage moved = DBManager.getInstance().getCustomImage(id).get(0);
		assertEquals(photo.getTopMargin() + 15, moved.getTopMargin());
		assertEquals(photo.getImgPath(), moved.getImgPath());
	}

	@Test
	public void fileBackgroundOfASampleIsKeptAndAPickedOneIsReloaded() throws Exception {
		// a sample screen (background 31) keeps its seeded image and file
		UIDetailActivity sample = LinkPlayTest.openFromList(main, 1, 0, UIDetailActivity.class);
		MokupUI ui = sample.getIntent().getParcelableExtra("data");
		File image = new File(ImageHandler.getUIImagePath(ui));
		long length = image.length();
		assertTrue(canvas(sample).getBackground() instanceof BitmapDrawable);
		place(sample, R.id.ui_detail_btn_box_bar, R.id.bottom_img_box7);
		sample.findViewById(R.id.ui_detail_bottom_btn_save).performClick();
		assertEquals("Add Complete", ShadowToast.getTextOfLatestToast());
		assertTrue(sample.isFinishing());
		// The file length is unchanged, so saving a sample leaves its seeded background image as
		// it was.
		assertEquals(length, image.length());
		assertEquals(31, DBManager.getInstance().getBackground(ui.getInherentId()));
		assertEquals(image.getPath(), DBManager.getInstance().getCustomBg(ui.getInherentId()));
		assertEquals(1, DBManager.getInstance().getImage(ui.getInherentId()).size());

		// a picked background (30) is stored by its URI and drawn again on the next opening
		UIDetailActivity editor = newScreen(0);
		editor.findViewById(R.id.ui_detail_btn_background).performClick();
		editor.findViewById(R.id.bottom_background_btn_gallery).performClick();
		Host.pickImage(editor);
		String picked = (String) canvas(editor).getTag();
		editor.findViewById(R.id.ui_detail_bottom_btn_save).performClick();
		UIDetailActivity again = Host.start(UIDetailActivity.class, editor.getIntent());
		// The canvas tag after reopening is the same URI string, so the background was loaded
		// again from it.
		assertEquals(picked, canvas(again).getTag());
		assertTrue(canvas(again).getBackground() instanceof BitmapDrawable);
	}
}

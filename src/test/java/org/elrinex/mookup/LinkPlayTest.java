/*
 * Tests the UI list, the link editor and play purely through their views, starting from a first
 * project that holds six screens. Each test resets Host and launches to the gallery. From there,
 * openList and openFromList walk the gallery's menu to UIListActivity in mode 1 (edit) or mode 2
 * (link) and on to the activity for the tapped screen. link picks a target screen through the list
 * in mode 3, and playFields gathers the views a play screen tags with UILinkActivity.Data. Results
 * are then read back through DBManager.
 */
package org.elrinex.mookup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ImageHandler;
import org.elrinex.mookup.project.ProjectMainActivity;
import org.elrinex.mookup.project.ShowUIActivity;
import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.ui.UIDetailActivity;
import org.elrinex.mookup.ui.UIListActivity;
import org.elrinex.mookup.ui.linkui.MokupLinkImage;
import org.elrinex.mookup.ui.linkui.UILinkActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The UI list, the link editor and play. */
@RunWith(RobolectricTestRunner.class)
public class LinkPlayTest {
	/**
	 * The gallery that launch returned for this test.
	 */
	private ProjectMainActivity main;

	@Before
	public void setUp() throws Exception {
		// reset must come before launch, or the new app would reuse the previous test's database
		// handle and image loader.
		Host.reset();
		main = Host.launch();
	}

	/** Gallery: tap the first project, Edit UI (mode 1) or Link UI (mode 2). */
	static UIListActivity openList(ProjectMainActivity main, int mode) {
		// Mode 1 presses the Edit UI button and any other value presses Link UI; the list is
		// whatever activity the gallery started next.
		GalleryTest.tap(main, 0);
		GalleryTest.latestDialog().findViewById(mode == 1 ? R.id.dialog_menu_main_btn_editui
				: R.id.dialog_menu_main_btn_linkui).performClick();
		return Host.next(main, UIListActivity.class);
	}

	/** Opens the list, taps a screen and OK. */
	static <T extends Activity> T openFromList(ProjectMainActivity main, int mode, int position, Class<T> type) {
		UIListActivity list = openList(main, mode);
		// The tap selects the screen and shows OK, and OK starts the activity for that screen.
		GalleryTest.tap(list, position);
		list.findViewById(R.id.custom_top_bar_btn_2).performClick();
		return Host.next(list, type);
	}

	/** Gallery: tap the first project, New UI, then place box 7 and save. */
	static MokupUI newSavedScreen(ProjectMainActivity main) {
		UIDetailActivity editor = GalleryTest.newScreen(main, 0);
		editor.findViewById(R.id.bottom_img_box7).performClick();
		editor.findViewById(R.id.ui_detail_bottom_btn_save).performClick();
		// The screen is read back from the editor's own data extra; later checks compare its
		// inherent id with the one the list opens.
		return editor.getIntent().getParcelableExtra("data");
	}

	@Test
	public void uiListShowsScreensOpensTheTappedOneAndReloadsAfterSave() {
		MokupUI added = newSavedScreen(main);
		UIListActivity list = openList(main, 1);
		GridView grid = GalleryTest.grid(list);
		// Six screens plus the one just saved, which comes last, at position 6, with the name
		// UI_7.
		assertEquals(7, grid.getAdapter().getCount());
		TextView name = (TextView) grid.getChildAt(6).findViewById(R.id.custom_main_grid_txt_projectname);
		assertEquals("UI_7", name.getText().toString());
		ImageView snapshot = (ImageView) grid.getChildAt(6).findViewById(R.id.custom_main_grid_img_project);
		// The snapshot arrives off the main thread, so waitFor runs the looper until the image
		// view holds a drawable.
		Host.waitFor(() -> snapshot.getDrawable() != null);

		View ok = list.findViewById(R.id.custom_top_bar_btn_2);
		// OK stays hidden until a screen is selected; a tap colours that screen's name red and
		// shows OK.
		assertEquals(View.GONE, ok.getVisibility());
		GalleryTest.tap(list, 6);
		assertEquals(Color.RED, name.getCurrentTextColor());
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		UIDetailActivity editor = Host.next(list, UIDetailActivity.class);
		MokupUI ui = editor.getIntent().getParcelableExtra("data");
		assertEquals(added.getInherentId(), ui.getInherentId());
		// The list passes its mode on to the editor it opens.
		assertEquals(1, editor.getIntent().getIntExtra("mode", 0));

		editor.findViewById(R.id.ui_detail_bottom_btn_save).performClick();
		// The editor's result is fed back by hand, with the editor's own intent as the request.
		// The list answers by finishing and starting a fresh copy of itself, so the count is
		// checked on that new list.
		shadowOf(list).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), null);
		assertTrue(list.isFinishing());
		UIListActivity reloaded = Host.next(list, UIListActivity.class);
		assertEquals(7, GalleryTest.grid(reloaded).getAdapter().getCount());

		// The top bar's first button finishes the list.
		reloaded.findViewById(R.id.custom_top_bar_btn_1).performClick();
		assertTrue(reloaded.isFinishing());
	}

	private static RelativeLayout fields(Activity linkEditor) {
		return (RelativeLayout) linkEditor.findViewById(R.id.link_ui_layout_link_custom);
	}

	/**
	 * getCreatedFromResId reports which drawable resource the image was set from, so a checked
	 * icon can be told apart from a plain one.
	 */
	private static int imageOf(Activity activity, int id) {
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	/** The link field a tap on the top bar's add button made. */
	private static ImageView addField(UILinkActivity editor) {
		RelativeLayout fields = fields(editor);
		int before = fields.getChildCount();
		editor.findViewById(R.id.custom_top_bar_btn_2).performClick();
		// Runs the layout the new field posted before the children are counted.
		Host.idle();
		assertEquals(before + 1, fields.getChildCount());
		ImageView added = null;
		for (int i = 0; i < fields.getChildCount(); i++) {
			View child = fields.getChildAt(i);
			// The child with id 3000 is not a field; it is the control that removes the selected
			// field, as the tests below show. Among the rest, the one with the highest id is taken
			// as the newest: children with ids 3000, 1005 and 1006 give 1006.
			if (child.getId() != 3000 && (added == null || child.getId() > added.getId())) {
				added = (ImageView) child;
			}
		}
		return added;
	}

	/** Picks the screen at this position in the list the link button opens (mode 3). */
	private static void link(UILinkActivity editor, int position) {
		// Needs a selected field. The list opens in mode 3 for picking a link target, and the
		// position tapped there decides which screen the field links to.
		editor.findViewById(R.id.link_ui_bottom_btn_link).performClick();
		UIListActivity list = Host.next(editor, UIListActivity.class);
		assertEquals(3, list.getIntent().getIntExtra("mode", 0));
		GalleryTest.tap(list, position);
		list.findViewById(R.id.custom_top_bar_btn_2).performClick();
		assertTrue(list.isFinishing());
		// The list's result code and result intent go back to the editor as its activity result.
		shadowOf(editor).receiveResult(list.getIntent(), shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		Host.idle();
	}

	@Test
	public void linkEditorLinksAFieldToAScreenWithATransitionAndSaves() {
		UILinkActivity editor = openFromList(main, 2, 0, UILinkActivity.class);
		int uiId = ((MokupUI) editor.getIntent().getParcelableExtra("data")).getInherentId();
		// A new field starts at margins 0,0, so a drag with a delta of 50,80 moves it to 50,80.
		ImageView field = addField(editor);
		Host.drag(field, 10, 10, 60, 90);
		assertEquals(50, EditorTest.params(field).leftMargin);
		assertEquals(80, EditorTest.params(field).topMargin);
		// A press at 38,20 falls on the field's resize corner rather than its body, so the 20,20
		// delta makes the field 60 by 60 and leaves its margins at 50,80, as the saved row
		// confirms.
		Host.drag(field, 38, 20, 58, 40);
		assertEquals(60, field.getWidth());
		// Control 3000 is shown while a field is selected.
		assertEquals(View.VISIBLE, editor.findViewById(3000).getVisibility());

		link(editor, 2);
		// Once a link is set, the link button switches to its checked icon.
		assertEquals(R.drawable.link_ui_bottom_btn_link_check, imageOf(editor, R.id.link_ui_bottom_btn_link));
		editor.findViewById(R.id.link_ui_bottom_btn_fx).performClick();
		View bar = editor.findViewById(R.id.bottom_transition_1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// The chosen transition button switches to its "on" icon; OK then hides the bar and marks
		// fx as checked.
		editor.findViewById(R.id.bottom_img_transition_btn_fade).performClick();
		assertEquals(R.drawable.bottom_img_transition_btn_fade_on, imageOf(editor, R.id.bottom_img_transition_btn_fade));
		editor.findViewById(R.id.bottom_img_transition_btn_ok).performClick();
		assertEquals(View.GONE, bar.getVisibility());
		assertEquals(R.drawable.link_ui_bottom_btn_fx_check, imageOf(editor, R.id.link_ui_bottom_btn_fx));

		editor.findViewById(R.id.link_ui_bottom_btn_save).performClick();
		assertTrue(editor.isFinishing());
		List<MokupLinkImage> links = DBManager.getInstance().getLinkImage(uiId);
		// The screen already had one preset link, so the new field is the second row. Fade is
		// stored as 2, matching the button order in the transition test (slide 1, fade 2, flip 3,
		// pop 4).
		assertEquals(2, links.size());
		MokupLinkImage saved = links.get(1);
		// The target is the screen at position 2 of project 1, the one picked in the list.
		int target = DBManager.getInstance().getProjectUI(1).get(2).getInherentId();
		assertEquals(target, saved.getLinkUIId());
		assertEquals(2, saved.getTransitionId());
		assertEquals(List.of(50, 80, 60, 60), List.of(saved.getLeftMargin(), saved.getTopMargin(), saved.getWidth(), saved.getHeight()));
	}

	@Test
	public void transitionBarStartsFromTheFieldsOwnTransitionAndClosesWithItsField() {
		UILinkActivity editor = openFromList(main, 2, 0, UILinkActivity.class);
		addField(editor);
		editor.findViewById(R.id.link_ui_bottom_btn_fx).performClick();
		editor.findViewById(R.id.bottom_img_transition_btn_fade).performClick();
		// The first field is given fade.
		editor.findViewById(R.id.bottom_img_transition_btn_ok).performClick();

		// ok with no button tapped keeps the new field's none
		ImageView field = addField(editor);
		// The bar opens on the new field's own transition rather than the one chosen last, so OK
		// with nothing pressed keeps 0 and leaves fx unchecked.
		editor.findViewById(R.id.link_ui_bottom_btn_fx).performClick();
		editor.findViewById(R.id.bottom_img_transition_btn_ok).performClick();
		assertEquals(0, ((UILinkActivity.Data) field.getTag()).getTransitionId());
		assertEquals(R.drawable.link_ui_bottom_btn_fx, imageOf(editor, R.id.link_ui_bottom_btn_fx));

		// deleting the field closes its bar
		editor.findViewById(R.id.link_ui_bottom_btn_fx).performClick();
		// Removing the selected field while its bar is open also hides the bar.
		editor.findViewById(3000).performClick();
		assertEquals(View.GONE, editor.findViewById(R.id.bottom_transition_1).getVisibility());
	}

	@Test
	public void linkAndFxNeedASelectedField() {
		UILinkActivity editor = openFromList(main, 2, 0, UILinkActivity.class);
		editor.findViewById(R.id.link_ui_bottom_btn_link).performClick();
		// With no field selected, the link button only shows this toast and starts nothing.
		assertEquals("\ub9c1\ud06c \uc601\uc5ed\uc744 \uc120\ud0dd\ud574\uc8fc\uc138\uc694.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		ShadowToast.reset();
		editor.findViewById(R.id.link_ui_bottom_btn_fx).performClick();
		// fx also just shows a toast; its text isn't compared, and the bar stays hidden.
		assertNotNull(ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, editor.findViewById(R.id.bottom_transition_1).getVisibility());
	}

	@Test
	public void saveUpdatesMovedPresetLinksAndDeletesRemovedOnes() {
		UILinkActivity editor = openFromList(main, 2, 0, UILinkActivity.class);
		int uiId = ((MokupUI) editor.getIntent().getParcelableExtra("data")).getInherentId();
		MokupLinkImage preset = DBManager.getInstance().getLinkImage(uiId).get(0);
		// The test finds a preset link's view by the id 1000 plus its row id.
		ImageView field = (ImageView) editor.findViewById(1000 + preset.getId());
		// Moving the preset 10 to the right and saving updates its row rather than adding a new
		// one, so the count stays 1 and the left margin grows by 10.
		Host.drag(field, 5, 5, 15, 5);
		editor.findViewById(R.id.link_ui_bottom_btn_save).performClick();
		List<MokupLinkImage> links = DBManager.getInstance().getLinkImage(uiId);
		assertEquals(1, links.size());
		assertEquals(preset.getLeftMargin() + 10, links.get(0).getLeftMargin());

		// A fresh editor started from the same intent reloads from the database. The tap selects
		// the field, 3000 takes it out of the layout, and saving deletes its row.
		UILinkActivity again = Host.start(UILinkActivity.class, editor.getIntent());
		field = (ImageView) again.findViewById(1000 + preset.getId());
		EditorTest.tap(field);
		again.findViewById(3000).performClick();
		assertNull(field.getParent());
		again.findViewById(R.id.link_ui_bottom_btn_save).performClick();
		assertTrue(DBManager.getInstance().getLinkImage(uiId).isEmpty());
	}

	/** The link fields a play screen shows, in the order it laid them out. */
	private static List<View> playFields(ShowUIActivity play) {
		// Depth-first with the parent before its children, so the list follows the order of the
		// layout.
		List<View> found = new ArrayList<>();
		collect(play.findViewById(R.id.show_ui_p_layout), found);
		return found;
	}

	private static void collect(View v, List<View> found) {
		if (v.getTag() instanceof UILinkActivity.Data) {
			found.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), found);
			}
		}
	}

	@Test
	public void shortcutPlaysTheFirstScreenAndFollowsItsLinks() {
		// The shortcut's intent, started directly, plays the first screen of the project at
		// position 0.
		ShowUIActivity play = Host.start(ShowUIActivity.class, GalleryTest.installShortcut(main, 0));
		View screen = play.findViewById(R.id.show_ui_p_layout);
		assertTrue(screen.getBackground() instanceof BitmapDrawable);
		List<View> fields = playFields(play);
		assertEquals(1, fields.size());

		// A tap on the screen outside any field shows each field's highlight, the second child of
		// the field's parent, and hides it again within one second of looper time.
		screen.performClick();
		View highlight = (View) ((ViewGroup) fields.get(0).getParent()).getChildAt(1);
		assertEquals(View.VISIBLE, highlight.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.INVISIBLE, highlight.getVisibility());

		fields.get(0).performClick();
		// The only field on the first screen opens the second screen of project 1, which holds
		// five fields.
		ShowUIActivity next = Host.next(play, ShowUIActivity.class);
		assertEquals(DBManager.getInstance().getProjectUI(1).get(1).getInherentId(), next.getIntent().getIntExtra("uiId", 0));
		assertEquals(5, playFields(next).size());
	}

	@Test
	public void shortcutOfANewProjectPlaysItsScreenAtTheSizeItWasMadeAt() {
		// The project is new at position 1; its one screen gets a button and a background and is
		// then saved.
		GalleryTest.newProject(main, "Shop");
		UIDetailActivity editor = GalleryTest.newScreen(main, 1);
		editor.findViewById(R.id.ui_detail_btn_button).performClick();
		editor.findViewById(R.id.bottom_img_btn7_1).performClick();
		editor.findViewById(R.id.ui_detail_btn_background).performClick();
		editor.findViewById(R.id.bottom_background_btn_background_3).performClick();
		editor.findViewById(R.id.ui_detail_bottom_btn_save).performClick();

		ShowUIActivity play = Host.start(ShowUIActivity.class, GalleryTest.installShortcut(main, 1));
		ViewGroup screen = (ViewGroup) play.findViewById(R.id.show_ui_p_layout);
		RelativeLayout.LayoutParams button = EditorTest.params(screen.getChildAt(0));
		// The button must lie wholly inside the play layout: each margin runs from 0 up to the
		// layout size minus the button size.
		assertTrue(button.leftMargin >= 0 && button.leftMargin <= screen.getWidth() - button.width);
		assertTrue(button.topMargin >= 0 && button.topMargin <= screen.getHeight() - button.height);
	}

	@Test
	public void eachTransitionOpensTheLinkedScreenAndAnUnlinkedFieldSaysSo() {
		// Two new screens land at positions 6 and 7. The link editor opens the first of them, and
		// its links all point to the second.
		newSavedScreen(main);
		MokupUI target = newSavedScreen(main);
		UILinkActivity editor = openFromList(main, 2, 6, UILinkActivity.class);
		// The index is the transition id; 0 has no button, so that pass never opens the bar.
		int[] buttons = { 0, R.id.bottom_img_transition_btn_slide, R.id.bottom_img_transition_btn_fade,
				R.id.bottom_img_transition_btn_flip, R.id.bottom_img_transition_btn_pop };
		for (int transition = 0; transition <= 4; transition++) {
			ImageView field = addField(editor);
			// A touch down selects the new field so that link and fx apply to it.
			Host.touch(field, MotionEvent.ACTION_DOWN, 1, 1);
			link(editor, 7);
			if (transition > 0) {
				editor.findViewById(R.id.link_ui_bottom_btn_fx).performClick();
				editor.findViewById(buttons[transition]).performClick();
				editor.findViewById(R.id.bottom_img_transition_btn_ok).performClick();
			}
		}
		// A sixth field, left unlinked.
		addField(editor);
		editor.findViewById(R.id.link_ui_bottom_btn_play).performClick();
		ShowUIActivity play = Host.next(editor, ShowUIActivity.class);
		List<View> fields = playFields(play);
		// Five linked fields plus the unlinked one.
		assertEquals(6, fields.size());

		for (int transition = 0; transition <= 4; transition++) {
			fields.get(transition).performClick();
			// Slide, fade and flip play their animation first and start the next screen only
			// afterwards, so nothing starts until the looper has run a second. None and pop start
			// at once, and only pop sets isPopAnim.
			if (transition >= 1 && transition <= 3) {
				assertNull("waits for the animation", shadowOf(play).peekNextStartedActivity());
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			}
			Intent next = shadowOf(play).getNextStartedActivity();
			assertEquals(target.getInherentId(), next.getIntExtra("uiId", 0));
			assertEquals(transition == 4, next.getBooleanExtra("isPopAnim", false));
			if (transition == 4) {
				// In the screen opened by pop, the first child is visible once a second of
				// animation has run.
				ShowUIActivity popped = Host.start(ShowUIActivity.class, next);
				View box = ((ViewGroup) popped.findViewById(R.id.show_ui_p_layout)).getChildAt(0);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				assertEquals(View.VISIBLE, box.getVisibility());
			}
		}
		fields.get(5).performClick();
		assertEquals("This Field is not connected to the UI.", ShadowToast.getTextOfLatestToast());
		// The unlinked field only shows the toast and starts nothing.
		assertNull(shadowOf(play).getNextStartedActivity());
	}

	@Test
	public void uiListLongPressCopiesAndDeletesScreens() {
		UIListActivity list = openList(main, 1);
		GridView grid = GalleryTest.grid(list);
		MokupUI first = (MokupUI) grid.getAdapter().getItem(0);
		// A long press on screen 0 answered with the negative button copies that screen.
		GalleryTest.longPress(list, 0, AlertDialog.BUTTON_NEGATIVE);
		// The copy thread adds the row first, so the grid reaches 7 before the image exists in
		// full; waitFor compares file lengths until the copy matches the original.
		Host.waitFor(() -> grid.getAdapter().getCount() == 7);
		MokupUI copy = (MokupUI) grid.getAdapter().getItem(6);
		// the copy thread adds the screen, then copies its image
		File image = new File(ImageHandler.getUIImagePath(copy));
		Host.waitFor(() -> image.length() == new File(ImageHandler.getUIImagePath(first)).length());
		assertEquals(7, DBManager.getInstance().getProjectUI(1).size());
		// The copy's stored background value is checked.
		assertEquals(31, DBManager.getInstance().getBackground(copy.getInherentId()));

		// the selected screen, deleted, can no longer be opened
		GalleryTest.tap(list, 0);
		GalleryTest.longPress(list, 0, AlertDialog.BUTTON_POSITIVE);
		// The delete runs while a dialog is showing, so the test waits for that dialog to close.
		Host.waitFor(() -> !GalleryTest.latestDialog().isShowing());
		assertEquals(View.GONE, list.findViewById(R.id.custom_top_bar_btn_2).getVisibility());
		assertEquals(6, grid.getAdapter().getCount());
		assertEquals(6, DBManager.getInstance().getProjectUI(1).size());
		// Deletion removes the row and the image file too.
		assertFalse(new File(ImageHandler.getUIImagePath(first)).exists());
		assertEquals("", DBManager.getInstance().getCustomBg(first.getInherentId()));
	}

	@Test
	public void samplePresetLinksAreStoredOnceAndThenPlayedFromTheDatabase() {
		// The link editor opens on screen 1. Afterwards each of the six screens holds its preset
		// count (1, 5, 5, 5, 5, 1), and the editor shows five fields plus control 3000.
		UILinkActivity editor = openFromList(main, 2, 1, UILinkActivity.class);
		RelativeLayout fields = fields(editor);
		List<MokupUI> screens = DBManager.getInstance().getProjectUI(1);
		int[] counts = { 1, 5, 5, 5, 5, 1 };
		for (int i = 0; i < 6; i++) {
			assertEquals(counts[i], DBManager.getInstance().getLinkImage(screens.get(i).getInherentId()).size());
		}
		assertEquals(5 + 1, fields.getChildCount());
		MokupLinkImage link = DBManager.getInstance().getLinkImage(screens.get(1).getInherentId()).get(0);
		// Preset coordinates sit on a 720 by 1230 grid scaled to the fields layout: for a layout
		// 360 wide, a left of 180 becomes round(180 × 360 / 720) = 90.
		assertEquals(Math.round(180 * fields.getWidth() / 720f), link.getLeftMargin());
		assertEquals(Math.round(130 * fields.getHeight() / 1230f), link.getHeight());
		assertEquals(screens.get(2).getInherentId(), link.getLinkUIId());

		// Opening the editor a second time adds no rows; screen 1 still holds five.
		Host.start(UILinkActivity.class, editor.getIntent());
		assertEquals(5, DBManager.getInstance().getLinkImage(screens.get(1).getInherentId()).size());

		ShowUIActivity play = Host.start(ShowUIActivity.class, GalleryTest.installShortcut(main, 0));
		List<View> played = playFields(play);
		assertEquals(1, played.size());
		MokupLinkImage stored = DBManager.getInstance().getLinkImage(screens.get(0).getInherentId()).get(0);
		// The play layout's height differs from the editor's, so a scale of 1 is ruled out. The
		// stored top margin is multiplied by the height ratio and rounded.
		float scale = play.findViewById(R.id.show_ui_p_layout).getHeight() / (float) fields.getHeight();
		assertNotEquals(1f, scale, 0.01f);
		assertEquals(Math.round(stored.getTopMargin() * scale), EditorTest.params(played.get(0)).topMargin);
	}

	@Test
	public void linkEditorLauncherButtonInstallsAShortcutToPlay() {
		UILinkActivity editor = openFromList(main, 2, 0, UILinkActivity.class);
		// The launcher button opens the icon dialog with the project name already filled in.
		editor.findViewById(R.id.link_ui_bottom_btn_lunchu).performClick();
		Dialog dialog = GalleryTest.latestDialog();
		assertEquals("Sample", ((EditText) dialog.findViewById(R.id.dialog_new_icon_edittxt_launcher)).getText().toString());
		dialog.findViewById(R.id.dialog_new_icon_btn_lunchu3).performClick();
		dialog.findViewById(R.id.dialog_new_icon_btn_ok).performClick();
		// OK sends the launcher's install-shortcut broadcast, whose shortcut intent plays project
		// 1 in ShowUIActivity.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		Intent shortcut = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ShowUIActivity.class.getName(), shortcut.getComponent().getClassName());
		assertEquals(1, shortcut.getIntExtra("projectId", 0));
	}
}

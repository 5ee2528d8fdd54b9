/*
 * Exercises the app from its start: LogoActivity's timed hand-off to ProjectMainActivity and the
 * project grid with the seeded sample. It also covers creating projects, the tap menu that opens
 * the editor or the UI lists, and the long-press dialog that deletes, copies or installs a
 * launcher shortcut. The static helpers here are shared with EditorTest. Each helper drives the UI
 * as a user would, then idles so dialogs and results exist before any assertion.
 */
package org.elrinex.mookup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ImageHandler;
import org.elrinex.mookup.project.MokupProject;
import org.elrinex.mookup.project.ProjectMainActivity;
import org.elrinex.mookup.project.ShowUIActivity;
import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.ui.UIDetailActivity;
import org.elrinex.mookup.ui.UIListActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

/** Start, the project gallery, new project, project menu, delete and copy, launcher icon. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	@Before
	public void setUp() throws Exception {
		// Only the reset runs here; tests that need the gallery launch it themselves.
		Host.reset();
	}

	static GridView grid(android.app.Activity activity) {
		return (GridView) activity.findViewById(R.id.main_gridview_project);
	}

	static Dialog latestDialog() {
		Host.idle();
		// Idling first lets a dialog that was just requested appear, so the latest dialog is that
		// one.
		return ShadowDialog.getLatestDialog();
	}

	/** A long press on an item, answered with one of the dialog's buttons. */
	static void longPress(android.app.Activity activity, int position, int button) {
		GridView grid = grid(activity);
		// The long-click listener is called directly, then a button of the alert it opens is
		// clicked. The tests below use positive to delete, neutral to copy and negative to open
		// New Icon.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, 0);
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		Host.idle();
	}

	static void tap(android.app.Activity activity, int position) {
		Host.idle();
		GridView grid = grid(activity);
		// The idle before the click lets the grid have children, and the idle after it lets the
		// menu dialog appear.
		grid.performItemClick(grid.getChildAt(position), position, 0);
		Host.idle();
	}

	/** Tap the project at this position, then New UI. */
	static UIDetailActivity newScreen(ProjectMainActivity main, int position) {
		tap(main, position);
		latestDialog().findViewById(R.id.dialog_menu_main_btn_newui).performClick();
		// Returns the editor activity that the menu started.
		return Host.next(main, UIDetailActivity.class);
	}

	/** "+" (New), the name typed, OK. */
	static void newProject(ProjectMainActivity main, String name) {
		main.findViewById(R.id.custom_top_bar_btn_2).performClick();
		Dialog dialog = latestDialog();
		((EditText) dialog.findViewById(R.id.dialog_new_ui_edittext_projectname)).setText(name);
		dialog.findViewById(R.id.dialog_new_ui_btn_ok).performClick();
		Host.idle();
	}

	/** Long press, New Icon, the first icon, OK: returns the intent the launcher is asked to keep. */
	static Intent installShortcut(ProjectMainActivity main, int position) {
		longPress(main, position, AlertDialog.BUTTON_NEGATIVE);
		Dialog dialog = latestDialog();
		dialog.findViewById(R.id.dialog_new_icon_btn_lunchu1).performClick();
		dialog.findViewById(R.id.dialog_new_icon_btn_ok).performClick();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast sent carries the shortcut, and its EXTRA_SHORTCUT_INTENT is what the
		// launcher would fire.
		return sent.get(sent.size() - 1).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
	}

	@Test
	public void startShowsLogoThenOpensGalleryAfterOneSecond() {
		long start = SystemClock.uptimeMillis();
		LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		ImageView image = (ImageView) ((ViewGroup) shadowOf(logo).getContentView()).getChildAt(0);
		assertEquals(R.drawable.logo_intro, shadowOf(image.getDrawable()).getCreatedFromResId());
		Host.waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
		// The logo thread starts the gallery only after at least one second of the clock has
		// passed.
		assertTrue(SystemClock.uptimeMillis() - start >= 1000);
		assertEquals(ProjectMainActivity.class.getName(),
				shadowOf(logo).getNextStartedActivity().getComponent().getClassName());
		// the logo thread finishes the activity just after starting the gallery
		Host.waitFor(logo::isFinishing);
	}

	@Test
	public void backOnLogoOpensNothing() throws Exception {
		ActivityController<LogoActivity> controller = Robolectric.buildActivity(LogoActivity.class);
		// Robolectric's SystemClock.sleep only moves its clock, under this lock: holding it keeps
		// the logo thread in its one-second wait while back is pressed.
		synchronized (ShadowPausedSystemClock.class) {
			controller.setup();
			controller.get().onBackPressed();
		}
		// The real half-second sleep gives the logo thread time to run after the lock is released,
		// so any start it made would be recorded.
		Thread.sleep(500);
		Host.idle();
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		assertTrue(controller.get().isFinishing());
	}

	@Test
	public void galleryShowsSeededSampleWithThumbnail() {
		ProjectMainActivity main = Host.launch();
		GridView grid = grid(main);
		// A fresh install seeds one project, shown first.
		assertEquals(1, grid.getAdapter().getCount());
		TextView name = (TextView) grid.getChildAt(0).findViewById(R.id.custom_main_grid_txt_projectname);
		assertEquals("Sample", name.getText().toString());
		ImageView image = (ImageView) grid.getChildAt(0).findViewById(R.id.custom_main_grid_img_project);
		// The thumbnail is not set right away, so the test waits for the drawable.
		Host.waitFor(() -> image.getDrawable() != null);

		int projectId = ((MokupProject) grid.getAdapter().getItem(0)).getId();
		assertTrue(new File(ImageHandler.getProjetImagePath(projectId)).exists());
		List<MokupUI> screens = DBManager.getInstance().getProjectUI(projectId);
		assertEquals(6, screens.size());
		for (MokupUI ui : screens) {
			// Every sample screen uses background 31, a file whose path is both the screen image
			// path and its stored custom background.
			assertEquals(31, ui.getBackgroundId());
			assertTrue(new File(ImageHandler.getUIImagePath(ui)).exists());
			assertEquals(ImageHandler.getUIImagePath(ui), DBManager.getInstance().getCustomBg(ui.getInherentId()));
		}
	}

	@Test
	public void newProjectIsAddedToGridAndDatabase() {
		ProjectMainActivity main = Host.launch();
		newProject(main, "Shop");

		assertFalse(latestDialog().isShowing());
		// The new project is appended after the sample at index 1, and with no saved screen it
		// shows the no-image placeholder.
		assertEquals(2, grid(main).getAdapter().getCount());
		assertEquals("Shop", ((MokupProject) grid(main).getAdapter().getItem(1)).getName());
		assertEquals("Shop", DBManager.getInstance().getMainProject().get(1).getName());
		Host.idle();
		ImageView image = (ImageView) grid(main).getChildAt(1).findViewById(R.id.custom_main_grid_img_project);
		assertEquals(R.drawable.main_no_image, shadowOf(image.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void newProjectDialogRefusesEmptyNameAndReportsCancel() {
		ProjectMainActivity main = Host.launch();
		newProject(main, "Cafe");
		main.findViewById(R.id.custom_top_bar_btn_2).performClick();
		Dialog dialog = latestDialog();
		dialog.findViewById(R.id.dialog_new_ui_btn_ok).performClick();
		Host.idle();
		// OK with an empty name only shows a toast and keeps the dialog open. Cancel then closes
		// it with its own toast.
		assertEquals("Please input a name for the project.", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());

		dialog.findViewById(R.id.dialog_new_ui_btn_cancle).performClick();
		Host.idle();
		assertFalse(dialog.isShowing());
		assertEquals("Cancle Complete.", ShadowToast.getTextOfLatestToast());
		// The grid still holds two items, the sample and Cafe.
		assertEquals(2, grid(main).getAdapter().getCount());
	}

	@Test
	public void projectMenuOpensEditorAndLists() {
		ProjectMainActivity main = Host.launch();
		int projectId = ((MokupProject) grid(main).getAdapter().getItem(0)).getId();

		tap(main, 0);
		latestDialog().findViewById(R.id.dialog_menu_main_btn_newui).performClick();
		Intent editor = shadowOf(main).getNextStartedActivity();
		assertEquals(UIDetailActivity.class.getName(), editor.getComponent().getClassName());
		// New UI adds a seventh screen to the six-screen sample, then starts the editor in mode 1
		// with that screen.
		assertEquals(1, editor.getIntExtra("mode", 0));
		MokupUI ui = editor.getParcelableExtra("data");
		assertEquals(projectId, ui.getProjectId());
		assertEquals(7, ui.getId());
		assertEquals(7, DBManager.getInstance().getProjectUI(projectId).size());

		// Each pair is a menu button and the mode UIListActivity receives: edit is 1 and link is
		// 2. Both pass all seven screens.
		for (int[] button : new int[][] { { R.id.dialog_menu_main_btn_editui, 1 }, { R.id.dialog_menu_main_btn_linkui, 2 } }) {
			tap(main, 0);
			latestDialog().findViewById(button[0]).performClick();
			Intent list = shadowOf(main).getNextStartedActivity();
			assertEquals(UIListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals(button[1], list.getIntExtra("mode", 0));
			assertEquals(projectId, list.getIntExtra("projectId", 0));
			assertEquals(7, list.getParcelableArrayListExtra("data").size());
		}
	}

	@Test
	public void longPressDeletesProjectWithItsScreensAndThumbnail() {
		ProjectMainActivity main = Host.launch();
		int projectId = ((MokupProject) grid(main).getAdapter().getItem(0)).getId();
		File thumbnail = new File(ImageHandler.getProjetImagePath(projectId));
		int firstUi = DBManager.getInstance().getStartUiId(projectId);

		longPress(main, 0, AlertDialog.BUTTON_POSITIVE);
		Host.waitFor(() -> !latestDialog().isShowing());
		assertEquals(0, grid(main).getAdapter().getCount());

		assertTrue(DBManager.getInstance().getMainProject().isEmpty());
		assertTrue(DBManager.getInstance().getProjectUI(projectId).isEmpty());
		// The first screen's custom background is gone as well, and the thumbnail file is removed.
		assertEquals("", DBManager.getInstance().getCustomBg(firstUi));
		assertFalse(thumbnail.exists());
	}

	@Test
	public void longPressCopiesProjectWithScreensAndImages() {
		ProjectMainActivity main = Host.launch();
		int projectId = ((MokupProject) grid(main).getAdapter().getItem(0)).getId();

		longPress(main, 0, AlertDialog.BUTTON_NEUTRAL);
		Host.waitFor(() -> !latestDialog().isShowing());

		assertEquals(2, grid(main).getAdapter().getCount());
		MokupProject copy = (MokupProject) grid(main).getAdapter().getItem(1);
		assertEquals("Sample", copy.getName());
		// The copy keeps the name but gets a new id, its own thumbnail, and six screens with their
		// background files.
		assertNotEquals(projectId, copy.getId());
		assertTrue(new File(ImageHandler.getProjetImagePath(copy.getId())).exists());
		List<MokupUI> screens = DBManager.getInstance().getProjectUI(copy.getId());
		assertEquals(6, screens.size());
		for (MokupUI ui : screens) {
			assertEquals(31, ui.getBackgroundId());
			assertTrue(new File(ImageHandler.getUIImagePath(ui)).exists());
		}
	}

	@Test
	public void newIconInstallsShortcutThatPlaysTheProject() {
		ProjectMainActivity main = Host.launch();
		int projectId = ((MokupProject) grid(main).getAdapter().getItem(0)).getId();

		longPress(main, 0, AlertDialog.BUTTON_NEGATIVE);
		Dialog dialog = latestDialog();
		EditText name = (EditText) dialog.findViewById(R.id.dialog_new_icon_edittxt_launcher);
		assertEquals("Sample", name.getText().toString());
		dialog.findViewById(R.id.dialog_new_icon_btn_ok).performClick();
		// OK with no icon chosen keeps the dialog open, as does OK with an empty name, and nothing
		// is broadcast.
		assertTrue("no icon picked", dialog.isShowing());
		dialog.findViewById(R.id.dialog_new_icon_btn_lunchu2).performClick();
		name.setText("");
		dialog.findViewById(R.id.dialog_new_icon_btn_ok).performClick();
		assertTrue("no name", dialog.isShowing());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());

		name.setText("Shop demo");
		dialog.findViewById(R.id.dialog_new_icon_btn_ok).performClick();
		Host.idle();
		assertFalse(dialog.isShowing());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		// The install broadcast carries the typed name, the icon's resource name, and an intent to
		// ShowUIActivity with the project id.
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", install.getAction());
		assertEquals("Shop demo", install.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent.ShortcutIconResource icon = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
		assertEquals("org.elrinex.mookup:drawable/dialog_new_icon_btn_lunchu2", icon.resourceName);
		Intent play = install.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
		assertEquals(ShowUIActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(projectId, play.getIntExtra("projectId", 0));
	}
}

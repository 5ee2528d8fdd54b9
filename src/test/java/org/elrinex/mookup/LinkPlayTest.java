package org.elrinex.mookup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.elrinex.mookup.project.ProjectMainActivity;
import org.elrinex.mookup.ui.UIListActivity;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 7, 13 and 14: the UI list, the link editor and play. */
@RunWith(RobolectricTestRunner.class)
public class LinkPlayTest {
	private ProjectMainActivity main;

	@Before
	public void setUp() throws Exception {
		Host.reset();
		main = Host.launch();
	}

	/** Gallery: tap the first project, Edit UI (mode 1) or Link UI (mode 2). */
	static UIListActivity openList(ProjectMainActivity main, int mode) {
		GalleryTest.tap(main, 0);
		GalleryTest.latestDialog().findViewById(mode == 1 ? R.id.dialog_menu_main_btn_editui
				: R.id.dialog_menu_main_btn_linkui).performClick();
		return Host.next(main, UIListActivity.class);
	}

	/** Opens the list, taps a screen and OK. */
	static <T extends Activity> T openFromList(ProjectMainActivity main, int mode, int position, Class<T> type) {
		UIListActivity list = openList(main, mode);
		GalleryTest.tap(list, position);
		list.findViewById(R.id.custom_top_bar_btn_2).performClick();
		return Host.next(list, type);
	}
}

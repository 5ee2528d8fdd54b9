/*
 * Checks the database rules directly through the DBManager singleton, with no activity involved:
 * cascade deletes, screen and project copies, position renumbering, background storage and sample
 * seeding. setUp resets shared state through Host and reopens the helper before each test. fill
 * gives a screen one row in each element table plus a custom background, so every cascade and copy
 * can be observed. Screens are numbered by position from 1 within their project, and several
 * assertions depend on that.
 */
package org.elrinex.mookup;

import static org.junit.Assert.*;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.MokupProject;
import org.elrinex.mookup.ui.MokupCustomImage;
import org.elrinex.mookup.ui.MokupImage;
import org.elrinex.mookup.ui.MokupText;
import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.ui.SampleHandler;
import org.elrinex.mookup.ui.linkui.MokupLinkImage;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database and sample rules the gallery jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseRulesTest {
	private DBManager db;
	private Context context;

	@Before
	public void setUp() throws Exception {
		// The reset comes first and the shared singleton's helper is opened after it. Counts
		// asserted below, such as one project left after a delete, assume the database starts with
		// no projects.
		Host.reset();
		context = RuntimeEnvironment.getApplication();
		db = DBManager.getInstance();
		db.openHelper(context);
	}

	/** Gives a screen one element of each kind and a custom background. */
	private void fill(int uiId, int target) {
		db.addImage(uiId, new LinkedList<>(Arrays.asList(new MokupImage(0, R.drawable.bottom_img_box7_1, 10, 20, 100, 100))));
		db.addText(uiId, new LinkedList<>(Arrays.asList(new MokupText(0, "Hello", -7763575, 5, 6, 0, 0))));
		// The link image points at target, another screen's inherent id, so the tests can check
		// where the link points after a copy. The value 3 is read back as the transition id.
		db.addLinkImage(uiId, new LinkedList<>(Arrays.asList(new MokupLinkImage(0, 1, 2, 30, 40, target, 3))));
		db.addCustomImage(uiId, new LinkedList<>(Arrays.asList(new MokupCustomImage(0, "file:///photo.png", 7, 8, 90, 80))));
		// Background 30 with a path is the custom-background case. getCustomBg returns this path
		// for the screen afterwards.
		db.updateBackground(uiId, 30, "file:///back.png");
	}

	@Test
	public void deletingProjectRemovesItsScreensAndTheirElementsOnly() {
		// The kept screen links to nothing (target 0), while the deleted project's screen links
		// into the kept one. The delete must therefore not follow links across projects.
		MokupProject kept = db.addMainProject("Kept");
		MokupUI keptUi = db.addProjectUI(kept.getId(), "");
		fill(keptUi.getInherentId(), 0);
		MokupProject gone = db.addMainProject("Gone");
		MokupUI ui = db.addProjectUI(gone.getId(), "");
		fill(ui.getInherentId(), keptUi.getInherentId());

		db.delMainProject(gone.getId());

		assertEquals(1, db.getMainProject().size());
		assertTrue(db.getProjectUI(gone.getId()).isEmpty());
		int id = ui.getInherentId();
		assertTrue(db.getImage(id).isEmpty() && db.getText(id).isEmpty() && db.getLinkImage(id).isEmpty()
				&& db.getCustomImage(id).isEmpty());
		// A screen with no custom background reads back as an empty string, not null.
		assertEquals("", db.getCustomBg(id));
		int k = keptUi.getInherentId();
		assertEquals(Arrays.asList(1, 1, 1, 1), Arrays.asList(db.getImage(k).size(), db.getText(k).size(),
				db.getLinkImage(k).size(), db.getCustomImage(k).size()));
		assertEquals("file:///back.png", db.getCustomBg(k));
	}

	@Test
	public void copyingScreenCopiesBackgroundAndElementsUnderNewId() {
		MokupProject project = db.addMainProject("P");
		MokupUI target = db.addProjectUI(project.getId(), "");
		MokupUI ui = db.addProjectUI(project.getId(), "");
		fill(ui.getInherentId(), target.getInherentId());

		MokupUI copy = db.copyProjectUI(project.getId(), ui.getInherentId());

		assertNotEquals(ui.getInherentId(), copy.getInherentId());
		// The copy is appended after the two existing screens, so its position id is 3 while its
		// inherent id is new.
		assertEquals(3, copy.getId());
		int id = copy.getInherentId();
		assertEquals(30, db.getBackground(id));
		assertEquals("file:///back.png", db.getCustomBg(id));
		assertEquals(R.drawable.bottom_img_box7_1, db.getImage(id).get(0).getResId());
		assertEquals("Hello", db.getText(id).get(0).getText());
		assertEquals(-7763575, db.getText(id).get(0).getColor());
		MokupLinkImage link = db.getLinkImage(id).get(0);
		// The copied link still targets the original target screen, not a copy of it.
		assertEquals(target.getInherentId(), link.getLinkUIId());
		assertEquals(3, link.getTransitionId());
		assertEquals("file:///photo.png", db.getCustomImage(id).get(0).getImgPath());
		// The source screen keeps its own rows.
		assertEquals(1, db.getImage(ui.getInherentId()).size());

		MokupProject projectCopy = db.copyMainProject(project.getId());
		assertEquals("P", projectCopy.getName());
		// At this level copyMainProject copies only the project row and no screens. An unknown id
		// gives null.
		assertTrue(db.getProjectUI(projectCopy.getId()).isEmpty());
		assertNull(db.copyMainProject(999));
	}

	@Test
	public void deletingScreenRemovesElementsAndRenumbersPositions() {
		MokupProject project = db.addMainProject("P");
		List<MokupUI> added = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			MokupUI ui = db.addProjectUI(project.getId(), "");
			// Position ids start at 1 and follow insertion order.
			assertEquals(i + 1, ui.getId());
			added.add(ui);
		}
		fill(added.get(1).getInherentId(), 0);

		db.delProjectUI(added.get(1).getInherentId());

		List<MokupUI> left = db.getProjectUI(project.getId());
		assertEquals(2, left.size());
		assertEquals(added.get(0).getInherentId(), left.get(0).getInherentId());
		assertEquals(added.get(2).getInherentId(), left.get(1).getInherentId());
		// Deleting the middle screen moves the third one down from position 3 to position 2.
		assertEquals(2, left.get(1).getId());
		assertTrue(db.getImage(added.get(1).getInherentId()).isEmpty());
		// The start screen is the one now at position 1.
		assertEquals(added.get(0).getInherentId(), db.getStartUiId(project.getId()));
	}

	@Test
	public void customBackgroundKeepsOneRowAndBuiltInDropsIt() {
		MokupUI ui = db.addProjectUI(db.addMainProject("P").getId(), "");
		int id = ui.getInherentId();
		// A new screen starts with background 1.
		assertEquals(1, db.getBackground(id));

		db.updateBackground(id, 30, "file:///a.png");
		// The second custom update overwrites the path, so only the latest one is returned.
		db.updateBackground(id, 30, "file:///b.png");
		assertEquals(30, db.getBackground(id));
		assertEquals("file:///b.png", db.getCustomBg(id));

		// The overload without a path switches to a built-in background and clears the custom
		// path.
		db.updateBackground(id, 4);
		assertEquals(4, db.getBackground(id));
		assertEquals("", db.getCustomBg(id));
	}

	@Test
	public void sampleIsSeededOnFirstRunOnly() {
		SampleHandler.addSample(context);
		// The second call must see the first seeding and add nothing.
		SampleHandler.addSample(context);
		assertEquals(1, db.getMainProject().size());
		assertEquals(6, db.getProjectUI(db.getMainProject().get(0).getId()).size());
	}

	@Test
	public void samplesAreScreensOneToSixUntilTheFirstWrite() {
		// Only ids 1 to 6 count as samples, so 0 and 7 do not.
		assertFalse(SampleHandler.isSample(0, context, false));
		assertFalse(SampleHandler.isSample(7, context, false));
		assertTrue(SampleHandler.isSample(6, context, false));
		assertTrue(SampleHandler.isSample(1, context, false));
		// The call with true still answers true for 3. Afterwards no id counts as a sample, not
		// even 1, which did before.
		assertTrue(SampleHandler.isSample(3, context, true));
		assertFalse(SampleHandler.isSample(1, context, false));
		assertFalse(SampleHandler.isSample(3, context, true));
	}
}

package org.elrinex.mookup;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.elrinex.mookup.database.DBHandler;
import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ProjectMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host for the tests: starts activities from the intents the app sends, hands focus to
 * their windows and lets the main looper run, the way Android would.
 */
public final class Host {

	private Host() {
	}

	/**
	 * Robolectric keeps static state between tests, while each test gets a new app and new files:
	 * forget the database helper and handle DBManager keeps, and the image loader's set-up.
	 */
	public static void reset() throws Exception {
		for (String name : new String[] { "helper", "db" }) {
			Field f = DBHandler.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(DBManager.getInstance(), null);
		}
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/** Starts the launcher activity and returns the gallery it opens after one second. */
	public static ProjectMainActivity launch() {
		final LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
		return start(ProjectMainActivity.class, shadowOf(logo).getNextStartedActivity());
	}

	/** Creates, shows and focuses the activity an intent names. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		idle();
		return controller.get();
	}

	/** The next activity the given one started, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return start(type, intent);
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, for work the app does on its own threads. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met in 10 s");
	}
}

/*
 * Drives the app under Robolectric the way the platform would, for the tests in this package. A
 * test calls reset first, which clears DBManager's static database fields and the ImageLoader
 * singleton and registers MediaScanner under the media store's authority; launch then yields the
 * gallery. Later activities are reached through next or start: each builds an activity from the
 * intent the previous one recorded, then runs the main looper with idle. touch, drag and pick
 * inject input or results and idle after them, and waitFor keeps idling until a condition holds,
 * for work done on the app's own threads.
 */
package org.elrinex.mookup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import org.elrinex.mookup.database.DBHandler;
import org.elrinex.mookup.database.DBManager;
import org.elrinex.mookup.project.ProjectMainActivity;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host for the tests: starts activities from the intents the app sends, hands focus to
 * their windows, delivers touches and lets the main looper run, the way Android would; and answers
 * for the gallery app and the media scanner.
 */
public final class Host {

	/**
	 * Only static helpers; never instantiated.
	 */
	private Host() {
	}

	/**
	 * Robolectric keeps static state between tests, while each test gets a new app and new files:
	 * forget the database helper and handle DBManager keeps, and the image loader's set-up.
	 */
	public static void reset() throws Exception {
		// The fields are declared on DBHandler, so they are looked up there and cleared on the
		// DBManager singleton; a renamed field makes getDeclaredField throw NoSuchFieldException,
		// and every test then fails in set-up.
		for (String name : new String[] { "helper", "db" }) {
			Field f = DBHandler.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(DBManager.getInstance(), null);
		}
		// Registered anew on each reset, so the media store's authority resolves to MediaScanner
		// in the current test's environment.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		// destroy runs only when isInited is true, so a loader that was never set up is left
		// alone.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
	}

	/**
	 * The platform's media scanner, which Android asks when an app below target 30 hands a
	 * file:// URI to the camera: it answers with the URI of the file it scanned. Like the media
	 * store, it has no row for an image it doesn't hold.
	 */
	public static class MediaScanner extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// An empty cursor with the caller's columns, so every lookup finds no row.
			return new MatrixCursor(projection);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Starts the launcher activity and returns the gallery it opens after one second. */
	public static ProjectMainActivity launch() {
		// setup runs the launcher through create, start and resume; peekNextStartedActivity leaves
		// the recorded intent in place, so getNextStartedActivity below can still take it.
		final LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
		waitFor(() -> shadowOf(logo).peekNextStartedActivity() != null);
		return start(ProjectMainActivity.class, shadowOf(logo).getNextStartedActivity());
	}

	/** Creates, shows and focuses the activity an intent names. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// After setup the window is given focus explicitly, as the class comment describes, and
		// idle then runs whatever the resume and the focus change posted.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		controller.windowFocusChanged(true);
		idle();
		return controller.get();
	}

	/** The next activity the given one started, created and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the intent it returns, so each started activity can be
		// taken only once; a missing intent, or one naming another class, fails the test and
		// reports what was found instead.
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
			fail("expected " + type.getSimpleName() + " to start, got " + intent);
		}
		return start(type, intent);
	}

	/**
	 * Plays the gallery app: writes a small PNG on external storage and hands its file:// URI back
	 * for the ACTION_PICK the activity started last.
	 */
	public static void pickImage(Activity from) throws Exception {
		// The name carries uptimeMillis, so picks made at different clock times write different
		// files.
		File file = new File(Environment.getExternalStorageDirectory(), "picked_" + SystemClock.uptimeMillis() + ".png");
		writeImage(file);
		pick(from, Uri.fromFile(file));
	}

	/** Plays the gallery app handing back this URI for the ACTION_PICK the activity started last. */
	public static void pick(Activity from, Uri uri) {
		Intent pick = shadowOf(from).getNextStartedActivity();
		// Fails unless the last started activity was a pick; receiveResult then delivers RESULT_OK
		// with the URI as data, and idle runs what the result posted.
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(from).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		idle();
	}

	/** An image of this size on external storage. */
	public static File writeImage(int width, int height) throws Exception {
		// The name holds only the size, so two calls with the same size write the same file, and
		// the second overwrites the first.
		File file = new File(Environment.getExternalStorageDirectory(), "photo_" + width + "x" + height + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// A blank ARGB_8888 bitmap is written; PNG is lossless, so the quality argument has no
			// effect.
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	public static void writeImage(File file) throws Exception {
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes the fixed bytes held in PNG, so this file never depends on Bitmap's encoder.
			out.write(Base64.getDecoder().decode(PNG));
		}
	}

	/** A 1 x 1 PNG. */
	private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

	/** A finger on a view: the event as the screen delivers it, then the frame it leads to. */
	public static void touch(View v, int action, float x, float y) {
		// Down time and event time are both 0 and meta state is 0. Sending the event through
		// dispatchTouchEvent lets the view's listeners see it as if it came from the screen, and
		// recycle returns it to the pool only after dispatch.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	/** A finger pressed at one point, moved to another and lifted there. */
	public static void drag(View v, float fromX, float fromY, float toX, float toY) {
		// There is exactly one move, so the view sees the whole jump in a single step; from 10,10
		// to 60,90 is one delta of 50,80.
		touch(v, MotionEvent.ACTION_DOWN, fromX, fromY);
		touch(v, MotionEvent.ACTION_MOVE, toX, toY);
		touch(v, MotionEvent.ACTION_UP, toX, toY);
	}

	/** Runs what the main looper has due, and the next frame (layout and drawing). */
	public static void idle() {
		// idleFor advances the paused looper clock by 20 ms and runs every message due by then.
		// That is longer than one frame of about 16 ms, so a frame scheduled now gets drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/**
	 * Runs the main looper until the condition holds, for work the app does on its own threads.
	 * Robolectric writes PNGs uncompressed (3.5 MB a sample screen) and ImageHandler.copyImage
	 * copies a byte a call, so copying a project takes seconds here: allow a minute.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is on the wall clock, because background threads run in real time while the
		// looper clock moves only inside idle; each pass also moves looper time on by 20 ms.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				// Gives the other threads real time to run. If the sleep is interrupted, the flag
				// is restored and the loop carries on until the deadline.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		fail("condition not met in 60 s");
	}
}

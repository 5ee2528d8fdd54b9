package org.elrinex.mookup.project;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.elrinex.mookup.ui.MokupUI;
import org.elrinex.mookup.util.LogManager;

public class ImageHandler {
	private static LogManager log = LogManager.getInstance(ImageHandler.class.getSimpleName());
	
	/**
	 * mkdir creates only the last folder and its result is ignored. The path string is returned
	 * whether or not the folder exists.
	 */
	public static String getSDCardPath() {
		File file = new File(Environment.getExternalStorageDirectory().getPath() + "/mokup");
		if (!file.exists()) {
			file.mkdir();
		}
		return file.getPath();
	}

	public static String getUIImagePath(MokupUI item) {
		// Joins the project id, inherent id and date-time with underscores. For example, project 3
		// and inherent id 7 give the folder path followed by /3_7_ and the date-time. No extension
		// is added.
		return getSDCardPath() + "/" + item.getProjectId() + "_" + item.getInherentId() + "_" + item.getDateTime();
	}

	public static String getProjetImagePath(int projectId) {
		return getSDCardPath() + "/thumbnail_" + projectId;
	}

	public static String getUIImageUriPath(MokupUI item) {
		File file = new File(getUIImagePath(item));
		// A missing file yields the four-letter string "null", not a null reference, so callers
		// must compare against that text. The two URI helpers below do the same.
		return !file.exists() ? "null" : "file://" + file.getAbsolutePath();
	}

	public static String getProjectImageUriPath(int projectId) {
		File file = new File(getProjetImagePath(projectId));
		return !file.exists() ? "null" : "file://" + file.getAbsolutePath();
	}

	public static String getNoImagePath() {
		return getSDCardPath() + "/no_img";
	}
	
	public static String getNoImageUriPath() {
		File file = new File(getNoImagePath());
		return !file.exists() ? "null" : "file://" + file.getAbsolutePath();
	}
	
	public static int getRotate(Context context, Uri imageUri) {
		File imgFile = null;
		// Only the file scheme is read as a path directly. Any other scheme, such as content, is
		// resolved through the media store.
		if (imageUri.getScheme().equals("file")) {
			imgFile = new File(imageUri.getPath());
		} else {
			String path = convertMediaUriToPath(context, imageUri);
			// Without a path there is no EXIF to read, so the image counts as not rotated.
			if (path == null) {
				return 0;
			}
			imgFile = new File(path);
		}
		int exifOrientation = 0;
		int exifDegree = 0;
		log.d(imageUri.getPath());
		ExifInterface exif;
		// If the file cannot be read for EXIF data, the IOException is printed and 0 is returned.
		try {
			exif = new ExifInterface(imgFile.getAbsolutePath());
			exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Only the three pure rotations add degrees. Mirrored orientations and a missing tag
			// (read as ORIENTATION_NORMAL) leave the result at 0.
			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				exifDegree += 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				exifDegree += 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifDegree += 90;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		log.d(exifDegree+"");
		return exifDegree;
	}
	
	/**
	 * Applies the same EXIF-to-degree mapping as the Uri overload, but to a plain file path.
	 */
	public static int getRotate(String path) {
		int exifOrientation = 0;
		int exifDegree = 0;
		File imgFile = new File(path);
		log.d(path);
		ExifInterface exif;
		try {
			exif = new ExifInterface(imgFile.getAbsolutePath());
			exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (exifOrientation) {
			case ExifInterface.ORIENTATION_ROTATE_270:
				exifDegree += 270;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				exifDegree += 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				exifDegree += 90;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		log.d(exifDegree+"");
		return exifDegree;
	}

	/**
	 * Returns null when the query finds no row or throws SQLException.
	 */
	public static String convertMediaUriToPath(Context context, Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = null;
		String path = null;
		try {
			cursor = context.getContentResolver().query(uri, proj, null, null,
					null);

			// getColumnIndexOrThrow throws IllegalArgumentException, which is not caught here, if
			// the provider has no DATA column.
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			// Only the first row is read. An empty cursor leaves path null.
			if (cursor.moveToFirst()) {
				path = cursor.getString(column_index);
			}
		} catch (SQLException e) {
			log.e("convertMediaUriToPath Error : "+e);
		} finally {
			// Closing in finally releases the cursor even when the query throws.
			if (cursor != null) {
				cursor.close();
			}
		}
		return path;
	}

	public static Bitmap getRotateAfterBitmap(Bitmap bit, int exifDegree) {
		// A degree of 0 or a null bitmap returns the input unchanged. A rotation by 90 or 270
		// swaps the dimensions, so a 400x300 bitmap comes back as 300x400.
		if (exifDegree != 0 && bit != null) {
			Matrix m = new Matrix();
			m.setRotate(exifDegree);
			try {
				Bitmap tempBitmap = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), m, true);
				// createBitmap can return the source itself. The source is not recycled here
				// either way, so the caller still owns it.
				if (bit != tempBitmap) {
					return tempBitmap;
				}
			} catch (OutOfMemoryError ex) {
				// When memory runs out, the unrotated bitmap is returned instead.
				log.e("rotate Error : "+ex);
			}
		}
		return bit;
	}

	public static void copyImage(File copyFile, File resultFile) {
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fis = new FileInputStream(copyFile);
			fos = new FileOutputStream(resultFile);
			int data = 0;
			// Copies one byte per read and write call until read returns -1 at the end of the
			// file. FileOutputStream creates the target or truncates it first.
			while ((data = fis.read()) != -1) {
				fos.write(data);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closes whichever streams were opened, even after a failed copy.
				if (fis != null) {
					fis.close();
				}
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void createImage(Bitmap bit, File imgFile) {
		try {
			// Any existing file at this path is replaced.
			if (imgFile.exists()) {
				imgFile.delete();
			}
			imgFile.createNewFile();

			FileOutputStream out = new FileOutputStream(imgFile);
			// PNG is lossless, so the encoder ignores the quality value of 100.
			bit.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The bitmap is recycled once it is written, so the caller must not draw or reuse it
			// after this call.
			bit.recycle();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public static Uri getLastURI(Context context) {
        Uri uri = null;

        String[] IMAGE = { MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID };

        try {
            // No selection or sort order is given, so moveToLast lands on the last row in the
            // provider's default order.
            Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE, null, null, null);
            if (null != c) {
                if (c.moveToLast()) {
                    // Column 1 is _ID from the projection, and the content URI is built from that
                    // id.
                    uri = Uri.parse("content://media/external/images/media/" + c.getInt(1));
                    log.d("getLastURI : "+uri.toString());
                }
                c.close();
            }
        } catch (SQLException e) {
        }

        // Stays null when the cursor is null or empty, or when the query throws SQLException.
        return uri;
    }
}

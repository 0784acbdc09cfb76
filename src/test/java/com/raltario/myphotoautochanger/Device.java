package com.raltario.myphotoautochanger;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The device as the tests set it up: its storage mounted at one folder for the
 * whole run (the app keeps the storage's path in static fields), emptied before
 * each test.
 */
final class Device {

	/**
	 * One folder for the whole run, since the app keeps the storage path in static fields.
	 */
	static final File STORAGE = newFolder();

	private static File newFolder() {
		try {
			return Files.createTempDirectory("storage").toFile();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	static void mountStorage() {
		// Emptied before each mount so no file leaks from one test into the next.
		empty(STORAGE);
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static void empty(File folder) {
		File[] files = folder.listFiles();
		// listFiles gives null for a plain file, which ends the recursion.
		for (File f : files == null ? new File[0] : files) {
			empty(f);
			// A folder deletes only once empty, hence after its contents.
			f.delete();
		}
	}

	static File folder() {
		// The app's own picture folder below the storage root.
		return new File(STORAGE, "AutoChangeLW");
	}

	/** A JPEG of the given size, one colour. */
	static File picture(File file, int width, int height) throws IOException {
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			writeJpeg(out, width, height);
		}
		return file;
	}

	/**
	 * A picture put into the media store as a camera would; its path. The host's media
	 * store files pictures only below a folder of the storage, so one for the storage
	 * root ("") is filed from the storage's parent, as a scanner would find it.
	 */
	static String mediaPicture(String relativePath, String name, int width, int height) throws IOException {
		boolean root = relativePath.isEmpty();
		ShadowEnvironment.setExternalStorageDirectory((root ? STORAGE.getParentFile() : STORAGE).toPath());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		// For the root, the path is the storage folder's name as seen from its parent.
		values.put(MediaStore.Images.Media.RELATIVE_PATH, root ? STORAGE.getName() + "/" : relativePath);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// Restored before the query, so the path read back and every later read use the storage
		// folder.
		ShadowEnvironment.setExternalStorageDirectory(STORAGE.toPath());
		try (Cursor c = resolver.query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			return picture(new File(c.getString(0)), width, height).getPath();
		}
	}

	private static void writeJpeg(OutputStream out, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.BLUE);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
	}

	/** Runs the main looper until the condition holds (background work finishes on its own threads). */
	static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// Gives up after 500 rounds of 10 ms, about five seconds; callers' asserts then report the
		// failure.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One last round runs main-thread work posted when the background job ended.
		shadowOf(Looper.getMainLooper()).idle();
	}
}

/*
 * Drives the picture-list screen ChooseImgs and its helpers under Robolectric, and checks what
 * lands in the "MyPREFERENCES" preferences. Pictures returned by the gallery picker are decoded
 * upright and stretched to the screen size the splash screen saved. They are then written as PNG
 * data into the app folder and listed as a JSON array under "Paths". ChooseImgs.checkBitmap and
 * Utility.getResizedBitmap are also tested directly. Each test starts from storage emptied by
 * Device.mountStorage, and any screen kept in opened is destroyed afterwards.
 */
package com.raltario.myphotoautochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.raltario.myphotoautochanger.customgellery.PickGalleryImgsAct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** Job 4: manage pictures. */
@RunWith(RobolectricTestRunner.class)
public class ChooseImgsTest {

	/**
	 * The same preferences file the app reads; Robolectric gives each test a fresh application, so
	 * every test starts with no stored keys.
	 */
	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);

	private ActivityController<ChooseImgs> opened;

	@Before
	public void setUp() {
		Device.mountStorage();
	}

	/**
	 * Destroys the screen as the system does once it is finished: its picture loads
	 * may end after the test, and must not lay out its grid in the next one.
	 */
	@After
	public void tearDown() {
		if (opened != null)
			opened.pause().stop().destroy();
	}

	/**
	 * Writes a 600x400 JPEG and marks it with the EXIF orientation "rotate 90", so a reader that
	 * honours EXIF must swap it to 400x600.
	 */
	private static File turnedPicture(File file) throws Exception {
		Device.picture(file, 600, 400);
		ExifInterface exif = new ExifInterface(file.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		return file;
	}

	private String[] storedPaths() {
		return new Gson().fromJson(prefs.getString("Paths", null), String[].class);
	}

	@Test
	public void picturesFromThePickerAreFittedToTheScreenAndStored() throws Exception {
		// The splash screen runs first because it saves WIDTH and HEIGHT, the size every stored
		// picture must match.
		Robolectric.buildActivity(SlapScreen.class).setup();
		int width = prefs.getInt("WIDTH", 0);
		int height = prefs.getInt("HEIGHT", 0);
		// Three picks: a turned 600x400 photo, a 200x300 picture, and a text file named like a
		// JPEG.
		File turned = turnedPicture(new File(Device.STORAGE, "DCIM/a.jpg"));
		File small = Device.picture(new File(Device.STORAGE, "Pictures/b.jpg"), 200, 300);
		ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: what is no picture decodes to null
		File notAPicture = new File(Device.STORAGE, "Pictures/c.jpg");
		Files.write(notAPicture.toPath(), "text".getBytes(StandardCharsets.US_ASCII));
		// A b.jpg already in the app folder makes the second pick clash with an existing name; the
		// asserts below expect it saved under "app" plus digits instead.
		Device.picture(new File(Device.folder(), "b.jpg"), 10, 10);

		opened = Robolectric.buildActivity(ChooseImgs.class).setup();
		ChooseImgs choose = opened.get();
		ShadowActivity.IntentForResult picker = shadowOf(choose).getNextStartedActivityForResult();
		assertEquals(PickGalleryImgsAct.class.getName(), picker.intent.getComponent().getClassName());
		assertEquals(144, picker.requestCode);
		shadowOf(choose).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
				.putExtra("pickedImagesKey", new String[] { turned.getPath(), notAPicture.getPath(), small.getPath() }));
		// The pictures are saved off the main thread; ISUPDATE turning true marks the end of that
		// work, and idleUntil keeps running main-looper tasks until then.
		Device.idleUntil(() -> prefs.getBoolean("ISUPDATE", false));

		String[] paths = storedPaths();
		// The text file decodes to null and is dropped, so three picks give two stored paths, in
		// pick order.
		assertEquals(2, paths.length);
		assertEquals(new File(Device.folder(), "a.jpg").getPath(), paths[0]);
		assertEquals(Device.folder().getPath(), new File(paths[1]).getParent());
		assertTrue(paths[1], new File(paths[1]).getName().matches("app\\d+\\.jpg"));
		for (String path : paths) {
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, o);
			// Bytes 1 to 3 of a PNG signature spell "PNG", so the files hold PNG data whatever
			// their .jpg name.
			assertEquals("PNG", new String(Files.readAllBytes(Paths.get(path)), 1, 3, StandardCharsets.US_ASCII));
			// Every stored picture has the stored screen size, whether its source was 400x600
			// after turning or 200x300.
			assertEquals(width, o.outWidth);
			assertEquals(height, o.outHeight);
		}
		assertEquals(2, ((GridView) choose.findViewById(R.id.gvDisplayImgsForDisplayAllImgs)).getAdapter().getCount());

		// After saving, the gallery button opens the picker again with the same request code, and
		// OK finishes the screen.
		choose.findViewById(R.id.btnOpenGalleryForDisplayAllImgs).performClick();
		assertEquals(144, shadowOf(choose).getNextStartedActivityForResult().requestCode);
		choose.findViewById(R.id.btnOkForDisplayAllImgs).performClick();
		assertTrue(choose.isFinishing());
	}

	@Test
	public void withNoStoredListItOpensThePicker() {
		// Fresh preferences hold no "Paths", so the screen opens the picker at once.
		ChooseImgs choose = Robolectric.buildActivity(ChooseImgs.class).setup().get();
		assertEquals(144, shadowOf(choose).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void resizedBitmapCoversTheNewSizeWhateverTheAspect() {
		// The second argument becomes the height and the third the width: a 600x400 landscape
		// bitmap asked for 800, 480 comes back 480 wide and 800 high.
		Bitmap resized = Utility.getResizedBitmap(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888), 800, 480);
		assertEquals(480, resized.getWidth());
		assertEquals(800, resized.getHeight());
	}

	@Test
	public void checkBitmapTurnsUprightAndDownsamplesBigFiles() throws Exception {
		File plain = Device.picture(new File(Device.STORAGE, "DCIM/plain.jpg"), 600, 400);
		Bitmap upright = ChooseImgs.checkBitmap(plain.getPath());
		assertEquals(600, upright.getWidth());
		assertEquals(400, upright.getHeight());

		// The EXIF rotation swaps the sides: 600x400 comes back 400x600.
		Bitmap turned = ChooseImgs.checkBitmap(turnedPicture(new File(Device.STORAGE, "DCIM/t.jpg")).getPath());
		assertEquals(400, turned.getWidth());
		assertEquals(600, turned.getHeight());

		// Zero bytes appended after the JPEG data leave it decodable but enlarge the file; the
		// asserts expect checkBitmap then to halve each side, 600x400 to 300x200.
		try (FileOutputStream out = new FileOutputStream(plain, true)) {
			out.write(new byte[1300000]);
		}
		Bitmap halved = ChooseImgs.checkBitmap(plain.getPath());
		assertEquals(300, halved.getWidth());
		assertEquals(200, halved.getHeight());
	}

	@Test
	public void deleteRemovesTheCheckedPicturesOnlyWhenConfirmed() {
		// Three stored paths whose files do not exist; the grid still lists all three, and with a
		// stored list no picker is started.
		prefs.edit().putString("Paths", "[\"/p0.png\",\"/p1.png\",\"/p2.png\"]").commit();
		opened = Robolectric.buildActivity(ChooseImgs.class).setup();
		ChooseImgs choose = opened.get();
		assertNull(shadowOf(choose).getNextStartedActivity());
		GridView grid = choose.findViewById(R.id.gvDisplayImgsForDisplayAllImgs);
		// Lets the grid lay out its cells so getChildAt below finds the check boxes.
		shadowOf(Looper.getMainLooper()).idle();

		// With nothing checked, Delete only shows a toast and opens no confirmation.
		choose.findViewById(R.id.btnDeleteForDisplayAllImgs).performClick();
		assertEquals("Please Select Images!", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		grid.getChildAt(1).findViewById(R.id.cbImageSelectorForGridRowInflater).performClick();
		choose.findViewById(R.id.btnDeleteForDisplayAllImgs).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's button2 cancels: the dialog closes and the list stays at three.
		dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button2).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(3, grid.getAdapter().getCount());

		choose.findViewById(R.id.btnDeleteForDisplayAllImgs).performClick();
		// button1 confirms: the checked /p1.png leaves the grid and the stored list, and ISUPDATE
		// is set so the wallpaper rebuilds from the new list.
		ShadowDialog.getLatestDialog()
				.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("/p0.png,/p2.png", String.join(",", storedPaths()));
		assertTrue(prefs.getBoolean("ISUPDATE", false));

		choose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(choose.isFinishing());
	}
}

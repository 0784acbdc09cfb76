/*
 * Checks the splash screen SlapScreen, the clean-up service DeleteExtraImgService and the boot
 * receiver through their effects on storage, the "MyPREFERENCES" preferences and Robolectric's
 * alarm manager. A first launch writes the default picture noimage.jpg at screen size, stores the
 * screen size and an empty "Paths" list, and sets a repeating alarm that starts the service. The
 * service deletes pictures in the app folder that are neither listed nor the default picture, then
 * stops itself.
 */
package com.raltario.myphotoautochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;

/** Job 1 (first run), job 7 (clean-up) and job 8 (alarm after boot). */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Device.mountStorage();
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
	}

	@Test
	public void firstLaunchSavesDefaultPictureSettingsAndAlarm_startOpensSettings() {
		SlapScreen splash = Robolectric.buildActivity(SlapScreen.class).setup().get();

		// Utility.defualtImgPath is a static field holding the default picture's path in the app
		// folder on the mounted storage.
		File noImage = new File(Device.folder(), "noimage.jpg");
		assertEquals(noImage.getPath(), Utility.defualtImgPath);
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(noImage.getPath(), o);
		// The saved default picture and the stored WIDTH and HEIGHT all equal the display's size.
		int width = splash.getWindowManager().getDefaultDisplay().getWidth();
		int height = splash.getWindowManager().getDefaultDisplay().getHeight();
		assertEquals(width, o.outWidth);
		assertEquals(height, o.outHeight);
		assertEquals(width, prefs().getInt("WIDTH", 0));
		assertEquals(height, prefs().getInt("HEIGHT", 0));
		// A first launch stores an empty JSON list and clears IsFirstTime, so later launches skip
		// this set-up.
		assertEquals("[]", prefs().getString("Paths", null));
		assertFalse(prefs().getBoolean("IsFirstTime", true));
		assertCleanUpAlarm();

		splash.findViewById(R.id.btnStartForSlapScreen).performClick();
		assertEquals(WallpaperSetting.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void laterLaunchOnlySavesTheDefaultPictureAgainWhenMissing() {
		Robolectric.buildActivity(SlapScreen.class).setup();
		// getNextScheduledAlarm also removes the alarm from the shadow's list, so an empty list
		// after the second launch proves that launch set none.
		alarms().getNextScheduledAlarm();
		File noImage = new File(Utility.defualtImgPath);
		assertTrue(noImage.delete());
		prefs().edit().putString("Paths", "[\"a.png\"]").commit();

		// The second launch rewrites only the missing default picture; the stored list is left
		// alone.
		Robolectric.buildActivity(SlapScreen.class).setup();

		assertTrue(noImage.exists());
		assertEquals("[\"a.png\"]", prefs().getString("Paths", null));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void cleanUpStartedByTheAlarmDeletesOnlyUnlistedPictures() throws Exception {
		Robolectric.buildActivity(SlapScreen.class).setup();
		// The saved intent of the alarm's PendingIntent builds the service, as the alarm firing
		// would.
		Intent alarmIntent = shadowOf(alarms().getNextScheduledAlarm().operation).getSavedIntent();
		File kept1 = Device.picture(new File(Device.folder(), "a.png"), 10, 10);
		File kept2 = Device.picture(new File(Device.folder(), "b.png"), 10, 10);
		File extra = Device.picture(new File(Device.folder(), "c.png"), 10, 10);
		prefs().edit().putString("Paths", "[\"" + kept1 + "\",\"" + kept2 + "\"]").commit();

		// Running onCreate alone is enough: by then the asserts find the clean-up done and the
		// service stopped.
		DeleteExtraImgService service = Robolectric.buildService(DeleteExtraImgService.class, alarmIntent)
				.create().get();

		assertTrue(kept1.exists());
		assertTrue(kept2.exists());
		assertTrue(new File(Utility.defualtImgPath).exists());
		assertFalse(extra.exists());
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void cleanUpRunsWithNoFolderAndNoStoredList() throws Exception {
		// A run with no app folder and no stored list must still stop itself.
		DeleteExtraImgService service = Robolectric.buildService(DeleteExtraImgService.class).create().get();
		assertTrue(shadowOf(service).isStoppedBySelf());

		// With "Paths" unset, the default picture is still kept and any other file deleted.
		File noImage = Device.picture(new File(Device.folder(), "noimage.jpg"), 10, 10);
		File extra = Device.picture(new File(Device.folder(), "c.png"), 10, 10);
		Robolectric.buildService(DeleteExtraImgService.class).create();
		assertTrue(noImage.exists());
		assertFalse(extra.exists());
	}

	@Test
	public void bootSetsTheCleanUpAlarm() {
		// The broadcast is queued; idling the main looper delivers it to the receiver.
		context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();

		assertCleanUpAlarm();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private void assertCleanUpAlarm() {
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		// 5 * 60 * 1000 ms is a five-minute repeat interval.
		assertEquals(5 * 60 * 1000, alarm.getIntervalMs());
		Intent service = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(DeleteExtraImgService.class.getName(), service.getComponent().getClassName());
	}
}

/*
 * Checks the settings screen WallpaperSetting and the animation chooser ChooseAnimation through
 * the "MyPREFERENCES" keys they write and the screens they start. The interval spinner stores its
 * position under "time", the chooser's result stores "AnimationType", and each change sets
 * ISUPDATE, the flag the wallpaper engine checks to rebuild its scene. Set as wallpaper goes to
 * the system's live wallpaper chooser only when "Paths" lists a picture.
 */
package com.raltario.myphotoautochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Job 2 (settings) and job 3 (choose animation). */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);

	/**
	 * Runs pending main-looper work, including the spinner's selection callback.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void intervalSpinnerStoresThePickedPosition() {
		WallpaperSetting settings = Robolectric.buildActivity(WallpaperSetting.class).setup().get();
		Spinner spinner = settings.findViewById(R.id.spImageChangeTimeForWallpaperSetting);
		String[] labels = settings.getResources().getStringArray(R.array.time_array);
		assertEquals(labels.length, spinner.getCount());
		// The label and value arrays have the same length, one value per interval label.
		assertEquals(labels.length, settings.getResources().getStringArray(R.array.time_array_value).length);
		idle();
		assertFalse(prefs.getBoolean("ISUPDATE", false)); // opening the settings changes nothing

		spinner.setSelection(3);
		idle();

		assertEquals(labels[3], ((TextView) spinner.getSelectedView()).getText().toString());
		assertEquals(3, prefs.getInt("time", 0));
		assertTrue(prefs.getBoolean("ISUPDATE", false));
		// A new screen reads the stored number back as the spinner's selected position.
		Spinner reopened = Robolectric.buildActivity(WallpaperSetting.class).setup().get()
				.findViewById(R.id.spImageChangeTimeForWallpaperSetting);
		assertEquals(3, reopened.getSelectedItemPosition());
	}

	@Test
	public void chosenAnimationComesBackAndIsStored() {
		WallpaperSetting settings = Robolectric.buildActivity(WallpaperSetting.class).setup().get();
		// The second round's request carries the 5 stored by the first, so the value is read at
		// each click, not when the screen opens.
		prefs.edit().putInt("AnimationType", 2).commit();
		// Each row holds the value sent to the chooser, the radio button it must show checked, the
		// button tapped, and the value then expected: rbTopToBottom for 2, rbFadeIn for 5, rbAll
		// for 8.
		int[][] picks = { { 2, R.id.rbTopToBottomAnimation, R.id.rbFadeInAnimation, 5 },
				{ 5, R.id.rbFadeInAnimation, R.id.rbAllAnimationForAnimation, 8 } };
		for (int[] pick : picks) {
			// Cleared each round so the assert below proves this round set it.
			prefs.edit().putBoolean("ISUPDATE", false).commit();
			settings.findViewById(R.id.btnChooseAnimationForWallpaperSetting).performClick();
			Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
			assertEquals(ChooseAnimation.class.getName(), request.getComponent().getClassName());
			assertEquals(pick[0], request.getIntExtra("animation", -1));

			ChooseAnimation choose = Robolectric.buildActivity(ChooseAnimation.class, request).setup().get();
			assertTrue(((RadioButton) choose.findViewById(pick[1])).isChecked());
			choose.findViewById(pick[2]).performClick();
			// Back finishes the chooser with result code 11 and the choice in its result intent,
			// which settings receives as the system would deliver it.
			choose.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertTrue(choose.isFinishing());
			assertEquals(11, shadowOf(choose).getResultCode());

			shadowOf(settings).receiveResult(request, 11, shadowOf(choose).getResultIntent());
			assertEquals(pick[3], prefs.getInt("AnimationType", -1));
			assertTrue(prefs.getBoolean("ISUPDATE", false));
		}
	}

	@Test
	public void setAsWallpaperOpensThePickerForTheServiceOnlyWithPictures() {
		WallpaperSetting settings = Robolectric.buildActivity(WallpaperSetting.class).setup().get();
		prefs.edit().putString("Paths", "[\"/a.png\"]").commit();
		settings.findViewById(R.id.btnSetAsWallpaperForWallpaperSetting).performClick();
		// With one stored path, the button starts the system's live wallpaper chooser with
		// LWallpaperService preselected.
		Intent picker = shadowOf(settings).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
		assertEquals(new ComponentName(RuntimeEnvironment.getApplication(), LWallpaperService.class),
				picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));

		// With an empty list a dialog is shown instead and nothing is started; its button1 opens
		// ChooseImgs and dismisses the dialog.
		prefs.edit().putString("Paths", "[]").commit();
		settings.findViewById(R.id.btnSetAsWallpaperForWallpaperSetting).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Please Select Images First, then Set Wallpaper.", ((TextView) dialog
				.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message)).getText().toString());
		assertEquals(null, shadowOf(settings).getNextStartedActivity());
		dialog.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.button1).performClick();
		assertEquals(ChooseImgs.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void addImagesAndGetMoreOpenTheirScreens() {
		WallpaperSetting settings = Robolectric.buildActivity(WallpaperSetting.class).setup().get();
		settings.findViewById(R.id.btnAddImgForWallpaperSetting).performClick();
		assertEquals(ChooseImgs.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// Get More opens a store search as an ACTION_VIEW intent.
		settings.findViewById(R.id.ivGet_More).performClick();
		Intent store = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://search?q=pub:Manila Mobi", store.getDataString());
	}
}

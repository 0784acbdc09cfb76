/*
 * Drives the app under Robolectric and prints what each screen and the wallpaper show. The test
 * builds the splash activity, clicks its start button and follows the started intent into
 * WallpaperSetting. It then creates the live wallpaper service, makes its engine visible and
 * advances the main looper past one change interval twice. After each step it prints which picture
 * file the scene's first two sprites hold. The helpers read visible texts from the view tree and
 * file names from a sprite's texture atlas.
 */
package com.raltario.myphotoautochanger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.andengine.entity.scene.Scene;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in Robolectric, its Android host here, and prints what each step shows:
 * mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		// Reports external storage as mounted, so the app's storage-state checks see
		// MEDIA_MOUNTED.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		SlapScreen splash = Robolectric.buildActivity(SlapScreen.class).setup().get();
		show(splash);
		splash.findViewById(R.id.btnStartForSlapScreen).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		// If the click started no activity, next is null and the test fails here.
		System.out.println("Start pressed, opens " + next.getComponent().getShortClassName());
		show(Robolectric.buildActivity(WallpaperSetting.class, next).setup().get());

		LWallpaperService service = Robolectric.buildService(LWallpaperService.class).create().get();
		WallpaperService.Engine engine = service.onCreateEngine();
		engine.onVisibilityChanged(true);
		// The first choice of the interval list, parsed as whole seconds; with "5" the loop prints
		// at 0, 5 and 10 s.
		int seconds = Integer.parseInt(service.getResources().getStringArray(R.array.time_array_value)[0]);
		for (int i = 0; i <= 2; i++) {
			if (i > 0) {
				// Advances the paused main looper and SystemClock together; the extra 300 ms lets
				// the engine's 100 ms frames add up past the interval before the scene is read.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds).plusMillis(300));
			}
			Scene scene = service.getEngine().getScene();
			System.out.println("Wallpaper after " + i * seconds + " s shows " + picture(scene, 1)
					+ " in front of " + picture(scene, 0));
		}
		// Hiding the wallpaper calls the service's onPause.
		engine.onVisibilityChanged(false);
	}

	private static String picture(Scene scene, int sprite) {
		// Takes the first source in the sprite's atlas; fails if the scene has no such sprite or
		// the atlas is empty.
		return scene.getChildByIndex(sprite).getTextureRegion().getTexture().getTextureAtlasSources().get(0)
				.getFile().getName();
	}

	private static void show(Activity activity) {
		List<String> texts = new ArrayList<>();
		collectTexts(activity.getWindow().getDecorView(), texts);
		System.out.println(activity.getClass().getSimpleName() + " shows " + texts);
	}

	private static void collectTexts(View view, List<String> texts) {
		// isShown skips text views that are hidden themselves or under a hidden parent.
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}

/*
 * Runs LWallpaperService's engine under Robolectric and watches its scene. The scene has two
 * sprites whose textures name the picture files and whose entity modifiers record each transition.
 * setUp fixes the stored screen size at 480x800, start writes the list, interval and animation
 * before the service is created, and pass advances the main looper's clock so the engine's timed
 * swaps run. The asserts show pictures taken in stored order with wrap-around, no swaps while
 * hidden, and a rebuilt scene when ISUPDATE is set on becoming visible.
 */
package com.raltario.myphotoautochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;

import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** Job 6: the live wallpaper, as the system runs it after "Set as wallpaper". */
@RunWith(RobolectricTestRunner.class)
public class LWallpaperServiceTest {

	private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
			.getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
	private LWallpaperService service;
	private WallpaperService.Engine engine;

	@Before
	public void setUp() {
		Device.mountStorage();
		// 480 and 800 come back as the slide distances in the expected MoveModifier strings.
		prefs.edit().putInt("WIDTH", 480).putInt("HEIGHT", 800).commit();
	}

	/**
	 * onVisibilityChanged(true) starts the engine as the system does once the wallpaper is shown.
	 */
	private void start(String paths, int time, int animation) {
		prefs.edit().putString("Paths", paths).putInt("time", time).putInt("AnimationType", animation).commit();
		service = Robolectric.buildService(LWallpaperService.class).create().get();
		engine = service.onCreateEngine();
		engine.onVisibilityChanged(true);
	}

	private static void pass(int seconds) {
		// The extra 300 ms lets an event due exactly at the end of the span run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 300));
	}

	private Sprite sprite(int index) {
		return service.getEngine().getScene().getChildByIndex(index);
	}

	/** The pictures a renderer would draw for the sprite. */
	private List<String> shown(int index) {
		List<String> files = new ArrayList<>();
		for (FileBitmapTextureAtlasSource source : sprite(index).getTextureRegion().getTexture()
				.getTextureAtlasSources()) {
			files.add(source.getFile().getPath());
		}
		return files;
	}

	private String modifiersSince(int index, int count) {
		return sprite(index).getEntityModifiers().subList(count, sprite(index).getEntityModifiers().size()).toString();
	}

	/** The modifiers that the next interval registers on the back and the front sprite. */
	private String nextTransition(int seconds) {
		// Counts taken before the interval, so only the modifiers this swap adds are printed, each
		// with its duration and values.
		int back = sprite(0).getEntityModifiers().size();
		int front = sprite(1).getEntityModifiers().size();
		pass(seconds);
		return modifiersSince(0, back) + " " + modifiersSince(1, front);
	}

	@Test
	public void showsTheFirstTwoPicturesThenTheNextEachIntervalWrappingAround() {
		start("[\"/p0.png\",\"/p1.png\",\"/p2.png\"]", 0, 0);
		// Before any swap the second sprite shows the first picture and the first sprite the
		// second.
		assertEquals(Arrays.asList("/p1.png"), shown(0));
		assertEquals(Arrays.asList("/p0.png"), shown(1));

		// With interval setting 0 nothing moves within 4.3 s, and the first swap comes within the
		// next 1.3 s, so it falls between 4.3 s and 5.6 s.
		pass(4);
		assertTrue(sprite(0).getEntityModifiers().isEmpty());
		// Animation 0 slides along x by the stored width, 480: the incoming sprite goes from -480
		// to 0 while fading in, the outgoing from 0 to 480 while fading out, each over 3 s.
		assertEquals("[MoveModifier 3.0s [-480.0, 0.0, 0.0, 0.0], AlphaModifier 3.0s [0.0, 1.0]]"
				+ " [AlphaModifier 3.0s [1.0, 0.0], MoveModifier 3.0s [0.0, 480.0, 0.0, 0.0]]", nextTransition(1));
		// Each swap loads the next stored picture onto the two sprites in turn: p2 on sprite 0,
		// then p0 on sprite 1 after wrapping, then p1 on sprite 0.
		assertEquals(Arrays.asList("/p2.png"), shown(0));
		assertEquals("[AlphaModifier 3.0s [1.0, 0.0], MoveModifier 3.0s [0.0, 480.0, 0.0, 0.0]]"
				+ " [MoveModifier 3.0s [-480.0, 0.0, 0.0, 0.0], AlphaModifier 3.0s [0.0, 1.0]]", nextTransition(5));
		assertEquals(Arrays.asList("/p0.png"), shown(1));
		pass(5);
		assertEquals(Arrays.asList("/p1.png"), shown(0));

		// Hidden, the engine stops and a minute passes with no change; visible again, it goes on
		// with the next picture, p2.
		engine.onVisibilityChanged(false);
		assertFalse(service.getEngine().isRunning());
		pass(60);
		assertEquals(Arrays.asList("/p1.png"), shown(0));
		assertEquals(Arrays.asList("/p0.png"), shown(1));
		engine.onVisibilityChanged(true);
		pass(5);
		assertEquals(Arrays.asList("/p2.png"), shown(1));
	}

	@Test
	public void anotherAnimationAndIntervalRegisterTheirBranchesModifiers() {
		start("[\"/p0.png\",\"/p1.png\",\"/p2.png\"]", 1, 3);
		// Animation 3 moves along y by the stored height, 800, and interval setting 1 gives the
		// first swap within 10.3 s.
		assertEquals("[MoveModifier 3.0s [0.0, 0.0, 0.0, -800.0], AlphaModifier 3.0s [1.0, 0.0]]"
				+ " [AlphaModifier 3.0s [0.0, 1.0], MoveModifier 3.0s [0.0, 0.0, 800.0, 0.0]]", nextTransition(10));
		assertEquals(Arrays.asList("/p2.png"), shown(1));
		nextTransition(10);
		assertEquals(Arrays.asList("/p0.png"), shown(0));
	}

	@Test
	public void allTakesTheEightTransitionsInTurn() {
		start("[\"/p0.png\",\"/p1.png\",\"/p2.png\"]", 0, 8);
		List<String> transitions = new ArrayList<>();
		for (int i = 0; i < 9; i++) {
			transitions.add(nextTransition(5));
		}
		// Setting 8 yields eight different transitions in the first eight swaps, and the ninth
		// repeats the first.
		assertEquals(8, new HashSet<>(transitions.subList(0, 8)).size());
		assertEquals(transitions.get(0), transitions.get(8));
	}

	@Test
	public void withNoPicturesItShowsTheDefaultPicture() {
		// The splash screen stores an empty list and writes the default picture; with no paths
		// both sprites show it and keep it after a swap.
		Robolectric.buildActivity(SlapScreen.class).setup();
		start(prefs.getString("Paths", null), 0, 0);

		String noImage = new java.io.File(Device.folder(), "noimage.jpg").getPath();
		assertTrue(new java.io.File(noImage).exists());
		assertEquals(Arrays.asList(noImage), shown(0));
		assertEquals(Arrays.asList(noImage), shown(1));
		pass(5);
		assertEquals(Arrays.asList(noImage), shown(0));
	}

	@Test
	public void resumingWithAnUpdateRebuildsTheSceneFromTheNewSettings() {
		start("[\"/p0.png\",\"/p1.png\",\"/p2.png\"]", 0, 0);
		Scene before = service.getEngine().getScene();
		engine.onVisibilityChanged(false);
		prefs.edit().putString("Paths", "[\"/q0.png\",\"/q1.png\"]").putInt("AnimationType", 5).putInt("time", 1)
				.putBoolean("ISUPDATE", true).commit();

		engine.onVisibilityChanged(true);

		// Becoming visible with ISUPDATE set replaces the scene and clears the flag.
		assertNotSame(before, service.getEngine().getScene());
		assertFalse(prefs.getBoolean("ISUPDATE", true));
		pass(5);
		assertTrue(sprite(0).getEntityModifiers().isEmpty());
		// Animation 5 fades the outgoing sprite and fades in and scales up the incoming one; with
		// interval 1, no swap has happened after 5.3 s.
		assertEquals("[AlphaModifier 3.0s [1.0, 0.0]] [AlphaModifier 3.0s [0.0, 1.0], ScaleModifier 3.0s [0.0, 1.0]]",
				nextTransition(5));
		assertEquals(Arrays.asList("/q1.png"), shown(1));
	}
}

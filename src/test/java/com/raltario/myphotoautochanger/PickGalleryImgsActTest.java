/*
 * Exercises the gallery picker PickGalleryImgsAct, opened with the exact intent ChooseImgs starts,
 * over pictures filed in Robolectric's media store by Device.mediaPicture. The grid's adapter
 * mixes disabled header items, one per top-level folder, with picture cells. Tapping a cell flies
 * its picture into a strip of chosen pictures, and the done button returns the chosen paths as the
 * "pickedImagesKey" array with RESULT_OK. Further tests cover the limit of ten, removal through a
 * cross, overlapping flights, the camera button and cancel.
 */
package com.raltario.myphotoautochanger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.raltario.myphotoautochanger.customgellery.PickGalleryImgsAct;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Job 5: the gallery picker. */
@RunWith(RobolectricTestRunner.class)
public class PickGalleryImgsActTest {

	@Before
	public void setUp() {
		Device.mountStorage();
	}

	private static PickGalleryImgsAct openFromChooseImgs() {
		// The splash screen runs first to save the settings the later screens read; ChooseImgs,
		// having no stored list, then starts the picker, whose intent is reused here.
		Robolectric.buildActivity(SlapScreen.class).setup();
		ChooseImgs choose = Robolectric.buildActivity(ChooseImgs.class).setup().get();
		Intent intent = shadowOf(choose).getNextStartedActivityForResult().intent;
		return Robolectric.buildActivity(PickGalleryImgsAct.class, intent).setup().get();
	}

	private static void tap(GridView grid, int position) {
		// performItemClick wants the cell's view, and grid children are numbered from the first
		// visible position, hence the offset.
		grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position,
				grid.getItemIdAtPosition(position));
		// 600 ms of clock lets the flight into the strip finish before the next tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
	}

	private static List<String> done(PickGalleryImgsAct picker) {
		picker.findViewById(R.id.ivDoneForActivityGrid).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return Arrays.asList(shadowOf(picker).getResultIntent().getStringArrayExtra("pickedImagesKey"));
	}

	@Test
	public void listsOneSectionPerTopFolderAndReturnsTheTappedPictures() throws Exception {
		String c1 = Device.mediaPicture("DCIM/Camera/", "c1.jpg", 60, 40);
		String c2 = Device.mediaPicture("DCIM/Camera/", "c2.jpg", 60, 40);
		String p1 = Device.mediaPicture("Pictures/Album/", "p1.jpg", 60, 40);
		String p2 = Device.mediaPicture("Pictures/", "p2.jpg", 60, 40);
		String r1 = Device.mediaPicture("", "r1.jpg", 60, 40);
		// A picture in the app's own folder, which must appear in no section.
		Device.mediaPicture("AutoChangeLW/", "saved.jpg", 60, 40);

		PickGalleryImgsAct picker = openFromChooseImgs();
		GridView grid = picker.findViewById(R.id.grid);
		ListAdapter adapter = grid.getAdapter();
		List<String> headers = new ArrayList<>();
		for (int position = 0; position < adapter.getCount(); position++) {
			// Header items are the disabled ones, and their item text is the section title.
			boolean header = !adapter.isEnabled(position);
			headers.add(header ? adapter.getItem(position).toString() : null);
			if (!header) {
				tap(grid, position);
			}
		}
		// Picks come back in tap order, so walking the headers in order assigns each returned path
		// to the section it was tapped under.
		Iterator<String> picked = done(picker).iterator();
		Map<String, List<String>> listing = new TreeMap<>();
		String title = null;
		for (String header : headers) {
			if (header != null) {
				listing.put(title = header, new ArrayList<>());
			} else {
				listing.get(title).add(picked.next());
			}
		}
		assertFalse(picked.hasNext());
		// Only membership is checked, not order within a section, so each list is sorted on both
		// sides.
		listing.values().forEach(Collections::sort);

		Map<String, List<String>> expected = new TreeMap<>();
		expected.put("DCIM", c1.compareTo(c2) < 0 ? Arrays.asList(c1, c2) : Arrays.asList(c2, c1));
		expected.put("Pictures", p1.compareTo(p2) < 0 ? Arrays.asList(p1, p2) : Arrays.asList(p2, p1));
		// Root-level pictures form a section titled "sdcard", while DCIM/Camera and Pictures/Album
		// fold into their top folders.
		expected.put("sdcard", Arrays.asList(r1));
		assertEquals(expected, listing);
	}

	@Test
	public void atMostTenAreChosenAndTheCrossRemovesOne() throws Exception {
		String a = Device.mediaPicture("DCIM/", "a.jpg", 60, 40);
		String b = Device.mediaPicture("DCIM/", "b.jpg", 60, 40);
		PickGalleryImgsAct picker = openFromChooseImgs();
		GridView grid = picker.findViewById(R.id.grid);
		// One tap on each picture, then nine more on the first: eleven taps, and the last is
		// refused with the limit dialog.
		tap(grid, 1);
		tap(grid, 2);
		for (int i = 2; i <= 10; i++) {
			tap(grid, 1);
		}
		assertEquals("You can Select Maximum 10 Photos.", ((TextView) ShadowDialog.getLatestDialog()
				.findViewById(com.gitonway.lee.niftymodaldialogeffects.lib.R.id.message)).getText().toString());

		LinearLayout strip = picker.findViewById(R.id.llSelctedImgContainerForActGrid);
		assertEquals(11, strip.getChildCount());
		// The ten accepted picks are nine of the first-tapped picture and one of the other; after
		// removing via strip child 1, nine identical paths remain, so the lone pick is what went.
		strip.getChildAt(1).findViewById(R.id.ivRemoveSelectedImgForSelImgInflater).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

		List<String> picked = done(picker);
		assertEquals(Collections.nCopies(9, picked.get(0)), picked);
		assertTrue(Arrays.asList(a, b).contains(picked.get(0)));
	}

	@Test
	public void aSecondTapDuringTheFirstFlightKeepsItsFlight() throws Exception {
		String a = Device.mediaPicture("DCIM/", "a.jpg", 60, 40);
		String b = Device.mediaPicture("DCIM/", "b.jpg", 60, 40);
		PickGalleryImgsAct picker = openFromChooseImgs();
		GridView grid = picker.findViewById(R.id.grid);
		ViewGroup flights = picker.findViewById(R.id.rl_main);
		LinearLayout strip = picker.findViewById(R.id.llSelctedImgContainerForActGrid);
		ShadowChoreographer.setPaused(true); // frames follow the clock, so the two flights overlap
		grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		grid.performItemClick(grid.getChildAt(2), 2, grid.getItemIdAtPosition(2));
		// Waits in 20 ms steps, for at most 10 s of clock, until the strip has grown to two
		// children.
		for (int i = 0; i < 500 && strip.getChildCount() < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		// At that moment the flight layer holds exactly one child.
		assertEquals(1, flights.getChildCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

		// Once the rest of the flight time has run, both pictures are returned, in either order.
		assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(done(picker)));
	}

	/** The host's media store scans no files: a scanned file keeps its own uri. */
	@Implements(MediaStore.class)
	public static class ShadowScanningMediaStore extends ShadowMediaStore {
		@Implementation
		protected static Uri scanFile(ContentResolver resolver, File file) {
			return Uri.fromFile(file);
		}
	}

	@Test
	@Config(shadows = ShadowScanningMediaStore.class)
	public void cameraPhotoIsAddedAndCancelReturnsNothing() throws Exception {
		PickGalleryImgsAct picker = openFromChooseImgs();
		// The camera button starts an image capture whose output uri is a file in the app folder;
		// the test writes a picture there itself and returns RESULT_OK with no data.
		picker.findViewById(R.id.ivCameraForGridAct).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		File photo = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertEquals(Device.folder(), photo.getParentFile());
		Device.picture(photo, 60, 40);
		shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		assertEquals(Arrays.asList(photo.getPath()), done(picker));

		PickGalleryImgsAct cancelled = openFromChooseImgs();
		// A second picker is cancelled: it ends with RESULT_CANCELED and finishes.
		cancelled.findViewById(R.id.ivCancelForActivityGrid).performClick();
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancelled).getResultCode());
		assertTrue(cancelled.isFinishing());
	}
}

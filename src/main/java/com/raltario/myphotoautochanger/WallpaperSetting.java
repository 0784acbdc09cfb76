/*
 * Runs the wallpaper settings screen and keeps its choices in the private "MyPREFERENCES"
 * preferences: the display size on creation, the change-interval spinner index under "time", and
 * the animation type returned by ChooseAnimation under "AnimationType". Changes the user makes
 * after the first load also set "ISUPDATE" to true. The set-wallpaper button reads the JSON image
 * list stored under "Paths". If it holds images, the button opens the system live-wallpaper screen
 * for LWallpaperService; otherwise it shows a dialog that leads to ChooseImgs. Ads load on
 * creation and again after the store link is opened.
 */
package com.raltario.myphotoautochanger;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class WallpaperSetting extends Activity implements View.OnClickListener {

	SharedPreferences.Editor editor;
	private SharedPreferences pref;
	int requestCode = 0;
	private int mAnimationType;
	private Spinner spImageChangeTime;
	private boolean isFirstTimeLoad;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallpaper_setting);
		loadAd();
		// Must be true before the listener is attached, so that the spinner's first selection
		// callback, which only restores the saved index, does not raise ISUPDATE.
		isFirstTimeLoad = true;
		// init has to run before bindView, which reads pref to restore the spinner.
		init();
		bindView();
		addListner();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void init() {
		pref = getSharedPreferences("MyPREFERENCES", Activity.MODE_PRIVATE);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();

		SharedPreferences.Editor editor = pref.edit();
		// Stores the current display size in pixels under WIDTH and HEIGHT, and rewrites it on
		// every creation.
		editor.putInt("WIDTH", display.getWidth());
		editor.putInt("HEIGHT", display.getHeight());
		editor.commit();
	}

	private void bindView() {
		spImageChangeTime = (Spinner) findViewById(R.id.spImageChangeTimeForWallpaperSetting);
		// The saved value is a spinner position, not a time; it defaults to the first entry when
		// nothing is stored.
		spImageChangeTime.setSelection(pref.getInt("time", 0));
	}

	private void addListner() {
		findViewById(R.id.ivGet_More).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentG = new Intent(Intent.ACTION_VIEW);
						intentG.setData(Uri
								.parse("market://search?q=pub:Manila Mobi"));
						startActivity(intentG);
						loadAd();

					}
				});
		findViewById(R.id.btnSetAsWallpaperForWallpaperSetting)
				.setOnClickListener(this);

		findViewById(R.id.btnChooseAnimationForWallpaperSetting)
				.setOnClickListener(this);

		findViewById(R.id.btnAddImgForWallpaperSetting).setOnClickListener(
				this);

		spImageChangeTime
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						((TextView) view).setTextColor(Color.WHITE);

						SharedPreferences.Editor editor = pref.edit();
						// The position is saved on every callback, including the first one, so
						// re-saving the restored index is harmless.
						editor.putInt("time", position);
						// Only selections after the first callback count as user changes, e.g.
						// restore to index 2 and then pick index 3 sets ISUPDATE once.
						if (!isFirstTimeLoad) {
							editor.putBoolean("ISUPDATE", true);
						}
						isFirstTimeLoad = false;

						editor.commit();

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}
				});
	}

	// loads the interstitial (shown once loaded) and the banner ad
	public void loadAd() {

		// Kept final so the listener below can show it; it is shown as soon as it finishes
		// loading.
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {
			public void onAdLoaded() {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}
			}

			public void onAdFailedToLoad(int errorcode) {
			}
		});

		// The banner in the layout loads on each call as well, so it also reloads after the store
		// link is tapped.
		AdView ad = (AdView) findViewById(R.id.adView);
		AdRequest request1 = new AdRequest.Builder().build();
		ad.loadAd(request1);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the animation chooser's result is handled; any other request code is ignored.
		if (requestCode == Utility.CHOOSE_ANIMATION) {
			mAnimationType = data.getIntExtra("animation", 0);
			Log.d("tag", "Animation type : " + mAnimationType);
			SharedPreferences.Editor editor = pref.edit();
			editor.putInt("AnimationType", mAnimationType);

			// Marks the settings as changed so the new animation type is flagged for use.
			editor.putBoolean("ISUPDATE", true);
			editor.commit();
		}

	}

	public void setAsWallpaper() {

		Intent i = new Intent();

		// Above API 15 this opens the preview for the app's own service, named by its package and
		// canonical class name; older versions only get the generic live-wallpaper chooser.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
			i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
			final String p = LWallpaperService.class.getPackage().getName(); 
			final String c = LWallpaperService.class.getCanonicalName();  
			i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, 
					new ComponentName(p, c));  
		} else {
			i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		}
		startActivityForResult(i, 0);
	}

	// Dialog asking the user to pick images before setting the wallpaper
	public void mShowDialog() {
		Log.d("tag", "Dilaog Call");
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);

		dialogBuilder.withTitle(getString(R.string.confirmdialog))
				.withTitleColor("#16762C").withDividerColor("#11000000")
				.withMessage("Please Select Images First, then Set Wallpaper.")
				.withMessageColor("#000000").withDialogColor("#FFFFFF")
				.withIcon(getResources().getDrawable(android.R.drawable.ic_menu_info_details))
				.isCancelableOnTouchOutside(true).withDuration(700)
				.withEffect(Effectstype.Shake)
				.withButton1Text("Ok")
				.setButton1Click(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						// Ok sends the user to image selection, then closes the dialog.
						Intent addImgIntent = new Intent(WallpaperSetting.this, ChooseImgs.class);
						startActivity(addImgIntent);
						dialogBuilder.dismiss();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSetAsWallpaperForWallpaperSetting:

			ArrayList<String> paths = getListOfImgPaths();
			// The list is null when no paths were ever saved, because Gson returns null for the
			// empty default string.
			if (paths != null && paths.size() > 0) {

				setAsWallpaper();
			}
			else {
				mShowDialog();
			}
			break;

		case R.id.btnChooseAnimationForWallpaperSetting:
			// The currently stored type goes out as the "animation" extra, and the choice comes
			// back under the same key in onActivityResult.
			mAnimationType = pref.getInt("AnimationType", 0);
			Intent i = new Intent(this, ChooseAnimation.class);
			i.putExtra("animation", mAnimationType);
			startActivityForResult(i, Utility.CHOOSE_ANIMATION);

			break;

		case R.id.btnAddImgForWallpaperSetting:
			Intent addImgIntent = new Intent(this, ChooseImgs.class);
			startActivity(addImgIntent);
			break;
		}

	}

	public ArrayList<String> getListOfImgPaths() {

		Gson gson = new Gson();
		String json = pref.getString("Paths", "");
		// The anonymous TypeToken subclass captures the generic type, so Gson builds an ArrayList
		// of String rather than a raw list.
		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		ArrayList<String> obj = gson.fromJson(json, type);

		return obj;

	}

}

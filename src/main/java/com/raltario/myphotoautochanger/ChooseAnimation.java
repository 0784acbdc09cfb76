/*
 * Shows one radio button for each animation index from 0 to 8 and pre-checks the one matching the
 * incoming "animation" int extra. The radio group listener keeps mAnimationType in step with the
 * user's choice. When the back key is pressed, that index goes back to the caller in an
 * "animation" extra, with Utility.CHOOSE_ANIMATION as the result code. Ads load at start and load
 * again after the store link is opened.
 */
package com.raltario.myphotoautochanger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Lets the user pick the animation used when the wallpaper changes
 * automatically. The selected animation is returned to the caller when the
 * back key is pressed.
 */
public class ChooseAnimation extends Activity {

	/**
	 * Index of the chosen animation. It starts from the incoming extra and is overwritten by the
	 * radio group listener, so whatever it holds at back-press time is what the caller receives.
	 */
	private int mAnimationType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_animation);
		// loadAd looks up R.id.adView, so it must run after setContentView has inflated the
		// layout.
		loadAd();
		init();
		addListner();
	}

	private void init() {
		// A missing extra defaults to 0, which checks the left-to-right button. A value outside 0
		// to 8 checks no button and is returned unchanged unless the user picks one.
		mAnimationType = getIntent().getIntExtra("animation", 0);
		switch (mAnimationType) {
		case 0:
			((RadioButton) findViewById(R.id.rbLeftToRightAnimation))
					.setChecked(true);
			break;
		case 1:
			((RadioButton) findViewById(R.id.rbRightToLeftAnimation))
					.setChecked(true);
			break;
		case 2:
			((RadioButton) findViewById(R.id.rbTopToBottomAnimation))
					.setChecked(true);
			break;
		case 3:
			((RadioButton) findViewById(R.id.rbBottomToTopAnimation))
					.setChecked(true);
			break;
		case 4:
			((RadioButton) findViewById(R.id.rbRotateWithTopFadeOutAnimation))
					.setChecked(true);
			break;
		case 5:
			((RadioButton) findViewById(R.id.rbFadeInAnimation))
					.setChecked(true);
			break;
		case 6:
			((RadioButton) findViewById(R.id.rbFadeOutAnimation))
					.setChecked(true);
			break;
		case 7:
			((RadioButton) findViewById(R.id.rbLeftFadeInOutAnimation))
					.setChecked(true);
			break;
		case 8:
			((RadioButton) findViewById(R.id.rbAllAnimationForAnimation))
					.setChecked(true);
			break;

		default:
			break;
		}
	}

	private void addListner() {
		((RadioGroup) findViewById(R.id.rgAnimationGrpForChooseAnimation))
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// This id-to-index mapping must mirror the switch in init, so an index
						// that is read in and written back refers to the same button. An unknown
						// id leaves the previous value.
						switch (checkedId) {
						case R.id.rbLeftToRightAnimation:
							mAnimationType = 0;
							break;

						case R.id.rbRightToLeftAnimation:
							mAnimationType = 1;
							break;
						case R.id.rbTopToBottomAnimation:
							mAnimationType = 2;
							break;
						case R.id.rbBottomToTopAnimation:
							mAnimationType = 3;
							break;
						case R.id.rbRotateWithTopFadeOutAnimation:
							mAnimationType = 4;
							break;
						case R.id.rbFadeInAnimation:
							mAnimationType = 5;
							break;
						case R.id.rbFadeOutAnimation:
							mAnimationType = 6;
							break;
						case R.id.rbLeftFadeInOutAnimation:
							mAnimationType = 7;
							break;
						case R.id.rbAllAnimationForAnimation:
							mAnimationType = 8;
							break;

						default:
							break;
						}
					}
				});
		findViewById(R.id.ivGet_More).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens a store search through an ACTION_VIEW intent, then requests ads again,
				// which can bring up another interstitial.
				Intent intentG = new Intent(Intent.ACTION_VIEW);
				intentG.setData(Uri.parse("market://search?q=pub:Sample Studio"));
				startActivity(intentG);
				loadAd();
			}
		});
	}
	public void loadAd() {
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// The interstitial shows itself as soon as it has loaded. Load failures are ignored, so
		// the banner request below goes ahead either way.
		interstitial.setAdListener(new AdListener() {
			public void onAdFailedToLoad(int errorCode) {

			}

			public void onAdLoaded() {
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}
			}
		});

		AdView ad = (AdView) this.findViewById(R.id.adView);

		AdRequest request = new AdRequest.Builder().build();

		ad.loadAd(request);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before finish so the caller receives it. Returning without calling
		// super skips the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent i = new Intent();
			i.putExtra("animation", mAnimationType);
			setResult(Utility.CHOOSE_ANIMATION, i);
			finish();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
}

/*
 * Start screen that shows ads and prepares storage before the user moves on to WallpaperSetting.
 * On first launch it creates the AutoChangeLW folder, writes a screen-sized default background
 * there, stores the display size and an empty path list, and schedules the repeating
 * DeleteExtraImgService alarm. On later launches it only rewrites the default background if that
 * file is gone. The progress dialog opened in init is closed inside SaveBG.
 */
package com.raltario.myphotoautochanger;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class SlapScreen extends Activity {

	Display display;

	SharedPreferences.Editor editor;
	private SharedPreferences pref;
	String folder = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/AutoChangeLW";
	private ArrayList<String> alPaths;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.slap_screen);
		// loadAd looks up the banner view, so it has to run after setContentView.
		loadAd();
		init();
		addListner();
	}

	private void init() {
		Utility.cnxt=this;
		alPaths = new ArrayList<String>();
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		display = wm.getDefaultDisplay();
		
		pref = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
		editor = pref.edit();
		
		File myDir = new File(folder);
		// IsFirstTime reads as true until the commit in saveListOfImagePaths stores false, so a
		// failed commit repeats this setup on the next launch.
		if (pref.getBoolean("IsFirstTime", true)) 
		{
			// pd must be assigned before SaveBG runs, because SaveBG dismisses it on both success
			// and failure.
			pd = ProgressDialog
					.show(this, "", "Wait Please..", true, true);
			myDir.mkdirs();
			SaveBG("noimage.jpg", R.drawable.main_bg);
			editor.putInt("WIDTH", display.getWidth());
			editor.putInt("HEIGHT", display.getHeight());
			editor.putBoolean("IsFirstTime", false);
			
			// The list is still empty here, so "[]" is stored under Paths. The same commit also
			// saves the WIDTH, HEIGHT and IsFirstTime values put just above.
			if (saveListOfImagePaths(alPaths)) {
				setAlarm();
				Log.d("tag", "Alram Set");
			} else {
				Log.d("tag", "Alaram Not Set");
			}
		} 
		else if(!new File(Utility.defualtImgPath).exists())
		{
			// SaveBG writes to the same AutoChangeLW/noimage.jpg file that Utility.defualtImgPath
			// points to, so this restores the file checked above.
			pd = ProgressDialog
					.show(this, "", "Wait Please..", true, true);
			SaveBG("noimage.jpg",R.drawable.main_bg);
		}
		
	}

	
	
	public void loadAd() {

		final InterstitialAd interstitial = new InterstitialAd(SlapScreen.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

				// The interstitial is shown as soon as it loads, and a failed load leaves the
				// screen as it is.
				if (interstitial != null && interstitial.isLoaded()) {
					interstitial.show();
				}

			}
			@Override
			public void onAdFailedToLoad(int errorCode) 
			{
				
			}
		});

		AdView ad=(AdView)findViewById(R.id.adView);
		AdRequest request = new AdRequest.Builder().build();
		ad.loadAd(request);
	}
	
	/**
	 * Scales the drawable to the display size with Utility.transform and saves it as a quality-100
	 * JPEG under AutoChangeLW.
	 */
	void SaveBG(String name ,int img) 
	{

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), img);
		Bitmap photo;
		// The last flag passed to transform decides whether the decoded bitmap is recycled: it is
		// kept when the image is at least as tall as the display and recycled when it is shorter.
		if (bitmap.getHeight() >= display.getHeight()) {
			photo = Utility.transform(new Matrix(), bitmap,
					display.getWidth(), display.getHeight(), true, false);
		} else {
			photo = Utility.transform(new Matrix(), bitmap,
					display.getWidth(), display.getHeight(), true, true);
		}

		File filepath = Environment.getExternalStorageDirectory();
		File dir = new File(filepath.getAbsolutePath() + "/AutoChangeLW/");
		dir.mkdirs();
		File file = new File(dir, name);
		try (OutputStream output = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 100, output);
			output.flush();
			pd.dismiss();
		} catch (Exception e) {
			pd.dismiss();
			e.printStackTrace();
		}
	}

	private void addListner() 
	{
		findViewById(R.id.btnStartForSlapScreen).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i = new Intent(SlapScreen.this,
								WallpaperSetting.class);
						startActivity(i);
						// Finishing here takes this screen off the back stack, so Back from
						// WallpaperSetting does not return to it.
						finish();
					}
				});
	}

	public boolean saveListOfImagePaths(ArrayList<String> alImgPaths) {
		Gson gson = new Gson();
		String json = gson.toJson(alImgPaths);
		editor.putString("Paths", json);
		// Gson turns the list into a JSON array string. The result is commit's success flag, which
		// the caller uses to decide whether to set the alarm.
		return editor.commit();
	}
	
	public void setAlarm()
	{
		
		int mId = (int) System.currentTimeMillis();
       
        Intent i = new Intent(getApplicationContext(),DeleteExtraImgService.class);
        AlarmManager am = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
		// Flags 0 with a request code taken from the current time cut to int; the alarm repeats
		// every 300000 ms starting now.
		PendingIntent pi = PendingIntent.getService(getApplicationContext(), mId, i, 0);
       
        am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), (1000 * 60 *5), pi);
     
	}
}

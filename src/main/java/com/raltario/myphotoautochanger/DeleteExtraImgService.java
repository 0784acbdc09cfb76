/*
 * Deletes image files from the AutoChangeLW folder on external storage whose full paths are no
 * longer in the "Paths" JSON list saved in MyPREFERENCES, always keeping noimage.jpg. All the work
 * runs in onCreate: it lists the folder, reads the saved list, deletes each file that is not
 * listed and then stops itself. onBind returns null, so clients can start this service but cannot
 * bind to it.
 */
package com.raltario.myphotoautochanger;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeleteExtraImgService extends Service {

	private SharedPreferences mPrefs;
	/**
	 * Bare file names from the folder, not full paths. It stays empty when the folder cannot be
	 * listed.
	 */
	private List<String> alAllImgs;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d("tag", "On Bind Call");
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("tag", "Service on Create Call");

		mPrefs = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
		alAllImgs = new ArrayList<String>();
		mAddImgs("AutoChangeLW");
		ArrayList<String> alImgPaths = getListOfImgPaths();

		Log.d("tag", "ArrayList Size : " + alAllImgs.size());
		Log.d("tag", "Pref List Size : " + alImgPaths.size());

		if (alImgPaths.size() > 0) {
			Log.d("tag", "Orignal Path : " + alImgPaths.get(0));
		}

		try {
			if (alAllImgs.size() > 0) {
				// delete files in the folder that are no longer in the saved list, except the default image
				for (int i = 0; i < alAllImgs.size(); i++) {
					// The comparison is an exact string match. For example, a.jpg is kept only if
					// the list contains the external storage path followed by /AutoChangeLW/a.jpg.
					if (!alImgPaths.contains(Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/AutoChangeLW" + File.separator + alAllImgs.get(i))) {
						if (!alAllImgs.get(i).equals("noimage.jpg")) {
							boolean isDeleted = new File(Environment
									.getExternalStorageDirectory().getAbsolutePath()
									+ "/AutoChangeLW" + File.separator + alAllImgs.get(i))
									.delete();
							Log.d("tag", "is File Deleted : " + isDeleted);
						}
					}
				}
				stopSelf();
			} else {
				Log.d("tag", "ArrayList Size : " + alAllImgs.size());
				Log.d("tag", "Pref List Size : " + alImgPaths.size());
				stopSelf();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Log.d("tag", "Error : " + e.getMessage());
			stopSelf();
		}
		stopSelf();
	}

	public ArrayList<String> getListOfImgPaths() {
		Gson gson = new Gson();
		String json = mPrefs.getString("Paths", "");
		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		ArrayList<String> obj = gson.fromJson(json, type);
		if (obj == null)
			obj = new ArrayList<String>();
		return obj;
	}

	public void mAddImgs(String folderName) {
		File f = new File(Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/AutoChangeLW");
		String[] list = f.list();
		// File.list returns null when the folder is missing or unreadable, and alAllImgs then
		// stays empty. Arrays.asList gives a fixed-size list, which is only read here.
		if (list != null)
			alAllImgs = Arrays.asList(list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("tag", "onDestroy Call");

	}
}

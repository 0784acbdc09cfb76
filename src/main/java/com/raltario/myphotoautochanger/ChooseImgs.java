/*
 * Keeps the user's list of wallpaper images, stored as a JSON array of file paths under "Paths" in
 * the "MyPREFERENCES" preferences, shows it in a grid, adds to it from a gallery picker and
 * removes ticked entries. Picked images are processed one at a time: onActivityResult calls
 * saveImage(0), and each SaveWallpaper task decodes, rotates and resizes one file to the stored
 * WIDTH and HEIGHT, writes it to the AutoChangeLW folder and then starts the next one until count
 * reaches paths.length. alPaths and alChecked stay index-aligned with the grid. The whole list is
 * written back, with ISUPDATE set, after each batch and each delete.
 */
package com.raltario.myphotoautochanger;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.Toast;

import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raltario.myphotoautochanger.customgellery.GalleryUtility;
import com.raltario.myphotoautochanger.customgellery.PickGalleryImgsAct;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ChooseImgs extends Activity implements View.OnClickListener {

	private ProgressDialog pd;

	private GridView gvDisplayImgs;

	private GridViewAdapter gridAdapter;
	private ImageLoader imageLoader;
	/**
	 * One flag per entry of alPaths at the same index, so it has to grow and shrink whenever
	 * alPaths does.
	 */
	static ArrayList<Boolean> alChecked;

	/**
	 * Paths ticked for deletion. Entries are added and removed by path value, not by grid
	 * position.
	 */
	private ArrayList<String> alremoveImgPaths;
	
	private ArrayList<String> alPaths;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor prefsEditor;


	/**
	 * Paths returned by the latest gallery pick. saveImage and SaveWallpaper walk through it in
	 * order.
	 */
	private String[] paths;

	/**
	 * Index into paths of the image being saved. It advances in onPostExecute and goes back to 0
	 * when a batch ends, so each new batch starts at the first picked path.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_all_imgs);
		loadAd();
		init();
		loadImageLoader();
		bindView();
		addListner();
	}

	private void init() {
		alChecked = new ArrayList<Boolean>();
		alChecked.clear();
		alremoveImgPaths = new ArrayList<String>();
		alPaths = new ArrayList<String>();
		// mPrefs has to be assigned before getListOfImgPaths, which reads from it. The empty list
		// made above is replaced by the stored one.
		mPrefs = getSharedPreferences("MyPREFERENCES", MODE_PRIVATE);
		alPaths = getListOfImgPaths();
		for (int i = 0; i < alPaths.size(); i++) {
			alChecked.add(false);
		}
	}

	private void bindView() {
		gvDisplayImgs = (GridView) findViewById(R.id.gvDisplayImgsForDisplayAllImgs);
		// The adapter receives this same alPaths instance, so later adds and removes on the list
		// appear in the grid after notifyDataSetChanged.
		gridAdapter = new GridViewAdapter(this, alPaths, imageLoader, listner);
		gvDisplayImgs.setAdapter(gridAdapter);
	}

	private void addListner() {
		findViewById(R.id.btnOpenGalleryForDisplayAllImgs).setOnClickListener(
				this);
		findViewById(R.id.btnDeleteForDisplayAllImgs).setOnClickListener(this);
		findViewById(R.id.btnOkForDisplayAllImgs).setOnClickListener(this);
		// With no stored images, the picker opens straight away.
		if (alPaths.size() <= 0) {
			openGallery();
		}
	}

	public void loadAd() {
		final InterstitialAd interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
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

	/**
	 * Sets up the shared ImageLoader singleton with an unlimited disk cache in a hidden folder on
	 * external storage and a weak-reference memory cache. If any step throws, the exception is
	 * dropped and imageLoader keeps its earlier value.
	 */
	private void loadImageLoader() {
		try {
			String CACHE_DIR = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.temp_tmp";
			new File(CACHE_DIR).mkdirs();
			File cacheDir = StorageUtils.getOwnCacheDirectory(getBaseContext(),
					CACHE_DIR);
			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
			ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
					getBaseContext()).defaultDisplayImageOptions(defaultOptions)
					.discCache(new UnlimitedDiscCache(cacheDir))
					.memoryCache(new WeakMemoryCache());
			ImageLoaderConfiguration config = builder.build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick that returns at least one path starts a batch. The dialog is made
		// non-cancelable so it stays up until the final SaveWallpaper task dismisses it.
		if (requestCode == GalleryUtility.PICK_REQUEST && resultCode == Activity.RESULT_OK) {
			paths = data.getStringArrayExtra(GalleryUtility.PICKED_IMAGES_KEY);


			if (paths.length > 0) {
				pd = ProgressDialog.show(this, "", "Wait Please..", true, true);
				pd.setCancelable(false);
				saveImage(count);
			}
		}
	}

	OnClickListener listner = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The clicked view is a cell's checkbox. Its parent carries the adapter's ViewHolder
			// as its tag, and holder.position indexes both alPaths and alChecked.
			CheckBox cb = (CheckBox) v;
			View view = (View) cb.getParent();
			GridViewAdapter.ViewHolder holder = (GridViewAdapter.ViewHolder) view
					.getTag();
			if (cb.isChecked()) {
				alChecked.set(holder.position, true);
				alremoveImgPaths.add(alPaths.get(holder.position));
			} else {
				alChecked.set(holder.position, false);
				alremoveImgPaths.remove(alPaths.get(holder.position));
			}
		}
	};

	private class SaveWallpaper extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			File pickedPhotoFile = new File(params[0]);

			// When checkBitmap returns null, the task ends without saving, and onPostExecute still
			// moves on to the next path.
			Bitmap bitmap = checkBitmap(pickedPhotoFile.getAbsolutePath());

			if (bitmap == null) {
				Log.d("tag", "Bitmaqp is Null");
				return null;
			}

			Bitmap photo = null;
			// Both branches fit the image to WIDTH by HEIGHT (defaults 480 by 800). Only the last
			// flag to Utility.transform differs: it is false for images at least HEIGHT tall and
			// true for shorter ones.
			if (bitmap.getHeight() >= mPrefs.getInt("HEIGHT", 800)) {
				photo = Utility.transform(new Matrix(), bitmap,
						mPrefs.getInt("WIDTH", 480),
						mPrefs.getInt("HEIGHT", 800), true, false);
			} else {
				photo = Utility.transform(new Matrix(), bitmap,
						mPrefs.getInt("WIDTH", 480),
						mPrefs.getInt("HEIGHT", 800), true, true);
			}

			File storedFile = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "AutoChangeLW" + File.separator
					+ pickedPhotoFile.getName());

			// avoid overwriting an image already stored under the same name
			String savedPhotoName = "";
			// For example, if a picked IMG_1.jpg already exists in AutoChangeLW, the copy is named
			// "app", then the current time in milliseconds, then ".jpg".
			if (storedFile.exists()) {
				savedPhotoName = "app"
						+ System.currentTimeMillis()
						+ ".jpg";
			} else {
				savedPhotoName = pickedPhotoFile.getName();
			}
			// The target folder is AutoChangeLW on external storage when it is mounted, otherwise
			// the app cache directory.
			File f = getOutputMediaFile(ChooseImgs.this, "image",
					savedPhotoName);
			try {
				FileOutputStream out = new FileOutputStream(f);
				// The data is written as PNG even under a .jpg name. PNG is lossless, so the
				// quality value 90 has no effect.
				photo.compress(Bitmap.CompressFormat.PNG, 90, out);
				out.close();
				bitmap.recycle();
				photo.recycle();
				// The path and its flag are appended only after a successful write, so a failed
				// file leaves both lists aligned. The grid is refreshed once, at the end of the
				// batch.
				alPaths.add(f.getAbsolutePath());
				alChecked.add(false);

			} catch (Exception e) {
				Log.d("tag", "Exception : " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Each task starts the next from the UI thread, so files are handled strictly one
			// after another. With three picks, tasks run for indices 0, 1 and 2, and the third
			// onPostExecute sees count 3, resets it, refreshes the grid, saves the list and
			// dismisses the dialog.
			count++;
			if (count != paths.length) {
				saveImage(count);
			} else {
				count = 0;
				gridAdapter.notifyDataSetChanged();
				saveListOfImagePaths(alPaths);
				pd.dismiss();
				Log.d("tag", "Finish Save Images");
			}
		}

	}

	public void saveImage(int index) {

		// When index equals paths.length, the method only logs and starts no task.
		if (index != paths.length) {
			Log.d("tag", "Index is : " + index);
			new SaveWallpaper().execute(paths[index]);
		} else {
			Log.d("tag", "Finsh Execution");
		}
	}

	/**
	 * Creates the folder if it is missing. Returns null for any type other than "image", compared
	 * without regard to case.
	 */
	public File getOutputMediaFile(Context mContext, String type,
			String fileName) {
		File imageFileFolder;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imageFileFolder = new File(Environment.getExternalStorageDirectory(),
					"AutoChangeLW");
		} else {
			imageFileFolder = mContext.getCacheDir();
		}

		if (!imageFileFolder.exists()) {
			imageFileFolder.mkdirs();
		}

		File imageFileName = null;

		if (type.equalsIgnoreCase("image")) {
			imageFileName = new File(imageFileFolder, fileName);
		}
		return imageFileName;
	}

	public ArrayList<String> getListOfImgPaths() {
		Gson gson = new Gson();
		String json = mPrefs.getString("Paths", "");
		Type type = new TypeToken<ArrayList<String>>() {
		}.getType();
		// Gson returns null for the empty default string, and that becomes an empty list, so
		// callers never receive null.
		ArrayList<String> obj = gson.fromJson(json, type);
		if (obj == null)
			obj = new ArrayList<String>();
		return obj;
	}

	/**
	 * Replaces the stored list with the whole given list as JSON and sets ISUPDATE to true. commit
	 * writes synchronously before returning.
	 */
	public void saveListOfImagePaths(ArrayList<String> alImgPaths) {
		prefsEditor = mPrefs.edit();

		Gson gson = new Gson();
		String json = gson.toJson(alImgPaths);

		prefsEditor.putString("Paths", json);
		prefsEditor.putBoolean("ISUPDATE", true);
		prefsEditor.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnOpenGalleryForDisplayAllImgs:
			openGallery();
			break;
		case R.id.btnOkForDisplayAllImgs:
			finish();
			break;

		case R.id.btnDeleteForDisplayAllImgs:
			// At least one image must be ticked. The actual removal only happens from the dialog's
			// Ok button.
			if (alremoveImgPaths.size() > 0) {
				mShowDialog();
			} else {
				Toast.makeText(getApplicationContext(),
						"Please Select Images!", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}

	}

	public void mShowDialog() {
		final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder
				.getInstance(this);
		dialogBuilder
				.withTitle(getString(R.string.confirmdelete))
				.withTitleColor("#16762C")
				.withDividerColor("#11000000")
				.withMessage(getString(R.string.confirmdelete_msg))
		.withMessageColor("#000000")
				.withDialogColor("#FFFFFF")
				.withIcon(getResources().getDrawable(R.drawable.delete_press))
				.isCancelableOnTouchOutside(true).withDuration(700)
				.withEffect(Effectstype.Shake).withButton1Text("Ok")
				.withButton2Text("Cancel")
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						removeImages();
						dialogBuilder.dismiss();
					}
				}).setButton2Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();

	}

	/**
	 * Decodes a drawable resource, fits it the same way SaveWallpaper does, and writes it as JPEG
	 * at quality 100 under the given name in AutoChangeLW. pd is dismissed only after a successful
	 * write.
	 */
	void SaveBG(String name, int img) {

		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), img);
		Bitmap photo = null;
		if (bitmap.getHeight() >= mPrefs.getInt("HEIGHT", 800)) {
			photo = Utility.transform(new Matrix(), bitmap,
					mPrefs.getInt("WIDTH", 480),
					mPrefs.getInt("HEIGHT", 800), true, false);
		} else {
			photo = Utility.transform(new Matrix(), bitmap,
					mPrefs.getInt("WIDTH", 480),
					mPrefs.getInt("HEIGHT", 800), true, true);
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
			e.printStackTrace();
		}
	}

	/**
	 * Drops only the entries from the saved list and leaves the image files on disk. Files that
	 * are no longer listed are what DeleteExtraImgService deletes.
	 */
	private void removeImages() {

		for (int i = 0; i < alremoveImgPaths.size(); i++) {
			alPaths.remove(alremoveImgPaths.get(i));
		}
		// The removed indices are not tracked, so the flags are rebuilt as all false for the new
		// list size.
		alChecked.clear();
		alremoveImgPaths.clear();

		for (int i = 0; i < alPaths.size(); i++) {
			alChecked.add(false);
		}
		saveListOfImagePaths(alPaths);
		gridAdapter.notifyDataSetChanged();
	}

	private void openGallery() {
		Intent intent = new Intent(ChooseImgs.this, PickGalleryImgsAct.class);
		startActivityForResult(intent, GalleryUtility.PICK_REQUEST);
	}

	/**
	 * Chooses a sample size from the file length. For example, a 3,000,000-byte file is below
	 * 3670016 but at or above 2306867.2, so it is decoded at scale 4, a quarter of the width and
	 * height. It then rotates the image upright using its EXIF orientation of 90, 180 or 270
	 * degrees.
	 */
	public static Bitmap checkBitmap(String path) {
		Log.e("path", path);
		int scale = 1;
		Bitmap bitmap1 = null;
		Bitmap bm = null;
		File file = new File(path);
		// downsample larger files more aggressively
		if (file.length() >= 3670016.0) {
			scale = 8;
		} else if (file.length() >= 2306867.2) {
			scale = 4;
		} else if (file.length() >= 1258291.2) {
			scale = 2;
		}

		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		o.inSampleSize = scale;
		bm = BitmapFactory.decodeFile(path, o);
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		o2.inSampleSize = scale;
		bm = BitmapFactory.decodeFile(path, o2);
		if (bm == null)
			return null;
		try {
			ExifInterface exif = new ExifInterface(path);

			String orientString = exif
					.getAttribute(ExifInterface.TAG_ORIENTATION);
			// A missing orientation tag counts as normal, which gives a rotation of 0.
			int orientation = orientString != null ? Integer
					.parseInt(orientString)
					: ExifInterface.ORIENTATION_NORMAL;

			int rotationAngle = 0;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
				rotationAngle = 90;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
				rotationAngle = 180;
			if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
				rotationAngle = 270;

			Matrix matrix = new Matrix();
			// The rotation pivots on the bitmap centre, and createBitmap with filtering applies it
			// to produce a new bitmap.
			matrix.setRotate(rotationAngle, (float) bm.getWidth() / 2,
					(float) bm.getHeight() / 2);
			bitmap1 = Bitmap.createBitmap(bm, 0, 0, o.outWidth, o.outHeight,
					matrix, true);
		} catch (IOException e) {
			// After an IOException, bitmap1 is never assigned, so the method returns null.
			Log.d("error", "error at orientation check : " + e);
			e.printStackTrace();
		}

		return bitmap1;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// alChecked is static and would outlive this activity, so it is emptied here.
		alChecked.clear();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back closes the screen without setting a result. The list has already been saved after
		// each change.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			finish();
			return false;
		} 
		return super.onKeyDown(keyCode, event);
	}
}

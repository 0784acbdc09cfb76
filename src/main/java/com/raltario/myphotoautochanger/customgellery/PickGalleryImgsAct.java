/*
 * Shows the device's images in a grid with a pinned header for each folder directly under the
 * storage root, and lets the user move up to ten of them, or a fresh camera shot, into a
 * horizontal strip of thumbnails. It then returns the strip's file paths as the activity result.
 * onCreate calls init before Listener, because init fills alAllImgs, alHeaderName and
 * alHeaderPosition through selectImage, and initControls (run at the end of Listener) builds the
 * sectioned adapter from them. A tap decodes the image, flies a copy from the tapped cell toward
 * the strip, and inserts the thumbnail when the animation ends. animIndex counts live selections,
 * index numbers each new thumbnail, and cordinat_x/cordinat_y hold the start point of the fly
 * animation.
 */
package com.raltario.myphotoautochanger.customgellery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.gitonway.lee.niftymodaldialogeffects.lib.Effectstype;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.raltario.myphotoautochanger.Log;
import com.raltario.myphotoautochanger.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import dev.dworks.libs.astickyheader.SimpleSectionedGridAdapter;
import dev.dworks.libs.astickyheader.ui.PinnedSectionGridView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PickGalleryImgsAct extends CacheActivity implements View.OnClickListener {

    private ImageLoader imageLoader;
    private PinnedSectionGridView grid;
    private HorizontalScrollView hvContainer;
    private LinearLayout llContainer;
    private ImageAdapter mAdapter;
    private File mFileTemp;
    private RelativeLayout rl_main;
    /**
     * Path components of the primary external storage root. For "/storage/emulated/0" this holds
     * four elements, so in a split image path the element at index 4 is the first folder below the
     * root.
     */
    private String[] defualtFolder;
    private String[] extenalDefualtFolder;
    private ArrayList<String> arrayListOfItems;
    /**
     * Strip thumbnails in the order their fly animation finished; a remove button finds its
     * thumbnail here by the number stored in its tag.
     */
    private static ArrayList<View> alListOfView;
    /**
     * Start point of the fly animation: the tapped cell's position on newer platforms, or the last
     * touch on rl_main on older ones.
     */
    private int cordinat_x;
    private int cordinat_y;
    private int width;
    private int height;
    /**
     * Thumbnail side length (a quarter of the screen width); finalHeight is then reused as the
     * vertical gap left above the screen bottom when the fly animation ends.
     */
    int finalHeight, finalWidth;
    private RoundedImageView iv;
    private SimpleSectionedGridAdapter simpleSectionedGridAdapter;
    private ArrayList<SimpleSectionedGridAdapter.Section> sections = new ArrayList<SimpleSectionedGridAdapter.Section>();
    /**
     * Parallel to alHeaderPosition: entry j names a section, and alHeaderPosition entry j is the
     * index in alAllImgs where that section starts.
     */
    private ArrayList<String> alHeaderName;
    private ArrayList<Integer> alHeaderPosition;
    /**
     * alAllImgs is the flat list of paths the grid shows, kept contiguous per section; alExtraImgs
     * collects images lying directly in a storage root until they are appended as the last
     * section.
     */
    private ArrayList<String> alAllImgs, alExtraImgs;
    /**
     * index grows by one per thumbnail added and never shrinks; animIndex goes up on add and down
     * on remove, so it tracks how many are currently selected.
     */
    private int index = 0, animIndex = 0;
    boolean isExtnalAvailable = true;
    /**
     * Written by getOutputMediaFile before the camera starts and read by addCameraPick when it
     * returns.
     */
    public static String selectedMediaBitmapPath = null;
    int isMaximumLimit = 0;

    /**
     * Read once when the class loads; when the variable is unset the secondary-storage pass in
     * selectImage is skipped.
     */
    static String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");

    /**
     * The order matters: init scans the media and measures the screen, BindView finds the views,
     * and Listener ends with initControls, which needs both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid);
        loadAd();
        init();
        BindView();
        Listener();
        dummy();

    }

    @SuppressLint("NewApi")
    private void init() {

        Log.d("tag", rawSecondaryStoragesStr);
        alListOfView = new ArrayList<View>();
        // Splitting an absolute path on "/" yields a leading empty element, so the array length
        // equals the index of the first component below the root.
        defualtFolder = Environment
                .getExternalStorageDirectory().getAbsolutePath().split("/");
        // Without a secondary storage path, isExtnalAvailable stays false and selectImage only
        // makes its first pass.
        if (rawSecondaryStoragesStr != null) {
            extenalDefualtFolder = rawSecondaryStoragesStr.split("/");
        } else {
            isExtnalAvailable = false;
        }
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(
                    Environment.getExternalStorageDirectory(),
                    GalleryUtility.TEMP_PHOTO_FILE_NAME);

        } else {
            mFileTemp = new File(getFilesDir(), GalleryUtility.TEMP_PHOTO_FILE_NAME);
        }
        loadImageLoader();
        // The last root component (for example "0" in "/storage/emulated/0") becomes the LIKE
        // pattern "%/0/%", which matches every image stored below that root.
        selectImage(defualtFolder[defualtFolder.length - 1], defualtFolder);

        final DisplayMetrics metrics = this.getResources().getDisplayMetrics();

        // The display metrics values are replaced below by the full display size; width later sets
        // the thumbnail size as width / 4, and height is the bottom edge the fly animation aims
        // at.
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;

        WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

            display.getRealSize(size);
            this.width = size.x;
            this.height = size.y;
            Log.d("Display", width + ":" + height);

        } else {
            this.width = display.getWidth();
            this.height = display.getHeight();
            Log.d("Display", width + ":" + height);
        }

    }

    private void BindView() {
        rl_main = (RelativeLayout) findViewById(R.id.rl_main);
        hvContainer = (HorizontalScrollView) findViewById(R.id.hvSelectedImgContainerForActGrid);
        llContainer = (LinearLayout) findViewById(R.id.llSelctedImgContainerForActGrid);
        grid = (PinnedSectionGridView) findViewById(R.id.grid);


    }

    private void Listener() {
        // Returning false lets the touch go on to the grid and other children; the touch only
        // supplies animation start coordinates.
        rl_main.setOnTouchListener(new View.OnTouchListener() {

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Older platforms lack View.getX(), so the touch point is used instead
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                    cordinat_x = (int) event.getX();
                    cordinat_y = (int) event.getY();

                    Log.i("tag",
                            "User touch at X:" + cordinat_x + " Y:" + cordinat_y);
                }


                return false;
            }
        });
        findViewById(R.id.ivCancelForActivityGrid).setOnClickListener(this);
        findViewById(R.id.ivDoneForActivityGrid).setOnClickListener(this);
        findViewById(R.id.ivCameraForGridAct).setOnClickListener(this);
        // Runs last, because it needs grid from BindView and the lists filled in init.
        initControls();
    }

    /**
     * The interstitial is shown the moment it finishes loading; a failed load is ignored and the
     * picker works as usual.
     */
    public void loadAd() {
        final InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }


        });


    }

    /**
     * Sets up the shared image loader with a disc cache in a hidden folder on external storage and
     * a weak-reference memory cache. RGB_565 stores two bytes per pixel instead of four, and
     * EXACTLY scales each image down to its target view. Any exception is swallowed, so on failure
     * imageLoader is left without this configuration.
     */
    private void loadImageLoader() {
        try {
            String CACHE_DIR = Environment
                    .getExternalStorageDirectory().getAbsolutePath() + "/.temp_tmp";
            new File(CACHE_DIR).mkdirs();
            File cacheDir = StorageUtils.getOwnCacheDirectory(
                    this.getBaseContext(), CACHE_DIR);

            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheOnDisc(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
            ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                    this.getBaseContext())
                    .defaultDisplayImageOptions(defaultOptions)
                    .discCache(new UnlimitedDiscCache(cacheDir))
                    .memoryCache(new WeakMemoryCache());
            ImageLoaderConfiguration config = builder.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);
        } catch (Exception e) {

        }
    }

    /**
     * Appends to alAllImgs every MediaStore image whose path has a component named folderName,
     * newest first. selectImage calls it right after recording alHeaderPosition, so the images
     * land contiguously at the start of their new section.
     */
    public void mAddImgs(String folderName) {
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
        Cursor imagecursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                MediaStore.Images.Media.DATA + " like ? ",
                new String[]{"%/" + folderName + "/%"},
                MediaStore.Images.Media.DATE_TAKEN + " DESC");
        // Each row's DATA column is the file path that the grid and the strip later use.
        for (int j = 0; j < imagecursor.getCount(); j++) {
            imagecursor.moveToPosition(j);
            int dataColumnIndex = imagecursor
                    .getColumnIndex(MediaStore.Images.Media.DATA);
            alAllImgs.add(imagecursor.getString(dataColumnIndex));

        }
        imagecursor.close();

    }

    /**
     * Builds the grid's sections in up to two passes, the primary storage root first and then the
     * secondary one. It queries all images under the current root and skips paths containing
     * "AutoChangeLW", the folder where getOutputMediaFile puts camera shots. For each image it
     * looks at the component just below the root. The first time a folder name appears, it records
     * a header at the current alAllImgs size and pulls that folder's images in through mAddImgs.
     * An image sitting in the root itself goes to alExtraImgs.
     */
    private File[] selectImage(String folderName, String[] str) {

        arrayListOfItems = new ArrayList<String>();
        alHeaderName = new ArrayList<String>();
        alHeaderPosition = new ArrayList<Integer>();
        alAllImgs = new ArrayList<String>();
        alExtraImgs = new ArrayList<String>();

        boolean isLoopValid = true;
        ArrayList<String> alArrayList = new ArrayList<String>();
        ArrayList<File> alListOfFile = new ArrayList<File>();
        // ii 0 is the primary root; ii 1 switches folderName and str to the secondary root when
        // one exists.
        for (int ii = 0; ii < 2; ii++) {
            if (ii == 1 && isExtnalAvailable) {
                folderName = extenalDefualtFolder[extenalDefualtFolder.length - 1];
                str = extenalDefualtFolder;
            }
            // The second pass runs only when a secondary storage path was found in init.
            isLoopValid = ii == 0 || isExtnalAvailable;

            if (isLoopValid) {
                int dataColumnIndex;
                String []columns={MediaStore.Images.Media.DATA
                        ,MediaStore.Images.Media._ID};
                Cursor  imagecursor =getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI ,
                        columns,
                        MediaStore.Images.Media.DATA + " like ? ",
                        new String[] {"%/" + folderName + "/%"},
                        MediaStore.Images.Media.DATE_TAKEN + " DESC");
                for (int i = 0; i < imagecursor.getCount(); i++) {
                    imagecursor.moveToPosition(i);
                    dataColumnIndex = imagecursor
                            .getColumnIndex(MediaStore.Images.Media.DATA);
                    Log.d("tag2", "path : "
                            + imagecursor.getString(dataColumnIndex));
                    // Camera shots saved into the "AutoChangeLW" folder are left out of the grid.
                    if (!imagecursor.getString(dataColumnIndex).contains(
                            "AutoChangeLW")) {
                        arrayListOfItems.add(imagecursor
                                .getString(dataColumnIndex));

                        // Example: with root "/storage/emulated/0" (4 elements),
                        // "/storage/emulated/0/DCIM/a.jpg" splits into 6, and element 4 is "DCIM".
                        String[] arryOfFolder = imagecursor.getString(
                                dataColumnIndex).split("/");
                        this.defualtSdcardArray = str;
                        String defualtPath = null;

                        // Rebuilds the root path from its components so the first component below
                        // it can be checked on disk.
                        for (int k = 0; k < this.defualtSdcardArray.length; k++) {
                            if (k == 0) {
                                defualtPath = "/" + this.defualtSdcardArray[0];
                            } else {
                                defualtPath += "/" + this.defualtSdcardArray[k];
                            }

                        }
                        // Only paths deeper than the root have a component below it; otherwise
                        // there would be nothing at index length to read.
                        if (this.defualtSdcardArray.length < arryOfFolder.length) {

                            File file = new File(defualtPath
                                    + "/"
                                    + arryOfFolder[this.defualtSdcardArray.length]);
                            if (file.exists()) {
                                // alArrayList holds the folder names already turned into sections,
                                // so each folder becomes a section once even though many of its
                                // images come through the cursor. The check is by name only, so a
                                // folder with the same name under both roots gets a single
                                // section.
                                if (alArrayList
                                        .contains(arryOfFolder[this.defualtSdcardArray.length]) == false) {
                                    // An image lying directly in the storage root goes to the "sdcard" section
                                    if (arryOfFolder[this.defualtSdcardArray.length]
                                            .endsWith(".jpg")
                                            || arryOfFolder[this.defualtSdcardArray.length]
                                            .endsWith(".png")
                                            || arryOfFolder[this.defualtSdcardArray.length]
                                            .endsWith(".JPG")
                                            || arryOfFolder[this.defualtSdcardArray.length]
                                            .endsWith(".PNG")) {
                                        alExtraImgs.add(imagecursor
                                                .getString(dataColumnIndex));
                                    } else {
                                        alArrayList
                                                .add(arryOfFolder[this.defualtSdcardArray.length]);
                                        alListOfFile.add(file);
                                        alHeaderName
                                                .add(arryOfFolder[this.defualtSdcardArray.length]);
                                        alHeaderPosition
                                                .add(alAllImgs.size());
                                        mAddImgs(arryOfFolder[this.defualtSdcardArray.length]);
                                        Log.d("tag11",
                                                "FOLDER NAME : "
                                                        + arryOfFolder[this.defualtSdcardArray.length]);
                                    }
                                }
                            }

                        }
                    }

                }
                imagecursor.close();
            }

        }
        // Root-level images become one final "sdcard" section. Its header is added only when at
        // least one such image exists, at the index where the first of them lands.
        for (int i = 0; i < alExtraImgs.size(); i++) {
            if (i == 0) {
                alHeaderName.add("sdcard");
                alHeaderPosition.add(alAllImgs.size());
            }
            alAllImgs.add(alExtraImgs.get(i));
        }


        // Logs each section's range: with headers at 0 and 12 and 20 images, section 0 covers 0–11
        // and section 1 covers 12–19.
        for (int j = 0; j < alHeaderName.size(); j++) {
            int endPosition;
            if (j < (alHeaderName.size() - 1)) {
                endPosition = alHeaderPosition.get(j + 1);
            } else {
                endPosition = alAllImgs.size();
            }
            for (int k = alHeaderPosition.get(j); k < endPosition; k++) {
                Log.d("tag", "Img Path : " + alAllImgs.get(k));
            }
        }
        File[] listOfFolder = alListOfFile.toArray(new File[alListOfFile
                .size()]);

        return listOfFolder;
    }

    private String[] defualtSdcardArray;

    private void dummy() {

    }

    /**
     * Wires the grid: pausing image loads while scrolling or flinging, wrapping ImageAdapter in a
     * sectioned adapter built from the parallel header lists, and handling taps that add a
     * thumbnail to the strip.
     */
    private void initControls() {
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true,
                true);
        grid.setOnScrollListener(listener);
        mAdapter = new ImageAdapter(this);

        for (int i = 0; i < alHeaderPosition.size(); i++) {
            sections.add(new SimpleSectionedGridAdapter.Section(alHeaderPosition.get(i), alHeaderName
                    .get(i)));
        }

        //Add your adapter to the sectionAdapter
        simpleSectionedGridAdapter = new SimpleSectionedGridAdapter(this, mAdapter,
                R.layout.grid_item_header, R.id.header_layout, R.id.header);
        simpleSectionedGridAdapter.setGridView(grid);
        simpleSectionedGridAdapter
                .setSections(sections.toArray(new SimpleSectionedGridAdapter.Section[0]));

        //Apply this adapter to the GridView
        grid.setAdapter(simpleSectionedGridAdapter);

        // The id, not the position, indexes alAllImgs, because the sectioned grid's positions
        // count header cells and ImageAdapter reports each image's own list index as its id.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint({"NewApi", "InflateParams"})
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // At most ten selections at once; the eleventh tap shows the limit dialog instead.
                if (animIndex < 10) {

                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                        cordinat_x = (int) view.getX();
                        cordinat_y = (int) view.getY();
                    }
                    File imgFile = new File(alAllImgs.get((int) id));


                    Bitmap myBitmap = GalleryUtility.decodeFile(imgFile, 100);

                    Log.d("tag", "Gridview Call");


                    // If decoding fails, the tap does nothing and no counters change.
                    if (myBitmap != null) {

                        LayoutInflater in = (LayoutInflater) getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                        final View get_view = in.inflate(R.layout.selected_img_inflater, null);
                        // The tag holds the File; createSelectedImgArray turns it back into an
                        // absolute path with toString.
                        get_view.setTag(imgFile.getAbsoluteFile());
                        iv = (RoundedImageView) get_view.findViewById(R.id.ivSelectedImgForSelectedImgInflater);
                        iv.setImageBitmap(myBitmap);
                        RelativeLayout rl = (RelativeLayout) get_view.findViewById(R.id.rlSelectedContainerForSelImgInflater);
                        final ImageView ivRemove = (ImageView) get_view.findViewById(R.id.ivRemoveSelectedImgForSelImgInflater);
                        // index here equals alListOfView's size if earlier fly animations have
                        // finished, so the tag names the slot get_view will take when it is added
                        // at the end of its animation.
                        ivRemove.setTag(String.valueOf(index));
                        // Fades the thumbnail out and then hides it. Before starting, it clears
                        // out strip children already hidden by earlier removals; i-- keeps the
                        // loop from skipping the child that shifts into slot i. animIndex-- frees
                        // one selection slot.
                        ivRemove.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                Log.d("tag", "Tag is  : " + v.getTag().toString());

                                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.gone_anim);

                                animFadein.setAnimationListener(new Animation.AnimationListener() {

                                    @Override
                                    public void onAnimationStart(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {

                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        alListOfView.get(Integer.parseInt(v.getTag().toString())).setVisibility(View.GONE);

                                    }
                                });
                                for (int i = 0; i < llContainer.getChildCount(); i++) {
                                    if (llContainer.getChildAt(i).getVisibility() == View.GONE) {
                                        llContainer.removeViewAt(i--);
                                    }

                                }
                                alListOfView.get(Integer.parseInt(v.getTag().toString())).startAnimation(animFadein);

                                animIndex--;


                            }
                        });


                        // For a 1080 px wide screen each thumbnail is 270 × 270 px.
                        int heightWidth = width / 4;
                        RelativeLayout.LayoutParams mRlHeightWidth = new RelativeLayout.LayoutParams(heightWidth, heightWidth);
                        rl.setLayoutParams(mRlHeightWidth);
                        finalHeight = heightWidth;
                        finalWidth = heightWidth;

                        // A temporary copy of the image is placed in rl_main at the start point
                        // and animated; the real thumbnail joins the strip only when the animation
                        // ends.
                        View iv_view = in.inflate(R.layout.animated_img_inflater, null);
                        ImageView imageView = (RoundedImageView) iv_view.findViewById(R.id.ivAnimatedImgForAnimatedImgInflater);
                        RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(finalWidth, finalWidth);

                        vp.setMargins(cordinat_x, cordinat_y, 0, 0);
                        imageView.setLayoutParams(vp);
                        imageView.setImageBitmap(myBitmap);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        rl_main.addView(iv_view);
                        // With 270 px thumbnails this gives 530, so the copy stops 530 px above
                        // the screen bottom. It is zero only when the quarter width is 5 px; then
                        // a 100 dp fallback is used.
                        finalHeight = finalHeight * 2 - 10;
                        if (finalHeight == 0) {
                            finalHeight = dpToPx(getApplicationContext(), 100);
                            Log.d("tag", "Convert dp to Px : " + finalHeight);
                        }

                        TranslateAnimation animation = null;
                        // Horizontal target is slot animIndex in the strip; from the fifth
                        // selection on, every copy aims at slot 3. Example: x 540, width 270,
                        // animIndex 2 gives dx = -540 + 540 = 0.
                        if (animIndex >= 4) {
                            animation = new TranslateAnimation(0.0f, -cordinat_x
                                    + finalWidth * 3, 0.0f, height
                                    - cordinat_y - finalHeight);

                        } else {
                            animation = new TranslateAnimation(0.0f, -cordinat_x
                                    + finalWidth * animIndex, 0.0f, height
                                    - cordinat_y - finalHeight);

                        }
                        animIndex++;
                        index++;
                        // Strip width is one thumbnail more than the count added so far: after the
                        // third add, index 3 gives 4 × 270 = 1080 px. The strip then scrolls to
                        // its end.
                        final int w = index * (finalWidth) + finalWidth;
                        ViewGroup.LayoutParams params = llContainer
                                .getLayoutParams();
                        params.width = w;
                        llContainer.setLayoutParams(params);
                        llContainer.invalidate();
                        hvContainer.smoothScrollTo(w, 0);
                        Log.i("SCROLL", "Scroll Width " + w);

                        animation.setDuration(500);
                        // Fill-after keeps the copy at its end spot until onAnimationEnd removes
                        // it, so it doesn't jump back to the tapped cell first.
                        animation.setFillAfter(true);
                        animation.setFillEnabled(true);
                        imageView.startAnimation(animation);

                        animation.setAnimationListener(new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Inserting before the last child keeps that final strip child at
                                // the end; createSelectedImgArray leaves it out of the result.
                                rl_main.removeView(iv_view);
                                llContainer.addView(get_view,
                                        llContainer.getChildCount() - 1);
                                alListOfView.add(get_view);

                                hvContainer.smoothScrollTo(w, 0);
                            }
                        });

                    }

                } else {

                    mShowDialog();
                }

            }
        });

    }

    /**
     * Tells the user about the ten-photo limit; the Ok button or a touch outside closes it.
     */
    public void mShowDialog() {
        Log.d("tag", "Dilaog Call");
        final NiftyDialogBuilder dialogBuilder = NiftyDialogBuilder.getInstance(this);
        dialogBuilder
                .withTitle("Confirm Diload.")
                .withTitleColor("#FFFFFF")
                .withDividerColor("#11000000")
                .withMessage("You can Select Maximum 10 Photos.")
                .withMessageColor("#FFFFFFFF")
                .withDialogColor("#2b319f")
                .withIcon(this.getResources().getDrawable(R.drawable.icon))
                .isCancelableOnTouchOutside(true)
                .withDuration(700)
                .withEffect(Effectstype.Shake)
                .withButton1Text("Ok")
                .setButton1Click(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogBuilder.dismiss();
                    }
                })
                .show();
    }

    /**
     * Example: 100 dp at density 2.0 gives 200 px; the cast drops any fraction.
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics d = context.getResources().getDisplayMetrics();
        return (int) (dp * d.density);
    }

    /**
     * Adds the camera shot at selectedMediaBitmapPath to the strip in the same way as a grid tap.
     * The fly animation starts from whatever cordinat_x/cordinat_y last held. It stops 2 × side −
     * 30 px above the bottom (510 for a 270 px side). No ten-photo check is made here.
     */
    @SuppressLint("InflateParams")
    public void addCameraPick() {

        File imgFile = new File(selectedMediaBitmapPath);

        Bitmap myBitmap = GalleryUtility.decodeFile(imgFile, 100);

        Log.d("tag", "Gridview Call");
        if (myBitmap != null) {
            LayoutInflater in = (LayoutInflater) getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            final View get_view = in.inflate(R.layout.selected_img_inflater, null);
            get_view.setTag(imgFile.getAbsoluteFile());
            iv = (RoundedImageView) get_view.findViewById(R.id.ivSelectedImgForSelectedImgInflater);
            iv.setImageBitmap(myBitmap);
            RelativeLayout rl = (RelativeLayout) get_view.findViewById(R.id.rlSelectedContainerForSelImgInflater);
            final ImageView ivRemove = (ImageView) get_view.findViewById(R.id.ivRemoveSelectedImgForSelImgInflater);
            ivRemove.setTag(String.valueOf(index));
            ivRemove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    Log.d("tag", "Tag is  : " + v.getTag().toString());
                    Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.gone_anim);

                    animFadein.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            alListOfView.get(Integer.parseInt(v.getTag().toString())).setVisibility(View.GONE);

                        }
                    });
                    // Same sweep as in the grid tap handler: hidden children from earlier removals
                    // are removed, and i-- re-examines the slot the next child shifted into.
                    for (int i = 0; i < llContainer.getChildCount(); i++) {
                        if (llContainer.getChildAt(i).getVisibility() == View.GONE) {
                            llContainer.removeViewAt(i--);
                        }
                    }



                    alListOfView.get(Integer.parseInt(v.getTag().toString())).startAnimation(animFadein);
                    animIndex--;
                }
            });
            int heightWidth = width / 4;
            RelativeLayout.LayoutParams mRlHeightWidth = new RelativeLayout.LayoutParams(heightWidth, heightWidth);
            rl.setLayoutParams(mRlHeightWidth);
            finalHeight = heightWidth;
            finalWidth = heightWidth;

            View iv_view = in.inflate(R.layout.animated_img_inflater, null);
            ImageView imageView = (RoundedImageView) iv_view.findViewById(R.id.ivAnimatedImgForAnimatedImgInflater);
            RelativeLayout.LayoutParams vp = new RelativeLayout.LayoutParams(finalWidth, finalWidth);

            vp.setMargins(cordinat_x, cordinat_y, 0, 0);

            imageView.setLayoutParams(vp);
            imageView.setImageBitmap(myBitmap);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            rl_main.addView(iv_view);
            finalHeight = finalHeight * 2 - 30;
            if (finalHeight == 0) {
                finalHeight = dpToPx(getApplicationContext(), 100);
                Log.d("tag", "Convert dp to Px : " + finalHeight);
            }

            TranslateAnimation animation = null;
            if (animIndex >= 4) {
                animation = new TranslateAnimation(0.0f, -cordinat_x
                        + finalWidth * 3, 0.0f, height
                        - cordinat_y - finalHeight);

            } else {
                animation = new TranslateAnimation(0.0f, -cordinat_x
                        + finalWidth * animIndex, 0.0f, height
                        - cordinat_y - finalHeight);

            }
            animIndex++;
            index++;
            final int w = index * (finalWidth) + finalWidth;
            ViewGroup.LayoutParams params = llContainer
                    .getLayoutParams();
            params.width = w;
            llContainer.setLayoutParams(params);
            llContainer.invalidate();
            hvContainer.smoothScrollTo(w, 0);
            Log.i("SCROLL", "Scroll Width " + w);

            animation.setDuration(500);
            animation.setFillAfter(true);
            animation.setFillEnabled(true);
            imageView.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    rl_main.removeView(iv_view);
                    llContainer.addView(get_view,
                            llContainer.getChildCount() - 1);
                    alListOfView.add(get_view);

                    hvContainer.smoothScrollTo(w, 0);
                }
            });

        }

    }

    /**
     * Only a successful camera capture adds a thumbnail; on any other result code nothing happens,
     * including the super call.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case GalleryUtility.REQUEST_CODE_TAKE_PICTURE:
                    addCameraPick();
                    break;

            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Picks the capture file: an "AutoChangeLW" folder on mounted external storage, otherwise the
     * app cache directory, created if absent. The name is the current time as yyyyMMdd_HHmmss with
     * .jpg for "image" and .mp4 for anything else, so two calls in the same second get the same
     * name. The path is also stored in selectedMediaBitmapPath for addCameraPick.
     */
    @SuppressLint("SimpleDateFormat")
    public File getOutputMediaFile(Context mContext, String type) {
        File imageFileFolder;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            imageFileFolder = new File(
                    Environment.getExternalStorageDirectory(), "AutoChangeLW");

        } else {
            imageFileFolder = mContext.getCacheDir();

        }
        if (!imageFileFolder.exists())
            imageFileFolder.mkdirs();
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date());

        File imageFileName;
        if (type.equalsIgnoreCase("image")) {

            imageFileName = new File(imageFileFolder, timeStamp + ".jpg");
        } else {

            imageFileName = new File(imageFileFolder, timeStamp + ".mp4");
        }
        selectedMediaBitmapPath = imageFileName.getPath();
        return imageFileName;

    }

    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to this file, and onActivityResult reads it back from
        // selectedMediaBitmapPath.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(getOutputMediaFile(this, "image")));
        startActivityForResult(intent, GalleryUtility.REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * Collects the paths of the strip thumbnails that are still visible, in strip order. The loop
     * stops before the last child, which is the fixed trailing view and not a thumbnail.
     */
    private String[] createSelectedImgArray() {
        ArrayList<String> alTempPaths = new ArrayList<String>();
        for (int i = 0; i < llContainer.getChildCount() - 1; i++) {
            if (llContainer.getChildAt(i).getVisibility() != View.GONE) {
                Log.d("raj3", llContainer.getChildAt(i).getTag().toString());
                alTempPaths.add(llContainer.getChildAt(i).getTag().toString());
            }
        }
        String[] mPathsArr = new String[alTempPaths.size()];
        return alTempPaths.toArray(mPathsArr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Done returns the picked paths under PICKED_IMAGES_KEY with RESULT_OK; Cancel returns
            // RESULT_CANCELED with no data.
            case R.id.ivDoneForActivityGrid:
                String[] pickedPath = createSelectedImgArray();
                Intent data = new Intent().putExtra(GalleryUtility.PICKED_IMAGES_KEY, pickedPath);
                setResult(RESULT_OK, data);
                super.finish();
                break;
            case R.id.ivCancelForActivityGrid:
                setResult(RESULT_CANCELED);
                super.finish();
                break;
            case R.id.ivCameraForGridAct:
                takePicture();
                break;

        }


    }

    /**
     * Caches findViewById results per row in a SparseArray kept as the row's tag, so a recycled
     * row looks each child up only once. The row's tag must be null or such a SparseArray.
     */
    public static class ViewHolder {
        public static <T extends View> T get(View view, int id) {
            @SuppressWarnings("unchecked")
            SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
            if (viewHolder == null) {
                viewHolder = new SparseArray<View>();
                view.setTag(viewHolder);
            }
            View childView = viewHolder.get(id);
            if (childView == null) {
                childView = view.findViewById(id);
                viewHolder.put(id, childView);
            }
            return (T) childView;
        }
    }

    /**
     * Adapter for the flat image list; section headers are inserted around it by
     * SimpleSectionedGridAdapter. getCount and getView read alAllImgs, so that list must be filled
     * before the grid is shown.
     */
    private class ImageAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public ImageAdapter(Context context) {
            mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return alAllImgs.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.grid_item, parent,
                        false);
            }
            final ImageView image = ViewHolder.get(convertView, R.id.image);
            imageLoader.displayImage("file://" + alAllImgs.get(position), image,
                    new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            image.setImageResource(R.drawable.icon);
                            super.onLoadingStarted(imageUri, view);
                        }

                    });

            return convertView;
        }
    }
}

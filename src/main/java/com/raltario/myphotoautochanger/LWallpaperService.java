/*
 * Runs a live wallpaper that cycles through image file paths stored as a JSON list in the
 * "MyPREFERENCES" store, showing them on two stacked full-screen sprites. onCreateEngineOptions
 * sizes the camera from a stored width and height. onCreateResources fills one texture atlas per
 * sprite from the first two paths, and onCreateScene attaches both sprites and starts a repeating
 * timer. On each tick the timer loads the next path into one sprite's atlas and registers
 * three-second move, fade, rotate or scale modifiers that swap which sprite is visible, in the
 * style set by the stored animation type. mImgNo, isSpiritOne and mRandomAnimation carry this
 * state between ticks, and onResume rebuilds the scene and timer from fresh preferences whenever
 * the ISUPDATE flag is set, then clears the flag.
 */
package com.raltario.myphotoautochanger;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.util.FPSLogger;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.atlas.bitmap.source.FileBitmapTextureAtlasSource;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.util.modifier.ease.EaseLinear;

public class LWallpaperService extends BaseLiveWallpaperService {
	/**
	 * Camera size in pixels, read from preferences in onCreateEngineOptions; the atlases, sprites
	 * and slide distances are all derived from these, so they must be set before resources or the
	 * scene are built.
	 */
	public static int CAMERA_WIDTH;
	public static int CAMERA_HEIGHT;
	private Camera camera;
	private Scene scene;
	private BitmapTextureAtlas mBitmapTextureAtlasBG;
	private TextureRegion mFaceTextureRegionBG;

	/**
	 * bgSprite shows the atlas written by updateBGOne and is attached first; bgSprite1 shows the
	 * atlas written by updateBGTwo and is attached second, so it is drawn over bgSprite while both
	 * are opaque.
	 */
	private Sprite bgSprite, bgSprite1;
	private SharedPreferences mPrefs;
	/**
	 * Seconds between image changes; replaced by the value picked from R.array.time_array_value
	 * before each timer is created, so the 5 only holds until then.
	 */
	private float mImgChangeTime = 5;
	/**
	 * mImgNo is the index in alImgPaths of the next image to load and wraps to 0 when it reaches
	 * the list size; mAnimationType is the stored transition style, where 0 to 7 pick a fixed
	 * style and any other value runs a cycle; mRandomAnimation is that cycle's current step, 1 to
	 * 8.
	 */
	private int mImgNo, mAnimationType, mRandomAnimation;
	/**
	 * True when the next tick of types 0 to 7 should take its first branch; each such tick flips
	 * it, so the two sprites trade the incoming and outgoing roles.
	 */
	private boolean isSpiritOne;
	private BitmapTextureAtlas mBitmapTextureAtlasBG2;
	private TextureRegion mFaceTextureRegionBG2;
	public static int TEXTURE_WIDTH;
	public static int TEXTURE_HEIGHT;
	/**
	 * Image file paths decoded by getListOfImgPaths; reloaded in onCreateScene and onResume so
	 * later edits to the stored list take effect.
	 */
	private ArrayList<String> alImgPaths;
	/**
	 * Repeating timer that drives the image changes; it is registered on a scene, so once onResume
	 * switches the engine to a new scene with its own timer, the old timer is no longer updated.
	 */
	private TimerHandler spriteTimerHandler;

	/**
	 * Reads the screen size saved under WIDTH and HEIGHT, falling back to 480 by 800, and builds a
	 * fixed-portrait, full-screen engine whose RatioResolutionPolicy keeps that aspect ratio on
	 * the real surface.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		SharedPreferences pref = getSharedPreferences("MyPREFERENCES",
				Context.MODE_PRIVATE);
		CAMERA_WIDTH = pref.getInt("WIDTH", 480);
		CAMERA_HEIGHT = pref.getInt("HEIGHT", 800);
		// Screens wider than 800 use their own size as texture size and smaller ones use 1024
		// square; for example 720 by 1280 gives 1024 by 1024, while 1080 by 1920 gives 1080 by
		// 1920.
		if (CAMERA_WIDTH > 800) {
			TEXTURE_WIDTH = CAMERA_WIDTH;
			TEXTURE_HEIGHT = CAMERA_HEIGHT;
		} else {
			TEXTURE_WIDTH = 1024;
			TEXTURE_HEIGHT = 1024;
		}
		camera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

		// Near and far clipping planes at -100 and 100 around the flat 2D scene.
		camera.setZClippingPlanes(-100, 100);
		return new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), camera);

	}

	/**
	 * Builds two camera-sized atlases and fills them from the first two stored paths before the
	 * scene exists. The BG2 atlas gets path 0 and the BG atlas path 1, so with two or more images
	 * the top sprite starts on the first one. Any exception, including one thrown by a fallback,
	 * is printed, and the finished callback is then skipped.
	 */
	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		try {
			// mPrefs must be assigned before getListOfImgPaths runs, since that method reads the
			// path list from it.
			mPrefs = getSharedPreferences("MyPREFERENCES", Context.MODE_PRIVATE);
			alImgPaths = getListOfImgPaths();

			// Atlas for bgSprite1, the top sprite, sized to the camera so a full-screen image fits
			// at the origin.
			mBitmapTextureAtlasBG2 = new BitmapTextureAtlas(getTextureManager(),
					CAMERA_WIDTH, CAMERA_HEIGHT, TextureOptions.DEFAULT);
			FileBitmapTextureAtlasSource sourceBG2;
			// An empty list makes get(0) throw, so this falls back to the default image path from
			// Utility.
			try {
				sourceBG2 = FileBitmapTextureAtlasSource.create(new File(alImgPaths.get(0)), CAMERA_WIDTH, CAMERA_HEIGHT);
			} catch (Exception e) {
				sourceBG2 = FileBitmapTextureAtlasSource.create(new File(Utility.defualtImgPath), CAMERA_WIDTH, CAMERA_HEIGHT);
			}
			
			// Region covering the image at the atlas origin; onCreateScene builds bgSprite1 from
			// it.
			mFaceTextureRegionBG2 = BitmapTextureAtlasTextureRegionFactory
					.createFromSource(mBitmapTextureAtlasBG2, sourceBG2, 0, 0);
			mBitmapTextureAtlasBG2.load();

			// Atlas for bgSprite, the lower sprite.
			mBitmapTextureAtlasBG = new BitmapTextureAtlas(getTextureManager(),
					CAMERA_WIDTH, CAMERA_HEIGHT, TextureOptions.DEFAULT);
			FileBitmapTextureAtlasSource sourceBG;
			// Image for the lower sprite: with one path get(1) throws and the first path is
			// reused, and with no paths the default image is used.
			try {
				sourceBG = FileBitmapTextureAtlasSource.create(new File(alImgPaths.get(1)), CAMERA_WIDTH, CAMERA_HEIGHT);
			} catch (Exception e) {
				if(alImgPaths.size()>0)
					sourceBG = FileBitmapTextureAtlasSource.create(new File(alImgPaths.get(0)), CAMERA_WIDTH, CAMERA_HEIGHT);
				else
					sourceBG = FileBitmapTextureAtlasSource.create(new File(Utility.defualtImgPath), CAMERA_WIDTH, CAMERA_HEIGHT);
			}
			
			// Region for bgSprite, taken from the second image or its fallback.
			mFaceTextureRegionBG = BitmapTextureAtlasTextureRegionFactory
					.createFromSource(mBitmapTextureAtlasBG, sourceBG, 0, 0);
			mBitmapTextureAtlasBG.load();

			mEngine.getTextureManager().loadTexture(mBitmapTextureAtlasBG);
			// Tells the engine resources are ready so it moves on to onCreateScene.
			pOnCreateResourcesCallback.onCreateResourcesFinished();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stacks the two full-screen sprites, reads the animation type and interval, sets the starting
	 * index, and registers the repeating timer that swaps images. As in onCreateResources, any
	 * exception is only printed, and the scene callback is then skipped.
	 */
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		try {
			// Logs the frame rate through the engine's update loop.
			mEngine.registerUpdateHandler(new FPSLogger());
			final SharedPreferences pref = getSharedPreferences("MyPREFERENCES",
					Context.MODE_PRIVATE);
			scene = new Scene();
			// Both sprites start at the origin, full size and opaque; culling skips drawing a
			// sprite while it lies outside the camera, as happens after a slide moves one a full
			// screen away.
			bgSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
					mFaceTextureRegionBG, getVertexBufferObjectManager());
			bgSprite.setCullingEnabled(true);
			bgSprite.setAlpha(1f);
			scene.attachChild(bgSprite);
			bgSprite1 = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
					mFaceTextureRegionBG2, getVertexBufferObjectManager());
			bgSprite1.setCullingEnabled(true);
			bgSprite1.setAlpha(1f);
			scene.attachChild(bgSprite1);
			// Type 0 is used when nothing is stored.
			mAnimationType = pref.getInt("AnimationType", 0);
			alImgPaths=getListOfImgPaths();
			// The stored "time" value is an index into time_array_value, whose entry is parsed as
			// whole seconds; a non-numeric entry throws NumberFormatException into the outer
			// catch.
			String[] mTimeListValue = getResources().getStringArray(
					R.array.time_array_value);
			// Values in seconds
			mImgChangeTime = Integer.parseInt(mTimeListValue[pref.getInt("time", 0)]);
			// The first tick takes the first branch of the chosen type.
			isSpiritOne = true;
			// Index of the first image the timer loads: 2 with three or more paths, 1 with exactly
			// two, and 0 with one, where both sprites are also reloaded from that single path.
			// With no paths both show the default image, and while the list stays empty every get
			// throws, so each tick falls back to the default.
			if(alImgPaths.size()>2)
				mImgNo = 2;
			else if(alImgPaths.size() == 2)
				mImgNo = 1;
			else if(alImgPaths.size() ==1){
				mImgNo = 0;
				updateBGOne(alImgPaths.get(0));
				updateBGTwo(alImgPaths.get(0));
			}else{
				updateBGOne(Utility.defualtImgPath);
				updateBGTwo(Utility.defualtImgPath);
			}
			// The cycle used by types outside 0 to 7 always starts at step 1.
			mRandomAnimation = 1;
			// Fires every mImgChangeTime seconds while this scene is current; true makes it
			// repeat. Each firing performs one transition and advances mImgNo.
			spriteTimerHandler = new TimerHandler(mImgChangeTime, true,
					new ITimerCallback() {
						@Override
						public void onTimePassed(TimerHandler pTimerHandler) {
							Log.d("tag", "Image Change Time : " + mImgChangeTime);
							// Type 0: the incoming sprite slides in from one screen width to the
							// left while fading from 0 to 1, and the outgoing one fades out while
							// sliding one width to the right, all over three seconds.
							if (mAnimationType == 0) {
								if(isSpiritOne){
									// The sprite about to fade in gets the new image first; an
									// index outside the list makes get throw, and the default
									// image is loaded instead.
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									bgSprite.registerEntityModifier(new MoveModifier(3, -CAMERA_WIDTH, 0, 0, 0));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem1);
									// A sprite keeps its end position after the move, so bgSprite1
									// rests at x = CAMERA_WIDTH until the next tick slides it in
									// again from -CAMERA_WIDTH.
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, CAMERA_WIDTH, 0, 0));
									isSpiritOne = false;
								}else{
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									bgSprite1.registerEntityModifier(new MoveModifier(3, -CAMERA_WIDTH, 0, 0, 0));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem1);
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, CAMERA_WIDTH, 0, 0));
									isSpiritOne = true;
								}
								// Advance and wrap: with three paths an index of 2 becomes 3,
								// equals the size, and resets to 0.
								mImgNo++;
								
								if(mImgNo == alImgPaths.size())
									mImgNo = 0;
							}else if (mAnimationType == 1) {
								// Type 1 reverses type 0: the new image goes to the other sprite
								// of the pair, the shown sprite slides left from 0 to
								// -CAMERA_WIDTH while fading out, and the new one slides in from
								// CAMERA_WIDTH to 0 while fading in.
								if(isSpiritOne){
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
								
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, -CAMERA_WIDTH, 0, 0));
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new MoveModifier(3, CAMERA_WIDTH, 0, 0, 0));
									isSpiritOne = false;
								}else{
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, -CAMERA_WIDTH, 0, 0));
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem1);
									bgSprite.registerEntityModifier(new MoveModifier(3, CAMERA_WIDTH, 0, 0, 0));
									isSpiritOne = true;
								}
								mImgNo++;
								if(mImgNo == alImgPaths.size())
									mImgNo = 0;
							}else if (mAnimationType == 2) {
								// Type 2 is type 0 on the vertical axis: the incoming sprite moves
								// from y = -CAMERA_HEIGHT to 0 while the outgoing one moves from 0
								// to CAMERA_HEIGHT.
								if(isSpiritOne){
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, 0, -CAMERA_HEIGHT, 0));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, 0, 0, CAMERA_HEIGHT));
									isSpiritOne = false;
								}else{
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, 0, -CAMERA_HEIGHT, 0));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem1);
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, 0, 0, CAMERA_HEIGHT));
									isSpiritOne = true;
								}
								mImgNo++;
								if(mImgNo == alImgPaths.size())
									mImgNo = 0;
							}else if (mAnimationType == 3) {
								// Type 3 is type 1 on the vertical axis: the outgoing sprite moves
								// from y 0 to -CAMERA_HEIGHT and the incoming one from
								// CAMERA_HEIGHT to 0.
								if(isSpiritOne){
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, 0, 0, -CAMERA_HEIGHT));
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, 0, CAMERA_HEIGHT, 0));
									isSpiritOne = false;
								}else{
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, 0, 0, -CAMERA_HEIGHT));
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem1);
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, 0, CAMERA_HEIGHT, 0));
									isSpiritOne = true;
								}
								mImgNo++;
								if(mImgNo == alImgPaths.size())
									mImgNo = 0;
							}else if (mAnimationType == 4) {
								
								// Type 4: the incoming sprite moves from y = -CAMERA_HEIGHT to 0
								// and fades in, while the outgoing one fades out during one full
								// linear turn of 360 degrees without moving.
								if(isSpiritOne){
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, 0, -CAMERA_HEIGHT, 0));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new RotationModifier(3, 0, 360, EaseLinear.getInstance()));
									isSpiritOne = false;
								}else{
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, 0, -CAMERA_HEIGHT, 0));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem1);
									bgSprite.registerEntityModifier(new RotationModifier(3, 0, 360, EaseLinear.getInstance()));
									isSpiritOne = true;
								}
								mImgNo++;
								if(mImgNo == alImgPaths.size())
									mImgNo = 0;
							
							}else if (mAnimationType == 5) {
								
								// Type 5: the new image goes to the sprite that then fades in
								// while growing from scale 0 to 1, and the other sprite only fades
								// out.
								if(isSpiritOne){
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new ScaleModifier(3, 0, 1));
									isSpiritOne = false;
								}else{
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem1);
									bgSprite.registerEntityModifier(new ScaleModifier(3, 0, 1));
									isSpiritOne = true;
								}
								mImgNo++;
								if(mImgNo == alImgPaths.size())
									mImgNo = 0;
							
							}else if (mAnimationType == 6) {
								
								// Type 6 uses the scale-up and fades of type 5 but in type 0's
								// order, so the first branch loads bgSprite and grows it in.
								if(isSpiritOne){
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new ScaleModifier(3, 0, 1));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem1);
									isSpiritOne = false;
								}else{
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									bgSprite1.registerEntityModifier(new ScaleModifier(3, 0, 1));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem1);
									isSpiritOne = true;
								}
								mImgNo++;
								if(mImgNo == alImgPaths.size())
									mImgNo = 0;
							
							}else if (mAnimationType == 7) {
								
								// Type 7 is a plain three-second crossfade with no movement.
								if(isSpiritOne){
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem1);
									isSpiritOne = false;
								}else{
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem1);
									isSpiritOne = true;
								}
								mImgNo++;
								if(mImgNo == alImgPaths.size())
									mImgNo = 0;
							
							}else {
								// Any other type runs a fixed eight-step cycle that ignores
								// isSpiritOne: odd steps load bgSprite, even steps load bgSprite1,
								// and the step advances by one each tick, with step 8 returning to
								// 1.
								if (mRandomAnimation == 1) {
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									bgSprite.registerEntityModifier(new MoveModifier(3, -CAMERA_WIDTH, 0, 0, 0));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, CAMERA_WIDTH, 0, 0));
									mRandomAnimation = 2;
								}else if (mRandomAnimation == 2) {
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, -CAMERA_WIDTH, 0, 0));
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new MoveModifier(3, CAMERA_WIDTH, 0, 0, 0));
									mRandomAnimation = 3;
								}else if (mRandomAnimation == 3) {
									// Step 3 matches type 2's first branch and step 4 type 3's;
									// steps 5 to 7 reuse the rotation and scale transitions of
									// types 4 to 6.
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, 0, -CAMERA_HEIGHT, 0));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, 0, 0, CAMERA_HEIGHT));
									mRandomAnimation = 4;
								}else if (mRandomAnimation == 4) {
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, 0, 0, -CAMERA_HEIGHT));
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new MoveModifier(3, 0, 0, CAMERA_HEIGHT, 0));
									mRandomAnimation = 5;
								}else if (mRandomAnimation == 5) {
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, 0, -CAMERA_HEIGHT, 0));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new RotationModifier(3, 0, 360, EaseLinear.getInstance()));
									mRandomAnimation = 6;
								}else if (mRandomAnimation == 6) {
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem1);
									bgSprite1.registerEntityModifier(new ScaleModifier(3, 0, 1));
									mRandomAnimation = 7;
								}else if (mRandomAnimation == 7) {
									try{
										updateBGOne(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGOne(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new ScaleModifier(3, 0, 1));
									IEntityModifier iem = new AlphaModifier(3, 0, 1);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 1, 0);
									bgSprite1.registerEntityModifier(iem1);
									mRandomAnimation = 8;
								}else if (mRandomAnimation == 8) {
									try{
										updateBGTwo(alImgPaths.get(mImgNo));
									}catch (Exception e) {
										updateBGTwo(Utility.defualtImgPath);
									}
									
									bgSprite.registerEntityModifier(new MoveModifier(3, 0, -CAMERA_WIDTH, 0, 0));
									IEntityModifier iem = new AlphaModifier(3, 1, 0);
									bgSprite.registerEntityModifier(iem);
									IEntityModifier iem1 = new AlphaModifier(3, 0, 1);
									bgSprite1.registerEntityModifier(iem1);
									// Step 8 leaves bgSprite at x = -CAMERA_WIDTH, which is where
									// step 1's slide starts it from.
									mRandomAnimation = 1;
								}
								// Same wrap as the fixed types, once per tick whatever the step.
								mImgNo++;
								if(mImgNo == alImgPaths.size())
									mImgNo = 0;
							}
						}
					});

			// The timer is only updated while this scene is the engine's current scene.
			scene.registerUpdateHandler(spriteTimerHandler);

			// Handing over the scene lets the engine go on to onPopulateScene.
			pOnCreateSceneCallback.onCreateSceneFinished(scene);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	// updating BG
	public void updateBGOne(String imgName) {
		// Loads a new file into the lower sprite's atlas. bgSprite draws from this same atlas at
		// the origin, so rewriting the atlas changes what bgSprite shows without replacing the
		// sprite. Failures are logged and printed, not thrown, so the callers' catch blocks only
		// see errors from their own get calls.
		try {
			// Clearing first leaves only the new source in the atlas; otherwise earlier images
			// would be written again on each reload.
			mBitmapTextureAtlasBG.clearTextureAtlasSources();
			FileBitmapTextureAtlasSource source = FileBitmapTextureAtlasSource
					.create(new File(imgName),
							CAMERA_WIDTH, CAMERA_HEIGHT);
			mFaceTextureRegionBG = BitmapTextureAtlasTextureRegionFactory
					.createFromSource(mBitmapTextureAtlasBG, source, 0, 0);
			mEngine.getTextureManager().loadTexture(mBitmapTextureAtlasBG);
		} catch (Exception e) {
			Log.d("err", "Error : " + e.getMessage());
			e.printStackTrace();
		}
	}

	// updating BG
	public void updateBGTwo(String imgName) {
		try {
			// Same steps as updateBGOne, applied to the top sprite's atlas that bgSprite1 draws
			// from.
			mBitmapTextureAtlasBG2.clearTextureAtlasSources();
			FileBitmapTextureAtlasSource source = FileBitmapTextureAtlasSource
					.create(new File(imgName),
							CAMERA_WIDTH, CAMERA_HEIGHT);
			mFaceTextureRegionBG2 = BitmapTextureAtlasTextureRegionFactory
					.createFromSource(mBitmapTextureAtlasBG2, source, 0, 0);
			mEngine.getTextureManager().loadTexture(mBitmapTextureAtlasBG2);
		} catch (Exception e) {
			Log.d("err", "Error : " + e.getMessage());
			e.printStackTrace();
		}
	}

	/**
	 * No further setup; the sprites and timer were added in onCreateScene.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {

		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	/**
	 * Stops the engine, and with it the timer, while the wallpaper is paused.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("tag", "On Pause");
		// Checked so a repeated pause does not stop an engine that is already stopped.
		if (mEngine != null && mEngine.isRunning())
			mEngine.stop();
	}

	/**
	 * Restarts the engine and, once a scene exists, reloads the path list; if ISUPDATE is set in
	 * preferences, rebuilds the scene, sprites and timer from the current settings.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d("tag", "On Resume");
		// Starts the engine only if a pause or startup left it stopped.
		if (mEngine != null && !mEngine.isRunning())
			mEngine.start();

		// A null scene means onCreateScene has not run yet, so nothing is rebuilt.
		if (scene != null) {
			try{
				final SharedPreferences pref = getSharedPreferences("MyPREFERENCES",
						Context.MODE_PRIVATE);
				alImgPaths=getListOfImgPaths();
				// updatePref clears the flag below, so each setting of it causes one rebuild.
				if (pref.getBoolean("ISUPDATE", false)) {
					Log.d("tag", "On Resume call");
					// A fresh scene drops the old sprites and timer once setScene switches to it
					// at the end.
					scene = new Scene();
					mAnimationType = pref.getInt("AnimationType", 0);
					isSpiritOne = true;
					// Same starting index as in onCreateScene.
					if(alImgPaths.size()>2)
						mImgNo = 2;
					else if(alImgPaths.size() == 2)
						mImgNo = 1;
					else if(alImgPaths.size() ==1){
						mImgNo = 0;
						updateBGOne(alImgPaths.get(0));
						updateBGTwo(alImgPaths.get(0));
					}else{
						updateBGOne(Utility.defualtImgPath);
						updateBGTwo(Utility.defualtImgPath);
					}
					// With two or more paths the atlases are refilled explicitly, path 1 below and
					// path 0 on top, as onCreateResources loads them at first start; with paths A,
					// B and C the top sprite shows A, the lower holds B, and the first tick loads
					// C.
					if(alImgPaths.size()>=2){
						updateBGOne(alImgPaths.get(1));
						updateBGTwo(alImgPaths.get(0));
					}
					// Rebuilt in the same order as in onCreateScene so bgSprite1 again draws on
					// top; mFaceTextureRegionBG now holds the region made by the last updateBGOne
					// call.
					bgSprite = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
							mFaceTextureRegionBG, getVertexBufferObjectManager());
					bgSprite.setCullingEnabled(true);
					bgSprite.setAlpha(1f);
					scene.attachChild(bgSprite);
					bgSprite1 = new Sprite(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT,
							mFaceTextureRegionBG2, getVertexBufferObjectManager());
					bgSprite1.setCullingEnabled(true);
					bgSprite1.setAlpha(1f);
					scene.attachChild(bgSprite1);
					mRandomAnimation = 1;
					
					// The interval is read again so a changed time setting applies to the new
					// timer.
					String[] mTimeListValue = getResources().getStringArray(
							R.array.time_array_value);
					// Values in seconds
					mImgChangeTime = Integer.parseInt(mTimeListValue[pref.getInt("time", 0)]);
					Log.d("tag", "Animation Change Time  : " + mImgChangeTime);
					// Cleared here so the next resume does not rebuild again unless the flag is
					// set anew.
					updatePref(pref);
					
					// Same per-tick logic as the timer in onCreateScene, branch for branch, acting
					// on the new sprites through the shared fields.
					spriteTimerHandler = new TimerHandler(mImgChangeTime, true,
							new ITimerCallback() {
								@Override
								public void onTimePassed(
										TimerHandler pTimerHandler) {
									Log.d("tag", "Image Change Time : "
											+ mImgChangeTime);
									if (mAnimationType == 0) {
										if (isSpiritOne) {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}
											bgSprite.registerEntityModifier(new MoveModifier(
													3, -CAMERA_WIDTH, 0, 0, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, 0, CAMERA_WIDTH,
															0, 0));
											isSpiritOne = false;
										} else {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, -CAMERA_WIDTH, 0,
															0, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem1);
											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, CAMERA_WIDTH, 0, 0));
											isSpiritOne = true;
										}
										mImgNo++;

										if (mImgNo == alImgPaths.size())
											mImgNo = 0;
									} else if (mAnimationType == 1) {
										if (isSpiritOne) {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, -CAMERA_WIDTH, 0, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, CAMERA_WIDTH, 0,
															0, 0));
											isSpiritOne = false;
										} else {
											try {

												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, 0, -CAMERA_WIDTH,
															0, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem1);
											bgSprite.registerEntityModifier(new MoveModifier(
													3, CAMERA_WIDTH, 0, 0, 0));
											isSpiritOne = true;
										}
										mImgNo++;
										if (mImgNo == alImgPaths.size())
											mImgNo = 0;
									} else if (mAnimationType == 2) {
										if (isSpiritOne) {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, 0,
													-CAMERA_HEIGHT, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, 0, 0, 0,
															CAMERA_HEIGHT));
											isSpiritOne = false;
										} else {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3,
															0,
															0,
															-CAMERA_HEIGHT, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem1);
											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, 0, 0, CAMERA_HEIGHT));
											isSpiritOne = true;
										}
										mImgNo++;
										if (mImgNo == alImgPaths.size())
											mImgNo = 0;
									} else if (mAnimationType == 3) {
										if (isSpiritOne) {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}
											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, 0, 0,
													-CAMERA_HEIGHT));
											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, 0, 0,
															CAMERA_HEIGHT, 0));
											isSpiritOne = false;
										} else {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, 0, 0, 0,
															-CAMERA_HEIGHT));
											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem1);
											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, 0, CAMERA_HEIGHT, 0));
											isSpiritOne = true;
										}
										mImgNo++;
										if (mImgNo == alImgPaths.size())
											mImgNo = 0;
									} else if (mAnimationType == 4) {

										if (isSpiritOne) {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, 0,
													-CAMERA_HEIGHT, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new RotationModifier(
															3, 0, 360,
															EaseLinear
																	.getInstance()));
											isSpiritOne = false;
										} else {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3,
															0,
															0,
															-CAMERA_HEIGHT, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem1);
											bgSprite.registerEntityModifier(new RotationModifier(
													3, 0, 360, EaseLinear
															.getInstance()));
											isSpiritOne = true;
										}
										mImgNo++;
										if (mImgNo == alImgPaths.size())
											mImgNo = 0;

									} else if (mAnimationType == 5) {

										if (isSpiritOne) {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new ScaleModifier(
															3, 0, 1));
											isSpiritOne = false;
										} else {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem1);
											bgSprite.registerEntityModifier(new ScaleModifier(
													3, 0, 1));
											isSpiritOne = true;
										}
										mImgNo++;
										if (mImgNo == alImgPaths.size())
											mImgNo = 0;

									} else if (mAnimationType == 6) {

										if (isSpiritOne) {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new ScaleModifier(
													3, 0, 1));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem1);
											isSpiritOne = false;
										} else {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											bgSprite1
													.registerEntityModifier(new ScaleModifier(
															3, 0, 1));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem1);
											isSpiritOne = true;
										}
										mImgNo++;
										if (mImgNo == alImgPaths.size())
											mImgNo = 0;

									} else if (mAnimationType == 7) {

										if (isSpiritOne) {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem1);
											isSpiritOne = false;
										} else {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem1);
											isSpiritOne = true;
										}
										mImgNo++;
										if (mImgNo == alImgPaths.size())
											mImgNo = 0;

									} else {

										// The eight-step cycle starts again at step 1, since
										// mRandomAnimation was reset above.
										if (mRandomAnimation == 1) {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new MoveModifier(
													3, -CAMERA_WIDTH, 0, 0, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, 0, CAMERA_WIDTH,
															0, 0));
											mRandomAnimation = 2;
										} else if (mRandomAnimation == 2) {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, -CAMERA_WIDTH, 0, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, CAMERA_WIDTH, 0,
															0, 0));
											mRandomAnimation = 3;
										} else if (mRandomAnimation == 3) {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, 0,
													-CAMERA_HEIGHT, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, 0, 0, 0,
															CAMERA_HEIGHT));
											mRandomAnimation = 4;
										} else if (mRandomAnimation == 4) {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, 0, 0,
													-CAMERA_HEIGHT));
											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new MoveModifier(
															3, 0, 0,
															CAMERA_HEIGHT, 0));
											mRandomAnimation = 5;
										} else if (mRandomAnimation == 5) {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, 0,
													-CAMERA_HEIGHT, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new RotationModifier(
															3, 0, 360,
															EaseLinear
																	.getInstance()));
											mRandomAnimation = 6;
										} else if (mRandomAnimation == 6) {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem1);
											bgSprite1
													.registerEntityModifier(new ScaleModifier(
															3, 0, 1));
											mRandomAnimation = 7;
										} else if (mRandomAnimation == 7) {
											try {
												updateBGOne(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGOne(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new ScaleModifier(
													3, 0, 1));
											IEntityModifier iem = new AlphaModifier(
													3, 0, 1);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 1, 0);
											bgSprite1
													.registerEntityModifier(iem1);
											mRandomAnimation = 8;
										} else if (mRandomAnimation == 8) {
											try {
												updateBGTwo(alImgPaths
														.get(mImgNo));
											} catch (Exception e) {
												updateBGTwo(Utility.defualtImgPath);
											}

											bgSprite.registerEntityModifier(new MoveModifier(
													3, 0, -CAMERA_WIDTH, 0, 0));
											IEntityModifier iem = new AlphaModifier(
													3, 1, 0);
											bgSprite.registerEntityModifier(iem);
											IEntityModifier iem1 = new AlphaModifier(
													3, 0, 1);
											bgSprite1
													.registerEntityModifier(iem1);
											mRandomAnimation = 1;
										}
										mImgNo++;
										if (mImgNo == alImgPaths.size())
											mImgNo = 0;
									}
								}
							});

					// The timer is attached to the new scene, then setScene makes that scene
					// current, so only this timer fires from now on.
					scene.registerUpdateHandler(spriteTimerHandler);
					mEngine.setScene(scene);
				}
			}catch (NumberFormatException e) {
				e.printStackTrace();
			}catch (IllegalStateException e) {
				e.printStackTrace();
			}catch (Resources.NotFoundException e) {
				e.printStackTrace();
			}
			

		}
	}

	/**
	 * Writes ISUPDATE as false and commits it at once, so onResume's rebuild check reads false
	 * until the flag is set again.
	 */
	public void updatePref(SharedPreferences pref) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("ISUPDATE", false);
		editor.commit();
	}

	/**
	 * Sets ISUPDATE, so the next onResume that finds an existing scene rebuilds it.
	 */
	public void updatePrefTrue(SharedPreferences pref) {
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("ISUPDATE", true);
		editor.commit();
	}
	
	/*Loading Bitmap Img Paths*/
	public ArrayList<String> getListOfImgPaths(){
		// Decodes the JSON array stored under "Paths" into a list of file paths; mPrefs must
		// already be set by onCreateResources. The result is never null, so callers can size and
		// index it directly, and an empty list sends them to the default image.
		Gson gson = new Gson();
		 
	    String json = mPrefs.getString("Paths", "");
        
	    // The anonymous TypeToken subclass captures the generic type ArrayList<String> so Gson
	    // builds a list of strings.
	    Type type = new TypeToken<ArrayList<String>>(){}.getType();
	    
	    ArrayList<String> obj = gson.fromJson(json, type);
	    // no saved paths yet: Gson returns null for empty input
	    if (obj == null)
	        obj = new ArrayList<String>();
	    
	    return obj;
	}
}

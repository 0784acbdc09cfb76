// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// a WallpaperService that, once created, makes its engine from onCreateEngineOptions(),
// runs onCreateResources, onCreateScene and onPopulateScene through their callbacks and
// gives the engine the scene. Its wallpaper engine calls onResume() when it becomes
// visible and onPause() when hidden.
package org.andengine.extension.ui.livewallpaper;

import android.service.wallpaper.WallpaperService;

import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public abstract class BaseLiveWallpaperService extends WallpaperService {

    public interface OnCreateResourcesCallback {
        void onCreateResourcesFinished();
    }

    public interface OnCreateSceneCallback {
        void onCreateSceneFinished(Scene scene);
    }

    public interface OnPopulateSceneCallback {
        void onPopulateSceneFinished();
    }

    protected org.andengine.engine.Engine mEngine;

    public abstract EngineOptions onCreateEngineOptions();

    public abstract void onCreateResources(OnCreateResourcesCallback callback) throws Exception;

    public abstract void onCreateScene(OnCreateSceneCallback callback) throws Exception;

    public abstract void onPopulateScene(Scene scene, OnPopulateSceneCallback callback) throws Exception;

    @Override
    public void onCreate() {
        super.onCreate();
        mEngine = new org.andengine.engine.Engine(onCreateEngineOptions());
        try {
            onCreateResources(new OnCreateResourcesCallback() {
                @Override
                public void onCreateResourcesFinished() {
                    createScene();
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void createScene() {
        try {
            onCreateScene(new OnCreateSceneCallback() {
                @Override
                public void onCreateSceneFinished(Scene scene) {
                    populateScene(scene);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void populateScene(final Scene scene) {
        try {
            onPopulateScene(scene, new OnPopulateSceneCallback() {
                @Override
                public void onPopulateSceneFinished() {
                    mEngine.setScene(scene);
                }
            });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Engine onCreateEngine() {
        // This engine has no OpenGL surface or renderer, unlike AndEngine's, so nothing is drawn;
        // a visibility change only calls onResume or onPause.
        return new Engine() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                if (visible) {
                    onResume();
                } else {
                    onPause();
                }
            }
        };
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    /** The engine, for what it shows. */
    public org.andengine.engine.Engine getEngine() {
        return mEngine;
    }

    public TextureManager getTextureManager() {
        return mEngine.getTextureManager();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mEngine.getVertexBufferObjectManager();
    }
}

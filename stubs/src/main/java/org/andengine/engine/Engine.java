// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// no renderer; while started it advances its update handlers and its scene's on the
// main looper in real time, a frame every FRAME_MILLIS.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.texture.TextureManager;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

import java.util.ArrayList;

public class Engine {

    private static final long FRAME_MILLIS = 100;

    private final TextureManager mTextureManager = new TextureManager();
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastFrame;

    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float secondsElapsed = (now - mLastFrame) / 1000f;
            mLastFrame = now;
            for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
                handler.onUpdate(secondsElapsed);
            }
            if (mScene != null) {
                mScene.onUpdate(secondsElapsed);
            }
            // Frames run as posts on the main looper here, while AndEngine's own Engine updates on
            // a separate update thread.
            mHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    /**
     * The options are ignored here; AndEngine's Engine keeps them and takes its camera from them.
     */
    public Engine(EngineOptions engineOptions) {
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastFrame = SystemClock.uptimeMillis();
            mHandler.postDelayed(mFrame, FRAME_MILLIS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mFrame);
    }

    public boolean isRunning() {
        return mRunning;
    }

    public void registerUpdateHandler(IUpdateHandler updateHandler) {
        mUpdateHandlers.add(updateHandler);
    }

    public void setScene(Scene scene) {
        mScene = scene;
    }

    /** The scene it shows. */
    public Scene getScene() {
        return mScene;
    }

    public TextureManager getTextureManager() {
        return mTextureManager;
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }
}

// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// the sprites it shows, in the order attached, and its update handlers.
package org.andengine.entity.scene;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.sprite.Sprite;

import java.util.ArrayList;

public class Scene {

    private final ArrayList<Sprite> mChildren = new ArrayList<Sprite>();
    private final ArrayList<IUpdateHandler> mUpdateHandlers = new ArrayList<IUpdateHandler>();

    public void attachChild(Sprite sprite) {
        mChildren.add(sprite);
    }

    public Sprite getChildByIndex(int index) {
        return mChildren.get(index);
    }

    public void registerUpdateHandler(IUpdateHandler updateHandler) {
        mUpdateHandlers.add(updateHandler);
    }

    /** Called by the engine each frame. */
    public void onUpdate(float secondsElapsed) {
        for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(mUpdateHandlers)) {
            handler.onUpdate(secondsElapsed);
        }
    }
}

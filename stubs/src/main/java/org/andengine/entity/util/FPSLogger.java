// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// with no frames drawn there is no rate to log.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {

    @Override
    public void onUpdate(float secondsElapsed) {
    }
}

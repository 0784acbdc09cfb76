// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// the options are taken and not used, as nothing is rendered.
package org.andengine.engine.options;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

public class EngineOptions {

    public EngineOptions(boolean fullscreen, ScreenOrientation screenOrientation,
            RatioResolutionPolicy resolutionPolicy, Camera camera) {
    }
}

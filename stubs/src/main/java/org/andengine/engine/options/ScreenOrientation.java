// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
package org.andengine.engine.options;

public enum ScreenOrientation {
    PORTRAIT_FIXED
}

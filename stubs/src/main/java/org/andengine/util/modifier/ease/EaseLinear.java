// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
package org.andengine.util.modifier.ease;

public class EaseLinear {

    private static final EaseLinear INSTANCE = new EaseLinear();

    public static EaseLinear getInstance() {
        return INSTANCE;
    }
}

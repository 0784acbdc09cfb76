// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// see EntityModifier.
package org.andengine.entity.modifier;

public class ScaleModifier extends EntityModifier {

    public ScaleModifier(float duration, float fromScale, float toScale) {
        super(duration, fromScale, toScale);
    }
}

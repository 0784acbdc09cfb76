// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// see EntityModifier.
package org.andengine.entity.modifier;

public class AlphaModifier extends EntityModifier {

    public AlphaModifier(float duration, float fromAlpha, float toAlpha) {
        super(duration, fromAlpha, toAlpha);
    }
}

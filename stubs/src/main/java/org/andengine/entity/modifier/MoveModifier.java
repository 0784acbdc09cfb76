// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// see EntityModifier.
package org.andengine.entity.modifier;

public class MoveModifier extends EntityModifier {

    public MoveModifier(float duration, float fromX, float toX, float fromY, float toY) {
        super(duration, fromX, toX, fromY, toY);
    }
}

// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// a modifier holds its duration and values, which a renderer would play out.
package org.andengine.entity.modifier;

import java.util.Arrays;

public abstract class EntityModifier implements IEntityModifier {

    private final float mDuration;
    private final float[] mValues;

    protected EntityModifier(float duration, float... values) {
        mDuration = duration;
        mValues = values;
    }

    /** E.g. "MoveModifier 3.0s [-480.0, 0.0, 0.0, 0.0]". */
    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + mDuration + "s " + Arrays.toString(mValues);
    }
}

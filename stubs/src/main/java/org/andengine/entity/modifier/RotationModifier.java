// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// see EntityModifier.
package org.andengine.entity.modifier;

import org.andengine.util.modifier.ease.EaseLinear;

public class RotationModifier extends EntityModifier {

    public RotationModifier(float duration, float fromRotation, float toRotation, EaseLinear easeFunction) {
        super(duration, fromRotation, toRotation);
    }
}

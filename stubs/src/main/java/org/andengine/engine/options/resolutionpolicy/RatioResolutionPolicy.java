// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// the ratio is taken and not used, as nothing is rendered.
package org.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy {

    public RatioResolutionPolicy(float widthRatio, float heightRatio) {
    }
}

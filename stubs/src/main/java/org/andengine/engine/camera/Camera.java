// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// the camera only takes its bounds.
package org.andengine.engine.camera;

public class Camera {

    public Camera(float x, float y, float width, float height) {
    }

    public void setZClippingPlanes(float zNear, float zFar) {
    }
}

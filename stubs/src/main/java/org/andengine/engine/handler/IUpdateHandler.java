// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// what the engine advances each frame.
package org.andengine.engine.handler;

public interface IUpdateHandler {

    void onUpdate(float secondsElapsed);
}

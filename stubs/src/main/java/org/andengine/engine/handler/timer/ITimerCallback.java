// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// called by a TimerHandler when its interval has passed.
package org.andengine.engine.handler.timer;

public interface ITimerCallback {

    void onTimePassed(TimerHandler timerHandler);
}

// Stand-in for AndEngine (a game engine, not served on Maven Central; needs OpenGL):
// calls its callback each time its interval passes; once only unless auto-reset.
package org.andengine.engine.handler.timer;

import org.andengine.engine.handler.IUpdateHandler;

public class TimerHandler implements IUpdateHandler {

    private final float mTimerSeconds;
    private final boolean mAutoReset;
    private final ITimerCallback mTimerCallback;
    private float mSecondsElapsed;
    private boolean mDone;

    public TimerHandler(float timerSeconds, boolean autoReset, ITimerCallback timerCallback) {
        mTimerSeconds = timerSeconds;
        mAutoReset = autoReset;
        mTimerCallback = timerCallback;
    }

    @Override
    public void onUpdate(float secondsElapsed) {
        if (mDone) {
            return;
        }
        mSecondsElapsed += secondsElapsed;
        if (mSecondsElapsed >= mTimerSeconds) {
            mSecondsElapsed -= mTimerSeconds;
            mDone = !mAutoReset;
            mTimerCallback.onTimePassed(this);
        }
    }
}

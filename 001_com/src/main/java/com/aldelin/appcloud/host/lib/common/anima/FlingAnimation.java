/*
 * Moves an image after a fling by handing per-frame offsets to a listener while the velocity
 * decays. Each update call turns elapsed time into an offset, then multiplies both velocity
 * components by the decay factor.
 */
package com.aldelin.appcloud.host.lib.common.anima;

/**
 * Animates the image after a fling gesture.
 */
public class FlingAnimation implements Animation {

    private FlingAnimationListener listener;
    private float velocityX;
    private float velocityY;
    /**
     * Applied once per update, not per second: at 0.95, a velocity of 1000 becomes 950 after one
     * frame.
     */
    private float factor = 0.95f;
    private float threshold = 10;

    public FlingAnimation() {
    }

    @Override
    public boolean update(GestureImageView imageView, long timeInMillis) {

        float deltaTime = timeInMillis / 1000.0f;
        float deltaX = velocityX * deltaTime;
        float deltaY = velocityY * deltaTime;

        velocityX *= factor;
        velocityY *= factor;

        boolean moveXY = false;
        if (Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold) {
            moveXY = true;
        }

        if (listener != null) {
            listener.onMove(deltaX, deltaY);
            if (!moveXY) {
                listener.onComplete();
            }
        }

        return moveXY;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }
}

package ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

/** Pauses and resumes the turning of a player's disc; it follows the animator's updates to know whether it turns. */
public class DiscRotator implements ValueAnimator.AnimatorUpdateListener {
    private final ObjectAnimator animator;
    private boolean running;

    public DiscRotator(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        running = animation.isRunning() && !animation.isPaused();
    }

    public boolean isRunning() {
        return running;
    }

    public void pause() {
        animator.pause();
        running = false;
    }

    public void resume() {
        if (animator.isStarted()) {
            animator.resume();
            running = true;
        }
    }

    /** Back to the start, still. */
    public void reset() {
        animator.pause();
        animator.setCurrentPlayTime(0);
        running = false;
    }
}

package tools;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/** Follows a disc's turn: the turn pauses while the disc is off the screen. */
public class RotationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ObjectAnimator animator;

    public RotationUpdateListener(ObjectAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animator.getTarget() instanceof View && !((View) animator.getTarget()).isShown()) {
            animator.pause();
        }
    }
}

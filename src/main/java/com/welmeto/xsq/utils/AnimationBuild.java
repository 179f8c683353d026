/*
 * Wraps Android animation APIs in chainable builders. PropertyAnimationBuilder must begin with
 * animation(...), which creates the ObjectAnimator that duration and interpolator then modify.
 * AnimatorSetBuilder owns one AnimatorSet from construction, so its calls can come in any order.
 * Each build() returns the configured object without starting it, so calling start() is left to
 * the caller.
 */
package com.welmeto.xsq.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;

/**
 * Small builders for property animators and animator sets, and a layout animation helper.
 */
public class AnimationBuild {

    /**
     * Runs the animation on each child of parent in turn, delay being the fraction of the
     * animation's duration between two children; the animation starts at once.
     */
    public static void createLayoutAnimation(ViewGroup parent, Animation animation, float delay) {
        LayoutAnimationController controller = new LayoutAnimationController(animation, delay);
        // ORDER_NORMAL animates the children from first to last; with delay 0.5 and a 300 ms
        // animation, child 2 starts 150 ms after child 1.
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        parent.setLayoutAnimation(controller);
        parent.startLayoutAnimation();
    }

    public static class PropertyAnimationBuilder {
        /**
         * Null until animation(...) runs, so calling duration or interpolator first throws a
         * NullPointerException.
         */
        private ObjectAnimator animator;

        public PropertyAnimationBuilder animation(View target, String propertyName, float from, float to) {
            // Calling animation again replaces the animator and drops any duration or interpolator
            // already set.
            animator = ObjectAnimator.ofFloat(target, propertyName, from, to);
            return this;
        }

        public PropertyAnimationBuilder duration(int duration) {
            animator.setDuration(duration);
            return this;
        }

        public PropertyAnimationBuilder interpolator(TimeInterpolator interpolator) {
            animator.setInterpolator(interpolator);
            return this;
        }

        public ObjectAnimator build() {
            return animator;
        }
    }

    public static class AnimatorSetBuilder {
        private final AnimatorSet animatorSet = new AnimatorSet();

        public AnimatorSetBuilder animatorSetTogether(Animator... animators) {
            animatorSet.playTogether(animators);
            return this;
        }

        public AnimatorSetBuilder duration(int duration) {
            // The set's duration applies to every child animator, overriding durations set through
            // PropertyAnimationBuilder.duration.
            animatorSet.setDuration(duration);
            return this;
        }

        public AnimatorSetBuilder delay(int delay) {
            animatorSet.setStartDelay(delay);
            return this;
        }

        public AnimatorSetBuilder addListener(Animator.AnimatorListener listener) {
            animatorSet.addListener(listener);
            return this;
        }

        public AnimatorSet build() {
            return animatorSet;
        }
    }
}

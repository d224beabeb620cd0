/*
 * Slides a logo horizontally between a left and a right resting position in response to an app
 * bar's vertical offset: beyond an offset of 30 it moves right, and at 30 or less it moves left.
 * Flags record which side the logo rests on and which direction is in flight, so repeated calls
 * with the same offset start nothing new. An animation requested while another runs is queued and
 * started from the finishing animation's end callback. At each end the logo is re-anchored with
 * new LayoutParams, because a TranslateAnimation moves only the drawing and not the view's layout
 * position.
 */
package es.sytenex.rtve_news.utils;

import android.support.design.widget.CoordinatorLayout;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Animacion del RTVE logo cuando nos movomos arriba y abajo en lal lista de noticadas principales.
 */
public class RtveAnimation {

    /**
     * True while any animation runs. A new animation is queued instead of started while it is set.
     */
    private boolean isAnimating;
    /**
     * Direction flags are set when an animation is created and cleared at its end. While set, they
     * block building a second animation in the same direction.
     */
    private boolean isAnimatingToR;
    private boolean isAnimatingToL;
    /**
     * Resting side after the last finished animation. The package constructor leaves both false,
     * so the first call always animates toward whichever side the offset selects.
     */
    private boolean viewIsRight;
    private boolean viewIsLeft;
    /**
     * FIFO queue of animations waiting for the running one; each end callback starts the head and
     * removes it.
     */
    List<TranslateAnimation> animations;

    RtveAnimation(){
        isAnimating = false;
        animations = new ArrayList<>();
        isAnimatingToR = false;
        isAnimatingToL = false;
        viewIsRight = false;
        viewIsLeft= false;
    }

    /**
     * Lets the caller declare the logo's starting side, so no animation runs toward the side it
     * already rests on.
     */
    public RtveAnimation(boolean isAnimating,
                         boolean viewIsRight,
                         boolean viewIsLeft){
        this.isAnimating = isAnimating;
        this.viewIsRight = viewIsRight;
        this.viewIsLeft = viewIsLeft;
        animations = new ArrayList<>();
        isAnimatingToR = false;
        isAnimatingToL = false;

    }

    /**
     * Compone la animación del logo cuando nos movemos de arriba a abajo en la toolbar.
     */
    public void startLogoAnimationToolbar(final int p_movex,
                                          int p_movey,
                                          final int p_duration,
                                          final ImageView iv_logo,
                                          final int verticalOffset,
                                          final int APPBAR_HEIGHT_INT_PX,
                                          final int TOOLBAR_HEIGHT_INT_PX,
                                          final int LOGO_MARGIN_R_PX,
                                          final int screenWidth,
                                          final int screenHeight,
                                          final boolean applyFilter,
                                          final int color) {

        // Situamos el logo en la parte derecha de la toolbar.
        if (Math.abs(verticalOffset) > 30
                && !viewIsRight
                && !isAnimatingToR) {

            // Set before the animation starts, so the next scroll event with a large offset does
            // not build another rightward animation.
            isAnimatingToR = true;
            // The x delta is p_movex minus the right margin, and y stays fixed; e.g. p_movex 500
            // with margin 16 slides 484 to the right.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0F,
                    Animation.ABSOLUTE, p_movex - LOGO_MARGIN_R_PX,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0);
            animation.setDuration(p_duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;

                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    isAnimatingToR = false;
                    viewIsRight = true;
                    viewIsLeft = false;

                    if(iv_logo.getParent() instanceof RelativeLayout) {

                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                iv_logo.getWidth(), iv_logo.getHeight()
                        );
                        // Left margin is screenWidth − TOOLBAR_HEIGHT_INT_PX − LOGO_MARGIN_R_PX,
                        // e.g. 1080 − 168 − 16 = 896. Parents other than RelativeLayout or
                        // CoordinatorLayout are not repositioned, so the logo returns to its old
                        // place when the animation ends.
                        layoutParams.setMargins(screenWidth - TOOLBAR_HEIGHT_INT_PX - LOGO_MARGIN_R_PX, 0, 0, 0);
                        iv_logo.setLayoutParams(layoutParams);
                    }else if (iv_logo.getParent() instanceof CoordinatorLayout){
                        // New params keep only the current width and height, so any rules or
                        // gravity the view had before are dropped.
                        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(iv_logo.getWidth(), iv_logo.getHeight());
                        layoutParams.setMargins(screenWidth - TOOLBAR_HEIGHT_INT_PX - LOGO_MARGIN_R_PX, 0, 0, 0);
                        iv_logo.setLayoutParams(layoutParams);
                    }


                    if (applyFilter) iv_logo.setColorFilter(color);

                    // isAnimating was cleared above; the queued animation's own start callback
                    // sets it again.
                    if (!animations.isEmpty()) {
                        iv_logo.startAnimation(animations.get(0));
                        animations.remove(0);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // isAnimating is set here rather than waiting for onAnimationStart, which fires later,
            // so a request arriving before then is queued instead of started over this one.
            if (isAnimating) {
                animations.add(animation);
            } else {
                isAnimating = true;
                iv_logo.startAnimation(animation);
            }
        }

        // Situamos el logo en la parte izquierda de la toolbar.
        if (Math.abs(verticalOffset) <= 30
                && !viewIsLeft
                && !isAnimatingToL) {
            // The two offset tests are complementary, so one call builds at most one animation.
            // This branch mirrors the rightward one.
            isAnimatingToL = true;

            // The x delta is negated: −500 + 16 = −484 for the same example values.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.ABSOLUTE, 0.0F,
                    Animation.ABSOLUTE, -p_movex + LOGO_MARGIN_R_PX,
                    Animation.ABSOLUTE, 0,
                    Animation.ABSOLUTE, 0);
            animation.setDuration(p_duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimating = false;
                    isAnimatingToL = false;
                    viewIsLeft = true;
                    viewIsRight = false;

                    if(iv_logo.getParent() instanceof RelativeLayout) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(iv_logo.getWidth(), iv_logo.getHeight());
                        // The left resting margin equals TOOLBAR_HEIGHT_INT_PX.
                        layoutParams.setMargins(TOOLBAR_HEIGHT_INT_PX, 0, 0, 0);
                        iv_logo.setLayoutParams(layoutParams);
                    }else if (iv_logo.getParent() instanceof CoordinatorLayout){
                        CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(iv_logo.getWidth(), iv_logo.getHeight());
                        layoutParams.setMargins(TOOLBAR_HEIGHT_INT_PX, 0, 0, 0);
                        iv_logo.setLayoutParams(layoutParams);
                    }

                    if (applyFilter) iv_logo.setColorFilter(color);

                    if (!animations.isEmpty()) {
                        iv_logo.startAnimation(animations.get(0));
                        animations.remove(0);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            // Same queue-or-start rule as the rightward branch, so mixed directions play in
            // request order.
            if (isAnimating) {
                animations.add(animation);
            } else {
                isAnimating = true;
                iv_logo.startAnimation(animation);
            }
        }


    }
}

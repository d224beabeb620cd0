/*
 * Reverses animation progress by returning the distance from 1, so input 0 yields 1 and 0.25
 * yields 0.75.
 */
package es.sytenex.rtve_news.contributours;

import android.view.animation.Interpolator;

public class ReverseInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return Math.abs(input - 1f);
    }


}

/*
 * An animation timing curve that starts and ends at 1 and dips to 0.5 halfway.
 */
package com.BrileTra.entity;

import android.view.animation.Interpolator;

public class MyInterprolator implements Interpolator {
    @Override
    public float getInterpolation(float v) {
        //f(t)=2t*t-2t+1
         return 2*v*v-2*v+1;
    }
}

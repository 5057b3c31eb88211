package com.evnonex.artstudio;

import android.graphics.Camera;
import android.view.View;

/**
 * FlipAnimationX's twin: flips around the vertical axis through the view centre, hiding one view
 * and showing the other at the halfway point.
 */
public class FlipAnimationY extends FlipAnimationX {

    public FlipAnimationY(View fromView, View toView) {
        super(fromView, toView);
    }

    @Override
    protected void rotate(Camera camera, float degrees) {
        camera.rotateY(degrees);
    }

}

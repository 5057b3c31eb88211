/*
 * Flips from one view to another by rotating the animated view 180 degrees about the camera's X
 * axis around its centre, hiding fromView and showing toView from the halfway point. initialize
 * must run first because it sets the centre and creates the Camera. Subclasses change the axis by
 * overriding rotate, and reverse() swaps the views and turns the other way.
 */
package com.evnonex.artstudio;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimationX extends Animation {
    private Camera camera;

    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    private boolean forward = true;

    public FlipAnimationX(View fromView, View toView) {
        this.fromView = fromView;
        this.toView = toView;

        setStartOffset(700);
        setDuration(700);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());

    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final double radians = Math.PI * interpolatedTime;

        // degrees equals 180 * interpolatedTime, and from halfway on it is shifted by -180. Going
        // forward, the rotation runs from 0 to -90, jumps to +90 and returns to 0; for example,
        // 0.75 gives 135, then -45, then a rotation of +45.
        float degrees = (float) (180.0 * radians / Math.PI);

        // Halfway through, swap the visible view and continue from the back side
        if (interpolatedTime >= 0.5f) {
            degrees -= 180.f;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        float rotation = forward ? -degrees : degrees;

        final Matrix matrix = t.getMatrix();

        camera.save();
        rotate(camera, rotation);
        camera.getMatrix(matrix);
        camera.restore();

        // Moving the origin to the centre before rotating and back afterwards turns the view about
        // its middle instead of its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        // Integer division, so a width of 101 gives a centre of 50.
        centerX = width / 2;
        centerY = height / 2;

        camera = new Camera();
    }

    /**
     * Turns the camera about this animation's axis; FlipAnimationY turns it about the vertical one.
     */
    protected void rotate(Camera camera, float degrees) {
        camera.rotateX(degrees);
    }

    public void reverse() {
        forward = false;
        View switchView = toView;
        toView = fromView;
        fromView = switchView;
    }

}

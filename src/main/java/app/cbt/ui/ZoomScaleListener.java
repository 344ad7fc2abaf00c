/*
 * Turns pinch gestures into zoom steps on a ZoomImageView. It keeps the view's total scale within
 * bounds and applies only the allowed change to its matrix.
 */
package app.cbt.ui;

import android.graphics.Matrix;
import android.view.ScaleGestureDetector;

import kotlin.ranges.RangesKt;
import kotlin.jvm.internal.Intrinsics;

public final class ZoomScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final ZoomImageView view;

    public ZoomScaleListener(ZoomImageView zoomImageView) {
        this.view = zoomImageView;
    }

    @Override // android.view.ScaleGestureDetector.SimpleOnScaleGestureListener, android.view.ScaleGestureDetector.OnScaleGestureListener
    public final boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        Intrinsics.checkNotNullParameter(scaleGestureDetector, "detector");
        ZoomImageView zoomImageView = this.view;
        // Keep the zoom factor between 1x and 5x.
        float fD = RangesKt.coerceIn(scaleGestureDetector.getScaleFactor() * zoomImageView.scale, 1.0f, 5.0f);
        // Applies the ratio between the clamped and old totals about the pinch focus. For example,
        // a total of 4 and a factor of 1.5 give 6, clamped to 5, so the matrix scales by 1.25.
        float f8 = fD / zoomImageView.scale;
        zoomImageView.scale = fD;
        Matrix matrix = zoomImageView.imageMatrix;
        matrix.postScale(f8, f8, scaleGestureDetector.getFocusX(), scaleGestureDetector.getFocusY());
        zoomImageView.setImageMatrix(matrix);
        // Returning true marks the event as used, so the next factor is measured from this event's
        // span.
        return true;
    }
}

/*
 * An image view that the user can pinch to zoom and drag to pan, driven by one shared Matrix. Each
 * touch event goes first to a ScaleGestureDetector, whose listener rescales that matrix and
 * updates scale. onTouchEvent then pans the same matrix while zoomed in. fitToView resets both to
 * a centered fit.
 */
package app.cbt.ui;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import kotlin.jvm.internal.Intrinsics;
import kr.co.jalsanix.cbt.MainActivity;

public final class ZoomImageView extends ImageView {
    public boolean dragging;
    /**
     * Holds the whole transform. Scale gestures, panning and fitToView all edit this one instance
     * and reapply it.
     */
    public final Matrix imageMatrix;
    public final PointF lastTouch;
    /**
     * Zoom relative to the fitted image; 1.0 means fitted, and panning only happens above it.
     */
    public float scale;
    public final ScaleGestureDetector scaleDetector;

    public ZoomImageView(MainActivity mainActivity) {
        super(mainActivity, null);
        this.imageMatrix = new Matrix();
        this.lastTouch = new PointF();
        this.scale = 1.0f;
        this.scaleDetector = new ScaleGestureDetector(mainActivity, new ZoomScaleListener(this));
        setScaleType(ScaleType.MATRIX);
        setClickable(true);
    }

    public final void fitToView() {
        this.scale = 1.0f;
        Matrix matrix = this.imageMatrix;
        matrix.reset();
        Drawable drawable = getDrawable();
        if (drawable != null && getWidth() > 0 && getHeight() > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // Uses the smaller ratio so the whole image fits, then centers it. For example, a
            // 1000x500 view and a 2000x500 image give 0.5, a 1000x250 result, and offsets of 0 and
            // 125.
            float fMin = Math.min((float) getWidth() / drawable.getIntrinsicWidth(), (float) getHeight() / drawable.getIntrinsicHeight());
            float intrinsicWidth = (getWidth() - (drawable.getIntrinsicWidth() * fMin)) / 2.0f;
            float intrinsicHeight = (getHeight() - (drawable.getIntrinsicHeight() * fMin)) / 2.0f;
            matrix.postScale(fMin, fMin);
            matrix.postTranslate(intrinsicWidth, intrinsicHeight);
        }
        // With no drawable, or any zero size, the matrix stays at identity after the reset.
        setImageMatrix(matrix);
    }

    @Override // android.view.View
    public final boolean performClick() {
        super.performClick();
        // Always reports the click as handled.
        return true;
    }

    /**
     * The posted runnable runs on the UI thread after this callback returns, once the new size is
     * in place.
     */
    @Override // android.widget.ImageView, android.view.View
    public final void onSizeChanged(int i8, int i9, int i10, int i11) {
        super.onSizeChanged(i8, i9, i10, i11);
        post(new DelegatingRunnable(this, 1));
    }

    /**
     * Action codes used: 0 DOWN, 1 UP, 2 MOVE, 3 CANCEL, 6 POINTER_UP. Every path returns true, so
     * the view keeps receiving the rest of the gesture.
     */
    @Override // android.view.View
    public final boolean onTouchEvent(MotionEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        ScaleGestureDetector scaleGestureDetector = this.scaleDetector;
        // Every event reaches the scale detector first, so the pinch state is current before the
        // checks below.
        scaleGestureDetector.onTouchEvent(event);
        int actionMasked = event.getActionMasked();
        PointF pointF = this.lastTouch;
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked == 3) {
                        this.dragging = false;
                        return true;
                    }
                    // 6 is POINTER_UP: the anchor moves to a finger that stays, which is pointer 0
                    // from the next MOVE on.
                    if (actionMasked == 6) {
                        int stays = event.getActionIndex() == 0 ? 1 : 0;
                        pointF.set(event.getX(stays), event.getY(stays));
                    }
                } else if (this.dragging && !scaleGestureDetector.isInProgress() && this.scale > 1.0f) {
                    // Pans by the finger's movement since the last event. For example, an anchor
                    // of (100, 200) and a finger at (130, 190) shift the image by 30 and -10
                    // pixels.
                    float x7 = event.getX() - pointF.x;
                    float y7 = event.getY() - pointF.y;
                    Matrix matrix = this.imageMatrix;
                    matrix.postTranslate(x7, y7);
                    setImageMatrix(matrix);
                    pointF.set(event.getX(), event.getY());
                } else if (this.dragging) {
                    // During a pinch the anchor follows the finger too, so a drag after it starts
                    // from where the finger is.
                    pointF.set(event.getX(), event.getY());
                }
                return true;
            }
            // A tap counts as a click only when no pinch is running and the image is at fitted
            // size.
            if (!scaleGestureDetector.isInProgress() && this.scale == 1.0f) {
                super.performClick();
            }
            this.dragging = false;
            return true;
        }
        // DOWN records the anchor and starts a drag.
        pointF.set(event.getX(), event.getY());
        this.dragging = true;
        return true;
    }
}

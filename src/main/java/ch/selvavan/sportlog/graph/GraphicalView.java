/*
 * Custom view that draws the current DrawerBase and passes it touch and pinch gestures.
 * onSizeChanged caches the view size that onDraw passes to the drawer. Every touch goes to the
 * scale detector first and then to the drawer. Pinch zoom keeps a scale factor that the drawer
 * receives, followed by a redraw.
 */
package ch.selvavan.sportlog.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class GraphicalView extends View implements View.OnTouchListener {

    /**
     * Zoom level shared across gestures; onScale keeps it between 1 (no zoom) and 5.
     */
    private float scaleFactor = 1f;
    private final ScaleGestureDetector scaleDetector;
    private DrawerBase drawer;
    private int width;
    private int height;

    public GraphicalView(Context context, AttributeSet attrs){
        super(context, attrs);
        setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (drawer != null) {
            drawer.drawIt(canvas, width, height);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // With no drawer the event is reported as unhandled, although the scale detector has
        // already seen it.
        if (drawer != null) {
            return drawer.onTouch(v, event);
        }
        return false;
    }

    public DrawerBase getDrawer() {
        return drawer;
    }

    /**
     * Drawing starts with the next onDraw; this setter does not request a redraw itself.
     */
    public void setDrawer(DrawerBase drawer) {
        this.drawer = drawer;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Only apply half of the scale change
            scaleFactor *= ((scaleGestureDetector.getScaleFactor() - 1) * 0.5 + 1);
            // Example: a pinch factor of 1.4 becomes 1.2, so 4.5 × 1.2 = 5.4 is clamped to 5;
            // zooming out below 1 is clamped back to 1.
            scaleFactor = Math.max(1f, Math.min(scaleFactor, 5.0f));
            if (drawer != null) {
                drawer.scale(scaleFactor);
                invalidate();
            }
            return true;
        }
    }
}

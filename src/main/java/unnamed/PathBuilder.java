/*
 * Wraps an android.graphics.Path and remembers its start and the angles given to reset. reset
 * clears the path and moves to (0, startY), lineTo adds edges, and endX/endY always hold the last
 * point.
 */
package unnamed;

import android.graphics.Path;

/**
 * A shape outline built edge by edge: reset starts a new outline at (0, startY) with the angles its
 * first and last edges meet the neighbouring shape at, lineTo adds a straight edge.
 */
public final class PathBuilder {
    public final Path path = new Path();
    public float startY;
    public float startShapeAngle;
    public float endShapeAngle;
    public float endX;
    public float endY;

    public void reset(float startY, float startShapeAngle, float endShapeAngle) {
        path.reset();
        path.moveTo(0.0f, startY);
        this.startY = startY;
        this.startShapeAngle = startShapeAngle;
        this.endShapeAngle = endShapeAngle;
        this.endX = 0.0f;
        // Before any lineTo, the end equals the start: reset(12, a, b) leaves endX 0 and endY 12.
        this.endY = startY;
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
        this.endX = x;
        this.endY = y;
    }
}

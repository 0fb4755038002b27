/*
 * Collects every touch position into the static points list and draws the points as one connected
 * cyan line. The cut screen reads the same list as the outline of the cut, and clear empties it.
 */
package gos.snmyapp.bahubaliedt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Collects the points a finger traces into points, which Activity_MyAppCutPhoto.setCropImg uses as
 * the outline of the cut, and draws them as a line.
 */
public class MyAppCustomDrawView extends View {

    /**
     * The list is static, so all instances and the cut screen share it, and it outlives the view
     * until cleared.
     */
    public static ArrayList<Point> points = new ArrayList<Point>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Activity_MyAppCutPhoto.Crop crop;

    public MyAppCustomDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.CYAN);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Starting at 1 draws one segment per consecutive pair of points; fewer than two points
        // draw nothing.
        for (int i = 1; i < points.size(); i++) {
            canvas.drawLine(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch action adds a point, presses included, so separate strokes are joined end to
        // start.
        points.add(new Point((int) event.getX(), (int) event.getY()));
        invalidate();
        return true;
    }

    public void clear() {
        points.clear();
        invalidate();
    }

    public Activity_MyAppCutPhoto.Crop getCrop() {
        return crop;
    }
}

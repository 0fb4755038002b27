/*
 * Custom view where a finger draws a free path over a photo, which cropBitmap then turns into a
 * cut-out. The photo is drawn unscaled at the top-left, so touch coordinates are photo pixels and
 * the path can mask the photo directly. cropBitmap fills the path into a full-size mask, keeps
 * photo pixels only under it, trims the result to the path's bounds and writes it to one file,
 * whose path getUrl returns afterwards.
 */
package gos.snmyapp.bahubaliedt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the photo at 0,0 and the path the finger traces over it. cropBitmap keeps the photo only
 * inside that path, with a blurred edge when feather is on, and saves the trimmed cut-out as a PNG
 * at getUrl().
 */
public class MyAppCustomCropingImageView extends View {

    /**
     * This value is both the blur radius and the margin added on each side of a feathered cut, so
     * a 160-pixel trace gives a 184-pixel cut-out.
     */
    static final int FEATHER_RADIUS = 12;
    private Bitmap bitmap;
    /**
     * Strokes add to this path until resetBitmap clears it, so several traces form one shape.
     */
    private final Path p = new Path();
    private final Paint pathpaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean feather;
    private String url;

    public MyAppCustomCropingImageView(Context context) {
        super(context);
        pathpaint.setStyle(Paint.Style.STROKE);
        pathpaint.setStrokeWidth(4);
        pathpaint.setColor(Color.YELLOW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(p, pathpaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each press starts a new subpath; release events add no point.
            p.moveTo(event.getX(), event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            p.lineTo(event.getX(), event.getY());
        }
        invalidate();
        // Returning true keeps the following move events coming to this view.
        return true;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Path getP() {
        return p;
    }

    public void resetBitmap() {
        p.reset();
        invalidate();
    }

    public void setFeather(boolean feather) {
        this.feather = feather;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Returns the cut-out trimmed to the traced area (widened by the blur when feathered), or null
     * when the path encloses nothing on the photo.
     */
    public Bitmap cropBitmap() {
        RectF bounds = new RectF();
        p.computeBounds(bounds, true);
        Rect area = new Rect();
        bounds.roundOut(area);
        if (feather) {
            area.inset(-FEATHER_RADIUS, -FEATHER_RADIUS);
        }
        // The bounds are empty when the path has no width or no height, such as a single
        // horizontal stroke. intersect clips the area to the photo and returns false when the two
        // do not overlap.
        if (bitmap == null || bounds.isEmpty() || !area.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight())) {
            return null;
        }
        Bitmap mask = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (feather) {
            paint.setMaskFilter(new BlurMaskFilter(FEATHER_RADIUS, BlurMaskFilter.Blur.NORMAL));
        }
        // The paint fills by default, so an open trace is closed from its last point back to its
        // first.
        canvas.drawPath(p, paint);
        paint.setMaskFilter(null);
        // SRC_IN keeps the photo only where the mask has alpha, scaled by that alpha, so the
        // blurred edge turns into partial transparency.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        Bitmap cut = Bitmap.createBitmap(mask, area.left, area.top, area.width(), area.height());

        // The file name is the same every time, so each cut overwrites the previous file.
        File file = new File(getContext().getFilesDir(), "myappcrop.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cut.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // url changes only after a successful write.
        url = file.getAbsolutePath();
        return cut;
    }
}

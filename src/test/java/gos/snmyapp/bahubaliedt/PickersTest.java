/*
 * Drives two grid picker activities under Robolectric and checks what a tap on an image does. Both
 * tap tests share one helper that polls until the grid's second cell shows a loaded picture, taps
 * that cell and hands the picture back. The tests then check the picture's size, what the activity
 * saved to default preferences or set as its result, and that it is finishing. A third test checks
 * only that the back image finishes the activity.
 */
package gos.snmyapp.bahubaliedt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives bitmaps their real sizes, which the size checks below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickersTest {

    /** Waits until the image loader has put a picture in the grid's second cell, taps it, returns the picture. */
    static Bitmap tapSecondCell(Activity activity) throws InterruptedException {
        GridView grid = activity.findViewById(R.id.gridView1);
        Bitmap shown = null;
        // Polls at most 100 times, 50 ms apart (about five seconds), and keeps going while there
        // is no bitmap yet or its width is still 48; after that, the last value is returned
        // whatever it is.
        for (int i = 0; i < 100 && (shown == null || shown.getWidth() == 48); i++) {
            Thread.sleep(50);
            // Runs the work queued on the main looper, so anything posted to the UI thread is
            // applied before the cell is read again.
            shadowOf(Looper.getMainLooper()).idle();
            // Assumes the second child is an ImageView holding a BitmapDrawable; any other view or
            // drawable throws a ClassCastException here.
            shown = ((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap();
        }
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        return shown;
    }

    @Test
    public void tappedSuitIsStored() throws Exception {
        Activity_MyAppChooseSuit activity = Robolectric.buildActivity(Activity_MyAppChooseSuit.class).setup().get();
        assertEquals(300, tapSecondCell(activity).getHeight());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("suit2.png", prefs.getString("position", null));
        assertEquals("s1", prefs.getString("name", null));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappedStickerComesBack() throws Exception {
        Activity_MyAppChooseSticker activity = Robolectric.buildActivity(Activity_MyAppChooseSticker.class).setup().get();
        assertEquals(64, tapSecondCell(activity).getWidth());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The picked picture is also kept in a static field, so it can still be read after the
        // activity has finished.
        assertEquals(64, Activity_MyAppChooseSticker.stickerbitmap.getWidth());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesPicker() {
        Activity activity = Robolectric.buildActivity(Activity_MyAppChooseSuit.class).setup().get();
        activity.findViewById(R.id.imageViewBack).performClick();
        assertTrue(activity.isFinishing());
    }
}

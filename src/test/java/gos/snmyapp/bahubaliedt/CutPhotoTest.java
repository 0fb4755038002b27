/*
 * Robolectric tests of the cut screen, run with native graphics so that pixels can be checked.
 * Each test opens the screen on a 400x600 blue photo. Tracing a right triangle and cutting it is
 * checked for the hand-off to the erase screen, the trimmed size and which pixels stay opaque,
 * both with and without feathering. Other tests cover the empty-cut toast, reset, rotation,
 * setCropImg on the draw view's points, and the camera and request-two results.
 */
package gos.snmyapp.bahubaliedt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreBitmap.class)
public class CutPhotoTest {

    /** A triangle over the photo: its right angle at (40,40), its legs 160 long. */
    static final int[][] TRIANGLE = {{40, 40}, {200, 40}, {40, 200}, {40, 40}};
    Activity_MyAppCutPhoto activity;
    MyAppCustomCropingImageView cropingView;

    @Before
    public void openOnPhoto() {
        // The photo is set before the activity is built because the cut screen reads the picked
        // photo when it opens.
        Activity_MyAppFirstPage.myappselbit = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
        Activity_MyAppFirstPage.myappselbit.eraseColor(Color.BLUE);
        activity = Robolectric.buildActivity(Activity_MyAppCutPhoto.class).setup().get();
        // Idling the main looper runs any work the screen posted while opening, so the view tree
        // is ready.
        shadowOf(Looper.getMainLooper()).idle();
        cropingView = (MyAppCustomCropingImageView) ((ViewGroup) activity.findViewById(R.id.crop)).getChildAt(0);
    }

    /** Traces the triangle by touches on the screen, as a finger over the photo would. */
    void trace() {
        int[] at = new int[2];
        // The view's offset in the window is added to each point so that the decor view routes the
        // touches to it, as it would for a real finger.
        cropingView.getLocationInWindow(at);
        for (int i = 0; i < TRIANGLE.length; i++) {
            // The first point presses and the rest move; the last point repeats the first, which
            // closes the triangle.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            long now = SystemClock.uptimeMillis();
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(
                    now, now, action, at[0] + TRIANGLE[i][0], at[1] + TRIANGLE[i][1], 0));
        }
    }

    /** Traces, cuts and answers the feather dialog; returns the saved cut-out. */
    Bitmap cut(int answer) {
        trace();
        activity.findViewById(R.id.cut).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(answer).performClick();
        // Cutting opens the erase screen and finishes the cut screen.
        assertEquals(Activity_MyAppErasePhoto.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The triangle spans 40 to 200 on both axes, so the hand-off cut-out is 160 square
        // whichever answer was given; the file read back below may be wider.
        assertEquals(160, MyAppCustomConstant.bitmap.getWidth());
        assertEquals(160, MyAppCustomConstant.bitmap.getHeight());
        return BitmapFactory.decodeFile(cropingView.getUrl());
    }

    @Test
    public void hardCutKeepsOnlyTheTracedShape() {
        Bitmap cut = cut(R.id.featherno);
        assertEquals(160, cut.getWidth());
        // Cut pixel (20,20) is photo (60,60), which is inside the triangle since 60+60 is under
        // 240, the x+y of the hypotenuse. Pixel (80,2) is photo (120,42), just inside the top edge
        // and still solid blue.
        assertEquals(Color.BLUE, cut.getPixel(20, 20));
        assertEquals(Color.BLUE, cut.getPixel(80, 2));
        // (140,140) is photo (180,180); its sum of 360 is beyond 240, so it lies outside and is
        // fully transparent.
        assertEquals(0, Color.alpha(cut.getPixel(140, 140)));
    }

    @Test
    public void featheredCutHasSoftEdge() {
        Bitmap cut = cut(R.id.featheryes);
        int margin = MyAppCustomCropingImageView.FEATHER_RADIUS;
        // A feather margin of 12 on each side makes the width 160+24 = 184.
        assertEquals(160 + 2 * margin, cut.getWidth());
        assertEquals(255, Color.alpha(cut.getPixel(margin + 40, margin + 40)));
        // Photo (120,42) lies 2 pixels inside the top edge, within the blur, so its alpha is
        // partial.
        int edge = Color.alpha(cut.getPixel(margin + 80, margin + 2));
        assertTrue("alpha " + edge, edge > 0 && edge < 255);
        assertEquals(0, Color.alpha(cut.getPixel(margin + 140, margin + 140)));
    }

    @Test
    public void cutWithNothingTracedAsksToDrawAndResetEmptiesPath() {
        activity.findViewById(R.id.cut).performClick();
        // With no path, cut shows this toast instead of cutting.
        assertEquals("First Draw Then Crop", ShadowToast.getTextOfLatestToast());
        trace();
        activity.findViewById(R.id.reset).performClick();
        assertTrue(cropingView.getP().isEmpty());
    }

    @Test
    public void rotateStepsAQuarterTurn() {
        View crop = activity.findViewById(R.id.crop);
        activity.findViewById(R.id.rotate).performClick();
        // Each press adds 90 degrees to the crop view's rotation.
        assertEquals(90f, crop.getRotation(), 0);
        activity.findViewById(R.id.rotate).performClick();
        assertEquals(180f, crop.getRotation(), 0);
    }

    @Test
    public void setCropImgMasksPictureWithTracedPoints() {
        MyAppCustomDrawView.points.clear();
        // left open, as a finger often leaves it
        for (int i = 0; i < TRIANGLE.length - 1; i++) {
            // Only the first three points are added, so the closing point is missing.
            MyAppCustomDrawView.points.add(new Point(TRIANGLE[i][0], TRIANGLE[i][1]));
        }
        // A 320x470 green photo served at a content Uri.
        activity.setCropImg(true, 1, 1, FirstPageTest.photo(320, 470, Color.GREEN).toString());
        assertEquals(Activity_MyAppErasePhoto.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(160, MyAppCustomConstant.bitmap.getWidth());
        // (60,60) lies inside the triangle once its corner at (40,40) is taken as the cut's
        // origin, since (100,100) gives 200, under 240. (140,140) lies outside.
        assertEquals(Color.GREEN, MyAppCustomConstant.bitmap.getPixel(60, 60));
        assertEquals(0, Color.alpha(MyAppCustomConstant.bitmap.getPixel(140, 140)));
    }

    @Test
    public void setCropImgWithNoAreaStaysOnScreen() {
        MyAppCustomDrawView.points.clear();
        // Two points make a line that encloses no area.
        MyAppCustomDrawView.points.add(new Point(40, 40));
        MyAppCustomDrawView.points.add(new Point(200, 40));
        activity.setCropImg(true, 1, 1, FirstPageTest.photo(320, 470, Color.GREEN).toString());
        // Nothing starts and the screen stays open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cameraResultReadsTempJpgFromStorageRoot() throws Exception {
        File temp = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
        try (FileOutputStream out = new FileOutputStream(temp)) {
            // Writes a 100x80 JPEG named temp.jpg at the root of external storage, which is where
            // the camera result is read from.
            Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        activity.onActivityResult(Activity_MyAppCutPhoto.REQUEST_FROM_CAMERA, Activity.RESULT_OK, null);
        // The 100x80 picture comes back as 500x400, the same 5:4 shape at five times the size.
        assertEquals(500, activity.myappubitmap.getWidth());
        assertEquals(400, activity.myappubitmap.getHeight());
        // The first broadcast asks the media scanner to index that file.
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(temp), scan.getData());
    }

    @Test
    public void resultOfRequestTwoWithNoDataFinishesOk() {
        // Request code 2 with no data still ends the screen with RESULT_OK.
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}

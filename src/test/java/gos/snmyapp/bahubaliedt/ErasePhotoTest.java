/*
 * Robolectric tests of the erase screen, opened on a 160-pixel red cut-out with suit1.png stored
 * as the chosen suit. They check that rubbing clears pixels only in the copy under the finger and
 * that a suit picked in the picker shows after returning. They also check that a sticker result
 * adds one view to the picture, and that save writes a PNG into the shared pictures folder and
 * opens the share screen on it.
 */
package gos.snmyapp.bahubaliedt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ErasePhotoTest {

    ActivityController<Activity_MyAppErasePhoto> controller;
    Activity_MyAppErasePhoto activity;

    @Before
    public void openOnCutOut() {
        MyAppCustomConstant.bitmap = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
        MyAppCustomConstant.bitmap.eraseColor(Color.RED);
        // commit writes synchronously, so onResume during setup already finds the suit.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putString("position", "suit1.png").commit();
        // setup runs create, start and resume, so the suit image is already loaded.
        controller = Robolectric.buildActivity(Activity_MyAppErasePhoto.class).setup();
        activity = controller.get();
    }

    static int suitPixel(Activity activity) {
        Bitmap suit = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_suit)).getDrawable()).getBitmap();
        // Reads point (100,200) of the bitmap behind the suit view, which tells suits apart by
        // color.
        return suit.getPixel(100, 200);
    }

    @Test
    public void rubbingClearsPixelsUnderFinger() {
        View user = activity.findViewById(R.id.iv_user);
        // This is the number of view units per cut-out pixel. The y coordinates use the same
        // factor, so pixels (80,80) and (100,80) become touches at 80*sx and 100*sx.
        float sx = user.getWidth() / 160f;
        long now = SystemClock.uptimeMillis();
        user.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 80 * sx, 80 * sx, 0));
        user.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100 * sx, 80 * sx, 0));
        assertEquals(0, Color.alpha(activity.erasebitmap.getPixel(80, 80)));
        assertEquals(0, Color.alpha(activity.erasebitmap.getPixel(100, 80)));
        // (80,120) is 40 pixels below the touches, beyond the radius of 10, so it stays red. The
        // hand-off bitmap also stays red, because only its copy is drawn on.
        assertEquals(Color.RED, activity.erasebitmap.getPixel(80, 120));
        assertEquals(Color.RED, MyAppCustomConstant.bitmap.getPixel(80, 80));
    }

    @Test
    public void storedSuitShowsAndNewChoiceShowsOnReturn() throws Exception {
        // Expects the stored suit's color at the sample point.
        assertEquals(0xff1a237e, suitPixel(activity));
        activity.findViewById(R.id.btn_suit).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Pausing and stopping mimic leaving for the picker, so the restart and resume below run
        // onResume again and reload the suit from preferences.
        controller.pause().stop();
        // The picker gets the same intent the button sent, and it stores the second suit.
        PickersTest.tapSecondCell(Robolectric.buildActivity(Activity_MyAppChooseSuit.class, intent).setup().get());
        controller.restart().resume();
        assertEquals(0xff880e4f, suitPixel(activity));
    }

    @Test
    public void stickerResultIsPutOnPicture() {
        ViewGroup picture = activity.findViewById(R.id.lout_main);
        int before = picture.getChildCount();
        activity.findViewById(R.id.btn_sticker).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_MyAppChooseSticker.class.getName(), intent.getComponent().getClassName());
        Activity_MyAppChooseSticker.stickerbitmap = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        // Delivers the result as if the sticker picker had returned, so it reaches
        // onActivityResult with the sticker request code.
        shadowOf(activity).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(before + 1, picture.getChildCount());
        // The new view is appended after the existing children and shows the picker's bitmap.
        assertEquals(Activity_MyAppChooseSticker.stickerbitmap,
                ((BitmapDrawable) ((ImageView) picture.getChildAt(before)).getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesOnePictureAndOpensShare() {
        activity.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_MyAppImageShare.class.getName(), share.getComponent().getClassName());
        String path = share.getStringExtra("path");
        // The file lies in the folder that the creativity grid lists.
        assertTrue(path.startsWith(Activity_MyAppMyCreativity.myappfolder(activity).getPath()));
        Bitmap saved = BitmapFactory.decodeFile(path);
        View user = activity.findViewById(R.id.iv_user);
        // The saved picture is red just inside the cut-out's top-left corner and shows the suit
        // near the bottom center, so both layers were drawn.
        assertEquals(Color.RED, saved.getPixel(user.getLeft() + 10, user.getTop() + 10));
        assertEquals(0xff1a237e, saved.getPixel(saved.getWidth() / 2, saved.getHeight() - 10));
    }
}

/*
 * Robolectric tests of the launch screen, run with native graphics. One test starts whatever
 * activity the manifest names as launcher, writes its screen to target/start.png, and checks that
 * Photo asks the gallery and My Creativity opens the grid. The other feeds first a cancelled pick
 * and then a real pick back to the screen. photo serves a solid PNG through the content resolver
 * for these tests and for the cut screen tests.
 */
package gos.snmyapp.bahubaliedt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Also the start command: it launches what the manifest names as launcher and writes
 * target/start.png, a picture of its screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaStoreBitmap.class)
public class FirstPageTest {

    /** Serves a solid picture of the given size at a content Uri. */
    static Uri photo(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Putting the color in the Uri keeps pictures of different colors at different Uris.
        Uri uri = Uri.parse("content://media/external/images/media/" + color);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    @Test
    public void launcherOpensAndLeadsToGalleryAndCreativity() throws Exception {
        // Resolves the launcher from the manifest instead of naming the class, so the test follows
        // whatever activity is declared there.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("gos.snmyapp.bahubaliedt");
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // The decor view is drawn into a bitmap of its own laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory of the test run.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        activity.findViewById(R.id.btn_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        activity.findViewById(R.id.btn_creativity).performClick();
        assertEquals(Activity_MyAppMyCreativity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickedPhotoOpensCutScreenOnIt() {
        Activity_MyAppFirstPage activity = Robolectric.buildActivity(Activity_MyAppFirstPage.class).setup().get();
        activity.findViewById(R.id.btn_photo).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();

        // A cancelled pick starts nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo(90, 60, Color.RED)));
        // The 90x60 red photo is decoded into myappselbit before the cut screen starts.
        assertEquals(90, Activity_MyAppFirstPage.myappselbit.getWidth());
        assertEquals(Color.RED, Activity_MyAppFirstPage.myappselbit.getPixel(45, 30));
        assertEquals(Activity_MyAppCutPhoto.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}

/*
 * Exercises the screen that lists saved pictures and the screen that acts on one of them. The
 * saved helper writes a real 40 by 60 PNG into the app folder. The share helper opens the share
 * screen with that file's path as the "path" extra. Tests click views, then read the next started
 * intent from the shadow to see which screen or chooser was launched, and whether the file and the
 * activity remain.
 */
package gos.snmyapp.bahubaliedt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Native graphics mode makes compress write a real PNG, whose bytes the share test compares.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    /**
     * Creates or overwrites the named file in the folder the app's own helper returns, which is
     * the folder the creativity grid lists.
     */
    static File saved(String name) throws Exception {
        File folder = Activity_MyAppMyCreativity.myappfolder(RuntimeEnvironment.getApplication());
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static Activity share(String path) {
        return Robolectric.buildActivity(Activity_MyAppImageShare.class,
                new Intent().putExtra("path", path)).setup().get();
    }

    @Test
    public void creativityListsSavedPicturesAndOpensTappedOne() throws Exception {
        // With myapp_1000.png and myapp_2000.png saved, the grid must put myapp_2000.png at
        // position 0, so tapping position 1 opens the older file by its absolute path.
        File older = saved("myapp_1000.png");
        saved("myapp_2000.png");
        Activity activity = Robolectric.buildActivity(Activity_MyAppMyCreativity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridView1);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Activity_MyAppImageShare.class.getName(), intent.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), intent.getStringExtra("path"));
    }

    @Test
    public void shareStartsChooserWithPicture() throws Exception {
        String path = saved("myapp_1.png").getAbsolutePath();
        Activity activity = share(path);
        activity.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as its EXTRA_INTENT extra, and the picture
        // travels in it as a content Uri under EXTRA_STREAM.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // Reading that Uri through the resolver must return exactly the bytes of the saved
            // file.
            assertArrayEquals(Files.readAllBytes(Paths.get(path)), in.readAllBytes());
        }
    }

    @Test
    public void deleteRemovesFileAndOpensCreativity() throws Exception {
        File file = saved("myapp_1.png");
        Activity activity = share(file.getAbsolutePath());
        activity.findViewById(R.id.img_delete).performClick();
        assertFalse(file.exists());
        assertEquals(Activity_MyAppMyCreativity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void deleteWithNoFileDoesNothing() {
        // in a folder that is not there: Robolectric's decodeFile makes a missing file, empty
        Activity activity = share(new File("gone", "missing.png").getAbsolutePath());
        activity.findViewById(R.id.img_delete).performClick();
        // When the file is missing, delete starts no screen and leaves the activity open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}

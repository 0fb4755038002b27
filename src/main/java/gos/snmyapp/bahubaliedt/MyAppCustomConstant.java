package gos.snmyapp.bahubaliedt;

import android.graphics.Bitmap;

/**
 * Hand-off between screens: the cut screen leaves the cut-out here for the erase screen.
 */
public class MyAppCustomConstant {
    public static Bitmap bitmap;
}

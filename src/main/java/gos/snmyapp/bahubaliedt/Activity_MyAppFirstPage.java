/*
 * Launch screen that feeds the editing flow. Photo asks the gallery for an image, and the result
 * decodes it into the static myappselbit before it starts the cut screen. My Creativity opens the
 * saved-pictures grid directly.
 */
package gos.snmyapp.bahubaliedt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

/**
 * Launcher screen. Photo picks an image from the gallery, keeps it in myappselbit and opens the
 * cut screen on it; My Creativity lists the saved pictures.
 */
public class Activity_MyAppFirstPage extends Activity {

    /**
     * Request code that onActivityResult checks to tell the gallery pick apart from other results.
     */
    static final int PICK_PHOTO = 1;
    /**
     * The picked photo, read by Activity_MyAppCutPhoto.initImg.
     */
    public static Bitmap myappselbit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapp_firstpage);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setTypeface(Typeface.createFromAsset(getAssets(), "font1.otf"));

        findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK over the external images collection; the chosen item's content Uri
                // comes back in data.getData().
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
            }
        });
        findViewById(R.id.btn_creativity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_MyAppFirstPage.this, Activity_MyAppMyCreativity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result with no data, does nothing, so no screen opens.
        if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                // The bitmap is stored before the cut screen starts because that screen reads it
                // when it opens.
                myappselbit = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                startActivity(new Intent(this, Activity_MyAppCutPhoto.class));
            } catch (IOException e) {
                // If the read fails, no screen opens and myappselbit keeps whatever it held
                // before.
                e.printStackTrace();
            }
        }
    }
}

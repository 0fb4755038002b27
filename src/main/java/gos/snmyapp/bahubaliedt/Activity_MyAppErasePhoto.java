package gos.snmyapp.bahubaliedt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Finishes the picture: the cut-out from MyAppCustomConstant.bitmap over the suit stored under
 * "position", with stickers on top. A finger rubbed over the cut-out clears those pixels. Save
 * writes all of it as one PNG in the pictures folder and opens the share screen on it.
 */
public class Activity_MyAppErasePhoto extends Activity {

    static final int PICK_STICKER = 3;
    static final int ERASE_RADIUS = 10;
    FrameLayout loutmain;
    ImageView suitimage;
    Bitmap erasebitmap;
    Canvas erasecanvas;
    Paint erasepaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapp_erasephoto);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setTypeface(Typeface.createFromAsset(getAssets(), "font1.otf"));

        loutmain = findViewById(R.id.lout_main);
        suitimage = findViewById(R.id.iv_suit);
        ImageView userimage = findViewById(R.id.iv_user);

        // Rubbing clears pixels of a mutable copy; the hand-off bitmap stays as it was cut.
        erasebitmap = MyAppCustomConstant.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        erasecanvas = new Canvas(erasebitmap);
        erasepaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        userimage.setImageBitmap(erasebitmap);
        userimage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The cut-out is stretched to the view, so the touch is scaled to its pixels.
                erasecanvas.drawCircle(event.getX() * erasebitmap.getWidth() / v.getWidth(),
                        event.getY() * erasebitmap.getHeight() / v.getHeight(), ERASE_RADIUS, erasepaint);
                v.invalidate();
                return true;
            }
        });

        findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_suit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_MyAppErasePhoto.this, Activity_MyAppChooseSuit.class));
            }
        });
        findViewById(R.id.btn_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Activity_MyAppErasePhoto.this, Activity_MyAppChooseSticker.class), PICK_STICKER);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    /**
     * Shows the suit stored under "position", so a choice made in the suit picker shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String suit = PreferenceManager.getDefaultSharedPreferences(this).getString("position", null);
        if (suit != null) {
            try (InputStream in = getAssets().open("myappsuit/" + suit)) {
                suitimage.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_STICKER && resultCode == RESULT_OK) {
            ImageView sticker = new ImageView(this);
            sticker.setImageBitmap(Activity_MyAppChooseSticker.stickerbitmap);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each new sticker sits a little lower and to the right of the one before.
            params.leftMargin = params.topMargin = 24 * (loutmain.getChildCount() - 2);
            loutmain.addView(sticker, params);
        }
    }

    /**
     * Draws suit, cut-out and stickers as shown into one PNG and opens the share screen on it.
     */
    void save() {
        Bitmap picture = Bitmap.createBitmap(loutmain.getWidth(), loutmain.getHeight(), Bitmap.Config.ARGB_8888);
        loutmain.draw(new Canvas(picture));
        File file = new File(Activity_MyAppMyCreativity.myappfolder(this), "myapp_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Intent intent = new Intent(this, Activity_MyAppImageShare.class);
        intent.putExtra("path", file.getAbsolutePath());
        startActivity(intent);
    }
}

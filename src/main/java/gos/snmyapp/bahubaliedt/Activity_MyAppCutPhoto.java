/*
 * Lets the user trace a region on a photo and cut it out, then hands the result to the erase
 * screen through the shared static bitmap slot in MyAppCustomConstant. The photo comes from the
 * first page's static bitmap. It is scaled to the screen and placed in a new cropping view inside
 * the crop container, and the cut, reset and rotate buttons act on that view. Cutting asks whether
 * to feather, crops, decodes the file the cropping view reports, stores it as a half-width square
 * and finishes. setCropImg instead builds the cutout itself: it fills the traced point list,
 * composites the photo with SRC_IN or SRC_OUT and trims the transparent border. init must run
 * first, because it stores the screen size in static fields that every scaling step reads.
 */
package gos.snmyapp.bahubaliedt;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class Activity_MyAppCutPhoto extends Activity{

    /**
     * Written by setCropImg: true keeps the traced area, false keeps everything outside it.
     */
    boolean myappcrop;
    private MyAppCustomCropingImageView myappcropingView;
    private ImageView myappDrawingView;
    /**
     * Static, so the last bitmap delivered to UserBitmapTarget outlives this activity instance.
     */
    public static Bitmap userbitmap=null;
    private Crop myappcrop1;
    Bitmap myappubitmap;
    MyAppCustomDrawView myappCustomDrawView;
    private ImageView usercutimage;
    private ImageView myappresetdraw;
    private RelativeLayout rel_crop;
    private ImageView myappback;
    RelativeLayout relcroview;

    /**
     * Filled from the display metrics in init and read by the scaling in initImg, the feather
     * handlers and UserBitmapTarget.
     */
    public static int userheight;
    public static int userwidth;
    Bitmap myappuserbit;
    private ImageView rotateimg;
    /**
     * Starts at -90, a value the rotate switch handles like 0, so the first tap turns the view to
     * 90 degrees.
     */
    int rotateAngle = -90;
    float customheightratio=0;
    float myappwidthratio=0;
    AlertDialog.Builder featherBuilder;
    AlertDialog featherdialog;
    /**
     * Builds a title-less dialog with a transparent background and yes/no image buttons. Both
     * buttons run the same cut sequence and differ only in the feather flag they pass.
     */
    void openfeatherdialog(){
        final Dialog d = new Dialog(this);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        d.setContentView(R.layout.myapp_feather_dialog);
        TextView dialogtitle = d.findViewById(R.id.tv_title);
        Typeface heavystyle = Typeface.createFromAsset(getAssets(), "font1.otf");
        dialogtitle.setTypeface(heavystyle);

        ImageView featheryes = d.findViewById(R.id.featheryes);
        ImageView featherno = d.findViewById(R.id.featherno);
        featheryes.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The feather flag is set on the cropping view before cropBitmap runs, so the crop
                // is made with the chosen setting.
                myappcropingView.setFeather(true);
                myappuserbit = myappcropingView.cropBitmap();
                // A null crop leaves this activity open, and only the dialog is dismissed.
                if (myappuserbit != null){
                    // startActivity only queues the launch, so the shared bitmap below is assigned
                    // before the erase screen is created on this thread.
                    startActivity(new Intent(getApplicationContext(), Activity_MyAppErasePhoto.class));
                    MyAppCustomConstant.bitmap = BitmapFactory.decodeFile(myappcropingView.getUrl());
                    // The image is forced to a square half the screen width, so its aspect ratio
                    // is not kept; a 1080-pixel-wide screen gives 540x540.
                    MyAppCustomConstant.bitmap = Bitmap.createScaledBitmap(MyAppCustomConstant.bitmap, userwidth / 2, userwidth / 2, true);
                    Activity_MyAppCutPhoto.this.finish();
                }
                d.dismiss();
            }
        });
        featherno.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                myappcropingView.setFeather(false);
                myappuserbit = myappcropingView.cropBitmap();
                if (myappuserbit != null) {
                    startActivity(new Intent(getApplicationContext(), Activity_MyAppErasePhoto.class));
                    MyAppCustomConstant.bitmap = BitmapFactory.decodeFile(myappcropingView.getUrl());
                    MyAppCustomConstant.bitmap = Bitmap.createScaledBitmap(MyAppCustomConstant.bitmap, userwidth / 2, userwidth / 2, true);
                    Activity_MyAppCutPhoto.this.finish();
                }
                d.dismiss();
            }
        });
        d.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapp_cutphoto);

        // Loaded at start so it may be ready when the user leaves through the back button or the
        // system back key.
        iad = new InterstitialAd(this);

        // set the ad unit ID
        iad.setAdUnitId(getString(R.string.myinterstitial));

        // Load ads into interstitial ads
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);

        AdView adView = findViewById(R.id.adView);

        AdRequest bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);

        // Must come before the back listener is set, because init assigns myappback.
        init();

        myappback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // The activity finishes first, and the interstitial is shown over it only if
                // loading has already completed.
                finish();
                if(iad.isLoaded())
                {
                    iad.show();
                }

            }
        });
    }

    /**
     * Records the screen size, binds the views, takes the Crop handle from the drawing view and
     * builds the cropping view through initImg. It then prepares an alert dialog with the same
     * yes/no cut behaviour.
     */
    public void init() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        userwidth = displayMetrics.widthPixels;
        userheight = displayMetrics.heightPixels;

        final TextView tv_title = findViewById(R.id.tv_title);
        Typeface heavystyle = Typeface.createFromAsset(getAssets(), "font1.otf");
        tv_title.setTypeface(heavystyle);

        relcroview = findViewById(R.id.lout_croview);
        rotateimg = findViewById(R.id.rotate);
        myappCustomDrawView=findViewById(R.id.ivImg);
        myappcrop1 = myappCustomDrawView.getCrop();

        rel_crop=findViewById(R.id.crop);
        usercutimage=findViewById(R.id.cut);
        myappresetdraw=findViewById(R.id.reset);
        myappback = findViewById(R.id.backbtn);
        // Needs userwidth, userheight, rel_crop and the button views set above, or its scaling and
        // listeners fail.
        initImg();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            featherBuilder = new AlertDialog.Builder(this, R.style.AppDialogTheme);
        }
        else
        {
            featherBuilder = new AlertDialog.Builder(this,R.style.AppDialogTheme);
        }
        // Its handlers match openfeatherdialog, but they close through the featherdialog field,
        // which is assigned at the end of init before any click can reach them.
        featherBuilder.setTitle("Feather");
        featherBuilder.setMessage("Apply Feather Effect ?");
        featherBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which)
            {
                myappcropingView.setFeather(true);
                myappuserbit = myappcropingView.cropBitmap();
                if (myappuserbit != null){
                    startActivity(new Intent(getApplicationContext(), Activity_MyAppErasePhoto.class));
                    MyAppCustomConstant.bitmap = BitmapFactory.decodeFile(myappcropingView.getUrl());
                    MyAppCustomConstant.bitmap = Bitmap.createScaledBitmap(MyAppCustomConstant.bitmap, userwidth / 2, userwidth / 2, true);
                    Activity_MyAppCutPhoto.this.finish();
                }
                featherdialog.dismiss();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                myappcropingView.setFeather(false);
                myappuserbit = myappcropingView.cropBitmap();
                if (myappuserbit != null) {
                    startActivity(new Intent(getApplicationContext(), Activity_MyAppErasePhoto.class));
                    MyAppCustomConstant.bitmap = BitmapFactory.decodeFile(myappcropingView.getUrl());
                    MyAppCustomConstant.bitmap = Bitmap.createScaledBitmap(MyAppCustomConstant.bitmap, userwidth / 2, userwidth / 2, true);
                    Activity_MyAppCutPhoto.this.finish();
                }
                featherdialog.dismiss();
            }
        });
        featherdialog = featherBuilder.create();
    }

    /**
     * Scales the shared photo to the working area, adds a new full-size cropping view to the crop
     * container, and wires the cut, reset and rotate buttons.
     */
    public void initImg() {
        myappDrawingView=findViewById(R.id.drawing) ;
        System.gc();
        // Static bitmap left by the first page; this method does not load the photo itself.
        Bitmap bitmap=Activity_MyAppFirstPage.myappselbit;
        try {
            // The height is reduced by a fifth of a ninth... more precisely by userheight/4.5,
            // computed in double: a 1080x1920 screen gives 1080x1493 (1920 - 426.67, truncated).
            bitmap = Bitmap.createScaledBitmap(bitmap, userwidth, (int) (userheight-(userheight/4.5)), true);
            myappcropingView = new MyAppCustomCropingImageView(this);
            myappcropingView.setBitmap(bitmap);
            rel_crop.addView(myappcropingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        }catch (Exception e){}
        
        usercutimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty traced path means the user has not drawn yet, so a toast is shown
                // instead of the feather dialog.
                if(myappcropingView.getP().isEmpty()){
                    Toast.makeText(getApplicationContext(),"First Draw Then Crop",Toast.LENGTH_LONG).show();
                }
                else{
                    openfeatherdialog();

                }

            }
        });

        myappresetdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myappcropingView.resetBitmap();

            }
        });

        // Each tap turns the crop container view a further 90 degrees and wraps 270 back to 0.
        // Only the view rotation changes, not the bitmap pixels.
        rotateimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                switch (rotateAngle) {
                    case 0:
                        // 0 -> 90
                        rel_crop.setRotation(+90);
                        rotateAngle = 90;
                        break;

                    case 90:
                        // 90 -> 180
                        rel_crop.setRotation(+90 + 90);
                        rotateAngle = 180;
                        break;

                    case 180:
                        // 180 -> 270
                        rel_crop.setRotation(+90 + 90 + 90);
                        rotateAngle = 270;
                        break;

                    case 270:
                        // 270 -> 0
                        rel_crop.setRotation(0);
                        rotateAngle = 0;
                        break;

                    case -90:
                        rel_crop.setRotation(+90);
                        rotateAngle = 90;
                        break;
                }
            }
        });

    }

    /**
     * Returns true without inflating anything, so the options menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }
    /**
     * Scales while keeping the aspect ratio to fit inside the box. A box wider in proportion than
     * the image fixes the height; otherwise the width is fixed. For example, 2000x1000 into
     * 1080x1920 becomes 1080x540.
     * Non-positive bounds return the image unchanged.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight)
    {
        if (maxHeight > 0 && maxWidth > 0)
        {
            float ratioBitmap = (float) image.getWidth() / image.getHeight();
            float ratioMax = (float) maxWidth / maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;

            if (ratioMax > ratioBitmap)
            {
                // The int cast truncates, so the fitted size can be up to one pixel short of the
                // exact ratio.
                finalWidth = (int) (maxHeight * ratioBitmap);
            }
            else
            {
                finalHeight = (int) (maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
        }
        return image;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        return true;
    }

    /**
     * Glide callback target. It stores the delivered bitmap statically, clears and hides the
     * drawing view, and builds a cropping view only when the current one holds no bitmap.
     */
    class UserBitmapTarget extends SimpleTarget<Bitmap> {

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {
            System.gc();
            userbitmap = bitmap;

            myappCustomDrawView.clear();
            myappCustomDrawView.setVisibility(View.GONE);

            myappuserbit=userbitmap;
            if (myappcropingView.getBitmap() == null) {
                // Uses the same working-area scaling as initImg. The new view is added on top of
                // whatever rel_crop already holds.
                Bitmap scaledbitmap=Bitmap.createScaledBitmap(userbitmap, userwidth, (int) (userheight-(userheight/4.5)), true);
                myappcropingView = new MyAppCustomCropingImageView(Activity_MyAppCutPhoto.this);
                myappcropingView.setBitmap(scaledbitmap);
                rel_crop.addView(myappcropingView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Loads the image at the given URI string, fits it to the screen, cuts it by the traced
     * polygon, trims the transparent border, stores the result in the shared slot and opens the
     * erase screen.
     */
    public void setCropImg(boolean myppcrop, float customheightratio, float myappwidthratio, String userimgimageUri2) {
        myappcrop=myppcrop;
        this.customheightratio=customheightratio;
        this.myappwidthratio=myappwidthratio;
        userimgimageUri = Uri.parse(userimgimageUri2);

        DisplayMetrics dm = new DisplayMetrics();
        try {
            // If reading the metrics fails, width and height stay 0, and resize then returns the
            // bitmap unscaled.
            getWindowManager().getDefaultDisplay().getMetrics(dm);
        } catch (Exception e) {
        }

        int widthOfscreen = dm.widthPixels;
        int heightOfScreen = dm.heightPixels;
        Bitmap bitmap=null;

        try {
            System.gc();
            // A failed load returns at once, so no state beyond the stored flags, ratios and URI
            // changes.
            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), userimgimageUri);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        bitmap = resize(bitmap,widthOfscreen,heightOfScreen);

        // A new bitmap starts fully transparent. The photo is later drawn at the origin, so it
        // covers only the top-left area that resize fitted.
        myappresultImg = Bitmap.createBitmap(widthOfscreen, heightOfScreen, bitmap.getConfig());
        Canvas canvas = new Canvas(myappresultImg);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Path path = new Path();

        // The contour starts at the first traced point. The default fill style fills the enclosed area.
        for (int i = 0; i < MyAppCustomDrawView.points.size(); i++) {
            if (i == 0) {
                path.moveTo(MyAppCustomDrawView.points.get(i).x,MyAppCustomDrawView.points.get(i).y);
            } else {
                path.lineTo(MyAppCustomDrawView.points.get(i).x,MyAppCustomDrawView.points.get(i).y);
            }
        }
        // The default paint is opaque black, so this fill forms the mask that the next Porter-Duff
        // draw reads.
        canvas.drawPath(path, paint);

        // SRC_IN keeps photo pixels only where the mask is opaque, which is inside the trace.
        // SRC_OUT keeps them only where the mask is transparent, so a pixel inside the trace ends
        // up transparent when myppcrop is false.
        if (myppcrop) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }

        canvas.drawBitmap(bitmap, 0, 0, paint);

        // Returns null when nothing opaque remains; then nothing is handed on.
        myappresultImg= CropBitmapTransparency(myappresultImg);
        if (myappresultImg == null) {
            return;
        }

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        myappresultImg.compress(Bitmap.CompressFormat.PNG, 100, stream);

        // The shared slot receives the trimmed cutout, not the full-screen composite.
        MyAppCustomConstant.bitmap = myappresultImg;


        Intent intent = new Intent(this, Activity_MyAppErasePhoto.class);
        startActivity(intent);
        finish();

        myappDrawingView.setImageBitmap(myappresultImg);

    }

    /**
     * Holds the composite and then its trimmed copy, or null after an empty trim.
     */
    Bitmap myappresultImg = null;

    /**
     * Scans every pixel for alpha above zero and returns a copy cut to their bounding box. If
     * opaque pixels sit only at (10,20) and (12,25), the result is 3x6 taken from (10,20). The
     * cost is one getPixel call per pixel.
     */
    Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        // The minimums start past the last index and the maximums at -1, so the box stays inverted
        // when no opaque pixel is found.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for(int y = 0; y < sourceBitmap.getHeight(); y++)
        {
        for(int x = 0; x < sourceBitmap.getWidth(); x++)
        {
        // Alpha is the top byte of the ARGB int. The mask drops the sign bits that the arithmetic
        // shift brings in.
        int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
        if(alpha > 0)   // pixel is not 100% transparent
        {
            if(x < minX)
            minX = x;
            if(x > maxX)
            maxX = x;
            if(y < minY)
            minY = y;
            if(y > maxY)
            maxY = y;
        }
        }
        }
        if((maxX < minX) || (maxY < minY))
        return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }
    /**
     * Parsed from the string passed to setCropImg.
     */
    Uri userimgimageUri;

    /**
     * Only RESULT_OK results are handled; cancelled results fall through with no effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_FROM_CAMERA) {
                // Looks for temp.jpg directly in the external storage root. If it is not found,
                // tempfile keeps pointing at the root directory itself.
                tempfile = new File(Environment.getExternalStorageDirectory()
                        .toString());
                for (File temp : tempfile.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        tempfile = temp;
                        break;
                    }

                }
                int rotate = 0;
                try {

                    ExifInterface exif = new ExifInterface(tempfile.getAbsolutePath());
                    // Maps the EXIF orientation tag to degrees; any other value, or a read error,
                    // leaves rotate at 0.
                    int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);

                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    myappubitmap = BitmapFactory.decodeFile(tempfile.getAbsolutePath());

                    // Scales to 500 pixels wide and keeps the aspect ratio: a 4000x3000 photo
                    // becomes 500x375 (3000 x 0.125).
                    myappubitmap=Bitmap.createScaledBitmap(myappubitmap, 500, (int) (myappubitmap.getHeight()*(500.0/myappubitmap.getWidth())), true);
                    Matrix mat = new Matrix();
                    mat.postRotate(rotate);



                    // Asks the media scanner to index the file so it shows up in media queries.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tempfile)));


                    // Rebuilds from the first page's shared bitmap and adds one more cropping view
                    // to rel_crop.
                    initImg();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == SELECT_USERFILE) {


            } else if (requestCode == 2) {

                // For request code 2, a missing data intent ends this screen with RESULT_OK.
                if (data == null) {
                    setResult(RESULT_OK);
                    finish();
                }

            }
        }

    }
    /**
     * These codes tell onActivityResult which request a returned result answers.
     */
    protected static final int SELECT_USERFILE = 222;
    protected static final int REQUEST_FROM_CAMERA = 111;
    File tempfile;
    /**
     * A Glide target with a fixed size. On delivery it reruns initImg, which reads the shared
     * first-page bitmap rather than the delivered one.
     */
    class ResizeTarget extends SimpleTarget<Bitmap> {

        ResizeTarget(int width, int height) {
            super(width, height);
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation anim) {

            initImg();
        }
    }

    private InterstitialAd iad;

    /**
     * The type of the handle that init takes from the drawing view.
     */
    public interface Crop {
        void crop();
    }

    /**
     * Shows the interstitial if it is ready, then the default handling finishes the activity.
     */
    @Override
    public void onBackPressed() {
        if(iad.isLoaded())
        {
            iad.show();
        }
        super.onBackPressed();
    }

    /**
     * Sends view clicks through onBackPressed, so a click gets the same ad-then-finish behaviour
     * as the back key.
     */
    class BackPressedClickListener implements View.OnClickListener
    {
        public void onClick(View v) {
            onBackPressed();
        }
    }
}

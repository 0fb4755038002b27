/*
 * Shows a saved image whose file path arrives in the "path" extra, and lets the user share or
 * delete it. Sharing wraps the path in a content URI from the app's FileProvider authority, the
 * package name plus ".fileprovider", and grants the receiver read access. Deleting removes the
 * file, asks the media scanner to rescan the path and returns to the creativity screen. An
 * interstitial loaded at start is shown after back or share whenever it is ready.
 */
package gos.snmyapp.bahubaliedt;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

public class Activity_MyAppImageShare extends Activity{

    ImageView myappdelete;
    ImageView myappshare;
    ImageView myappgenImage;
    ImageView myappback;
    String genimgpath;
    private InterstitialAd iad;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapp_image_share);

        iad = new InterstitialAd(this);

        // set the ad unit ID
        iad.setAdUnitId(getString(R.string.myinterstitial));

        // Load ads into interstitial ads
        AdRequest adRequest = new AdRequest.Builder().build();
        iad.loadAd(adRequest);

        AdView adView = findViewById(R.id.adView);

        AdRequest bannerRequest = new AdRequest.Builder().build();
        adView.loadAd(bannerRequest);

        TextView tv_title = findViewById(R.id.tv_title);
        Typeface heavystyle = Typeface.createFromAsset(getAssets(), "font1.otf");
        tv_title.setTypeface(heavystyle);

        myappgenImage=findViewById(R.id.Iv_Image);
        myappshare=findViewById(R.id.img_share);
        myappdelete=findViewById(R.id.img_delete);
        myappback=findViewById(R.id.imageViewBackToolBar);

        // The caller must supply the "path" string extra; the same path drives display, sharing
        // and deletion.
        genimgpath=getIntent().getExtras().getString("path");

        // decodeFile returns null for an unreadable path, which leaves the image view empty.
        Bitmap myBitmap = BitmapFactory.decodeFile(genimgpath);
        myappgenImage.setImageBitmap(myBitmap);

        myappback.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {

                // Finishes first, then shows the interstitial only if it has already loaded.
                finish();
                if(iad.isLoaded())
                {
                    iad.show();
                }

            }
        });

        myappshare.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                // getUriForFile throws IllegalArgumentException when the file lies outside the
                // paths the provider is configured to share.
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Activity_MyAppImageShare.this, getPackageName() + ".fileprovider", new File(genimgpath)));
                // Without this grant, the receiving app could not open the content URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share via"));
                if(iad.isLoaded())
                {
                    iad.show();
                }

            }
        });
        myappdelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                imagedelete();
            }
        });

    }
    /**
     * Rescans and navigates only when the file existed and the delete succeeded; otherwise the
     * screen stays as it is.
     */
    void imagedelete()
    {
        File file = new File(genimgpath);

        if(file.exists())
        {
            if (file.delete())
            {
                File genimgfile = new File(genimgpath);

                if (genimgfile.exists())
                {
                    genimgfile.delete();
                }

                // rescan the path so the media store drops the deleted image
                MediaScannerConnection.scanFile(this,new String[] { genimgpath }, null,null);
                Intent intent=new Intent(this,Activity_MyAppMyCreativity.class);
                // CLEAR_TOP removes the activities above an existing creativity screen in the
                // task, so back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

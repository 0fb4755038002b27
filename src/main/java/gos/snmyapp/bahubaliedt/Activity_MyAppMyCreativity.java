/*
 * Lists each file in the app's external pictures folder as a grid of thumbnails, newest first, and
 * opens the share screen on the tapped one. The folder helper is the same one the erase screen
 * saves through, so both use one location. The file array is read once in onCreate, and the
 * adapter and the click handler both index into it by the same position.
 */
package gos.snmyapp.bahubaliedt;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Grid of the pictures saved in the app's pictures folder, newest first. Tapping one opens the
 * share screen with its path in the "path" extra.
 */
public class Activity_MyAppMyCreativity extends Activity_MyAppParent implements AdapterView.OnItemClickListener {

    /**
     * This is a snapshot taken in onCreate, so pictures saved later show only when this screen is
     * created again.
     */
    File[] myappfiles;
    /**
     * An inSampleSize of 4 scales each side down by four, so a 1080x1920 picture loads as 270x480,
     * one sixteenth of the pixels.
     */
    BitmapFactory.Options imgopts = new BitmapFactory.Options();

    /**
     * The one folder the erase screen saves into and this screen lists.
     */
    static File myappfolder(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myapp_mycreativity);

        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setTypeface(Typeface.createFromAsset(getAssets(), "font1.otf"));

        imgopts.inSampleSize = 4;
        // Sorting File objects compares whole paths as text. Millisecond stamps of equal length
        // compare as text the same way they compare as numbers, so myapp_…123.png sorts after
        // myapp_…122.png.
        myappfiles = myappfolder(this).listFiles();
        // Saved names carry the time of saving, so the reversed name order puts the newest first.
        Arrays.sort(myappfiles, Collections.reverseOrder());

        findViewById(R.id.imageViewBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = findViewById(R.id.gridView1);
        listView.setAdapter(new ImageAdapter());
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, Activity_MyAppImageShare.class);
        // position indexes the same sorted array the adapter shows, so the tapped cell and the
        // opened path match.
        intent.putExtra("path", myappfiles[position].getAbsolutePath());
        startActivity(intent);
    }

    public class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return myappfiles.length;
        }

        @Override
        public Object getItem(int position) {
            // No item object is needed, because getView and the click handler read myappfiles
            // directly.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused as it is and only its bitmap is replaced; each call
            // decodes the file again.
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = (ImageView) getLayoutInflater().inflate(R.layout.myapp_singlesuit_item, parent, false);
            }
            imageView.setImageBitmap(BitmapFactory.decodeFile(myappfiles[position].getAbsolutePath(), imgopts));
            return imageView;
        }
    }
}

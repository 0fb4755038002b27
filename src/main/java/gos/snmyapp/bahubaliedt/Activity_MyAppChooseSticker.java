/*
 * Shows every image in the assets folder myappsticker in a grid and returns the one the user taps.
 * onCreate loads a banner and an interstitial ad, reads the folder listing through getImage into
 * two parallel lists, attaches ImageAdapter to the grid and then sets up the shared ImageLoader
 * that the adapter's getView uses. A tap decodes that asset into the static stickerbitmap, sets
 * RESULT_OK and finishes. A caller that started this screen for a result reads the image from that
 * field.
 */
package gos.snmyapp.bahubaliedt;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Activity_MyAppChooseSticker extends Activity_MyAppParent implements AdapterView.OnItemClickListener
{
	AssetManager myappassetManager;
	InputStream myappistr;
	/**
	 * Static, so the decoded sticker outlives this activity once it finishes; it keeps the last
	 * pick until the next tap replaces it.
	 */
	public static Bitmap stickerbitmap;	
	ImageLoader myappimageLoader;
	DisplayImageOptions imgoptions;
	BitmapFactory.Options opts = new BitmapFactory.Options();
	String[] stickerarr;
	ArrayList<String> Stickerlist = new ArrayList<String>();
	ImageView ivback;
	private InterstitialAd iad;


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myapp_choose_sticker);
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.myinterstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		AdView adView = this.findViewById(R.id.adView);
		AdRequest bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);
		
		
		opts.inSampleSize = 2;
		myappassetManager = getAssets();

		// Per-cell options: the app icon stands in while loading, for an empty URI and on failure.
		// RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory.
		imgoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.myicon) 
				.showImageForEmptyUri(R.drawable.myicon) 
				.showImageOnFail(R.drawable.myicon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		TextView tv_title = findViewById(R.id.tv_title);
		Typeface heavystyle = Typeface.createFromAsset(getAssets(),"font1.otf");
		tv_title.setTypeface(heavystyle);

		try {
			// If listing the folder fails, the trace is printed and stickerarr keeps its previous
			// value, which is null on a fresh activity.
			stickerarr=getImage();
		} catch (IOException e) {
			e.printStackTrace();
		}


		listView = findViewById(R.id.gridView1);
		ivback = findViewById(R.id.imageViewBack);

		ivback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish runs first. An interstitial that has already loaded is shown as the
				// screen closes; otherwise the screen just closes.
				finish();

				if (iad.isLoaded()) {
					iad.show();

				}
			}
		});
		listView.setAdapter(new ImageAdapter());
		listView.setOnItemClickListener(this);

		// This runs after setAdapter and still works, because the grid asks getView for cells
		// during layout, which happens after onCreate returns and myappimageLoader is set.
		initImageLoader();
	}// oncreate end

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// position is the tapped cell. Stickerlist was filled in the same order as stickerarr,
			// so it names the file shown in that cell.
			myappistr = myappassetManager.open(Stickerlist.get(position));
			// Decoded at full resolution from the raw asset stream, separately from the cached
			// thumbnail shown in the cell.
			stickerbitmap = BitmapFactory.decodeStream(myappistr);
			myappistr.close();
			setResult(RESULT_OK);
			finish();
		} catch (IOException e) {
			// On failure nothing is returned, and the screen stays open for another tap.
			Log.e("err",e.getMessage()+"-");
		}

	}


	public class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return stickerarr.length;
		}

		@Override
		public Object getItem(int position) 
		{
			return null;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@SuppressWarnings("deprecation") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ImageView imageView;
			if (convertView == null)
			{
				// Inflate only when the grid has no view to recycle; a recycled cell is handed to
				// the loader, which replaces its image with this position's.
				imageView = (ImageView)getLayoutInflater().inflate(R.layout.myapp_sticker_item, parent,false);
			} else
			{
				imageView = (ImageView) convertView;
			}
			myappimageLoader.displayImage(stickerarr[position], imageView, imgoptions);
			return imageView;
		}
	}

	/**
	 * Configures the process-wide ImageLoader singleton with a weakly referenced memory cache, so
	 * cached bitmaps can be reclaimed under memory pressure, and a default 400 ms fade-in; getView
	 * overrides these defaults with imgoptions.
	 */
	private void initImageLoader() 
	{
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.displayer(new FadeInBitmapDisplayer(400))  
		.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
		.memoryCache(new WeakMemoryCache())
		.defaultDisplayImageOptions(options)
		.build();
		myappimageLoader = ImageLoader.getInstance();
		myappimageLoader.init(config);

	}

	//support methods
	private String[] getImage() throws IOException
	{
		String[] files = getAssets().list("myappsticker");

		for(int i=0;i<files.length;i++)
		{     	  
			Stickerlist.add("myappsticker/"+files[i]); 
			files[i]="assets://myappsticker/"+files[i];
		}

		return files;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();	
	}

}

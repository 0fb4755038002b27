/*
 * Shows the images in the assets folder myappsuit in a grid and records which one the user taps.
 * onCreate loads ads, fills stimagearr through getImage, attaches ImageAdapter to the grid and
 * then initialises the shared ImageLoader that getView relies on. A tap stores the chosen file
 * name in the static myappselsuit and, in default SharedPreferences, under the key position, with
 * s<index> under name. It then finishes without setting a result, so other screens read the choice
 * from the field or the preferences.
 */
package gos.snmyapp.bahubaliedt;

import android.annotation.TargetApi;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import java.util.ArrayList;

public class Activity_MyAppChooseSuit extends Activity_MyAppParent implements AdapterView.OnItemClickListener {


	String[] stimagearr;
	MyAppAdapter customGridAdapter;

	/**
	 * Static: holds the bare file name of the last chosen suit so other code can read it after
	 * this activity finishes.
	 */
	public static String myappselsuit;

	ArrayList<MyAppcustomItem> MyAppcustomItemlist = new ArrayList<MyAppcustomItem>();

	Bitmap userIcon = null;
	ImageView myappback;


	SharedPreferences myappprefs;
	SharedPreferences.Editor myappedit;
	ImageLoader imageLoader;
	DisplayImageOptions imgloadoptions;
	BitmapFactory.Options imgopts = new BitmapFactory.Options();
	private InterstitialAd iad;


	private String[] getImage() throws IOException
	{
		String[] files = getAssets().list("myappsuit");
		      
		for(int i=0;i<files.length;i++)
				{     	  
					files[i]="assets://myappsuit/"+files[i];
				}
		
		
	
		return files;
	}

	@TargetApi(11)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_myapp_choose_suit);

		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.myinterstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);

		AdView adView = this.findViewById(R.id.adView);
		AdRequest bannerRequest = new AdRequest.Builder().build();
		adView.loadAd(bannerRequest);


		imgopts.inSampleSize=2;

		Log.d("ttts", "enterd.");

		myappprefs=PreferenceManager.getDefaultSharedPreferences(this);
 		myappedit=myappprefs.edit();

		TextView tv_title = findViewById(R.id.tv_title);
		Typeface heavystyle = Typeface.createFromAsset(getAssets(),"font1.otf");
		tv_title.setTypeface(heavystyle);
		
		
		myappprefs = PreferenceManager.getDefaultSharedPreferences(this);
		myappedit = myappprefs.edit();
		

		// Per-cell options: the app icon covers loading, empty URI and failure. RGB_565 halves
		// memory per pixel compared with 4-byte bitmaps.
		imgloadoptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.myicon) 
				.showImageForEmptyUri(R.drawable.myicon) 
				.showImageOnFail(R.drawable.myicon)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		try {
			// If listing fails, the trace is printed and stimagearr stays null on a fresh
			// activity.
			stimagearr=getImage();
		} catch (IOException e) {
			e.printStackTrace();
		}


		listView = findViewById(R.id.gridView1);
		myappback = findViewById(R.id.imageViewBack);

		myappback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The screen closes first; an interstitial is shown only if it has finished
				// loading.
				finish();

				if (iad.isLoaded()) {
					iad.show();

				}
			}
		});

		// custome adapter
		customGridAdapter = new MyAppAdapter(this, R.layout.myapp_singlesuit_item,MyAppcustomItemlist);

		listView.setAdapter(new ImageAdapter());
		listView.setOnItemClickListener(this);
		// Called after setAdapter; cells are only requested during layout after onCreate returns,
		// so imageLoader is ready by the time getView runs.
		initImageLoader();
	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)  {
	    
		Log.d("ttts", "s"+position);
		// The index is saved as s plus the position, so tapping cell 3 stores s3.
		myappedit.putString("name","s"+position);
	
			String imagename =stimagearr[position];
			myappselsuit=imagename.substring(imagename.lastIndexOf("/") + 1);
			myappedit.putString("position", myappselsuit);
			// commit writes both keys synchronously, so they are stored before the screen closes.
			myappedit.commit();
			finish();
	}
	
	public class ImageAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return stimagearr.length;
		}

		@Override
		public Object getItem(int position) 
		{
			// Cells are identified only by position, so no item object is exposed; onItemClick
			// indexes stimagearr directly.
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
				// Inflate only when there is no recycled view; a reused cell is passed to the
				// loader, which replaces its image with this position's.
				imageView = (ImageView)getLayoutInflater().inflate(R.layout.myapp_singlesuit_item, parent,false);
			} else
			{
				imageView = (ImageView) convertView;
			}
			imageLoader.displayImage(stimagearr[position], imageView, imgloadoptions);
			return imageView;
		}
	}

	/**
	 * Sets up the process-wide ImageLoader singleton with a weak-reference memory cache, which
	 * lets the garbage collector reclaim bitmaps, and a default 400 ms fade-in that getView's
	 * imgloadoptions override per cell.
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
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

}

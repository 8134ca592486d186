/*
 * Lists the videos this app has saved, in a grid. onCreate queries the media store for video rows
 * whose file path contains the app folder name, newest ID first. Each row whose file still exists
 * on disk becomes a VideoItem in a static list, which is handed to a VideoGridAdapter.
 * resolveFilePath and readVideoId turn each row into a content URI and back into a file path, and
 * the image loader is configured before the grid is built. Back navigation finishes this screen
 * and opens MainActivity.
 */
package evvetix.videoconverter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.VideoGridAdapter;
import unnamed.VideoItem;

public class MyCreationActivity extends Activity {

	/**
	 * Static, so the grid, adapter, cursor and item list outlive a single instance and are
	 * reachable from other classes; onCreate overwrites or refills them each time it runs.
	 */
	public static GridView gridView;

	public static VideoGridAdapter gridAdapter;

	public static boolean loadOnResume = true;
	public static ArrayList<String> mediaPaths = new ArrayList<String>();
	public static boolean selectionActive = false;
	public static Cursor videoCursor = null;
	ImageView backButton;

	/**
	 * Resolves a content URI to a file path by querying only its DATA column and reading the first
	 * row. The cursor is closed in the finally block whether the read succeeds or throws.
	 */
	public String resolveFilePath(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			cursor = context
					.getContentResolver()
					.query(uri, new String[] { MediaStore.Video.VideoColumns.DATA },
							null, null, null);
			int columnIndex = cursor
					.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA);
			cursor.moveToFirst();
			return cursor.getString(columnIndex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Reads the current row's _ID and returns it as a decimal string, e.g. 42 becomes "42", ready
	 * to append to the collection URI.
	 */
	private String readVideoId(Cursor videoCursor) {
		final long id = videoCursor.getLong(videoCursor
				.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
		return String.valueOf(id);
	}

	public static ImageLoader imageLoader = null;

	/**
	 * The weak-reference memory cache lets cached bitmaps be reclaimed under memory pressure.
	 * RGB_565 stores 2 bytes per pixel instead of 4, and each image fades in over 400 ms. This
	 * configures the shared singleton, so it runs before the adapter is created.
	 */
	private void initImageLoader() {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).memoryCache(new WeakMemoryCache())
						.defaultDisplayImageOptions(new DisplayImageOptions.Builder()
								.cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)
								.displayer(new FadeInBitmapDisplayer(400)).build()).build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	Typeface titleTypeface;
	TextView titleLabel;
	public static ArrayList<VideoItem> creationItems = new ArrayList<VideoItem>();

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mainnew);
		adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The list is static, so without clearing it each new instance would append the same
		// videos again.
		creationItems.clear();

		titleTypeface = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), AppConstants.fontPath);
		initImageLoader();
		backButton = (ImageView) findViewById(R.id.imageView1);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		String[] proj = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,

				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED

		};
		// The selection wraps the folder name in % wildcards, so any path containing it anywhere
		// matches. Sorting by _ID descending puts the most recently inserted rows first.
		videoCursor = managedQuery(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, proj,
				MediaStore.Video.VideoColumns.DATA + " like ? " ,
				new String[] { "%"
						+ getResources().getString(R.string.app_folder_name)
						+ "%" },
				MediaStore.Video.Media._ID + " DESC");
		videoCursor.moveToFirst();
		// The loop runs only when the query returned at least one row; an empty result leaves the
		// grid empty.
		if (videoCursor.moveToFirst()) {
			do {
				// The URI is the external video collection URI with the row ID appended, and the
				// file path is resolved back through it.
				Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, this.readVideoId(videoCursor));
		        String videoName = videoCursor.getString(videoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
		        Log.e("", "==Selected Data==" + videoName);
		        VideoItem creation = new VideoItem(videoName, uri.toString(),resolveFilePath(getApplicationContext(), uri));
		        Log.e("","File Path"+ resolveFilePath(getApplicationContext(), uri));
		      
		        File file = new File(resolveFilePath(getApplicationContext(), uri));
		        Log.e("", "File Exist Or not" +file.exists());
		        // Rows whose files are gone from disk are skipped, so the grid holds only files
		        // that still exist.
		        if (file.exists()){
		        creationItems.add(creation);
				Log.v("mp3arraylist", creationItems.size() + "");
		        }
			} while (videoCursor.moveToNext());
		}
		gridView = (GridView) findViewById(R.id.listview);
		titleLabel = (TextView) findViewById(R.id.tvt);
		titleLabel.setTypeface(titleTypeface);
		gridAdapter = new VideoGridAdapter(this, creationItems);
		gridView.setAdapter(gridAdapter);

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onBackPressed() {
		// Finishes this screen and explicitly opens MainActivity before the default back handling
		// runs.
		this.finish();
		 Intent intent = new Intent(MyCreationActivity.this,MainActivity.class);
		 startActivity(intent);
		super.onBackPressed();
	}
	  private AdView adView;
	  private boolean adLoaded = false;
}

/*
 * Plays one video file whose path arrives in the "outputfile" intent extra, and lets the user
 * share, open or delete it. onCreate wires the views, shows a thumbnail of the file and sets up
 * the VideoView listeners. onPrepared fixes the duration and seek bar range, and the click
 * listener toggles play and pause. While playing, progressUpdater reposts itself through
 * progressHandler every 500 ms to move the seek bar; isPlaying, durationMs and videoPath are
 * shared by these callbacks. One interstitial ad is loaded up front, and when ready it is shown
 * before returning to MainActivity or sharing, with the follow-up action run once the ad closes.
 */
package evvetix.videoconverter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.concurrent.TimeUnit;

import unnamed.AppConstants;
import unnamed.VideoPathHolder;

@SuppressLint("NewApi")
public class PlayVideo extends Activity implements SeekBar.OnSeekBarChangeListener {

	public static Cursor mediaCursor = null;
	public static ImageLoader imageLoader = null;
	VideoView videoView;
	ImageView screenImage;
	RelativeLayout controlsLayout;
	ImageView playPauseButton, backButton, deleteButton, shareButton, okButton;
	TextView titleView;
	View playButton;
	SeekBar progressBar;
	TextView startTimeView, endTimeView;
	/**
	 * durationMs is set in onPrepared and stays 0 until the video is prepared; progressUpdater
	 * compares the playback position against it.
	 */
	int durationMs = 0, startOffset = 0;
	Handler progressHandler = new Handler();
	boolean fromMain = false;
	private TextView leftPointer;
	private TextView rightPointer;
	Typeface typeface;
	/**
	 * Tracks the play/pause toggle; it is flipped by playClickListener and reset to false when
	 * playback completes.
	 */
	boolean isPlaying = false;
	RelativeLayout otherMediaLayout;
	TextView fileNameView;
	TextView songNameView;
	BitmapDrawable thumbnail;

	private InterstitialAd backInterstitialAd;
	private boolean adLoaded = false;

	/**
	 * Formats milliseconds as minutes:seconds, with seconds computed as total seconds minus whole
	 * minutes. For example, 125000 ms gives 2 minutes and 125 - 120 = 5 seconds, "02:05". Minutes
	 * are not wrapped into hours, so 3725000 ms gives "62:05".
	 */
	@SuppressLint("NewApi")
	public static String formatTime(long millis) {

		return String.format("%02d:%02d", TimeUnit.MILLISECONDS
				.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis)
				- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
						.toMinutes(millis)));
	}

	/**
	 * Loads one interstitial with the unit ID from resources and stores it in both ad fields, so
	 * the back, share and menu paths all check and show the same object.
	 */
	private void loadInterstitialAd() {
		backInterstitialAd = new InterstitialAd(PlayVideo.this);
		backInterstitialAd.setAdUnitId(getString(R.string.inst_placement));

		AdRequest interstitial = new AdRequest.Builder().build();
		backInterstitialAd.loadAd(interstitial);
		deleteInterstitialAd = backInterstitialAd;
	}

	/**
	 * When the ad is loaded, MainActivity is started only from onAdClosed; otherwise it starts at
	 * once. CLEAR_TOP brings an existing MainActivity forward and removes the activities above it.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (backInterstitialAd.isLoaded()) {
			backInterstitialAd.setAdListener(new AdListener() {

				@Override
				public void onAdClosed() {
					Intent intent = new Intent(getApplicationContext(),
							MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
							| Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			});
			backInterstitialAd.show();
		} else {
			Intent intent = new Intent(getApplicationContext(),
					MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.play_video_convertnew);
		loadInterstitialAd();
		fromMain = getIntent().getBooleanExtra("isfrommain", false);
		typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), AppConstants.fontPath);
		extras = getIntent().getExtras();
		// The path is read here because the thumbnail and VideoView setup below both use it.
		videoPath = extras.getString("outputfile");
		Log.d("videopathlast", videoPath);

		/** Connect Views */
		leftPointer = (TextView) findViewById(R.id.left_pointer);
		rightPointer = (TextView) findViewById(R.id.right_pointer);
		titleView = (TextView) findViewById(R.id.textViewTitle);
		titleView.setTypeface(typeface);
		fileNameView = (TextView) findViewById(R.id.tv_filename);
		videoView = (VideoView) findViewById(R.id.vvScreen);
		otherMediaLayout = (RelativeLayout) findViewById(R.id.OtherMediaLayout);
		songNameView = (TextView) findViewById(R.id.song_name);
		backButton = (ImageView) findViewById(R.id.imageViewBackToolBar);
		startTimeView = (TextView) findViewById(R.id.tvStartVideo);
		endTimeView = (TextView) findViewById(R.id.tvEndVideo);
		screenImage = (ImageView) findViewById(R.id.ivScreen);
		playButton = findViewById(R.id.buttonply);
		okButton = (ImageView) findViewById(R.id.imageViewok);
		controlsLayout = (RelativeLayout) findViewById(R.id.r222);

		// A MINI_KIND thumbnail of the file serves as the VideoView background until playback
		// starts, and it is restored on completion.
		thumbnail = new BitmapDrawable(ThumbnailUtils.createVideoThumbnail(
				this.videoPath, MediaStore.Images.Thumbnails.MINI_KIND));
		videoView.setBackgroundDrawable(thumbnail);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getApplicationContext(),
						MainActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			}
		});

		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 Intent i = new Intent(Intent.ACTION_VIEW);
				   Uri data = Uri.fromFile(new File(videoPath));
				   i.setDataAndType(data, "video/*");
				   startActivity(i);
				
			}
		});
		// Records the path in videoPathHolder and shows only the name after the last slash. For
		// example, "/storage/App/clip.mp4" gives "/clip.mp4", and removing the slashes leaves
		// "clip.mp4".
		if (extras != null) {
			videoPath = extras.getString("outputfile");
			videoPathHolder.setPath(videoPath);

			String videoName = videoPath.substring(videoPath.lastIndexOf("/"));
			String displayName = videoName.replaceAll("/", "");
			Log.d("filenameees", videoName);
			fileNameView.setText(displayName);
		}
		
		progressBar = (SeekBar) findViewById(R.id.songProgressBar);
		progressBar.setOnSeekBarChangeListener(this);
		// On a playback error the player and controls are hidden and the alternate layout is
		// shown. Returning true marks the error as handled, so the platform's default error
		// handling and the completion callback do not follow.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				videoView.setVisibility(View.GONE);
				controlsLayout.setVisibility(View.GONE);
				otherMediaLayout.setVisibility(View.VISIBLE);
				return true;
			}
		});
		videoView.setVideoPath(this.videoPath);
		// The seek bar max is set to the duration in milliseconds, so progress values are
		// positions that seekTo accepts directly. A 90000 ms clip gets max 90000 and end label
		// "01:30".
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				durationMs = videoView.getDuration();
				progressBar.setMax(durationMs);
				startTimeView.setText("00:00");
				endTimeView.setText(formatTime(durationMs));
				endTimeView.setTypeface(typeface);
			}
		});
		// Rewinds to the start, resets the bar and label, stops the updater, and restores the
		// thumbnail and play icon so the next tap plays from 0.
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				videoView.setBackground(thumbnail);
				videoView.seekTo(0);
				progressBar.setProgress(0);
				startTimeView.setText("00:00");
				progressHandler.removeCallbacks(progressUpdater);
				playPauseButton.setImageResource(R.drawable.play);
				isPlaying = false;
			}
		});

		/** Set Click Listeners */
		playPauseButton = (ImageView) findViewById(R.id.btnPlayVideonew);
		// The completion listener above reads this field only when playback ends, and by then it
		// has been set here.
		playPauseButton.setOnClickListener(playClickListener);

		shareButton = (ImageView) findViewById(R.id.img_share);
		deleteButton = (ImageView) findViewById(R.id.img_delete);
	

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Log.e("", "Share Image" + videoPath);
				// With a loaded ad, the share chooser opens only when the ad closes, and
				// setAdListener replaces any listener set earlier on the same ad object. Otherwise
				// the chooser opens immediately.
				if (backInterstitialAd.isLoaded()) {
					backInterstitialAd.setAdListener(new AdListener() {

						@Override
						public void onAdClosed() {
							Intent shareIntent = new Intent(Intent.ACTION_SEND);
							shareIntent.setType("video/mp4");
							shareIntent.putExtra(Intent.EXTRA_STREAM,
									Uri.fromFile(new File(videoPath)));
							startActivity(Intent.createChooser(shareIntent,
									"Share via"));
						}
					});
					backInterstitialAd.show();
				} else {
					Intent shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("video/mp4");
					shareIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(new File(videoPath)));
					startActivity(Intent.createChooser(shareIntent, "Share via"));
				}

			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The dialog cannot be cancelled by back or outside touches, so it ends only
				// through its ok or cancel button.
				final Dialog dialog = new Dialog(PlayVideo.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

				dialog.setContentView(R.layout.custom_delete);
				dialog.setCancelable(false);
				dialog.show();
				TextView msg = (TextView) dialog.findViewById(R.id.textViewMsg);
				msg.setText("Are you sure You want to delete?");
				msg.setTypeface(typeface);
				TextView ok = (TextView) dialog.findViewById(R.id.btn_ok);
				TextView cancel = (TextView) dialog.findViewById(R.id.btn_cancel);

				cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				
				ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						File del = new File(videoPath);

						// Nothing happens unless the file exists and the delete call reports
						// success. On success, playback pauses, the media scanner is given the
						// path so the media store can update its record, and the screen leaves
						// through onBackPressed.
						if (del.exists()) {
							if (del.delete()) {
								if (videoView != null) {
									videoView.pause();
								}

								File deleteFile = new File(videoPath);
								if (deleteFile.exists()) {
									deleteFile.delete();
								}
								MediaScannerConnection.scanFile(
										PlayVideo.this, new String[] {

											videoPath }, null, null);
								onBackPressed();
							} else {
								System.out.println("file not Deleted :");
							}
						}
					}

				});

			}
		});

	}

	/**
	 * Pausing stops the progress updates. Playing first seeks to the seek bar's position, so a
	 * drag made while paused is honoured. It then starts playback, schedules the first update
	 * after 500 ms, and removes the thumbnail background and still image. isPlaying is flipped
	 * last for both branches.
	 */
	View.OnClickListener playClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			if (isPlaying) {
				videoView.pause();
				progressHandler.removeCallbacks(progressUpdater);
				videoView.setVisibility(View.VISIBLE);
				controlsLayout.setVisibility(View.VISIBLE);
				playPauseButton.setImageResource(R.drawable.play);
				otherMediaLayout.setVisibility(View.GONE);
				// Pause
			} else {
				// Play
				videoView.seekTo(progressBar.getProgress());
				videoView.start();
				progressHandler.postDelayed(progressUpdater, 500);
				videoView.setVisibility(View.VISIBLE);
				controlsLayout.setVisibility(View.VISIBLE);
				videoView.setBackground(null);
				screenImage.setVisibility(View.GONE);
				otherMediaLayout.setVisibility(View.GONE);
				playPauseButton.setImageResource(R.drawable.pause);
			}
			isPlaying = !isPlaying;
		}
	};
	ProgressDialog progressDialog = null;
	Boolean isDeleting = false;

	int startPosition = 0;

	/**
	 * While the video plays, the bar and start label follow the current position and the task
	 * reposts itself every 500 ms; position 45300 shows "00:45". If the position equals durationMs
	 * exactly, both reset to zero and updates stop. If the video is not playing when the task
	 * runs, the bar is filled to durationMs, the full time is shown, and updates stop.
	 */
	Runnable progressUpdater = new Runnable() {
		public void run() {
			if (videoView.isPlaying()) {
				Log.e("", "===Play===");
				int pos = videoView.getCurrentPosition();
				progressBar.setProgress(pos);
				startTimeView.setText(formatTime(pos));
				if (pos == durationMs) {
					progressBar.setProgress(0);
					startTimeView.setText("00:00");
					progressHandler.removeCallbacks(progressUpdater);
				} else {
					progressHandler.postDelayed(progressUpdater, 500);
				}
			} else {
				Log.e("", "===Play===");
				progressBar.setProgress(durationMs);
				startTimeView.setText(formatTime(durationMs));
				startTimeView.setTypeface(typeface);
				progressHandler.removeCallbacks(progressUpdater);
			}
		}
	};
	int pendingPosition = 0;

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_play, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		int id = item.getItemId();
		Log.e("", "=====ID" + id);

		// Share starts the chooser and then shows the ad if it is loaded.
		switch (id) {
		case R.id.action_share:
			Log.e("", "===Share==");
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("video/mp4");
			shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(videoPath)));
			startActivity(Intent.createChooser(shareIntent, "Share via"));
			if (deleteInterstitialAd.isLoaded()) {
				deleteInterstitialAd.show();
			}
			return true;

		// Delete asks for confirmation first; choosing No just closes the dialog.
		case R.id.action_delete:
			Log.e("", "===Delete==");
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						File del = new File(videoPath);

						if (del.exists()) {
							// Only when deletion succeeds does the screen return to MainActivity
							// with CLEAR_TOP and NEW_TASK, finish, and show the ad if it is
							// loaded.
							if (del.delete()) {

								Intent intent = new Intent(PlayVideo.this,
										MainActivity.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								finish();
								if (deleteInterstitialAd.isLoaded()) {
									deleteInterstitialAd.show();
								}

							} else {
								System.out.println("file not Deleted :");
							}
						}

						break;

					case DialogInterface.BUTTON_NEGATIVE:
						break;
					}
				}
			};

			AlertDialog.Builder builder = new AlertDialog.Builder(PlayVideo.this);
			builder.setMessage("Are you sure You want to delete?")
					.setPositiveButton("Yes", dialogClickListener)
					.setNegativeButton("No", dialogClickListener).show();

			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The seek is applied only when the drag ends, because onProgressChanged does nothing, so the
	 * video does not follow the thumb while it is being dragged.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int pos = seekBar.getProgress();
		videoView.seekTo(pos);
		startTimeView.setText(formatTime(pos));
	}

	private InterstitialAd deleteInterstitialAd;
	/**
	 * Starts empty and is set from the "outputfile" extra in onCreate; the share, open and delete
	 * actions all read the file at this path.
	 */
	private String videoPath = "";
	private VideoPathHolder videoPathHolder = new VideoPathHolder();
	private Bundle extras;
}

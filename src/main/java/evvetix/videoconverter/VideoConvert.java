/*
 * Previews a chosen video, lets the user trim it with a two-thumb slice bar, pick a target
 * container from a popup, and then runs an ffmpeg-style trim-and-convert command in the
 * background. onCreate reads the source path from the intent extras, builds a format popup that
 * leaves out the source's own format, wires the buttons and calls setupVideoPlayer, whose prepared
 * callback sizes the slice bar and installs the play and range listeners. Slice-bar changes store
 * the trim range in leftPosition and rightPosition, and the popup writes the static
 * selectedFormat; ConvertTask reads both. PlaybackHandler polls playback so the preview stops at
 * the right thumb, and the convert button shows an interstitial ad first when one has loaded.
 */
package evvetix.videoconverter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import seton.video.converter.VidConCmd;

import unnamed.ConverterState;
import unnamed.ActionItem;
import unnamed.QuickAction;
import unnamed.VideoModel;
import unnamed.AppUtils;

public class VideoConvert extends Activity {

	TextView headerLabel;
	Typeface typeface;
	Button formatDropDown;
	TextView fileNameText,formatDropText;;
	/**
	 * Written by the format popup listener and read by ConvertTask to pick codecs and container;
	 * being static, it keeps its value across instances of this activity.
	 */
	public static String selectedFormat = "";
	public static Cursor mediaCursor = null;
	public static ConverterState converterState = null;

	QuickAction formatPopup;
	private VideoView videoView;
	/**
	 * Holds the source path and the trim start and end in milliseconds; onCreate may replace it
	 * with the object retained across a configuration change.
	 */
	private VideoModel convertModel = new VideoModel();
	String[] formatNames = new String[] { "AVI", "MP4", "FLV", "MKV", "MOV", "MPG", "MPEG", "WMV", "3GP" };
	ArrayList<String> formatList = new ArrayList<String>();
	private VideoSliceSeekBar sliceSeekBar;
	private TextView leftPointer, rightPointer;
	String durationText = "";
	private PlaybackHandler playbackHandler = new PlaybackHandler();
	/**
	 * rightPosition and leftPosition are the trim bounds in milliseconds, written only by the
	 * slice-bar listener and divided by 1000 in ConvertTask.
	 */
	int rightPosition = 0;
	ProgressDialog progressDialog = null ;
	Bundle extras;
	/**
	 * Mirrors the play/pause icon; flipped by the play button and cleared on completion or when
	 * PlaybackHandler stops at the right thumb.
	 */
	Boolean playing = false;
	ImageView playButton,backButton,convertButton;
	int selectedIndex= 0;
	ImageView fileNameIcon;
	String leftTimeText = "00";
	int leftPosition = 0;
	String videoPath = "";
	private InterstitialAd interstitialAd;
    
    
    
	    /**
	     * Builds h:m:ss with optional zero padding of hours and minutes; for 3725000 ms with
	     * zeros, hrs is 1, mns is 62, scs is 5, giving "01:02:05".
	     */
	    public static String formatTimestamp(int dur , boolean zeros) {
	        int hrs = (dur / 3600000);
	        // mns is the total minute count; the % 60 applied when appending reduces it to the
	        // minute within the hour, so 62 prints as 02.
	        int mns = (dur / 60000) % 60000;
	        int scs = dur % 60000 / 1000;
	        String text = "";
	        text += (zeros && hrs < 10) ? "0" : "";
	        text += hrs+":";        
	        text += (zeros && mns % 60 < 10) ? "0" : "";        
	        text += mns % 60+":";                
	        if (scs < 10) text += "0";           
	        text += scs;            
	        return text;
	    }

	/**
	 * Returns everything from the last dot, lowercased, so "/dcim/Clip.MP4" gives ".mp4"; a string
	 * with no dot gives "" and null gives null, which callers then dereference.
	 */
	public static String getFileExtension(String file) {
		    String extension = null;
		    if ( file == null ) { 
		        extension = null;
		    }else {
		        int i = file.lastIndexOf(".");    
		        if ( i >= 0 ) {
		            extension = file.substring( i );
		            extension = extension.toLowerCase(); 
		        }else {
		            extension = "";
		        }   
		    } 
		    return extension;
	}

	/**
	 * Formats as mm:ss from total minutes, so 125000 ms gives "02:05" and over an hour the minutes
	 * keep growing, as in 3725000 ms giving "62:05".
	 */
	@SuppressLint("NewApi")
	public static String formatDuration(long duration) {
		return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(duration), TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration)));
	}

	/**
	 * Loading starts in onCreate; the convert button checks isLoaded and converts directly when
	 * the ad is not ready.
	 */
	private void loadInterstitialAd() {

	        interstitialAd = new InterstitialAd(VideoConvert.this);
	                
	        interstitialAd.setAdUnitId(getString(R.string.inst_placement));

	        AdRequest adRequests = new AdRequest.Builder().build();  
	                
	        interstitialAd.loadAd(adRequests);
	}
	    
	    
	    /**
	     * All slice-bar and play-button wiring happens inside onPrepared, because the clip
	     * duration needed to size the bar is only known once the player is prepared.
	     */
	    private void setupVideoPlayer() {
			videoView.setVideoPath(convertModel.getVideoPath());
	
			videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					sliceSeekBar.setSeekBarChangeListener(new VideoSliceSeekBar.SeekBarChangeListener() {
						@Override
						public void onSeekBarValueChanged(int newLeft, int newRight) {
							// Only a drag of the left thumb moves the preview, so adjusting the
							// end point leaves the displayed frame where it is.
							if (sliceSeekBar.getSelectedThumb() == VideoSliceSeekBar.SELECT_THUMB_LEFT)
								videoView.seekTo(sliceSeekBar.getLeftProgress());
	
							leftPointer.setText(formatDuration(newLeft));
							rightPointer.setText(formatDuration(newRight));
							leftPointer.setTypeface(typeface);
							rightPointer.setTypeface(typeface);
							leftTimeText = formatTimestamp(newLeft,true);
							// The model and the leftPosition/rightPosition fields are updated
							// together so ConvertTask sees the same range the labels show.
							convertModel.setStartTime(newLeft);
							durationText = formatTimestamp(newRight,true);
							convertModel.setEndTime(newRight);
							leftPosition = newLeft;
							rightPosition = newRight;
						}
					});
	
					durationText = formatTimestamp(mp.getDuration(),true);
					
					// The bar's range is the duration in milliseconds, and both thumbs start at
					// the ends so the whole clip is selected by default.
					sliceSeekBar.setMaxValue(mp.getDuration());
					sliceSeekBar.setLeftProgress(0);
					sliceSeekBar.setRightProgress(mp.getDuration());
					// Seeking to 100 ms makes the view display a frame before playback starts.
					videoView.seekTo(100);
					videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						
						@Override
						public void onCompletion(MediaPlayer mp) {
							playButton.setImageResource(R.drawable.play);
							// Rewinds and resets the icon and flag so the next tap starts playback
							// again.
							videoView.seekTo(0);
							playing = false;
						}
					});
					playButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The flag and icon flip before togglePlayback, which itself decides
							// from videoView.isPlaying whether to pause or start.
							if(playing){
								playButton.setImageResource(R.drawable.play);
								playing = false;
							}else{
								playButton.setImageResource(R.drawable.pause);
								playing = true;
							}
							togglePlayback();	
						}
					});
				}
			});
			// Computed before the video is prepared; the onPrepared callback overwrites it with
			// the real duration.
			durationText = formatTimestamp(videoView.getDuration(),true);
		}

    /**
     * Pausing unblocks the slice bar and hides its playback marker; starting always rewinds to the
     * left thumb, so playback covers only the selected range.
     */
    private void togglePlayback() {
        if (videoView.isPlaying()) {
            videoView.pause();
            sliceSeekBar.setSliceBlocked(false);
            sliceSeekBar.clearPlaybackPosition();
        } else {
            videoView.seekTo(sliceSeekBar.getLeftProgress());
            videoView.start();
            sliceSeekBar.setPlaybackPosition(sliceSeekBar.getLeftProgress());
            // Starts the PlaybackHandler polling loop that moves the marker and stops at the right
            // thumb.
            playbackHandler.scheduleUpdate();
        }
    }

	
    @SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// The title and fullscreen window features have to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN ,LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.act_video_convertnew);

		loadInterstitialAd();
		extras = getIntent().getExtras();
		// setup drop down starts
		ActionItem popup10 = new ActionItem(0, "Custom", null);
		ActionItem popup12 = new ActionItem(10, "AVI", null);
		ActionItem popup13 = new ActionItem(20, "MP4", null);
		ActionItem popup14 = new ActionItem(30, "FLV", null);
		ActionItem popup15 = new ActionItem(40, "MKV", null);
		ActionItem popup16 = new ActionItem(50, "MOV", null);
		ActionItem popup17 = new ActionItem(60, "MPG", null);
		ActionItem popup18 = new ActionItem(70, "MPEG", null);
		ActionItem popup19 = new ActionItem(80, "WMV", null);
		ActionItem popup20 = new ActionItem(90, "3GP", null);
		QuickAction popup1 = new QuickAction(getApplicationContext(), LinearLayout.VERTICAL);
		
		// The popup gets every format except the source's own; for ".mp4" that is AVI, FLV, MKV,
		// MOV, MPG, MPEG, WMV and 3GP, while an extension matching no branch leaves the popup
		// empty.
		String ext = getFileExtension(extras.getString("path"));
		if(ext.equalsIgnoreCase(".AVI")){
			popup1.addActionItem(popup13);
			popup1.addActionItem(popup14);
			popup1.addActionItem(popup15);
			popup1.addActionItem(popup16);
			popup1.addActionItem(popup17);
			popup1.addActionItem(popup18);
			popup1.addActionItem(popup19);
			popup1.addActionItem(popup20);
		}else if(ext.equalsIgnoreCase(".MP4")){
			popup1.addActionItem(popup12);
			popup1.addActionItem(popup14);
			popup1.addActionItem(popup15);
			popup1.addActionItem(popup16);
			popup1.addActionItem(popup17);
			popup1.addActionItem(popup18);
			popup1.addActionItem(popup19);
			popup1.addActionItem(popup20);
		}else if(ext.equalsIgnoreCase(".FLV")){
			popup1.addActionItem(popup12);
			popup1.addActionItem(popup13);
			popup1.addActionItem(popup15);
			popup1.addActionItem(popup16);
			popup1.addActionItem(popup17);
			popup1.addActionItem(popup18);
			popup1.addActionItem(popup19);
			popup1.addActionItem(popup20);
		}else if(ext.equalsIgnoreCase(".MKV")){
			popup1.addActionItem(popup12);
			popup1.addActionItem(popup13);
			popup1.addActionItem(popup14);
			popup1.addActionItem(popup16);
			popup1.addActionItem(popup17);
			popup1.addActionItem(popup18);
			popup1.addActionItem(popup19);
			popup1.addActionItem(popup20);
		}else if(ext.equalsIgnoreCase(".MOV")){
			popup1.addActionItem(popup12);
			popup1.addActionItem(popup13);
			popup1.addActionItem(popup14);
			popup1.addActionItem(popup15);
			popup1.addActionItem(popup17);
			popup1.addActionItem(popup18);
			popup1.addActionItem(popup19);
			popup1.addActionItem(popup20);
		}else if(ext.equalsIgnoreCase(".MPG")){
			popup1.addActionItem(popup12);
			popup1.addActionItem(popup13);
			popup1.addActionItem(popup14);
			popup1.addActionItem(popup15);
			popup1.addActionItem(popup16);
			popup1.addActionItem(popup18);
			popup1.addActionItem(popup19);
			popup1.addActionItem(popup20);
		}else if(ext.equalsIgnoreCase(".MPEG")){
			popup1.addActionItem(popup12);
			popup1.addActionItem(popup13);
			popup1.addActionItem(popup14);
			popup1.addActionItem(popup15);
			popup1.addActionItem(popup16);
			popup1.addActionItem(popup17);
			popup1.addActionItem(popup19);
			popup1.addActionItem(popup20);
		}else if(ext.equalsIgnoreCase(".WMV")){
			popup1.addActionItem(popup12);
			popup1.addActionItem(popup13);
			popup1.addActionItem(popup14);
			popup1.addActionItem(popup15);
			popup1.addActionItem(popup16);
			popup1.addActionItem(popup17);
			popup1.addActionItem(popup18);
			popup1.addActionItem(popup20);
		}else if(ext.equalsIgnoreCase(".3GP")){
			popup1.addActionItem(popup12);
			popup1.addActionItem(popup13);
			popup1.addActionItem(popup14);
			popup1.addActionItem(popup15);
			popup1.addActionItem(popup16);
			popup1.addActionItem(popup17);
			popup1.addActionItem(popup18);
			popup1.addActionItem(popup19);
		}
			
		
		this.formatPopup = popup1;
		// Action ids 10 to 90 map to the labels added above; only the AVI choice also sets the
		// text colour.
		formatPopup.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				formatPopup.selectItem(pos);
				if (actionId == 10) {
					formatDropDown.setText("AVI");
					formatDropDown.setTextColor(getResources().getColor(R.color.white));
				}
				if (actionId == 20) {
					formatDropDown.setText("MP4");
				}
				if (actionId == 30) {
					formatDropDown.setText("FLV");
				}
				if (actionId == 40) {
					formatDropDown.setText("MKV");
				}
				if (actionId == 50) {
					formatDropDown.setText("MOV");
				}
				if (actionId == 60) {
					formatDropDown.setText("MPG");
				}
				if (actionId == 70) {
					formatDropDown.setText("MPEG");
				}
				if (actionId == 80) {
					formatDropDown.setText("WMV");
				}
				if (actionId == 90) {
					formatDropDown.setText("3GP");
				}
				// selectedFormat is read back from the button text, so a click on an unmapped id
				// keeps the previous label and format.
				selectedFormat = formatDropDown.getText().toString();
			}
		});

		formatPopup.setOnDismissListener(new QuickAction.OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
		// setup drop down ends

	    typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), AppUtils.FONT_PATH);
		leftPointer = (TextView)findViewById(R.id.left_pointer);
		rightPointer = (TextView)findViewById(R.id.right_pointer);
		headerLabel = (TextView) findViewById(R.id.textView1);
		fileNameText = (TextView) findViewById(R.id.tv_filename);
		formatDropDown = (Button) findViewById(R.id.iv_dropDown);
		convertButton = (ImageView)findViewById(R.id.but);
		playButton = (ImageView)findViewById(R.id.imageViewPlay) ;
		fileNameIcon = (ImageView) findViewById(R.id.textViewName);
		formatDropText = (TextView) findViewById(R.id.tv_DropText);
		videoView = (VideoView) findViewById(R.id.videoView1);
		backButton = (ImageView)findViewById(R.id.imageView1);
		headerLabel.setTypeface(typeface);
		formatDropText.setTypeface(typeface);
		formatDropDown.setTypeface(typeface);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		for (String item: formatNames)
			formatList.add(item);
			
		Log.d("sizearr", String.valueOf(formatList.size()));

		this.formatPopup = popup1;
		formatDropDown.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
					formatPopup.show(v);
			}
		});

		
		
		convertButton.setOnClickListener(new View.OnClickListener() {
			
			@Override

			public void onClick(View v) {
				// With an ad ready, the conversion flow runs from onAdClosed after the ad is
				// dismissed; otherwise the same flow runs right away.
				if(interstitialAd.isLoaded()){
		   			 interstitialAd.setAdListener(new AdListener()
					    {
					    @Override
					    public void onAdClosed()
					    {
					    	videoView.pause();
					    		// While the drop-down still reads "CONVERT VIDEO" ignoring case,
					    		// no format has been picked, so a message dialog is shown instead
					    		// of converting.
					    		if (formatDropDown.getText().toString().equalsIgnoreCase("CONVERT VIDEO")) {
					    			final Dialog md = new Dialog(VideoConvert.this);
									md.requestWindowFeature(Window.FEATURE_NO_TITLE);
									md.setContentView(R.layout.customformat);
									md.setCancelable(false);
									md.show();

									TextView myMsg = (TextView) md.findViewById(R.id.textViewMsg);
									myMsg.setTypeface(typeface);
									TextView ok = (TextView) md.findViewById(R.id.btn_ok);
									ok.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											md.dismiss();
										}
									});
								} else {
									if(videoView!=null)
										videoView.isPlaying();
									// A ConvertTask is started whether or not the preview is
									// playing.
									if(videoView.isPlaying()){
										new ConvertTask().execute();
									}else{
										new ConvertTask().execute();
									}

								}
					    }
					}
					);
		   				interstitialAd.show();
		   		 	}
		   		 	else{
					videoView.pause();
					// Same check as in onAdClosed: no format picked means a message dialog instead
					// of a conversion.
					if (formatDropDown.getText().toString().equalsIgnoreCase("CONVERT VIDEO")) {
		    			final Dialog md = new Dialog(VideoConvert.this);
						md.requestWindowFeature(Window.FEATURE_NO_TITLE);
						md.setContentView(R.layout.customformat);
						md.setCancelable(false);
						md.show();

						TextView myMsg = (TextView) md.findViewById(R.id.textViewMsg);
						myMsg.setTypeface(typeface);
						TextView ok = (TextView) md.findViewById(R.id.btn_ok);
						ok.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								md.dismiss();
							}
						});
					} else {
						if(videoView!=null)
							videoView.isPlaying();
						if(videoView.isPlaying()){
							new ConvertTask().execute();
						}else{
							new ConvertTask().execute();
						}

					}
				}

			}

		});
		
		 sliceSeekBar = (VideoSliceSeekBar) findViewById(R.id.seek_bar);
		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// A model retained across a configuration change takes priority over the intent extras; in
		// that branch videoPath and the file name label are not set.
		final Object retainedModel = getLastNonConfigurationInstance();
		if (retainedModel != null){
			convertModel = (VideoModel) retainedModel;
		}else if (extras != null) {
			videoPath = extras.getString("path");
			Log.d("videopathddd", videoPath);
			// Keeps the text after the last slash as the display name, so
			// "/sdcard/Movies/clip.mp4" becomes "/clip.mp4" and then "clip.mp4".
			String checkName = videoPath.substring(videoPath.lastIndexOf("/"));
			String videoName = checkName.replaceAll("/", "");
			Log.d("filenameees", checkName);
			fileNameText.setText(videoName);
			convertModel.setVideoPath(videoPath);
			
		}
		// Must run after the model's path is set, since setupVideoPlayer loads the video from
		// convertModel.
		setupVideoPlayer();
		
    }

	
	/**
	 * Bound to the thread that constructs the activity, so handleMessage runs on the main thread
	 * and may touch views directly.
	 */
	@SuppressLint("HandlerLeak")
	class PlaybackHandler extends Handler {
		/**
		 * Guards against more than one update message being queued at a time.
		 */
		private boolean updatePending = false;

		private Runnable progressTick = new Runnable() {
			@Override
			public void run() {
				scheduleUpdate();
			}
		};

		private void scheduleUpdate() {
			if (!updatePending) {
				updatePending = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			// Cleared first so the next scheduleUpdate from progressTick can queue a message
			// again.
			updatePending = false;
			sliceSeekBar.setPlaybackPosition(videoView.getCurrentPosition());
			// Stops when playback has ended or reached the right thumb, pausing and resetting the
			// icon only if the video is still running.
			if (!videoView.isPlaying() || videoView.getCurrentPosition() >= sliceSeekBar.getRightProgress()) {
				if (videoView.isPlaying()) {
					videoView.pause();
					playButton.setImageResource(R.drawable.play);
					playing = false;
				}
				sliceSeekBar.setSliceBlocked(false);
				sliceSeekBar.clearPlaybackPosition();
			} else {
				// Re-polls every 50 ms, about twenty marker updates per second, through
				// progressTick and scheduleUpdate.
				postDelayed(progressTick, 50);
			}
		}
	}

	/**
	 * onPreExecute shows a non-cancelable progress dialog on the main thread, doInBackground
	 * builds and runs the command, and onPostExecute hands off to showResultDialog.
	 */
	class ConvertTask extends AsyncTask<Void, Void, Void> {
		String outputPath = "";

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(VideoConvert.this);
			progressDialog.setMessage("Converting Video...");
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Void doInBackground(Void... params) {
			// Whole seconds by integer division: left 12500 ms and right 47900 ms give start "12"
			// and length 47 - 12 = 35.
			String startSeconds = String.valueOf(leftPosition/1000);
			String lengthSeconds = String.valueOf(rightPosition/1000 - leftPosition/1000);
			String sourceExtension = getFileExtension(videoPath);
			// In the command below, -ss and -t before -i set the input start and length, -ss 0 -t
			// after -i cap the output, and -y overwrites; the flv and mpeg branches pass no
			// codecs, so the choices made here apply only to the third branch.
			String audio = "copy";
			String video = "copy";
			outputPath = AppUtils.getOutputPath(videoPath);
			// Defaults copy both streams; the rules run in order and later ones override earlier,
			// so an mpg source bound for AVI ends with h263 rather than libx264.
			if(selectedFormat.equalsIgnoreCase("avi")||selectedFormat.equalsIgnoreCase("mov")){
				audio = "mp2";
				video = "libx264";
			}
			if(selectedFormat.equalsIgnoreCase("wmv")){
				audio = "mp2";
				video = "wmv2";
			}
			if(sourceExtension.contains("wmv") && selectedFormat.equalsIgnoreCase("mp4")){
				audio = "mp2";
				video = "libx264";
			}
			// Uses contains because the extension keeps its leading dot, as in ".mpg".
			if(sourceExtension.contains("mpg")||sourceExtension.contains("mpeg")||(sourceExtension.contains("wmv") && selectedFormat.equalsIgnoreCase("3gp"))){
				audio = "mp2";
				video = "h263";
			}

			// Cut the selected range and convert it; flv or mpeg containers are forced for some source/target pairs
				VidConCmd.VidCon ((sourceExtension.contains("mpg")||sourceExtension.contains("mpeg")||(sourceExtension.contains("wmv") && selectedFormat.equalsIgnoreCase("flv"))) ? new String[] {
						"ffmpeg",
						"-y",
						"-ss",
						startSeconds,"-t",lengthSeconds,
						"-i",
						videoPath,"-f","flv","-ab","128k","-b:v","2500k","-preset","ultrafast","-ss", "0", "-t", lengthSeconds,
						outputPath }:((selectedFormat.equalsIgnoreCase("mpg")||selectedFormat.equalsIgnoreCase("mpeg")) ? new String[] {
								"ffmpeg",
								"-y",
								"-ss",
								startSeconds,"-t",lengthSeconds,
								"-i",
								videoPath,"-f","mpeg","-ab","128k","-b:v","2500k","-preset","ultrafast","-ss", "0", "-t", lengthSeconds,
								outputPath }:new String[] {
											"ffmpeg",
											"-y",
											"-ss",
											startSeconds,"-t",lengthSeconds,
											"-i",
											videoPath,
											"-ab","128k","-b:v","2500k","-vcodec",video,"-acodec",audio,
											"-preset","ultrafast","-ss", "0", "-t", lengthSeconds, outputPath } ));
			return null;
		}

		protected void onProgress(Void... progress) {
			
		}

		@SuppressLint("ShowToast")
		protected void showResultDialog(Void result) {
			// Asks the media scanner to index the new file and also sends the scan broadcast, then
			// replaces the progress dialog with the result dialog.
			MediaScannerConnection.scanFile(VideoConvert.this,
					new String[] { outputPath }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
							Log.e("", "update ...........image..path" + outputPath);
						}
					});
			Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(outputPath)));
			sendBroadcast(i);
			progressDialog.dismiss();
			
			final Dialog md1 = new Dialog(VideoConvert.this);
			md1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			md1.setContentView(R.layout.custom);
			md1.setCancelable(false);
			md1.show();
			TextView myMsg1 = (TextView) md1.findViewById(R.id.textViewMsg);
			myMsg1.setText("Video Converted Successfully !");
			myMsg1.setTypeface(typeface);
			TextView ok = (TextView) md1.findViewById(R.id.btn_ok);
			TextView cancel = (TextView)md1.findViewById(R.id.btn_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					md1.dismiss();
				}
			});
			ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					md1.dismiss();
					Intent playIntent = new Intent(VideoConvert.this,PlayVideo.class);
					playIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
					playIntent.putExtra("outputfile", outputPath);
					playIntent.putExtra("isfrommain", true);
					startActivity(playIntent);
					// Ends the whole process right after starting PlayVideo with the output path.
					System.exit(0);
				}
			});

		}

		@Override
		protected void onProgressUpdate(Void... progress) {
			// Forwards to onProgress, whose body is empty.
			onProgress(progress);
		}

		@SuppressLint("ShowToast")
		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread after doInBackground returns, so the result dialog appears
			// only once the conversion call has returned.
			showResultDialog(result);
		}
	}
	
	
}

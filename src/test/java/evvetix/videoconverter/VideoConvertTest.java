/*
 * Exercises the convert screen end to end under Robolectric. start() builds VideoConvert for a
 * path and fires its video view's prepared listener with a player known to last 4000 ms, so every
 * test begins with the slice bar spanning 0..4000. The format menu is reached through the latest
 * PopupWindow. The last test makes a real clip with ffmpeg, runs the conversion inline and
 * measures the results with ffprobe, so both tools must be on the PATH.
 */
package evvetix.videoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import seton.video.converter.VidConCmd;

/** The convert screen, its slice bar, the format menu and the conversion. */
@RunWith(RobolectricTestRunner.class)
public class VideoConvertTest {

	/**
	 * The menu is expected to list these in this order, minus the source's own format.
	 */
	static final String[] FORMATS = { "AVI", "MP4", "FLV", "MKV", "MOV", "MPG", "MPEG", "WMV", "3GP" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A 4 s clip made with ffmpeg, without B-frames. */
	static File clip(File dir) {
		File clip = new File(dir, "clip.mp4");
		// Four seconds of a lavfi test pattern at 160x120 and 10 frames per second, plus a sine
		// tone, encoded as H.264 and AAC; -y overwrites an earlier clip.
		VidConCmd.VidCon(new String[] { "ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=4:size=160x120:rate=10",
				"-f", "lavfi", "-i", "sine=duration=4", "-bf", "0", "-c:v", "libx264", "-c:a", "aac", clip.getPath() });
		return clip;
	}

	/** VideoConvert on path, its player prepared for a 4 s video. */
	static VideoConvert start(String path) throws Exception {
		VideoConvert activity = Robolectric.buildActivity(VideoConvert.class,
				new Intent().putExtra("path", path)).setup().get();
		// The 4000 ms duration and zero preparation delay are registered for the path before the
		// player is prepared, so the path need not exist as a file.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(4000, 0));
		MediaPlayer player = new MediaPlayer();
		player.setDataSource(path);
		player.prepare();
		// Firing the listener by hand is what gives the screen its 4000 ms duration.
		shadowOf((VideoView) activity.findViewById(R.id.videoView1)).getOnPreparedListener().onPrepared(player);
		return activity;
	}

	static String text(Object view) {
		return ((TextView) view).getText().toString();
	}

	/** Opens the format menu and returns its list of items. */
	static ViewGroup openMenu(VideoConvert activity) {
		activity.findViewById(R.id.iv_dropDown).performClick();
		// The content view is QuickAction's row layout, so its children are the menu items in
		// order.
		return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	static double seconds(File video) throws Exception {
		// -of csv=p=0 prints just the number of seconds, which is parsed after trimming the
		// trailing newline.
		Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of",
				"csv=p=0", video.getPath()).start();
		return Double.parseDouble(new String(probe.getInputStream().readAllBytes()).trim());
	}

	@Test
	public void convertScreenPlaysTheRangeAndCloses() throws Exception {
		VideoConvert activity = start("/sdcard/Movies/clip.mp4");
		assertEquals("clip.mp4", text(activity.findViewById(R.id.tv_filename)));
		assertEquals("00:00", text(activity.findViewById(R.id.left_pointer)));
		assertEquals("00:04", text(activity.findViewById(R.id.right_pointer)));

		VideoSliceSeekBar bar = activity.findViewById(R.id.seek_bar);
		VideoView video = activity.findViewById(R.id.videoView1);
		ImageView play = activity.findViewById(R.id.imageViewPlay);
		bar.setLeftProgress(1000);
		bar.setRightProgress(3000);
		// Play starts from the left thumb, hence position 1000.
		play.performClick();
		assertTrue(video.isPlaying());
		assertEquals(1000, video.getCurrentPosition());
		assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

		// Playback reaches the right thumb and stops there.
		video.seekTo(3000);
		// After the seek to the right thumb, running pending work must pause playback and restore
		// the play icon.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.imageView1).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void sliceBarThumbsFollowTheFingerWithinTheRange() throws Exception {
		VideoConvert activity = start("/sdcard/Movies/clip.mp4");
		VideoSliceSeekBar bar = activity.findViewById(R.id.seek_bar);
		VideoView video = activity.findViewById(R.id.videoView1);
		float w = bar.getWidth(), y = bar.getHeight() / 2f;
		assertTrue(w > 0);

		// The left thumb: the preview follows it.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		// Touching x = 0 with the thumbs at 0 and 4000: the left thumb is r away and the right one
		// w - r, so the left is taken.
		assertEquals(VideoSliceSeekBar.SELECT_THUMB_LEFT, bar.getSelectedThumb());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w / 2, y, 0));
		// toValue(w/2) = (w/2 - r) * 4000 / (w - 2r) = 2000 exactly, whatever the width.
		assertEquals(2000, bar.getLeftProgress());
		assertEquals(2000, video.getCurrentPosition());
		assertEquals("00:02", text(activity.findViewById(R.id.left_pointer)));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, w / 2, y, 0));
		assertEquals(VideoSliceSeekBar.SELECT_THUMB_NONE, bar.getSelectedThumb());

		// The right thumb: the preview stays, and the thumb stops at the left one.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, w, y, 0));
		assertEquals(VideoSliceSeekBar.SELECT_THUMB_RIGHT, bar.getSelectedThumb());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, w * 3 / 4, y, 0));
		int right = bar.getRightProgress();
		// 3w/4 maps above 3000 because of the inset: with w = 224 and r = 12, (168 - 12) * 4000 /
		// 200 = 3120, so only a range is checked.
		assertTrue(right > 2000 && right < 4000);
		assertEquals(VideoConvert.formatDuration(right), text(activity.findViewById(R.id.right_pointer)));
		assertEquals(2000, video.getCurrentPosition());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y, 0));
		// x = 0 gives 0, which the max with the left thumb's 2000 raises to 2000.
		assertEquals(2000, bar.getRightProgress());
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, y, 0));

		// Blocked, it ignores touches.
		bar.setSliceBlocked(true);
		// While blocked, the down event is not consumed, so the left thumb stays at 2000.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, y, 0));
		assertEquals(2000, bar.getLeftProgress());
	}

	@Test
	public void formatMenuListsEveryOtherFormatOnceAndSetsThePick() throws Exception {
		ViewGroup menu = null;
		for (String source : FORMATS) {
			// A new screen is built for each source extension. The last loop uses 3GP, whose menu
			// reads AVI, MP4, FLV, MKV and so on, so index 3 below picks MKV.
			menu = openMenu(start("/sdcard/clip." + source.toLowerCase()));
			List<String> shown = new ArrayList<String>();
			for (int i = 0; i < menu.getChildCount(); i++)
				shown.add(text(menu.getChildAt(i)));
			List<String> expected = new ArrayList<String>(Arrays.asList(FORMATS));
			expected.remove(source);
			assertEquals(source, expected, shown);
		}
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getChildAt(3).performClick();
		assertEquals("MKV", VideoConvert.selectedFormat);
		// A pick sets the shared static format and closes the popup.
		assertFalse(popup.isShowing());
	}

	@Test
	public void convertWithoutFormatShowsTheNotice() throws Exception {
		VideoConvert activity = start("/sdcard/Movies/clip.mp4");
		// With no format picked, convert shows a notice instead of converting.
		activity.findViewById(R.id.but).performClick();
		Dialog notice = ShadowDialog.getLatestDialog();
		assertTrue(notice.isShowing());
		assertEquals("Please pick a format first.", text(notice.findViewById(R.id.textViewMsg)));
		notice.findViewById(R.id.btn_ok).performClick();
		assertFalse(notice.isShowing());
	}

	@Test
	public void convertWritesTheRangeInThePickedFormatAndOffersToPlayIt() throws Exception {
		VideoConvert activity = start(clip(folder.getRoot()).getPath());
		// AsyncTask background work now runs inline on the calling thread, and idling the main
		// looper then delivers its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		File appFolder = new File(Environment.getExternalStorageDirectory(), "Video Converter");

		// Untouched thumbs: the whole clip, as MKV.
		openMenu(activity).getChildAt(2).performClick();
		// With an mp4 source the menu reads AVI, FLV, MKV and so on, so the pick just made at
		// index 2 is MKV, and index 0 later is AVI.
		activity.findViewById(R.id.but).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog result = ShadowDialog.getLatestDialog();
		assertEquals("Video Converted Successfully !", text(result.findViewById(R.id.textViewMsg)));
		// The folder holds only this file at this point, named by AppUtils.getOutputPath as
		// clip_<millis>.mkv.
		File whole = appFolder.listFiles()[0];
		assertTrue(whole.getName(), whole.getName().matches("clip_\\d+\\.mkv"));
		assertEquals(4, seconds(whole), 0.3);
		result.findViewById(R.id.btn_cancel).performClick();
		assertFalse(result.isShowing());

		// 1 s to 3 s, as AVI.
		openMenu(activity).getChildAt(0).performClick();
		VideoSliceSeekBar bar = activity.findViewById(R.id.seek_bar);
		bar.setLeftProgress(1000);
		bar.setRightProgress(3000);
		activity.findViewById(R.id.but).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		File[] files = appFolder.listFiles((dir, name) -> name.endsWith(".avi"));
		assertEquals(1, files.length);
		// 1000 to 3000 ms gives 2 seconds, within the 0.3 s tolerance.
		assertEquals(2, seconds(files[0]), 0.3);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(files[0].getPath()));

		// Play opens it in PlayVideo, and then the app ends its process.
		System.setSecurityManager(new SecurityManager() {
			// Allowing every permission lets the finally block remove this manager. Only checkExit
			// objects, turning the System.exit that follows the OK button into a
			// SecurityException.
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
			// fail throws AssertionError, which the catch below does not stop.
			fail("the process did not exit");
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		// The PlayVideo intent was started before the exit was reached.
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
		assertEquals(files[0].getPath(), play.getStringExtra("outputfile"));
	}
}

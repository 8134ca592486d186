/*
 * Each test opens PlayVideo on a fresh ffmpeg clip in a temporary folder and works its controls
 * through Robolectric shadows. The video view's listeners are fired by hand, started activities
 * are read from the shadow, and dialogs come from ShadowDialog. The helpers check two outcomes
 * that several tests share: going back to MainActivity, and sharing the clip.
 */
package evvetix.videoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowVideoView;

/** PlayVideo: play, share, delete, open in another player, and back. */
@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File clip;
	private PlayVideo activity;
	private ShadowActivity shadow;
	private VideoView video;

	@Before
	public void open() {
		// A real file is needed because the delete tests check that it is removed from disk.
		clip = VideoConvertTest.clip(folder.getRoot());
		// setup runs create, start and resume, so the views are ready once this returns.
		activity = Robolectric.buildActivity(PlayVideo.class,
				new Intent().putExtra("outputfile", clip.getPath())).setup().get();
		shadow = shadowOf(activity);
		video = activity.findViewById(R.id.vvScreen);
	}

	private void assertBackOnMain() {
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	private void assertShared() {
		// Sharing goes through a chooser, so the SEND intent is the one wrapped in its
		// EXTRA_INTENT.
		Intent send = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("video/mp4", send.getType());
		assertEquals(Uri.fromFile(clip), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void playPauseSeekAndRewind() {
		ShadowVideoView shadowVideo = shadowOf(video);
		assertEquals("clip.mp4", VideoConvertTest.text(activity.findViewById(R.id.tv_filename)));
		shadowVideo.setDuration(4000);
		// The video view is prepared by hand with a 4000 ms duration, which the end label shows as
		// "00:04".
		shadowVideo.getOnPreparedListener().onPrepared(null);
		assertEquals("00:04", VideoConvertTest.text(activity.findViewById(R.id.tvEndVideo)));
		SeekBar bar = activity.findViewById(R.id.songProgressBar);
		ImageView play = activity.findViewById(R.id.btnPlayVideonew);

		play.performClick();
		assertTrue(video.isPlaying());
		assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		video.seekTo(1500);
		// Advancing the main looper by 500 ms lets posted work run. The bar then shows the 1500 ms
		// position, and the label shows "00:01" because it counts whole seconds only.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(1500, bar.getProgress());
		assertEquals("00:01", VideoConvertTest.text(activity.findViewById(R.id.tvStartVideo)));
		play.performClick();
		assertFalse(video.isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

		// A drag seeks where it ends.
		bar.setProgress(3000);
		// Called directly, as at the end of a real drag; the player must land on the bar's 3000 ms
		// and the label must show it.
		activity.onStopTrackingTouch(bar);
		assertEquals(3000, video.getCurrentPosition());
		assertEquals("00:03", VideoConvertTest.text(activity.findViewById(R.id.tvStartVideo)));

		// Completion rewinds.
		play.performClick();
		// Completion is fired while playing, and it must reset the bar, the player and the icon.
		shadowVideo.getOnCompletionListener().onCompletion(null);
		assertEquals(0, bar.getProgress());
		assertEquals(0, video.getCurrentPosition());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void playbackErrorShowsOtherMediaLayout() {
		// Returning true tells MediaPlayer the error was handled, so no completion callback
		// follows.
		assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, 0));
		assertEquals(View.GONE, video.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.OtherMediaLayout).getVisibility());
	}

	@Test
	public void shareSendsTheVideo() {
		activity.findViewById(R.id.img_share).performClick();
		assertShared();
		// The menu's share item must give the same chooser as the button.
		shadow.clickMenuItem(R.id.action_share);
		assertShared();
	}

	@Test
	public void deleteButtonAsksThenDeletesAndGoesBack() {
		activity.findViewById(R.id.img_delete).performClick();
		// Cancel leaves the file. OK deletes it, reports the path to the media scanner and returns
		// to MainActivity.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
		assertTrue(clip.exists());

		activity.findViewById(R.id.img_delete).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(clip.exists());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(clip.getPath()));
		assertBackOnMain();
	}

	@Test
	public void deleteMenuAsksThenDeletesAndGoesBack() {
		shadow.clickMenuItem(R.id.action_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(clip.exists());

		shadow.clickMenuItem(R.id.action_delete);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The file is gone only after pending main-thread work has run.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(clip.exists());
		assertBackOnMain();
	}

	@Test
	public void openSendsTheVideoToAnotherPlayer() {
		activity.findViewById(R.id.imageViewok).performClick();
		Intent view = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("video/*", view.getType());
		assertEquals(Uri.fromFile(clip), view.getData());
	}

	@Test
	public void backKeyAndBackButtonGoToMain() {
		activity.findViewById(R.id.imageViewBackToolBar).performClick();
		assertBackOnMain();
		// The first activity is finishing, so a fresh one is opened to test the back key.
		open();
		activity.onBackPressed();
		assertBackOnMain();
	}
}

/*
 * Fills the fake media store with rows for existing, missing and out-of-folder files. It then
 * checks what the My Creations grid shows, which activity a cell opens and where the back button
 * goes.
 */
package evvetix.videoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** My Creations: its grid of converted videos, and back from it. */
@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {

	/**
	 * Always returns the path but creates the file only when exists is true, so rows can point at
	 * files that are absent.
	 */
	private static String file(String folder, String name, boolean exists) throws Exception {
		File file = new File(new File(Environment.getExternalStorageDirectory(), folder), name);
		file.getParentFile().mkdirs();
		if (exists)
			file.createNewFile();
		return file.getPath();
	}

	@Test
	public void gridListsExistingCreationsNewestFirstAndOpensThem() throws Exception {
		MediaProvider media = MediaProvider.register();
		media.add(file("Video Converter", "first.avi", true));
		// Of the four rows, only first.avi and newest.mp4 should be listed: gone.mkv has no file,
		// and other.mp4 is outside "Video Converter".
		media.add(file("Video Converter", "gone.mkv", false));
		media.add(file("Movies", "other.mp4", true));
		String newest = file("Video Converter", "newest.mp4", true);
		media.add(newest);

		MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
		// Runs pending main-thread work so the grid has laid out its cells before they are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = activity.findViewById(R.id.listview);
		assertEquals(2, grid.getChildCount());
		// newest.mp4 was added last, and it is expected first.
		assertEquals("newest.mp4", VideoConvertTest.text(grid.getChildAt(0).findViewById(R.id.tv_name)));
		assertEquals("first.avi", VideoConvertTest.text(grid.getChildAt(1).findViewById(R.id.tv_name)));

		ShadowActivity shadow = shadowOf(activity);
		grid.getChildAt(0).performClick();
		Intent play = shadow.getNextStartedActivity();
		assertEquals(PlayVideo.class.getName(), play.getComponent().getClassName());
		assertEquals(newest, play.getStringExtra("outputfile"));

		// The back image starts MainActivity and finishes My Creations.
		activity.findViewById(R.id.imageView1).performClick();
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void emptyStoreGivesEmptyGrid() {
		MediaProvider.register();
		MyCreationActivity activity = Robolectric.setupActivity(MyCreationActivity.class);
		assertEquals(0, ((GridView) activity.findViewById(R.id.listview)).getAdapter().getCount());
	}
}

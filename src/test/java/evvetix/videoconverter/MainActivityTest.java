/*
 * Drives MainActivity through Robolectric: it clicks each button, checks the intent started, and
 * feeds back a picker result built from a row of the fake media provider.
 */
package evvetix.videoconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The app's start: MainActivity opens the picker's video in VideoConvert, and My Creations. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startOpensPickedVideoAndMyCreations() {
		// Registered before the activity starts, so resolving the picked uri finds this row and
		// its _data path.
		long id = MediaProvider.register().add("/sdcard/Movies/clip.mp4");
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowActivity shadow = shadowOf(activity);

		activity.findViewById(R.id.btn_pick).performClick();
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());

		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(
				ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)));
		// The result just received carries the pick's request code and the uri of the added row,
		// so onActivityResult starts VideoConvert.
		Intent convert = shadow.getNextStartedActivity();
		assertEquals(VideoConvert.class.getName(), convert.getComponent().getClassName());
		// The extra holds the file path, not the content uri.
		assertEquals("/sdcard/Movies/clip.mp4", convert.getStringExtra("path"));

		activity.findViewById(R.id.btn_creations).performClick();
		assertEquals(MyCreationActivity.class.getName(),
				shadow.getNextStartedActivity().getComponent().getClassName());
	}
}

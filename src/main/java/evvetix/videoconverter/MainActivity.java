/*
 * Entry screen with two buttons: one asks the system picker for a video and waits for its result,
 * and the other opens My Creations. A picked video's content uri is turned into a file path and
 * passed to VideoConvert as the extra "path".
 */
package evvetix.videoconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

/** The start: pick a video to convert, or open My Creations. */
public class MainActivity extends Activity {

	/**
	 * Request code that lets onActivityResult tell the picker's answer apart from other results.
	 */
	static final int PICK_VIDEO = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_pick).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(Intent.ACTION_PICK,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI), PICK_VIDEO);
			}
		});
		findViewById(R.id.btn_creations).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this, MyCreationActivity.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, or any other request code, starts nothing.
		if (requestCode == PICK_VIDEO && resultCode == RESULT_OK) {
			Intent intent = new Intent(this, VideoConvert.class);
			intent.putExtra("path", new MyCreationActivity().resolveFilePath(this, data.getData()));
			startActivity(intent);
		}
	}
}

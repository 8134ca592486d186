/*
 * Builds output file paths for conversions inside a fixed folder on external storage.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

import evvetix.videoconverter.VideoConvert;

public class AppUtils {

	public static final String FONT_PATH = "fonts/DejaVuSans.ttf";

	/**
	 * A new file in the "Video Converter" folder on external storage, named after the source and
	 * ending with the extension of VideoConvert.selectedFormat: "/sdcard/clip.mp4" to AVI gives
	 * "Video Converter/clip_<time>.avi".
	 */
	public static String getOutputPath(String videoPath) {
		File folder = new File(Environment.getExternalStorageDirectory(), "Video Converter");
		// Creates the folder on first use and leaves an existing folder as it is.
		folder.mkdirs();
		String name = new File(videoPath).getName();
		int dot = name.lastIndexOf(".");
		// With dot > 0, a name like ".hidden" stays whole, and so does a name without a dot.
		if (dot > 0)
			name = name.substring(0, dot);
		return new File(folder, name + "_" + System.currentTimeMillis() + "."
				+ VideoConvert.selectedFormat.toLowerCase()).getPath();
	}
}

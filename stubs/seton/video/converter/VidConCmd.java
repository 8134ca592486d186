/*
 * Stand-in for the app's ffmpeg library, which no package serves: it runs the given ffmpeg
 * command line with the machine's own ffmpeg program and waits until it ends.
 */
package seton.video.converter;

import java.io.File;
import java.io.IOException;

public class VidConCmd {

	/** Runs command ("ffmpeg", "-y", ...) and returns ffmpeg's exit code. */
	public static int VidCon(String[] command) {
		try {
			return new ProcessBuilder(command).redirectErrorStream(true)
					.redirectOutput(new File("/dev/null")).start().waitFor();
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}

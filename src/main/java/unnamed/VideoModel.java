/*
 * Mutable holder filled through setters. Only the path can be read back; the start and end times
 * in milliseconds are write-only here.
 */
package unnamed;

/** The video that VideoConvert cuts, with the range picked on the slice bar in milliseconds. */
public class VideoModel {

	private String videoPath;
	private int startTime;
	private int endTime;

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public void setStartTime(int startTime) {
		this.startTime = startTime;
	}

	public void setEndTime(int endTime) {
		this.endTime = endTime;
	}
}

/*
 * Mutable single-field holder; the path stays null until setPath is called.
 */
package unnamed;

/** Holds the path of the video that PlayVideo shows. */
public class VideoPathHolder {

	private String path;

	public void setPath(String path) {
		this.path = path;
	}
}

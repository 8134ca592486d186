/*
 * Immutable record: the name is shown in a grid cell, the uri feeds the thumbnail loader and the
 * path is handed to PlayVideo.
 */
package unnamed;

/** One converted video of My Creations: its name, media uri and file path. */
public class VideoItem {

	private final String name;
	private final String uri;
	private final String path;

	public VideoItem(String name, String uri, String path) {
		this.name = name;
		this.uri = uri;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	public String getUri() {
		return uri;
	}

	public String getPath() {
		return path;
	}
}

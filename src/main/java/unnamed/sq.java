package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

/** Universal Image Loader's ImageLoader under its short name. */
public class sq extends ImageLoader {

	private static sq instance;

	/** getInstance */
	public static synchronized sq a() {
		if (instance == null)
			instance = new sq();
		return instance;
	}

	/** init */
	public void a(sr config) {
		init(config.configuration);
	}
}

package unnamed;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/** Universal Image Loader's FadeInBitmapDisplayer under its short name. */
public class tm extends FadeInBitmapDisplayer {

	public tm(int durationMillis) {
		super(durationMillis);
	}
}

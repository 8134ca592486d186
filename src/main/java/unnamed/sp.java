package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/** Universal Image Loader's DisplayImageOptions under its short name. */
public class sp {

	final DisplayImageOptions options;

	sp(DisplayImageOptions options) {
		this.options = options;
	}

	/** The options' builder. */
	public static class a {

		private final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();

		/** cacheInMemory */
		public a a() {
			builder.cacheInMemory(true);
			return this;
		}

		/** cacheOnDisk */
		public a b() {
			builder.cacheOnDisk(true);
			return this;
		}

		/** bitmapConfig */
		public a a(Bitmap.Config config) {
			builder.bitmapConfig(config);
			return this;
		}

		/** displayer */
		public a a(tm displayer) {
			builder.displayer(displayer);
			return this;
		}

		/** build */
		public sp c() {
			return new sp(builder.build());
		}
	}
}

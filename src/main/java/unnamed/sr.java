package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Universal Image Loader's ImageLoaderConfiguration under its short name. */
public class sr {

	final ImageLoaderConfiguration configuration;

	sr(ImageLoaderConfiguration configuration) {
		this.configuration = configuration;
	}

	/** The configuration's builder. */
	public static class a {

		private final ImageLoaderConfiguration.Builder builder;

		public a(Context context) {
			builder = new ImageLoaderConfiguration.Builder(context);
		}

		/** memoryCache */
		public a a(sm memoryCache) {
			builder.memoryCache(memoryCache);
			return this;
		}

		/** defaultDisplayImageOptions */
		public a a(sp options) {
			builder.defaultDisplayImageOptions(options.options);
			return this;
		}

		/** build */
		public sr a() {
			return new sr(builder.build());
		}
	}
}

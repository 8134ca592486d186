package unnamed;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;

/** Universal Image Loader's WeakMemoryCache under its short name. */
public class sm extends WeakMemoryCache {
}

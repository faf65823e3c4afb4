// Stand-in for Glide's RequestOptions (R8-renamed build): placeholder h(int), disk cache strategy
// d(k_2), skip memory cache n(boolean).
package j2;

public class e_2 {

    public int placeholder;
    public com.bumptech.glide.load.engine.DiskCacheStrategy strategy;

    public e_2 h(int placeholderResId) {
        placeholder = placeholderResId;
        return this;
    }

    public e_2 d(com.bumptech.glide.load.engine.DiskCacheStrategy diskCacheStrategy) {
        strategy = diskCacheStrategy;
        return this;
    }

    /** Skip the memory cache: the stand-in has none (its only cache is the disk cache). */
    public e_2 n(boolean skip) {
        return this;
    }
}

// Stand-in for Glide's DiskCacheStrategy (R8-renamed build): a = ALL, decoded images are cached.
package t1;

public enum k_2 {
    a
}

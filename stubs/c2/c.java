// Stand-in for Glide's DrawableTransitionOptions (R8-renamed build): b() asks for a cross-fade; the
// stand-in sets images without animation.
package c2;

public class c {

    public c b() {
        return this;
    }
}

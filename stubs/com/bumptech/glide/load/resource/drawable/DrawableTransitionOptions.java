// Stand-in for Glide's DrawableTransitionOptions: crossFade() asks for a cross-fade; the stand-in sets
// images without animation.
package com.bumptech.glide.load.resource.drawable;

public class DrawableTransitionOptions {

    public DrawableTransitionOptions crossFade() {
        return this;
    }
}

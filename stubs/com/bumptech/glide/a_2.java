// Stand-in for Glide under its R8-renamed name: the same class as com.bumptech.glide.Glide.
package com.bumptech.glide;

public class a_2 extends Glide {
}

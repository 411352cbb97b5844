// Stands in for Fresco's ResizeOptions (com.facebook.fresco:imagepipeline-base): the size, in
// pixels, an image is decoded at.
package com.facebook.imagepipeline.common;

public class ResizeOptions {
    public final int width;
    public final int height;

    public ResizeOptions(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

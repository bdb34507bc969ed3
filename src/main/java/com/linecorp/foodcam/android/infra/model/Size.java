package com.linecorp.foodcam.android.infra.model;

/** A width and height in pixels. */
public class Size implements java.io.Serializable {
    public int width;
    public int height;

    public Size() {
    }

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public Size(Size size) {
        this(size.width, size.height);
    }

    public void set(int width, int height) {
        this.width = width;
        this.height = height;
    }
}

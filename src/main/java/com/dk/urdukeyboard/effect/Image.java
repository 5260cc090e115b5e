package com.dk.urdukeyboard.effect;

import android.graphics.Bitmap;

/**
 * Wraps a Bitmap for the filters: they change the ARGB pixels in colorArray, and
 * copyPixelsFromBuffer() writes them into destImage. The source image is left untouched.
 */
public class Image {
    public Bitmap image;
    public Bitmap destImage;
    public int width, height;
    public int[] colorArray;

    public Image(Bitmap image) {
        this.image = image;
        width = image.getWidth();
        height = image.getHeight();
        destImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        colorArray = new int[width * height];
        image.getPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public void copyPixelsFromBuffer() {
        destImage.setPixels(colorArray, 0, width, 0, 0, width, height);
    }

    public Bitmap getImage() {
        return destImage;
    }
}

package com.dk.urdukeyboard.effect;

import android.graphics.Bitmap;

public class Image {
    public Bitmap image;
    public Bitmap destImage;

    public Image(Bitmap image) {
        this.image = image;
        this.destImage = image;
    }

    public void copyPixelsFromBuffer() { }

    public Bitmap getImage() { return destImage; }
}

package com.dk.urdukeyboard.effect;

/**
 * A filter works on the pixel buffer of an Image and returns the Image to read the result from;
 * the caller then calls copyPixelsFromBuffer() and getImage().
 */
public interface IImageFilter {
    Image process(Image image);
}

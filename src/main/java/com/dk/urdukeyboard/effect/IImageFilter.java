package com.dk.urdukeyboard.effect;

public interface IImageFilter {
    Image process(Image image);
}

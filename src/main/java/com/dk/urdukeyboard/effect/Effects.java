package com.dk.urdukeyboard.effect;

public class Effects {
    public static class VintageFilter implements IImageFilter {
        @Override
        public Image process(Image image) { return image; }
    }
}

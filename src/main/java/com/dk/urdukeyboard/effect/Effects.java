package com.dk.urdukeyboard.effect;

import android.graphics.Color;

public class Effects {

    /**
     * Old-photo look: a sepia tone, slightly faded, with the corners darkened (vignette).
     * Alpha is carried over unchanged.
     */
    public static class VintageFilter implements IImageFilter {
        @Override
        public Image process(Image image) {
            float cx = image.width / 2f, cy = image.height / 2f;
            float maxDist = cx * cx + cy * cy;
            for (int y = 0; y < image.height; y++) {
                for (int x = 0; x < image.width; x++) {
                    int i = y * image.width + x;
                    int pixel = image.colorArray[i];
                    int r = Color.red(pixel), g = Color.green(pixel), b = Color.blue(pixel);
                    float dx = x + 0.5f - cx, dy = y + 0.5f - cy;
                    // 1 in the centre, down to 0.6 in the corners.
                    float light = 1f - 0.4f * (dx * dx + dy * dy) / maxDist;
                    // Sepia weights, then faded towards a warm grey (+20).
                    float sr = 0.393f * r + 0.769f * g + 0.189f * b;
                    float sg = 0.349f * r + 0.686f * g + 0.168f * b;
                    float sb = 0.272f * r + 0.534f * g + 0.131f * b;
                    image.colorArray[i] = Color.argb(Color.alpha(pixel),
                            clamp((sr * 0.9f + 20) * light),
                            clamp((sg * 0.9f + 20) * light),
                            clamp((sb * 0.9f + 20) * light));
                }
            }
            return image;
        }

        private static int clamp(float v) {
            return v > 255 ? 255 : (int) v;
        }
    }
}

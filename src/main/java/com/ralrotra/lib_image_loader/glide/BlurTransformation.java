/*
 * Blurs a bitmap for Glide with two passes of a sliding box average, first along rows into a
 * temporary array and then along columns back into the pixel array, each ARGB channel averaged on
 * its own. The radius fixed at construction drives both passes and also equality, the hash and the
 * disk cache key, so results with different radii are cached apart.
 */
package com.ralrotra.lib_image_loader.glide;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 高斯模糊的近似: 水平、竖直各做一次盒式模糊
 */
public class BlurTransformation extends BitmapTransformation {

    private static final String ID = "com.ralrotra.lib_image_loader.glide.BlurTransformation";

    /**
     * 模糊半径 (像素)
     */
    private final int radius;

    public BlurTransformation(int radius) {
        // A radius below 1 becomes 1 (0 or -5 both give 1), so an interior pixel always averages
        // at least 3 values.
        this.radius = Math.max(1, radius);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The result keeps the source's size; outWidth and outHeight play no part.
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        int[] pixels = new int[width * height];
        toTransform.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Row pass: each of height lines has width pixels with step 1, and line y starts at y *
        // width.
        blur(pixels, temp, width, height, 1, width);
        // Column pass reads temp and writes back into pixels: step width between rows, and column
        // x starts at index x.
        blur(temp, pixels, height, width, width, 1);
        // The pooled bitmap's old content does not matter, because setPixels overwrites every
        // pixel.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 沿一个方向的滑动平均: lines 条线, 每条 length 个像素, step 为线内相邻像素的下标差, lineStep 为相邻线的下标差
     */
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            // Sums are longs so a long line of 255s cannot overflow them.
            long a = 0, r = 0, g = 0, b = 0;
            int count = 0;
            // i starts at -radius to fill the window before the first output at i = 0. With radius
            // 1 and pixels p0, p1, p2: out0 = avg(p0, p1), out1 = avg(p0, p1, p2), out2 = avg(p1,
            // p2), since the window is clipped at both ends.
            for (int i = -radius; i < length; i++) {
                int add = i + radius;
                if (add < length) {
                    int p = in[start + add * step];
                    // The unsigned shift keeps alpha in 0..255 instead of sign-extending the top
                    // byte.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                int remove = i - radius - 1;
                if (remove >= 0) {
                    int p = in[start + remove * step];
                    a -= p >>> 24;
                    r -= (p >> 16) & 0xff;
                    g -= (p >> 8) & 0xff;
                    b -= p & 0xff;
                    count--;
                }
                // Pixel i is always inside the window at this point, so count is at least 1. Each
                // average is at most 255, so the shifted channels never overlap.
                if (i >= 0) {
                    out[start + i * step] = (int) (a / count) << 24 | (int) (r / count) << 16
                            | (int) (g / count) << 8 | (int) (b / count);
                }
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal exactly when their radii match, which agrees with hashCode and
        // the cache key.
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 31;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is the class ID followed by the radius in decimal; radius 5 appends "5".
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}

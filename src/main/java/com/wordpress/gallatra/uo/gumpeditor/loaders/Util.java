/*
 * Pixel helpers: byte-order swaps, conversion of 15-bit colours to opaque 32-bit ARGB with an
 * optional colour key, and hue recolouring. applyHue copies the pixels of an image, passes each
 * visible one through huePixel, and writes the result into a new ARGB image, leaving the input
 * unchanged.
 */
package com.wordpress.gallatra.uo.gumpeditor.loaders;

import java.awt.image.BufferedImage;

public class Util {
    public static int swapIntEndian(int v) {
        // Reverses all four bytes, so 0x11223344 becomes 0x44332211.
        return v >>> 24 | v << 24 | (v << 8 & 0x00ff0000) | (v >> 8 & 0x0000ff00);
    }

    public static int swapShortEndian(int v) {
        // Only the low 16 bits take part: 0x1234 becomes 0x3412.
        return ((v >> 8) & 0xFF) << 0 | (v & 0xFF) << 8;
    }

    //argb1555 - > argb8888
    public static int conv16to32(int color) {
        // Scales each 5-bit channel to 0–255, so 31 becomes 255 and 16 becomes 131. Bit 15 is
        // ignored and alpha is always 255.
        return (255 << 24) |
                ((int) (255f * ((color >> 10) & 31) / 31f)) << 16 |
                ((int) (255f * ((color >> 5) & 31) / 31f)) << 8 |
                ((int) (255f * ((color >> 0) & 31) / 31f)) << 0;
    }
    public static int conv16to32(int color, int colorkey) {
        int ret =  (255 << 24) |
                ((int) (255f * ((color >> 10) & 31) / 31f)) << 16 |
                ((int) (255f * ((color >> 5) & 31) / 31f)) << 8 |
                ((int) (255f * ((color >> 0) & 31) / 31f)) << 0;
        // Only the RGB bits are compared, and the key's alpha is ignored. A match becomes fully
        // transparent black.
        if((ret  & 0x00FFFFFF) == (colorkey  & 0x00FFFFFF)) {
            return 0x00000000;
        } else {
            return ret;
        }
    }

    public static BufferedImage applyHue(BufferedImage img, HueEntry hue) {
        int w = img.getWidth();
        int h = img.getHeight();

        int[] pix = new int[w * h];

        // Fills pix row by row with a scan width of w, so pixel (x, y) sits at y * w + x.
        img.getRGB(0, 0, w, h, pix, 0, w);

        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                final int color = pix[y * w + x];
                final int a = (color >> 24) & 0xFF;
                if (a != 0) {	//fully transparent pixels are not hued
                    pix[y * w + x] = huePixel(color, hue);
                }
            }
        }

        BufferedImage huedImage = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        huedImage.setRGB(0, 0, w, h, pix, 0, w);
        return huedImage;
    }

    public static int huePixel(int color, HueEntry hue) {
        final int a = (color >> 24) & 0xFF;
        final int r = (color >> 16) & 0xFF;
        final int g = (color >> 8) & 0xFF;
        final int b = (color >> 0) & 0xFF;

        // The luminance weights add up to 1, so the result stays within 0–255. For example, r = g
        // = b = 100 gives about 100.
        int grayVal = (int) (0.3f * r + 0.59f * g + 0.11f * b) & 0xFF;

        // Dividing by 8 maps 0–255 onto 0–31, so colorTable must hold 32 entries. A gray value of
        // 100 uses index 12.
        int hueIndex = (grayVal / 8);
        // The source alpha is kept, and the table entry supplies the colour.
        return (a << 24) | hue.colorTable[hueIndex];
    }
}

package com.ironsource.mediationsdk;

/**
 * Stand-in for the IronSource SDK's banner size (not served here).
 */
public class ISBannerSize {
    private final int width;
    private final int height;

    public ISBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

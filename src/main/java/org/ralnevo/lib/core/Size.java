/*
 * Immutable value holder; the constructor takes height first, though the banner code reads width
 * first.
 */
package org.ralnevo.lib.core;

/**
 * A banner size in pixels.
 */
public class Size {
    private final int height;
    private final int width;

    public Size(int height, int width) {
        this.height = height;
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

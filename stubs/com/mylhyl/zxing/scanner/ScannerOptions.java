// Stand-in for the ZXing scanner view library's options (not served by any registry here):
// keeps what the app sets for the viewfinder.
package com.mylhyl.zxing.scanner;

import android.graphics.drawable.Drawable;

/**
 * The builder only stores the viewfinder settings; nothing in this stub reads them back or draws
 * them, and any setter left uncalled keeps Java's zero, false or null.
 */
public final class ScannerOptions {
    public enum LaserStyle { COLOR_LINE, RES_LINE, RES_GRID, DRAWABLE_LINE }

    int frameStrokeColor;
    float frameStrokeWidth;
    int frameWidth;
    int frameHeight;
    int frameCornerLength;
    int frameCornerWidth;
    int frameCornerColor;
    boolean frameCornerInside;
    LaserStyle laserStyle;
    Drawable laserDrawable;
    String tipText;
    int tipTextSize;
    int tipTextColor;

    public static final class Builder {
        private final ScannerOptions options = new ScannerOptions();

        public Builder setFrameStrokeColor(int color) {
            options.frameStrokeColor = color;
            return this;
        }

        public Builder setFrameStrokeWidth(float width) {
            options.frameStrokeWidth = width;
            return this;
        }

        public Builder setFrameSize(int width, int height) {
            options.frameWidth = width;
            options.frameHeight = height;
            return this;
        }

        public Builder setFrameCornerLength(int length) {
            options.frameCornerLength = length;
            return this;
        }

        public Builder setFrameCornerWidth(int width) {
            options.frameCornerWidth = width;
            return this;
        }

        public Builder setFrameCornerColor(int color) {
            options.frameCornerColor = color;
            return this;
        }

        public Builder setFrameCornerInside(boolean inside) {
            options.frameCornerInside = inside;
            return this;
        }

        public Builder setLaserLine(LaserStyle style, Drawable drawable) {
            options.laserStyle = style;
            options.laserDrawable = drawable;
            return this;
        }

        public Builder setTipText(String text) {
            options.tipText = text;
            return this;
        }

        public Builder setTipTextSize(int size) {
            options.tipTextSize = size;
            return this;
        }

        public Builder setTipTextColor(int color) {
            options.tipTextColor = color;
            return this;
        }

        public ScannerOptions build() {
            return options;
        }
    }
}

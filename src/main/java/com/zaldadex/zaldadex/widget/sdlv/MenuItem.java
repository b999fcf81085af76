/*
 * Holds how one slide-menu button looks and where it sits. The values live in package-private
 * final fields that the list's rows read when they build their buttons. Values are only set
 * through MenuItemBuilder, and build copies its current settings, so one builder can yield several
 * items.
 */
package com.zaldadex.zaldadex.widget.sdlv;

import android.graphics.drawable.Drawable;

/**
 * One button of a SlideMenu. Direction -1 puts it at the row's right end (revealed by sliding the
 * row left), 1 at its left end; it is also the direction handed to the click listener. Width is in
 * pixels, text size in sp.
 */
public class MenuItem {
    final int width;
    final Drawable background;
    final String text;
    final int direction;
    final int textColor;
    final int textSize;

    /**
     * Copies each builder field once; later builder calls do not reach an item already built.
     */
    private MenuItem(MenuItemBuilder b) {
        width = b.width;
        background = b.background;
        text = b.text;
        direction = b.direction;
        textColor = b.textColor;
        textSize = b.textSize;
    }

    public static class MenuItemBuilder {
        private int width;
        private Drawable background;
        private String text;
        /**
         * Defaults: right end, opaque white text, 16 sp. Width has no default, so an item built
         * without setWidth is 0 pixels wide and adds nothing to its side's width.
         */
        private int direction = -1;
        private int textColor = 0xFFFFFFFF;
        private int textSize = 16;

        public MenuItemBuilder setWidth(int width) {
            this.width = width;
            return this;
        }

        public MenuItemBuilder setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public MenuItemBuilder setText(String text) {
            this.text = text;
            return this;
        }

        /**
         * Only the sign matters for placement: a value above 0 goes left, and 0 or below goes
         * right.
         */
        public MenuItemBuilder setDirection(int direction) {
            this.direction = direction;
            return this;
        }

        public MenuItemBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public MenuItemBuilder setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public MenuItem build() {
            return new MenuItem(this);
        }
    }
}

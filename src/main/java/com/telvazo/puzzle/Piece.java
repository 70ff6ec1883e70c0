/*
 * Holds one puzzle piece: its bitmap, an index, and a position point that is set either from a
 * Point or from x and y.
 */
package com.telvazo.puzzle;

import android.graphics.Bitmap;
import android.graphics.Point;

public class Piece {

    private Bitmap image;
    private int index;
    private Point position;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setPosition(Point position) {
        this.position = position;
    }

    public void setPosition(int x, int y) {
        this.position = new Point(x, y);
    }

    /**
     * getX and getY read the stored Point, so setPosition must run before either of them, or they
     * throw NullPointerException.
     */
    public int getX() {
        return this.position.x;
    }

    public int getY() {
        return this.position.y;
    }
}

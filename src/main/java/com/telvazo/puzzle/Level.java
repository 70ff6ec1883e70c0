/*
 * Holds one puzzle level's data: its number, the asset path of its image and a stroke count, each
 * with a plain getter and setter, and is Serializable.
 */
package com.telvazo.puzzle;

import java.io.Serializable;

public class Level implements Serializable {
    /**
     * LevelParser sets this to the zero-based position of the level element in the XML.
     */
    private int number;
    private String image;
    private int stroke;

    public int getNumber() {
        return this.number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getImage() {
        return this.image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getStroke() {
        return this.stroke;
    }

    public void setStroke(int stroke) {
        this.stroke = stroke;
    }
}

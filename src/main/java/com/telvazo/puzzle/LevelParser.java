/*
 * Builds the level list by streaming the asset images.xml through Android's SAX helpers. Every
 * level element directly under the levels root becomes a Level. Its number is its zero-based
 * position, its image comes from the image attribute, and its stroke is the stroke attribute
 * parsed as an int. The index field carries the count between listener calls, so parse resets it
 * first.
 */
package com.telvazo.puzzle;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class LevelParser {

    private Context context;
    private int index;

    public LevelParser(Context context) {
        this.context = context;
    }

    public ArrayList<Level> parse() {
        final ArrayList<Level> levels = new ArrayList<>();
        RootElement root = new RootElement("levels");
        Element levelElement = root.getChild("level");

        index = 0;

        levelElement.setStartElementListener(new StartElementListener() {

            @Override
            public void start(Attributes attributes) {
                String image = attributes.getValue("image");
                String stroke = attributes.getValue("stroke");
                Level level = new Level();
                level.setNumber(index);
                level.setImage(image);
                // A missing or non-numeric stroke makes Integer.valueOf throw
                // NumberFormatException, which ends the parse through the catch below as a
                // RuntimeException.
                level.setStroke(Integer.valueOf(stroke));
                levels.add(level);

                index++;
            }
        });

        try (InputStream in = this.context.getAssets().open("images.xml")) {

            Xml.parse(in,
                    Xml.Encoding.UTF_8, root.getContentHandler());

        } catch (Exception e) {
            // Any read or parse failure surfaces unchecked, so callers never receive a partly
            // filled list.
            throw new RuntimeException(e);
        }

        return levels;

    }

}

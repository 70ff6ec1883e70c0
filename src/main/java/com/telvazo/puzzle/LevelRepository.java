/*
 * Loads levels lazily: the first getLevels call runs LevelParser, and later calls on the same
 * instance return that same cached list.
 */
package com.telvazo.puzzle;

import android.content.Context;

import java.util.List;

public class LevelRepository {

    private Context context;
    private List<Level> levels;

    public LevelRepository(Context context) {
        this.context = context;
    }

    public List<Level> getLevels() {

        if (levels == null) {
            LevelParser levelParser = new LevelParser(context);
            levels = levelParser.parse();
        }

        return levels;
    }

}

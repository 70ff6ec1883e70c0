/*
 * On a background thread, this removes one positional entry from a JSON array of objects and
 * returns a rebuilt array. Index and array come from the constructor; execute arguments are
 * ignored.
 */
package com.telvazo.ads.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoveItemTask extends AsyncTask<JSONArray, Integer, JSONArray> {
    private JSONArray items;
    private int index;

    @Override
    protected JSONArray doInBackground(JSONArray... params) {
        return compute(params);
    }

    public RemoveItemTask(int index, JSONArray items) {
        this.items = items;
        this.index = index;
    }

    protected JSONArray compute(JSONArray... params) {
        return removeAt(index, items);
    }

    /**
     * The index counts only object entries, because toList drops the rest. For [A, 7, B] with
     * index 1, B is removed and 7 is lost, giving [A]. An index outside 0..size-1 makes remove
     * throw IndexOutOfBoundsException.
     */
    private JSONArray removeAt(int index, JSONArray items) {
        List<JSONObject> list = toList(items);
        list.remove(index);

        JSONArray newArray = new JSONArray();
        for (JSONObject record : list) {
            newArray.put(record);
        }
        return newArray;
    }

    private List<JSONObject> toList(JSONArray items) {
        int length = items.length();
        List<JSONObject> itemList = new ArrayList<JSONObject>(length);
        for (int i = 0; i < length; i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null) {
                itemList.add(item);
            }
        }

        return itemList;
    }
}

/*
 * Feeds an AdapterView with one cell per Level, decoding each level's asset image into a
 * downsampled thumbnail and showing a lock icon on levels past the player's saved progress.
 * getView reuses recycled cells through a ViewHolder stored in the view's tag, and it decodes the
 * thumbnail again through loadThumbnail on every bind. It also reads the last passed level from
 * SettingsManager on every bind, so the lock state follows the saved progress. A lockMode of 0
 * turns locking on, and any other value shows every level open.
 */
package com.telvazo.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.utils.SettingsManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class LevelAdapter extends BaseAdapter {

    private Context context;
    private List<Level> levels;
    private Bitmap[] thumbnails;
    private SettingsManager prefs;
    /**
     * Compared with 0 in getView: 0 means levels beyond the last passed one are locked, and any
     * other value means none are.
     */
    private Integer lockMode;

    public LevelAdapter(Context context, List<Level> levels, Integer lockMode) {
        this.context = context;
        this.levels = levels;
        this.thumbnails = new Bitmap[levels.size()];
        this.prefs = new SettingsManager(context);
        this.lockMode = lockMode;
    }

    /**
     * Reads the asset twice: a bounds-only pass gives the image size, then a real pass decodes it
     * downsampled so its shorter side lands near a third of the display width.
     */
    private Bitmap loadThumbnail(String path) throws IOException {

        WindowManager mgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int displayWidth = mgr.getDefaultDisplay().getWidth();
        float thumbSize = displayWidth / 3f;

        //Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream fills only outWidth and outHeight and returns
        // no bitmap, so no pixel memory is spent on the full image.
        options.inJustDecodeBounds = true;
        InputStream in = context.getAssets().open(path);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        final int height = options.outHeight;
        final int width = options.outWidth;


        int inSampleSize = 1;
        // The sample size comes from the smaller side. For example, 1200x800 with thumbSize 360 gives
        // 800/360 ≈ 2.2, which rounds to 2. A result of 0 is treated as 1 by BitmapFactory.
        if (height > thumbSize || width > thumbSize) {
            if (width > height) {
                inSampleSize = Math.round(height / thumbSize);
            } else {
                inSampleSize = Math.round(width / thumbSize);
            }

        }
        options.inSampleSize = inSampleSize;
        // The second pass decodes pixels, and the asset is opened again below because the bounds
        // pass consumed the first stream.
        options.inJustDecodeBounds = false;
        // RGB_565 stores two bytes per pixel and no alpha, which halves thumbnail memory compared
        // with ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        in = context.getAssets().open(path);
        Bitmap thumb = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return thumb;
    }

    @Override
    public int getCount() {
        return levels.size();
    }

    public Level getLevel(int position) {
        return levels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getLevel(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // Only new cells are inflated and have their child views looked up; recycled cells bring
        // their ViewHolder in the tag, so findViewById runs once per cell view.
        if (convertView == null) {
            convertView = View.inflate(this.context, R.layout.puzzle_levels_item, null);
            holder = new ViewHolder();
            holder.thumb = convertView.findViewById(R.id.ivThumb);
            holder.lock = convertView.findViewById(R.id.ivLock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Level level = levels.get(position);
        String path = level.getImage();

        // If decoding throws or returns null, the ImageView keeps whatever bitmap it already held.
        try {
            Bitmap image = loadThumbnail(path);
            if (image != null) {
                holder.thumb.setImageBitmap(image);
            }
        } catch (Exception e) {
            // Don't worry about it.
        }

        // Level numbers start at 0, so with a last passed level of 2, levels 0 to 2 show no lock
        // and level 3 onward show it.
        if (lockMode == 0) {
            if (level.getNumber() > prefs.getLastPassedLevel()) {
                holder.lock.setVisibility(View.VISIBLE);
            } else {
                holder.lock.setVisibility(View.GONE);
            }
        } else {
            holder.lock.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * The child views of one cell, cached as that cell view's tag.
     */
    private static class ViewHolder {
        ImageView thumb;
        ImageView lock;
    }

}

/*
 * Supplies the pages of a ViewPager, one per Level in the list, each page an ImageView inflated
 * from a layout and filled with a bitmap decoded from the asset path that the Level's getImage
 * returns. Pages are built on demand in instantiateItem and removed in destroyItem. The view
 * itself serves as the page key, so isViewFromObject compares by identity.
 */
package com.telvazo.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.telvazo.gamesforkids.puzzle.brawlstars.R;
import com.telvazo.puzzle.Level;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private List<Level> puzzleItems;

    public ImagePagerAdapter(Context context, List<Level> puzzleItems) {
        this.context = context;
        this.puzzleItems = puzzleItems;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        Log.i("PageAdapter", "" + position);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the view is attached to the pager further down by addView.
        ImageView imageView = (ImageView) inflater.inflate(
                R.layout.puzzle_image, null);
        String bitmapName;
        Bitmap decodedSampleBitmap = null;
        try {
            bitmapName = puzzleItems.get(position).getImage();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // RGB_565 stores each pixel in 2 bytes instead of 4, halving the memory of every page
            // bitmap and dropping alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            InputStream in = context.getAssets().open(bitmapName);
            decodedSampleBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the asset could not be opened, the bitmap stays null and the page shows an empty
        // image.
        imageView.setImageBitmap(decodedSampleBitmap);
        ((ViewPager) container).addView(imageView);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public int getCount() {
        return puzzleItems.size();
    }
}

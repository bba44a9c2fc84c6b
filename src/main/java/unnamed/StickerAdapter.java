/*
 * Adapter for the sticker strip: each position is a drawable resource id from the array, shown in
 * a square ImageView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * Fills the sticker strip: each item shows that sticker's drawable.
 */
public class StickerAdapter extends BaseAdapter {

    public Context context;
    public Integer[] stickers;

    public StickerAdapter(Context context, Integer[] stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    public int getCount() {
        return this.stickers.length;
    }

    public Object getItem(int position) {
        return this.stickers[position];
    }

    /**
     * The position doubles as the item id.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // 64 dp in pixels; a new ImageView is made on every call and convertView is not reused.
        int size = (int) (64 * this.context.getResources().getDisplayMetrics().density);
        ImageView image = new ImageView(this.context);
        // Gallery.LayoutParams, so the adapter expects a Gallery as the parent list.
        image.setLayoutParams(new Gallery.LayoutParams(size, size));
        image.setImageResource(this.stickers[position]);
        return image;
    }
}

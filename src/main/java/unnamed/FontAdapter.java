/*
 * Adapter for a grid of font samples: each position maps to an asset path in fonts, and getView
 * draws the fixed sample text in that typeface. Count and items come straight from the array given
 * to the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Fills the text dialog's font grid: each item shows a sample in the font loaded from assets
 * under that name.
 */
public class FontAdapter extends BaseAdapter {

    public Context context;
    public String[] fonts;

    public FontAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    public int getCount() {
        return this.fonts.length;
    }

    public Object getItem(int position) {
        return this.fonts[position];
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a new TextView on every call, ignoring convertView, and loads the typeface from
     * assets each time, so every scroll repeats the asset load.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = new TextView(this.context);
        text.setText("Abc");
        text.setTextSize(24);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setPadding(0, 16, 0, 16);
        text.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]));
        return text;
    }
}

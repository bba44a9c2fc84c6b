/*
 * Shows twelve colour swatches in a four-column grid, each a sized View with a GradientDrawable
 * background, and passes the chosen colour to the listener given to the constructor. A tap calls
 * onColorChanged and then dismisses, which fires onDialogDismissed, so a pick gives both callbacks
 * in that order while a close without a pick gives only the second.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * A dialog of solid colour swatches with the initial colour marked by a thick border. Tapping a
 * swatch reports its colour and closes the dialog; every close is reported.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorChangedListener {
        void onColorChanged(ColorPickerDialog dialog, int color);

        void onDialogDismissed(ColorPickerDialog dialog);
    }

    /**
     * Array order sets grid order, four per row: index 3, red, ends the first row, and the twelve
     * entries fill three rows.
     */
    public static final int[] COLORS = {
            Color.WHITE, Color.BLACK, Color.GRAY, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, 0xFF795548, 0xFF9C27B0 };

    public ColorPickerDialog(Context context, int initialColor, final OnColorChangedListener listener) {
        super(context);
        setTitle("Colour");
        // 48 dp in pixels, truncated; at density 2.0 each swatch is 96 px square with 12 px
        // margins on every side.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        for (final int color : COLORS) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // Only an exact ARGB match gets the thick border; an initial colour not in COLORS
            // leaves every swatch thin.
            swatch.setStroke(color == initialColor ? 10 : 2, Color.DKGRAY);
            View view = new View(context);
            view.setBackground(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    listener.onColorChanged(ColorPickerDialog.this, color);
                    dismiss();
                }
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(size / 8, size / 8, size / 8, size / 8);
            grid.addView(view, params);
        }
        setContentView(grid);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                listener.onDialogDismissed(ColorPickerDialog.this);
            }
        });
    }
}

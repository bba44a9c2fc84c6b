/*
 * Scales the bitmap to fit inside the view, centred with its aspect ratio kept, and draws it
 * through a Paint whose colour filter setBrightProgress replaces.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * Draws the picked photo, fitted and centred in the view, with its brightness shifted.
 */
public class PhotoEditView extends View {

    public Bitmap bitmap;
    public Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public Matrix matrix = new Matrix();

    public PhotoEditView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    /**
     * Adds brightness (-255..255) to each colour channel; 0 leaves the photo as it is.
     */
    public void setBrightProgress(int brightness) {
        // Adds the same offset to R, G and B and leaves alpha alone; results clamp to 0..255, so
        // grey 0x80 with +45 becomes 0xAD.
        ColorMatrix cm = new ColorMatrix(new float[] {
                1, 0, 0, 0, brightness,
                0, 1, 0, 0, brightness,
                0, 0, 1, 0, brightness,
                0, 0, 0, 1, 0 });
        this.paint.setColorFilter(new ColorMatrixColorFilter(cm));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.bitmap == null) {
            return;
        }
        // Rebuilt on each draw so it follows size changes; a 40x40 bitmap in a 200x100 view scales
        // by 2.5 to 100x100 and shifts 50 px right.
        this.matrix.setRectToRect(new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(this.bitmap, this.matrix, this.paint);
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A movable sticker: its image is dragged with the finger, and a border shows while it is
 * selected. A tap that does not move it reaches its click listener.
 */
public class StickerLayout extends FrameLayout {

    /**
     * The image of the sticker made last; the editor sets its drawable right after the
     * constructor.
     */
    public static ImageView imageView;

    public GradientDrawable border = new GradientDrawable();
    public float lastX;
    public float lastY;
    public boolean moved;

    public StickerLayout(Context context) {
        super(context);
        this.border.setStroke(4, Color.WHITE);
        // This padding leaves room around the image for the 4 px border.
        setPadding(8, 8, 8, 8);
        ImageView image = new ImageView(context);
        addView(image);
        // Each new sticker overwrites this.
        imageView = image;
    }

    public void deselect() {
        setBackground(null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setBackground(this.border);
                this.moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates keep the step independent of the view moving under the
                // finger. lastX/lastY hold the previous event's position.
                setX(getX() + event.getRawX() - this.lastX);
                setY(getY() + event.getRawY() - this.lastY);
                // Any MOVE, even one of zero distance, suppresses the click on release.
                this.moved = true;
                break;
            case MotionEvent.ACTION_UP:
                if (!this.moved) {
                    performClick();
                }
                break;
        }
        // This is updated after every event, DOWN included, so the first MOVE measures from the
        // touch-down point.
        this.lastX = event.getRawX();
        this.lastY = event.getRawY();
        // Consuming every event keeps the rest of the gesture coming to this view.
        return true;
    }
}

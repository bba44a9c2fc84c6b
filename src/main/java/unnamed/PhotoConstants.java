package unnamed;

import com.IndependencedayPhotoframe.republicdayphotoframe.frame2020.frame2021.R;

/**
 * Values the editor shares: the sticker strip's drawables, the folder that save and share write
 * to under external storage, and the name in the share text.
 */
public class PhotoConstants {

    /**
     * The strip follows this order, so item 2 shows sticker3.
     */
    public static Integer[] stickers = new Integer[] {
            R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4 };

    /**
     * Save and share write under this folder, and share text uses it.
     */
    public static String folderName = "Photo Frame";

    public static String creatorName = "Photo Frame Editor";
}

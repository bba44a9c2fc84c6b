/*
 * Robolectric tests with native graphics that drive the editor activity through its real buttons
 * and dialogs, so the pixel colours of drawn views and saved files can be checked. Each test
 * starts the activity with launch(), and most then feed in a one-colour photo through pick().
 * Assertions read the activity's public fields and Robolectric shadows for toasts, dialogs,
 * started activities and broadcasts. They also check files under the emulated external storage.
 */
package com.syneno.independencephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.IndependencedayPhotoframe.republicdayphotoframe.frame2020.frame2021.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.ColorPickerDialog;
import unnamed.PhotoConstants;
import unnamed.PhotoEditView;
import unnamed.StickerLayout;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class indepe_PhotoEditActivity_gfTest {

    /** Starts the editor from the manifest's launcher intent, as the launcher does. */
    private indepe_PhotoEditActivity_gf launch() {
        // Asks the package manager for the launcher intent, so the test also checks that the
        // manifest's launcher entry points at the editor.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(indepe_PhotoEditActivity_gf.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume and makes the window visible, so views exist
        // before any click.
        return Robolectric.buildActivity(indepe_PhotoEditActivity_gf.class, intent).setup().get();
    }

    /** Clicks Photo and answers the PICK with a content Uri holding a 40x40 photo of one colour. */
    private void pick(indepe_PhotoEditActivity_gf activity, int color) {
        // The click starts the PICK request; peek leaves it queued, and the share test later
        // drains it.
        activity.findViewById(R.id.inde_gallaryphoto).performClick();
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The colour is part of the Uri, so each colour maps to its own registered stream.
        Uri uri = Uri.parse("content://media/external/images/media/" + color);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the Uri as if the picker returned; idling the main looper then
        // runs work posted to the main thread before the caller asserts.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int centrePixel(View view) {
        // Renders the view into a bitmap of its own size; createBitmap throws on zero width or
        // height, so the view must already be laid out.
        Bitmap out = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(out));
        return out.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void opensWithDefaultFrameAndLoadsTheAd() {
        indepe_PhotoEditActivity_gf activity = launch();
        // frame12 is the frame shown before the user picks one.
        assertEquals(R.drawable.frame12, shadowOf(activity.frameImage.getDrawable()).getCreatedFromResId());
        assertNotNull(activity.interstitialAd);
    }

    @Test
    public void picksPhotoIntoNewPhotoEditView_cancelChangesNothing() {
        indepe_PhotoEditActivity_gf activity = launch();
        activity.findViewById(R.id.inde_gallaryphoto).performClick();
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals("android.intent.action.PICK", request.getAction());
        assertEquals("image/*", request.getType());
        // Request code 1 is the gallery pick; code 3, used below, takes a different result path.
        assertEquals(1, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        // A cancelled pick with null data must leave no bitmap and no view in changeContainer.
        shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(activity.bitmap);
        assertEquals(0, activity.changeContainer.getChildCount());

        pick(activity, 0xFF808080);
        assertEquals(40, activity.bitmap.getWidth());
        assertEquals(0xFF808080, activity.bitmap.getPixel(20, 20));
        // A non-empty tempFile shows the picked photo was also written out to a file.
        assertTrue(activity.tempFile.length() > 0);
        assertEquals(1, activity.changeContainer.getChildCount());
        assertTrue(activity.changeContainer.getChildAt(0) == activity.photoEditView);

        PhotoEditView first = activity.photoEditView;
        // Result code 3 with an Image-path extra must swap in a fresh PhotoEditView at child index
        // 0.
        activity.onActivityResult(3, Activity.RESULT_OK, new Intent().putExtra("Image-path", "x"));
        assertNotSame(first, activity.photoEditView);
        assertTrue(activity.changeContainer.getChildAt(0) == activity.photoEditView);
    }

    @Test
    public void brightnessBarLightensAndDarkensPhoto_andIsIgnoredBeforePick() {
        indepe_PhotoEditActivity_gf activity = launch();
        // Moving the bar before any photo exists must not throw.
        activity.seekBar.setProgress(400);
        pick(activity, 0xFF808080);
        activity.seekBar.setProgress(300);
        // Grey 0x80 per channel rises by 45 to 0xAD at progress 300.
        assertEquals(0xFFADADAD, centrePixel(activity.photoEditView));
        activity.seekBar.setProgress(200);
        // At progress 200 it falls by 55 to 0x49; centrePixel draws only photoEditView, so the
        // frame plays no part in these values.
        assertEquals(0xFF494949, centrePixel(activity.photoEditView));
    }

    @Test
    public void imageStickersAreAddedDraggedAndDeselected() {
        indepe_PhotoEditActivity_gf activity = launch();
        pick(activity, 0xFF808080);
        activity.findViewById(R.id.inde_img_sticker).performClick();
        assertEquals(View.VISIBLE, activity.gallery.getVisibility());
        // The strip holds one item per entry in PhotoConstants.stickers.
        assertEquals(PhotoConstants.stickers.length, activity.gallery.getAdapter().getCount());

        activity.gallery.performItemClick(null, 2, 2);
        activity.gallery.performItemClick(null, 0, 0);
        // The first sticker added sits at index 0 with id 1000 and the second gets 1001, so ids
        // count up by one per sticker.
        assertEquals(2, activity.stickerContainer.getChildCount());
        assertEquals(1001, activity.stickerContainer.getChildAt(1).getId());
        StickerLayout sticker = (StickerLayout) activity.stickerContainer.getChildAt(0);
        assertEquals(1000, sticker.getId());
        ImageView image = (ImageView) sticker.getChildAt(0);
        // The first click was position 2, so its image is sticker3.
        assertEquals(R.drawable.sticker3, shadowOf(image.getDrawable()).getCreatedFromResId());

        long t = SystemClock.uptimeMillis();
        float x = sticker.getX();
        // With no offset the raw coordinates equal the given x and y; DOWN shows the border and
        // stores 10,10 as the last position.
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertNotNull(sticker.getBackground());
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 60, 30, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 30, 0));
        // MOVE to 60,30 shifts x by 60-10 = 50; an UP after a move does not click, so the border
        // and the strip both stay.
        assertEquals(x + 50, sticker.getX(), 0.01);
        assertNotNull(sticker.getBackground());
        assertEquals(View.VISIBLE, activity.gallery.getVisibility());

        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 60, 30, 0));
        sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 30, 0));
        // A DOWN and UP with no MOVE counts as a tap: its click deselects the sticker and hides
        // the strip.
        assertNull(sticker.getBackground());
        assertEquals(View.GONE, activity.gallery.getVisibility());

        activity.findViewById(R.id.inde_img_sticker).performClick();
        // Tapping the container outside any sticker also hides the reopened strip.
        activity.stickerContainer.performClick();
        assertEquals(View.GONE, activity.gallery.getVisibility());
    }

    @Test
    public void textStickerTakesTypedTextFontAndPickedColour_emptyTextAddsNone() {
        indepe_PhotoEditActivity_gf activity = launch();
        pick(activity, 0xFF808080);

        activity.findViewById(R.id.inde_img_textsphoto).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GridView) dialog.findViewById(R.id.inde_List_item11photo)).performItemClick(null, 0, 0);
        // Choosing a font with an empty text field shows Add Text, closes the dialog and adds
        // nothing.
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertEquals(0, activity.stickerContainer.getChildCount());

        activity.findViewById(R.id.inde_img_textsphoto).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The colour button opens a ColorPickerDialog on top of the text dialog.
        dialog.findViewById(R.id.inde_Text_Colorphoto).performClick();
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // The content frame's first child is the swatch GridLayout; swatch 3 is Color.RED.
        ViewGroup swatches = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        swatches.getChildAt(3).performClick();
        // The pick sets both the activity's textColor and the EditText's colour, then the picker
        // dismisses itself.
        assertEquals(Color.RED, activity.textColor);
        assertEquals(Color.RED, ((EditText) dialog.findViewById(R.id.inde_Edit_Textphoto)).getCurrentTextColor());
        assertFalse(picker.isShowing());

        ((EditText) dialog.findViewById(R.id.inde_Edit_Textphoto)).setText("Hi");
        ((GridView) dialog.findViewById(R.id.inde_List_item11photo)).performItemClick(null, 3, 3);
        // Font position 3 with the text Hi adds one sticker; as the first sticker in this
        // activity, it gets id 1000.
        assertEquals(1, activity.stickerContainer.getChildCount());
        StickerLayout sticker = (StickerLayout) activity.stickerContainer.getChildAt(0);
        assertEquals(1000, sticker.getId());
        Bitmap text = ((BitmapDrawable) ((ImageView) sticker.getChildAt(0)).getDrawable()).getBitmap();
        boolean red = false;
        for (int y = 0; y < text.getHeight(); y++) {
            for (int x = 0; x < text.getWidth(); x++) {
                red |= text.getPixel(x, y) == Color.RED;
            }
        }
        // Scans every pixel because the test does not fix where the glyphs land; one exact red
        // pixel is enough.
        assertTrue(red);
    }

    @Test
    public void saveWritesComposedLayoutAndAsksForScan() throws Exception {
        indepe_PhotoEditActivity_gf activity = launch();
        pick(activity, 0xFF808080);
        // A file where the folder goes makes the write fail: no success toast and no scan.
        File folder = new File(Environment.getExternalStorageDirectory(), PhotoConstants.folderName);
        // createNewFile returns true only if nothing was there, so the folder cannot already
        // exist.
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.inde_img_Save2photo).performClick();
        // A failed save shows Save Failed and sends no media-scan broadcast.
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
        assertTrue(folder.delete());

        activity.findViewById(R.id.inde_img_Save2photo).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        File[] files = folder.listFiles();
        assertEquals(1, files.length);
        // The saved name is Cake, a space, digits, then .jpg.
        assertTrue(files[0].getName().matches("Cake \\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(files[0].getPath());
        // The photo fills the middle of the saved image with its original grey.
        assertEquals(0xFF808080, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        // A pixel near the corner must be this fixed non-grey colour, so the save holds more than
        // the photo.
        assertEquals(0xFFF4511E, saved.getPixel(2, 2));

        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals("android.intent.action.MEDIA_SCANNER_SCAN_FILE", scan.getAction());
        assertEquals(files[0].getPath(), scan.getData().getPath());
    }

    @Test
    public void shareWritesCakeJpgAndSendsIt() throws Exception {
        indepe_PhotoEditActivity_gf activity = launch();
        pick(activity, 0xFF808080);
        // Drains the PICK intent that pick left queued, so the null check below sees only what
        // share starts.
        shadowOf(activity).getNextStartedActivity();
        // A file where the folder goes makes the write fail: nothing is sent.
        File folder = new File(Environment.getExternalStorageDirectory(), PhotoConstants.folderName);
        assertTrue(folder.createNewFile());
        activity.findViewById(R.id.inde_imge_Share1photo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(folder.delete());

        activity.findViewById(R.id.inde_imge_Share1photo).performClick();
        // Share writes a fixed Cake.jpg into the folder, and it must decode as an image.
        assertNotNull(BitmapFactory.decodeFile(new File(folder, "Cake.jpg").getPath()));
        // The started intent wraps the SEND intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("android.intent.action.SEND", send.getAction());
        assertEquals("image/*", send.getType());
        // The receiving app opens the stream through the content resolver.
        Uri stream = send.getParcelableExtra("android.intent.extra.STREAM");
        assertNotNull(BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(stream)));
        // The share text is the folder name, then " Create By : ", then the creator name.
        assertEquals(PhotoConstants.folderName + " Create By : " + PhotoConstants.creatorName,
                send.getStringExtra("android.intent.extra.TEXT"));
    }

    @Test
    public void textStickerSaveAndShareNeedAPhotoFirst() {
        indepe_PhotoEditActivity_gf activity = launch();
        int[] buttons = { R.id.inde_img_textsphoto, R.id.inde_img_sticker, R.id.inde_img_Save2photo, R.id.inde_imge_Share1photo };
        for (int id : buttons) {
            activity.findViewById(id).performClick();
        }
        // Each of the four buttons shows one toast, and select Image is among them; none opens a
        // dialog or the strip, starts an activity or creates the folder.
        assertEquals(4, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("select Image"));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, activity.gallery.getVisibility());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(Environment.getExternalStorageDirectory(), PhotoConstants.folderName).exists());
    }

    @Test
    public void backBroadcastsCloseAndFinishes() {
        indepe_PhotoEditActivity_gf activity = launch();
        activity.onBackPressed();
        // Back sends ACTION_CLOSE as its first broadcast and finishes the activity.
        assertEquals("ACTION_CLOSE", shadowOf(activity.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(activity.isFinishing());
    }
}

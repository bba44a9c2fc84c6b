/*
 * Lets the user pick a photo from the device, show it beneath one of fourteen frames, change its
 * brightness, lay image and text stickers over it, and then save or share a snapshot of the
 * combined layout. onCreate sets the frame from the launching intent, and button clicks arrive at
 * editor, which switches on the view id. A photo pick returns through onActivityResult, which
 * copies it to tempFile, decodes it into bitmap and puts a fresh PhotoEditView in changeContainer.
 * Text, sticker, save and share all check that bitmap is non-null before they act. Stickers share
 * the nextViewId counter, and text stickers share textColor with the color picker.
 */
package com.syneno.independencephotoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.IndependencedayPhotoframe.republicdayphotoframe.frame2020.frame2021.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.ColorPickerDialog;
import unnamed.FontAdapter;
import unnamed.PhotoConstants;
import unnamed.PhotoEditView;
import unnamed.StickerAdapter;
import unnamed.StickerLayout;

public class indepe_PhotoEditActivity_gf extends Activity {

    /**
     * Built in loadInterstitialAd, loaded again after each dismissal, and destroyed in onDestroy.
     */
    public InterstitialAd interstitialAd;

    /**
     * The decoded picked photo. It stays null until a pick succeeds, and editor uses that null to
     * turn away text, sticker, save and share.
     */
    public Bitmap bitmap;
    public RelativeLayout brightnessLayout;
    public RelativeLayout changeContainer;
    public EditText editText;
    public RelativeLayout saveLayout;
    public ImageView frameImage;
    public PhotoEditView photoEditView;
    public SeekBar seekBar;
    public RelativeLayout stickerContainer;
    /**
     * The picked image is copied here before decoding. The file is on external storage when its
     * state is "mounted", and in the app's private files directory otherwise.
     */
    public File tempFile;
    public Gallery gallery;
    public ImageView textColorButton;
    /**
     * Starts as white and is kept across dialogs. The color picker writes it, the dialog's
     * EditText shows it, and addTextSticker paints with it.
     */
    public int textColor = Color.WHITE;

    /**
     * Asset file names. A tapped position in the FontAdapter grid is used directly as an index
     * into this array by addTextSticker, so the grid and the array must stay in the same order.
     */
    public String fonts[] = { "l.TTF", "a.ttf", "f.ttf", "n.OTF",
            "c.ttf", "o.TTF", "j.TTF", "e.TTF",
            "g.TTF", "h.TTF", "k.TTF", "m.TTF",
            "i.TTF", "b.ttf" };

    /**
     * Indexed by the "data" intent extra. There are fourteen entries, so valid indices run from 0
     * to 13.
     */
    public Integer[] frameResIds = new Integer[] {
            R.drawable.frame11, R.drawable.frame12, R.drawable.frame15,
            R.drawable.frame17, R.drawable.frame18, R.drawable.frame19,
            R.drawable.frame20, R.drawable.frame1, R.drawable.frame2,
            R.drawable.frame6, R.drawable.frame7, R.drawable.frame8,
            R.drawable.frame10, R.drawable.frame9 };

    public int selectedFrame;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indepe_photosedit_activity_gf);

        loadInterstitialAd();

        saveLayout = (RelativeLayout) findViewById(R.id.inde_SaveLayout);
        changeContainer = (RelativeLayout) findViewById(R.id.inde_Changephoto);
        frameImage = (ImageView) findViewById(R.id.inde_img_Image);
        brightnessLayout = (RelativeLayout) findViewById(R.id.inde_Britnephoto);
        seekBar = (SeekBar) findViewById(R.id.inde_Britnessphoto);
        stickerContainer = (RelativeLayout) findViewById(R.id.inde_PhotoSortrphoto);
        gallery = (Gallery) findViewById(R.id.inde_GrideViewphoto);

        // With no "data" extra the value is 1, which picks frame12. A value outside 0 to 13 makes
        // the next line throw an ArrayIndexOutOfBoundsException.
        selectedFrame = getIntent().getIntExtra("data", 1);

        frameImage.setImageResource(frameResIds[selectedFrame]);

        AnimationUtils.loadAnimation(this, R.anim.in);

        AnimationUtils.loadAnimation(this, R.anim.out);

        AnimationUtils.loadAnimation(this, R.anim.window_out);
        AnimationUtils.loadAnimation(this, R.anim.window_in);

        // A tap on an empty part of the sticker area clears every sticker selection and closes the
        // sticker strip.
        stickerContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                deselectStickers();
                gallery.setVisibility(View.GONE);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // photoEditView exists only after a photo is picked; moving the bar before that
                // does nothing.
                if (photoEditView != null) {
                    // Shifts the bar position by 255, so progress 255 gives 0 and progress 0 gives
                    // -255.
                    photoEditView.setBrightProgress(progress-255);
                }
            }
        });

        // "mounted" is the value of Environment.MEDIA_MOUNTED.
        if ("mounted".equals(Environment.getExternalStorageState())) {
            this.tempFile = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        } else {
            this.tempFile = new File(getFilesDir(), "temp_photo.jpg");
        }
    }

    /**
     * Draws the text at 100 px in the chosen asset font and current textColor onto a bitmap just
     * large enough for it, then adds that bitmap to stickerContainer as a new StickerLayout. Any
     * exception, such as a bad font index or an unreadable asset, ends the method with no sticker
     * and no message.
     */
    public final void addTextSticker(String message, int font) {
        try {
            Typeface face = Typeface.createFromAsset(getAssets(), fonts[font]);
            Paint textPaint = new Paint();
            textPaint.setTextSize(100);
            textPaint.setTypeface(face);
            textPaint.setTextAlign(Paint.Align.LEFT);
            textPaint.setColor(this.textColor);

            // baseline is rounded to a whole pixel
            float baseline = (int) (0.5f + (-textPaint.ascent()));
            // Width is the measured text rounded to nearest. Height is descent plus baseline plus
            // 50 px of extra room. For example, with baseline 92 and descent 24.4 the height is
            // 166.4, which truncates to 166.
            Bitmap textBitmap = Bitmap.createBitmap((int) (0.5f + textPaint.measureText(message)), (int) (textPaint.descent() + baseline + 50.0f),
                    Bitmap.Config.ARGB_8888);
            // Drawing at x 0 with left alignment and at the rounded baseline keeps ascenders
            // inside the top edge of the bitmap.
            new Canvas(textBitmap).drawText(message, 0.0f, baseline, textPaint);
            BitmapDrawable textDrawable = new BitmapDrawable(getResources(), textBitmap);

            if (this.stickerContainer.getVisibility() == View.GONE) {
                this.stickerContainer.setVisibility(View.VISIBLE);
            }
            StickerLayout stickerLayout = new StickerLayout(this);
            // imageView is reached through the class, not through the new instance. The drawable
            // is set right after this construction, with no other StickerLayout created in
            // between.
            StickerLayout.imageView.setImageDrawable(textDrawable);
            this.stickerContainer.addView(stickerLayout);
            // Each sticker, text or image, takes the next id from the shared counter: 1000, then
            // 1001, and so on.
            stickerLayout.setId(this.nextViewId++);
            // Tapping a sticker clears every selection and closes both the sticker strip and the
            // brightness panel.
            stickerLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    deselectStickers();
                    gallery.setVisibility(View.GONE);
                    brightnessLayout.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
        }
    }

    public int nextViewId = 1000;

    /**
     * Called each time editor opens the sticker strip; it attaches a new adapter and listener over
     * PhotoConstants.stickers.
     */
    public final void setupStickerGallery() {
        StickerAdapter adapter = new StickerAdapter(this, PhotoConstants.stickers);
        gallery.setAdapter(adapter);
        gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap on a strip item adds another sticker; picking the same one twice gives
                // two independent layouts.
                if (stickerContainer.getVisibility() == View.GONE) {
                    stickerContainer.setVisibility(View.VISIBLE);
                }
                StickerLayout stickerLayout = new StickerLayout(indepe_PhotoEditActivity_gf.this);
                StickerLayout.imageView.setImageResource(PhotoConstants.stickers[position]);
                stickerContainer.addView(stickerLayout);
                stickerLayout.setId(nextViewId++);
                stickerLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        deselectStickers();
                        gallery.setVisibility(View.GONE);
                        brightnessLayout.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Opens a full-screen translucent dialog with a text field, a color button and a font grid. It
     * keeps editText and textColorButton so the color picker can recolor the field. Any exception
     * while building the dialog is dropped and nothing is shown.
     */
    public final void showTextDialog() {
        try {
            final Dialog dlog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
            dlog.setCancelable(true);
            dlog.setContentView(R.layout.indepe_textstabs_textdialog_gf);
            this.editText = (EditText) dlog.findViewById(R.id.inde_Edit_Textphoto);
            this.textColorButton = (ImageView) dlog.findViewById(R.id.inde_Text_Colorphoto);
            this.editText.setTextColor(this.textColor);
            this.textColorButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    showColorPicker();
                }
            });
            GridView gv = (GridView) dlog.findViewById(R.id.inde_List_item11photo);
            gv.setAdapter(new FontAdapter(this, fonts));
            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a font with an empty field only shows a toast. Either way the dialog
                    // is then cancelled, so one font tap adds at most one text sticker.
                    if (editText.getText().toString().equals("")) {
                        Toast.makeText(indepe_PhotoEditActivity_gf.this, "Add Text", Toast.LENGTH_SHORT).show();
                    } else {
                        addTextSticker(editText.getText().toString(), position);
                    }
                    if (stickerContainer.getVisibility() == View.GONE) {
                        stickerContainer.setVisibility(View.VISIBLE);
                    }
                    dlog.cancel();
                }
            });
            dlog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Handles clicks from the editor's toolbar by view id. Most branches close the brightness
     * panel and the sticker strip first, so only one tool stays open at a time.
     */
    public void editor(View view) {
        switch (view.getId()) {
            case R.id.inde_gallaryphoto:
                brightnessLayout.setVisibility(View.GONE);
                gallery.setVisibility(View.GONE);
                Intent pickIntent = new Intent("android.intent.action.PICK");
                pickIntent.setType("image/*");
                // Request code 1 is the one onActivityResult decodes as a new photo.
                startActivityForResult(pickIntent, 1);
                return;

            case R.id.inde_img_textsphoto:
                if (this.bitmap != null) {
                    deselectStickers();
                    showTextDialog();
                    brightnessLayout.setVisibility(View.GONE);
                    gallery.setVisibility(View.GONE);
                    return;
                }
                Toast.makeText(getApplicationContext(), "select Image", Toast.LENGTH_SHORT).show();
                return;
            case R.id.inde_img_sticker:
                if (this.bitmap != null) {
                    deselectStickers();
                    // A second tap on the sticker button closes the strip instead of reopening it.
                    if (gallery.getVisibility() == View.GONE) {
                        setupStickerGallery();
                        gallery.setVisibility(View.VISIBLE);
                        brightnessLayout.setVisibility(View.GONE);
                    } else {
                        gallery.setVisibility(View.GONE);
                    }
                    return;
                }
                Toast.makeText(getApplicationContext(), "select Image", Toast.LENGTH_SHORT).show();
                return;
            case R.id.inde_img_Save2photo:
                // The ad is offered before the bitmap check, so it can appear even when no photo
                // has been picked.
                showInterstitialAd();
                brightnessLayout.setVisibility(View.GONE);
                gallery.setVisibility(View.GONE);
                // Selections are cleared before the render so the snapshot is taken with no
                // sticker selected.
                deselectStickers();
                if (this.bitmap != null) {
                    saveImage();
                    return;
                }
                Toast.makeText(getApplicationContext(), "select Image", Toast.LENGTH_SHORT).show();
                return;
            case R.id.inde_imge_Share1photo:
                brightnessLayout.setVisibility(View.GONE);
                gallery.setVisibility(View.GONE);
                deselectStickers();
                if (this.bitmap != null) {
                    shareImage();
                    return;
                }
                Toast.makeText(getApplicationContext(), "select Image", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }

    /**
     * Opens the picker seeded with the current textColor. Each change recolors the dialog's field
     * and is stored for the next addTextSticker call.
     */
    public void showColorPicker() {
        new ColorPickerDialog(this, this.textColor, new ColorPickerDialog.OnColorChangedListener() {
            public void onColorChanged(ColorPickerDialog dialog, int color) {
                editText.setTextColor(color);
                textColor = color;
            }

            public void onDialogDismissed(ColorPickerDialog dialog) {
            }
        }).show();
    }

    /**
     * Only StickerLayout children are deselected; other children of stickerContainer are skipped.
     */
    public void deselectStickers() {
        for (int i = 0; i < this.stickerContainer.getChildCount(); i++) {
            if (this.stickerContainer.getChildAt(i) instanceof StickerLayout) {
                ((StickerLayout) this.stickerContainer.getChildAt(i)).deselect();
            }
        }
    }

    /**
     * Builds the interstitial from the interstitial_fb string resource and starts loading it at
     * once.
     */
    public final void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(getApplicationContext(), this.getResources().getString(R.string.interstitial_fb));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

                // Loading again after dismissal lets a later save show a fresh ad.
                interstitialAd.loadAd();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Load and show errors are only logged; nothing retries.
                Log.e("Interstitial Error:: ", adError.getErrorMessage() + " " + adError.getErrorCode());
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        this.interstitialAd.loadAd();
    }

    /**
     * Writes the current look of saveLayout (photo, frame and stickers) into
     * PhotoConstants.folderName and asks the media scanner to index it. The success toast is shown
     * and the scan asked for only after the write; a failed one shows "Save Failed".
     */
    public final void saveImage() {
        brightnessLayout.setVisibility(View.GONE);
        gallery.setVisibility(View.GONE);
        String toastText = "Save Successfully";

        try {
            // With the cache on, getDrawingCache returns a bitmap of saveLayout as it is drawn
            // now: photo, frame and stickers together.
            this.saveLayout.setDrawingCacheEnabled(true);
            Bitmap b = this.saveLayout.getDrawingCache();
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root + "/" + PhotoConstants.folderName);
            myDir.mkdirs();


            // The millisecond timestamp gives each save its own file name.
            myDir = new File(myDir, "Cake " + System.currentTimeMillis() + ".jpg");
            String path = myDir.getPath();
            if (myDir.exists()) {
                myDir.delete();
            }
            try {
                if (!myDir.exists()) {
                    myDir.createNewFile();
                }
                try (FileOutputStream out = new FileOutputStream(myDir)) {
                    // PNG is lossless, so Android ignores the quality value 10 here.
                    b.compress(Bitmap.CompressFormat.PNG, 10, out);
                }
                this.saveLayout.setDrawingCacheEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(), "Save Failed", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(getApplicationContext(), toastText, Toast.LENGTH_LONG).show();
            Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            scanIntent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(scanIntent);
        } catch (OutOfMemoryError e2) {
            Toast.makeText(getApplicationContext(), "Out Of Memory", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders saveLayout like saveImage but to a fixed file name, so each share overwrites the
     * previous file, then sends it through a SEND intent.
     * The SEND is offered in a chooser; a failed write shows "Share Failed" and sends nothing.
     */
    public final void shareImage() {
        brightnessLayout.setVisibility(View.GONE);
        gallery.setVisibility(View.GONE);
        // Same drawing-cache render as saveImage.
        this.saveLayout.setDrawingCacheEnabled(true);
        Bitmap b = this.saveLayout.getDrawingCache();

        String root = Environment.getExternalStorageDirectory().toString();
        File myDir = new File(root + "/" + PhotoConstants.folderName);
        myDir.mkdirs();

        // Deleting and then recreating this single file means only the latest share is kept on
        // disk.
        myDir = new File(myDir, "Cake.jpg");
        if (myDir.exists()) {
            myDir.delete();
        }
        try {
            if (!myDir.exists()) {
                myDir.createNewFile();
            }
            try (FileOutputStream out = new FileOutputStream(myDir)) {
                b.compress(Bitmap.CompressFormat.PNG, 10, out);
            }
            this.saveLayout.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Share Failed", Toast.LENGTH_LONG).show();
            return;
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction("android.intent.action.SEND");
        // A content Uri from the manifest's FileProvider, which the receiving app can open.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", myDir);
        shareIntent.setType("image/*");
        // The text extra joins the folder name with the creator name from PhotoConstants.
        shareIntent.putExtra("android.intent.extra.TEXT", PhotoConstants.folderName + " Create By : " + PhotoConstants.creatorName);
        shareIntent.putExtra("android.intent.extra.STREAM", uri);
        Intent chooserIntent = Intent.createChooser(shareIntent, "Share Image using");
        startActivity(chooserIntent);
    }

    /**
     * Shows the ad only once it has finished loading; otherwise the call does nothing.
     */
    public final void showInterstitialAd(){
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; a 2500-byte input is written as 1024, 1024
     * and 452 bytes. Neither stream is closed here, since the caller's try-with-resources closes
     * both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = input.read(buffer);
            if (bytesRead == -1) {
                return;
            }
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                try {
                    // Copies the picked content into tempFile and decodes from that file, then
                    // swaps in a fresh PhotoEditView. A failure to open or copy leaves the previous
                    // photo in place and says so.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(this.tempFile)) {
                        copyStream(inputStream, fileOutputStream);
                    }
                    gallery.setVisibility(View.GONE);
                    // BitmapFactory.decodeFile returns null for data it cannot decode.
                    this.bitmap = BitmapFactory.decodeFile(this.tempFile.getPath());
                    // Clearing the container first means only one PhotoEditView is ever shown.
                    this.changeContainer.removeAllViews();
                    this.photoEditView = new PhotoEditView(this, this.bitmap);
                    this.changeContainer.addView(this.photoEditView);
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Image not loaded", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == 3 && data.getStringExtra("Image-path") != null) {
                gallery.setVisibility(View.GONE);
                this.changeContainer.removeAllViews();
                this.photoEditView = new PhotoEditView(this, this.bitmap);
                this.changeContainer.addView(this.photoEditView);
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onBackPressed() {
        // Broadcasts "ACTION_CLOSE" before finishing, so any receiver registered for that action
        // can close as well.
        sendBroadcast(new Intent("ACTION_CLOSE"));
        finish();
    }

    @Override
    public void onDestroy() {
        // Frees the interstitial before the activity is torn down.
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }
}

package com.alvilio.sua.sticker;

import CustomComponents.TextViewImage;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;

/**
 * Shows the photo picked in Home and puts text stickers over it: each sticker fills the canvas
 * above the photo, and the one last touched can be flipped.
 */
public class Editor extends Activity {

    /** Number of the sticker under the last touch, or -1 when that touch missed every sticker. */
    public static int _IdOfSelectedView = -1;
    public int canvasWidth;
    public int canvasHeight;

    /**
     * Static so the static invalidateOtherStickers can reach it. It holds the canvas of the latest
     * Editor.
     */
    private static FrameLayout _StickerCanvas;
    private TextViewImage mCurrentView;
    private int _StickerCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // The static field outlives the activity, so a new editor starts with nothing selected.
        _IdOfSelectedView = -1;
        _StickerCanvas = findViewById(R.id.sticker_canvas);

        // Large camera photos are decoded at a reduced size, at most about 2048 px a side.
        String path = getIntent().getStringExtra("selectedImagePath");
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Integer division: a 5000 px long side gives 2 and decodes at about 2500 px. A side under
        // 4096 gives 1 and decodes at full size; max lifts the 0 of small photos to 1.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 2048);
        options.inJustDecodeBounds = false;
        ((ImageView) findViewById(R.id.editor_photo)).setImageBitmap(BitmapFactory.decodeFile(path, options));

        findViewById(R.id.button_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, when the canvas has been laid out and has a size.
                canvasWidth = _StickerCanvas.getWidth();
                canvasHeight = _StickerCanvas.getHeight();
                String text = ((EditText) findViewById(R.id.sticker_text)).getText().toString();
                boolean isWhite = ((RadioButton) findViewById(R.id.color_white)).isChecked();
                // Numbers go up by one per sticker from 0, so a sticker's number is its child
                // index, as setmCurrentView needs.
                _StickerCanvas.addView(new TextViewImage(Editor.this, text, _StickerCount++, Editor.this, isWhite));
            }
        });

        findViewById(R.id.button_flip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks: a missed touch sets -1 but leaves mCurrentView on the old sticker.
                if (_IdOfSelectedView != -1 && mCurrentView != null) {
                    mCurrentView.setScaleFactorFlip();
                    mCurrentView.invalidate();
                }
            }
        });
    }

    public void setmCurrentView(int number) {
        // Stickers are numbered in the order they are added to the canvas.
        mCurrentView = (TextViewImage) _StickerCanvas.getChildAt(number);
    }

    /** Deselects and redraws every sticker but the given one. */
    public static void invalidateOtherStickers(int number) {
        for (int i = 0; i < _StickerCanvas.getChildCount(); i++) {
            // Every child of the canvas must be a TextViewImage, or this cast throws.
            TextViewImage sticker = (TextViewImage) _StickerCanvas.getChildAt(i);
            if (sticker.get_NumberView() != number) {
                sticker.set_Selected(false);
                sticker.invalidate();
            }
        }
    }

}

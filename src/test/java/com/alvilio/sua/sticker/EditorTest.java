/*
 * Drives the Editor activity under Robolectric with native graphics: each test writes a small PNG,
 * opens the editor on its path, adds text stickers through the real buttons and sends hand-built
 * touch events to the sticker canvas. Selection is read from Editor._IdOfSelectedView and from the
 * rendered pixels, a pure red pixel counting as the selection border. The last test checks the
 * polygon hit test on its own with a turned rectangle.
 */
package com.alvilio.sua.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import CustomComponents.TextViewImage;
import com.polygon.Point;
import com.polygon.Polygon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private Editor editor;
    private ViewGroup canvas;

    private void open() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // At 40 x 30 the photo is far below 2048 px, so the editor decodes it with a sample
            // size of 1 and the shown bitmap keeps its width of 40.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent().putExtra("selectedImagePath", photo.getAbsolutePath());
        editor = Robolectric.buildActivity(Editor.class, intent).setup().get();
        // Runs any work the editor posted to the main looper before the test looks at the canvas.
        shadowOf(Looper.getMainLooper()).idle();
        canvas = editor.findViewById(R.id.sticker_canvas);
    }

    private void add(String text, boolean white) {
        ((EditText) editor.findViewById(R.id.sticker_text)).setText(text);
        ((RadioButton) editor.findViewById(white ? R.id.color_white : R.id.color_black)).setChecked(true);
        // The button reads the canvas size, text and colour at click time, so the fields must be
        // set first.
        editor.findViewById(R.id.button_add_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a touch to the canvas; with a second (x, y) it is a two-finger event. */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Every pointer gets an id equal to its index, so finger 0 is always id 0; the action's
        // pointer-index bits come from the caller.
        MotionEvent event = MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        canvas.dispatchTouchEvent(event);
        event.recycle();
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    /** Finger 0 stays at (x, y); finger 1 goes counter-clockwise round it, steps times degrees. */
    private void turn(float x, float y, int steps, int degrees) {
        // Finger 1 starts 60 px right of finger 0, the 0 degree position.
        float x1 = x + 60, y1 = y;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x1, y1);
        for (int step = 1; step <= steps; step++) {
            double angle = Math.toRadians(degrees * step);
            x1 = x + 60 * (float) Math.cos(angle);
            // y is subtracted because screen y grows downwards, so rising angles go
            // counter-clockwise on screen; with 5 steps of 9 degrees the last move puts finger 1
            // about 42.4 px right of and above finger 0.
            y1 = y - 60 * (float) Math.sin(angle);
            touch(MotionEvent.ACTION_MOVE, x, y, x1, y1);
        }
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x1, y1);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private Bitmap drawing(int index) {
        Bitmap bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.getChildAt(index).draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans every pixel of the sticker's own drawing for exact Color.RED.
     */
    private boolean hasBorder(int index) {
        Bitmap bitmap = drawing(index);
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (bitmap.getPixel(x, y) == Color.RED) return true;
        return false;
    }

    @Test
    public void stickersSelectDragAndFlip() throws Exception {
        open();
        Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.editor_photo)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());

        add("Hi", true);
        add("two\nlines", false);
        assertEquals(2, canvas.getChildCount());
        assertTrue(canvas.getChildAt(1) instanceof TextViewImage);
        assertEquals(canvas.getWidth(), canvas.getChildAt(1).getWidth());

        // Drag the second (top) sticker away from the first.
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        // Dragging by 100 px each way moves the top sticker, so (5, 5) below hits only the first
        // sticker.
        touch(MotionEvent.ACTION_MOVE, 110, 110);
        touch(MotionEvent.ACTION_UP, 110, 110);

        touch(MotionEvent.ACTION_DOWN, 5, 5);
        assertEquals(0, Editor._IdOfSelectedView);
        assertTrue(hasBorder(0));
        // (150, 150) lies on the dragged sticker; selecting it must clear the first one's border.
        touch(MotionEvent.ACTION_DOWN, 150, 150);
        assertEquals(1, Editor._IdOfSelectedView);
        assertTrue(hasBorder(1));
        assertFalse(hasBorder(0));
        touch(MotionEvent.ACTION_UP, 150, 150);

        Bitmap first = drawing(0);
        Bitmap second = drawing(1);
        // Flip redraws only the selected sticker: the first one's pixels stay the same, the
        // second's change.
        editor.findViewById(R.id.button_flip).performClick();
        assertTrue(drawing(0).sameAs(first));
        assertFalse(drawing(1).sameAs(second));

        // The old place of the dragged sticker is empty now: the selection is cleared, and flip does nothing.
        tap(40, 50);
        assertEquals(-1, Editor._IdOfSelectedView);
        second = drawing(1);
        editor.findViewById(R.id.button_flip).performClick();
        assertTrue(drawing(1).sameAs(second));
    }

    @Test
    public void twoFingersRotateTheHitBox() throws Exception {
        open();
        String text = "rotate me please";
        add(text, true);
        Paint paint = new Paint();
        paint.setTextSize(editor.getResources().getDimensionPixelSize(R.dimen.FontSize));
        // The sticker's box is taken as the text width by the text size plus 20, so (cx, cy) is
        // its centre before any turn.
        float cx = paint.measureText(text) / 2;
        float cy = (paint.getTextSize() + 20) / 2;

        turn(cx, cy, 5, 9);  // 45 degrees about the centre

        // The long side now runs from lower left to upper right.
        tap(cx - 40, cy + 40);
        // (cx - 40, cy + 40) is about 56.6 px from the centre along the turned long side, so it
        // hits; (cx + 40, cy + 40) is the same distance across that side and misses.
        assertEquals(0, Editor._IdOfSelectedView);
        tap(cx + 40, cy + 40);
        assertEquals(-1, Editor._IdOfSelectedView);

        // An empty text still adds a sticker.
        add("", true);
        assertEquals(2, canvas.getChildCount());
    }

    @Test
    public void multiLineStickerTurnsAboutItsBox() throws Exception {
        open();
        add("one line\none line\none line", true);
        touch(MotionEvent.ACTION_DOWN, 5, 5);
        // The 9 steps of 20 degrees below turn the sticker 180 degrees about (10, 210), 200 px
        // below the first touch.
        touch(MotionEvent.ACTION_MOVE, 5, 205);
        touch(MotionEvent.ACTION_UP, 5, 205);

        turn(10, 210, 9, 20);  // half a turn

        // A tap on the middle of the drawn text finds the sticker.
        Bitmap bitmap = drawing(0);
        // Bounding box of all non-transparent pixels, whose centre is tapped below.
        int top = bitmap.getHeight(), bottom = -1, left = bitmap.getWidth(), right = -1;
        for (int x = 0; x < bitmap.getWidth(); x++)
            for (int y = 0; y < bitmap.getHeight(); y++)
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) {
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
        touch(MotionEvent.ACTION_DOWN, (left + right) / 2f, (top + bottom) / 2f);
        assertEquals(0, Editor._IdOfSelectedView);
    }

    @Test
    public void polygonContainsByRayCasting() {
        // A 100 x 40 rectangle turned 30 degrees about (200, 200).
        double a = Math.toRadians(30);
        Polygon.Builder builder = Polygon.Builder();
        for (int[] corner : new int[][]{{-50, -20}, {50, -20}, {50, 20}, {-50, 20}}) {
            builder.addVertex(new Point((float) (200 + corner[0] * Math.cos(a) - corner[1] * Math.sin(a)),
                    (float) (200 + corner[0] * Math.sin(a) + corner[1] * Math.cos(a))));
        }
        Polygon box = builder.build();
        assertTrue(box.contains(new Point(200, 200)));
        // (240, 222) is offset (40, 22) from the centre; turning it back by 30 degrees gives about
        // (45.6, -1.0), inside the half-sizes of 50 and 20.
        assertTrue(box.contains(new Point(240, 222)));   // along the turned long side
        // (240, 178) turns back to about (23.6, -39.1), past the half-height of 20.
        assertFalse(box.contains(new Point(240, 178)));  // inside the unturned box only
        assertFalse(box.contains(new Point(200, 250)));
        assertFalse(box.contains(new Point(500, 200)));  // level with the centre, far right
        assertFalse(box.contains(new Point(0, 200)));    // the ray crosses both sides
    }
}

/*
 * Renders a multi-line text sticker as a custom Android view that the user can drag, pinch-scale
 * and rotate on the editor's canvas. The sticker constructor measures the text with a shared Paint
 * to size the unscaled box, then builds an initial hit-test polygon from its four corners. Each
 * touch event goes to the scale and rotate detectors first, then to a pointer-tracking switch that
 * moves the position. On release, the corners are recomputed from position, scale and angle, and
 * the hit polygon is rebuilt. onDraw applies the same translate, scale and rotate to the canvas
 * and draws a red border while the sticker is selected.
 */
package CustomComponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.WindowManager;

import com.polygon.Point;
import com.polygon.Polygon;
import com.alvilio.sua.sticker.Editor;
import com.alvilio.sua.sticker.R;

public class TextViewImage extends View {
    Paint paint = new Paint();
    /**
     * Pixel width of the widest line, plus the longest line's left bearing and a 20-pixel pad;
     * onDraw uses it as the x extent of the selection border.
     */
    int max = 0;
    /**
     * Top of the longest line's text bounds, normally negative because it lies above the baseline;
     * onDraw starts the first baseline at its negation so the first line's top sits at y = 0.
     */
    int topStart;
    Rect _TextRect;
    private Editor mEditor;
    private static final int INVALID_POINTER_ID = -1;
    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Sticker offset in view coordinates, built up from drag deltas in ACTION_MOVE and applied
     * first in onDraw.
     */
    private float _PosX;
    private float _PosY;
    private float offsetX;
    private float offsetY;
    private int mActivePointerId = INVALID_POINTER_ID;
    public int _NumberView;

    /**
     * Current zoom, which ScaleListener clamps to the range 0.6 to 2.
     */
    private float _ScaleFactor = 1.f;
    private float _ScaleFactor1 = 1.f;

    /**
     * Unscaled box size from the constructor; the scaled pair below is refreshed from it on
     * ACTION_UP.
     */
    private float _ImageWidth;
    private float _ImageHeight;
    private int _ImageWidthScaled;
    private int _ImageHeightScaled;

    /**
     * Rotation in degrees, passed straight to Canvas.rotate in onDraw.
     */
    private float _LastAngle = 0;
    private boolean _Selected = false;

    private ScaleGestureDetector _ScaleDetector;
    private RotateGestureDetector _RotateDetector;
    RotateGestureDetector.OnRotationGestureListener _Listener;

    private Polygon polygon;
    /**
     * Hit-test polygon for ACTION_DOWN; it is built from the unrotated corners at construction and
     * from RotatedPolygon on each release.
     */
    private Polygon polygonTemp;


    private Paint _BorderLeftLine;
    private Paint _BorderRightLine;
    private Paint _BorderBottomLine;
    private Paint _BorderTopLine;

    Paint _TestLine;

    private Drawable _Image;

    private Point topLeft = new Point(0.f, 0.f);
    private Point topRight = new Point(0.f, 0.f);
    private Point bottomRight = new Point(0.f, 0.f);
    private Point bottomLeft = new Point(0.f, 0.f);

    /**
     * Holds the same corner objects as the four fields above, so it follows their updates.
     */
    private final Point[] points = new Point[4];

    private String _Text;
    private int _Color;
    private Paint.Style _Style;

    Display _Display;

    /**
     * The other constructors chain here, so both gesture detectors exist before any touch arrives.
     */
    public TextViewImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _ScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        _RotateDetector = new RotateGestureDetector(new RotateListener(_Listener));
    }

    public TextViewImage(Context context, String text, int number, Editor editor, boolean isWhite) {
        this(context, null, 0);
        _Text = text;
        if (isWhite) {
            _Color = Color.WHITE;
        } else {
            _Color = Color.BLACK;
        }
        _Style = Paint.Style.FILL;
        _TextRect = new Rect();

        Rect tempRect = new Rect();
        // The text size comes from the FontSize dimension and must be set before any getTextBounds
        // call, because every measurement below depends on it.
        paint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.FontSize));
        // The bounds of the line with the most characters seed _TextRect; its left and top are
        // kept, while its right is replaced below.
        paint.getTextBounds(maxLine(), 0, maxLine().length(), _TextRect);

        // Finds the widest line in pixels, which can differ from maxLine when glyph widths differ;
        // lines measuring 40 and 95 pixels leave max at 95.
        for (String s : _Text.split("\n")) {
            paint.getTextBounds(s, 0, s.length(), tempRect);
            if (tempRect.width() > max)
                max = tempRect.width();
        }

        // With a left of 2 and max of 95, right becomes 97, and max becomes 97 and then 117 after
        // the pad.
        _TextRect.right = max + _TextRect.left;
        max += _TextRect.left;

        max += 20;
        topStart = _TextRect.top;

        // The height sums each line's own bounds height plus 20 per line; lines of 30 and 34
        // pixels give 104.
        int yPos = 0;
        for (String s : _Text.split("\n")) {
            paint.getTextBounds(s, 0, s.length(), tempRect);
            yPos += tempRect.height() + 20;
        }

        _ImageWidth = _TextRect.right;
        _ImageHeight = yPos;
        // The scale starts at 1, so the scaled size equals the unscaled size truncated to int.
        _ImageWidthScaled = (int) (_ImageWidth * _ScaleFactor);
        _ImageHeightScaled = (int) (_ImageHeight * _ScaleFactor);
        _NumberView = number;
        mEditor = editor;
        // The corners span the unscaled box from the origin, matching the starting position of
        // zero.
        topLeft.x = 0;
        topLeft.y = 0;

        topRight.x = (int) _ImageWidth;
        topRight.y = offsetY + 0;

        bottomRight.x = (int) _ImageWidth;
        bottomRight.y = (int) _ImageHeight;

        bottomLeft.x = 0 + offsetX;
        bottomLeft.y = (int) _ImageHeight;

        points[0] = this.topLeft;
        points[1] = this.topRight;
        points[2] = this.bottomRight;
        points[3] = this.bottomLeft;

        // This polygon holds the starting corner objects, so the first ACTION_DOWN tests against
        // the unmoved, unrotated box.
        polygonTemp = Polygon.Builder()
                .addVertex(this.topLeft)
                .addVertex(this.topRight)
                .addVertex(this.bottomRight)
                .addVertex(this.bottomLeft)
                .build();
        init(context);

        _Display = ((WindowManager) this.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

    }

    public TextViewImage(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    /**
     * Creates the four border paints and _TestLine and gives the borders red 2-pixel strokes; the
     * scale detector is also created again here with a new listener.
     */
    private void init(Context context) {
        _ScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        _BorderLeftLine = new Paint();
        _BorderRightLine = new Paint();
        _BorderBottomLine = new Paint();
        _BorderTopLine = new Paint();
        _TestLine = new Paint();
        int color = Color.RED;
        float size = 2;
        setBorderParams(color, size);
    }

    private void setBorderParams(int color, float size) {
        _BorderLeftLine.setColor(color);
        _BorderLeftLine.setStrokeWidth(size);

        _BorderRightLine.setColor(color);
        _BorderRightLine.setStrokeWidth(size);

        _BorderBottomLine.setColor(color);
        _BorderBottomLine.setStrokeWidth(size);

        _BorderTopLine.setColor(color);
        _BorderTopLine.setStrokeWidth(size);

    }

    /**
     * Hides the border by making all four paints transparent; setBorderParams restores them.
     */
    private void removeBorderParams() {
        int color = Color.TRANSPARENT;
        float size = 0;

        _BorderLeftLine.setColor(color);
        _BorderLeftLine.setStrokeWidth(size);

        _BorderRightLine.setColor(color);
        _BorderRightLine.setStrokeWidth(size);

        _BorderBottomLine.setColor(color);
        _BorderBottomLine.setStrokeWidth(size);

        _BorderTopLine.setColor(color);
        _BorderTopLine.setStrokeWidth(size);

    }


    /**
     * Both detectors see every event before the switch, so a pinch can change the scale while the
     * first pointer is still tracked.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        _ScaleDetector.onTouchEvent(ev);
        _RotateDetector.onTouchEvent(ev);
        final int action = ev.getAction();
        // Masking strips the pointer-index bits, so ACTION_POINTER_UP matches whichever finger
        // lifted.
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                final float x = ev.getX();
                final float y = ev.getY();

                mLastTouchX = x;
                mLastTouchY = y;
                mActivePointerId = ev.getPointerId(0);
                // polygonTemp is in view coordinates as last set on release, so the raw touch
                // point is tested directly.
                Point pointTemp = new Point((int) mLastTouchX, (int) mLastTouchY);
                if (polygonTemp.contains(pointTemp)) {
                    Log.v("TAG", "Weeeeee");
                    Log.i("TAG", "My view is here: " + _NumberView);
                    this._Selected = true;
                    // A hit stores this view's number as Editor's static selection, makes it the
                    // editor's current view and asks the editor to refresh the other stickers;
                    // returning true keeps the rest of the gesture coming here.
                    Editor._IdOfSelectedView = _NumberView;
                    mEditor.setmCurrentView(_NumberView);
                    Editor.invalidateOtherStickers(_NumberView);
                    invalidate();
                    return true;
                } else {
                    // A miss clears the shared selection and falls through to return false, so the
                    // gesture can pass to views underneath.
                    Editor._IdOfSelectedView = -1;
                    this._Selected = false;
                    invalidate();
                    break;
                }
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = ev.findPointerIndex(mActivePointerId);
                final float x = ev.getX(pointerIndex);
                final float y = ev.getY(pointerIndex);

                // Drags are skipped while a pinch is in progress, but the last touch is still
                // updated below so the sticker does not jump when the pinch ends.
                if (!_ScaleDetector.isInProgress()) {
                    final float dx = x - mLastTouchX;
                    final float dy = y - mLastTouchY;

                    // Moving from 100,200 to 110,195 shifts the sticker by 10 and -5.
                    _PosX += dx;
                    _PosY += dy;

                    invalidate();
                }

                mLastTouchX = x;
                mLastTouchY = y;

                break;
            }

            case MotionEvent.ACTION_UP: {
                setFocusable(false);
                // The box is rescaled from the current factor and truncated; at 1.5, a 117 by 104
                // box becomes 175 by 156.
                _ImageWidthScaled = (int) (_ImageWidth * _ScaleFactor);
                _ImageHeightScaled = (int) (_ImageHeight * _ScaleFactor);
                this._Selected = false;
                mActivePointerId = INVALID_POINTER_ID;
                // The corners of the scaled box are placed at the current position and are then
                // rotated about the box's center.
                topLeft.x = _PosX;
                topLeft.y = _PosY;

                topRight.x = _ImageWidthScaled + _PosX;
                topRight.y = _PosY;

                bottomRight.x = _ImageWidthScaled + _PosX;
                bottomRight.y = _ImageHeightScaled + _PosY;

                bottomLeft.x = _PosX;
                bottomLeft.y = _ImageHeightScaled + _PosY;

                // For a 175 by 156 box at 10,20, integer halves of 87 and 78 give a center of
                // 97,98.
                Point center = new Point(0, 0);
                center.x = _ImageWidthScaled / 2 + _PosX;
                center.y = _ImageHeightScaled / 2 + _PosY;
                // Each corner is turned about the center by _LastAngle, converted to radians.
                topLeft.x = (int) PointAfterRotation(topLeft.x, topLeft.y, DegreesToRadians(_LastAngle), center.x, center.y).x;
                topLeft.y = (int) PointAfterRotation(topLeft.x, topLeft.y, DegreesToRadians(_LastAngle), center.x, center.y).y;

                topRight.x = (int) PointAfterRotation(topRight.x, topRight.y, DegreesToRadians(_LastAngle), center.x, center.y).x;
                topRight.y = (int) PointAfterRotation(topRight.x, topRight.y, DegreesToRadians(_LastAngle), center.x, center.y).y;

                bottomRight.x = (int) PointAfterRotation(bottomRight.x, bottomRight.y, DegreesToRadians(_LastAngle), center.x, center.y).x;
                bottomRight.y = (int) PointAfterRotation(bottomRight.x, bottomRight.y, DegreesToRadians(_LastAngle), center.x, center.y).y;

                bottomLeft.x = (int) PointAfterRotation(bottomLeft.x, bottomLeft.y, DegreesToRadians(_LastAngle), center.x, center.y).x;
                bottomLeft.y = (int) PointAfterRotation(bottomLeft.x, bottomLeft.y, DegreesToRadians(_LastAngle), center.x, center.y).y;

                // The hit polygon is rebuilt from the four vertices that RotatedPolygon derives
                // from the center, the scaled size and the angle.
                polygonTemp = Polygon.Builder()
                        .addVertex(RotatedPolygon(polygon, center, DegreesToRadians(_LastAngle))[0])
                        .addVertex(RotatedPolygon(polygon, center, DegreesToRadians(_LastAngle))[1])
                        .addVertex(RotatedPolygon(polygon, center, DegreesToRadians(_LastAngle))[2])
                        .addVertex(RotatedPolygon(polygon, center, DegreesToRadians(_LastAngle))[3])
                        .build();
                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // Stops following any pointer until the next ACTION_DOWN.
                mActivePointerId = INVALID_POINTER_ID;
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Pulls the index of the lifted pointer out of the action bits.
                final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = ev.getPointerId(pointerIndex);

                if (pointerId == mActivePointerId) {
                    // we need to choose a new active pointer and adjust accordingly.
                    // if the item is 0, we pick 1 otherwise 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    // Taking the remaining finger's coordinates keeps the next ACTION_MOVE delta
                    // from jumping.
                    mLastTouchX = ev.getX(newPointerIndex);
                    mLastTouchY = ev.getY(newPointerIndex);
                    mActivePointerId = ev.getPointerId(newPointerIndex);
                }

                break;
            }
        }
        // Every path except a hit on ACTION_DOWN ends here and reports the event as unhandled.
        return false ;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Save and restore bracket the transforms so they do not leak into later drawing on the
        // same canvas.
        canvas.save();
        paint.setColor(_Color);
        paint.setStyle(_Style);
        // Order matters: translate by position, scale about that origin, then rotate about the
        // unscaled box's center, so the text is scaled and turned in its own coordinates before
        // being moved.
        canvas.translate(_PosX, _PosY);
        paint.getTextBounds(maxLine(), 0, maxLine().length(), _TextRect);
        canvas.scale(_ScaleFactor, _ScaleFactor);
        canvas.rotate(_LastAngle, _ImageWidth / 2, _ImageHeight / 2);
        // The first baseline starts at -topStart so the first line's top lands on y = 0.
        int yPos = -topStart;

        for (String s : _Text.split("\n")) {
            canvas.drawText(s, 0, yPos, paint);
            // Because ascent is negative, the baseline moves down by the ascent's size minus the
            // descent plus 20; an ascent of -28 and descent of 7 move it 41 pixels.
            yPos -= paint.ascent() + paint.descent() - 20;
        }
        if (_Selected) {
            // The border is drawn in local coordinates, max wide and _ImageHeight tall, so it
            // scales and rotates with the text.
            canvas.drawLine(0, 0, max, 0, _BorderTopLine);
            canvas.drawLine(0, _ImageHeight, max, _ImageHeight, _BorderBottomLine);
            canvas.drawLine(0, 0, 0, _ImageHeight, _BorderLeftLine);
            canvas.drawLine(max, _ImageHeight, max, 0, _BorderRightLine);
            _TestLine.setStyle(Paint.Style.STROKE);

        }

        canvas.restore();
    }

    /**
     * Standard 2D rotation about a center with results truncated to int; rotating 10,0 about the
     * origin by π/2 gives 0,10.
     */
    Point PointAfterRotation(float x, float y, double angle, float centerX, float centerY) {
        Point point = new Point(0, 0);
        point.x = (int) (centerX + (Math.cos(angle) * (x - centerX) - Math.sin(angle) * (y - centerY)));
        point.y = (int) (centerY + (Math.sin(angle) * (x - centerX) + Math.cos(angle) * (y - centerY)));
        return point;
    }

    /**
     * Adds the rotated half-size vectors, using integer halves, to the center; at angle 0 the
     * vertices are the scaled box's bottom-right, bottom-left, top-left and top-right, which form
     * a closed loop.
     */
    Point[] RotatedPolygon(Polygon polygon, Point center, double angle) {
        Point[] _p = new Point[4];
        for (int i = 0; i < _p.length; i++) {
            _p[i] = new Point(0, 0);
        }
        _p[0].x = (float) (center.x + (_ImageWidthScaled / 2) * Math.cos(angle) - (_ImageHeightScaled / 2) * Math.sin(angle));
        _p[0].y = (float) (center.y + (_ImageHeightScaled / 2) * Math.cos(angle) + (_ImageWidthScaled / 2) * Math.sin(angle));

        _p[1].x = (float) (center.x - (_ImageWidthScaled / 2) * Math.cos(angle) - (_ImageHeightScaled / 2) * Math.sin(angle));
        _p[1].y = (float) (center.y + (_ImageHeightScaled / 2) * Math.cos(angle) - (_ImageWidthScaled / 2) * Math.sin(angle));

        _p[2].x = (float) (center.x - (_ImageWidthScaled / 2) * Math.cos(angle) + (_ImageHeightScaled / 2) * Math.sin(angle));
        _p[2].y = (float) (center.y - (_ImageHeightScaled / 2) * Math.cos(angle) - (_ImageWidthScaled / 2) * Math.sin(angle));

        _p[3].x = (float) (center.x + (_ImageWidthScaled / 2) * Math.cos(angle) + (_ImageHeightScaled / 2) * Math.sin(angle));
        _p[3].y = (float) (center.y - (_ImageHeightScaled / 2) * Math.cos(angle) + (_ImageWidthScaled / 2) * Math.sin(angle));

        return _p;
    }

    public int get_NumberView() {
        return _NumberView;
    }

    public void set_NumberView(int _NumberView) {
        this._NumberView = _NumberView;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Multiplies in each step's pinch ratio and then clamps it; 1.9 times a 1.2 pinch
            // gives 2.28, which is clamped to 2.
            _ScaleFactor *= detector.getScaleFactor();
            _ScaleFactor = Math.max(0.6f, Math.min(_ScaleFactor, 2.f));
            invalidate();
            return true;
        }
    }

    /**
     * OnRotation subtracts each reported angle from _LastAngle without calling invalidate, so the
     * new angle shows on the next redraw.
     */
    private class RotateListener extends RotateGestureDetector implements RotateGestureDetector.OnRotationGestureListener {

        public RotateListener(RotateGestureDetector.OnRotationGestureListener listener) {
            super(listener);
        }

        @Override
        public boolean OnRotation(RotateGestureDetector rotateDetector) {
            _LastAngle -= rotateDetector.getAngle();
            return false;
        }
    }

    /**
     * Only sets the flag; the border changes on the next draw.
     */
    public void set_Selected(boolean _sel) {
        this._Selected = _sel;
    }

    /**
     * The negated factor mirrors the text through Canvas.scale; the next pinch's clamp turns any
     * negative value into 0.6.
     */
    public void setScaleFactorFlip() {
        _ScaleFactor *= -1;
    }

    /**
     * True when y is below the value k*x + b; with k 2, b 1 and x 3 the value is 7, so y 5 returns
     * true.
     */
    boolean IsPiontBellow(int x, int y, int k, int b) {
        if (y < k * x + b) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 90 degrees gives π/2.
     */
    double DegreesToRadians(float f) {
        return f * Math.PI / 180.0f;
    }

    /**
     * Each sticker takes the editor's whole canvas size, whatever the spec; its position comes
     * from translation in onDraw and hits come from the polygon.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(mEditor.canvasWidth, mEditor.canvasHeight);
    }

    /**
     * Returns the line with the most characters, and the first such line on a tie; empty text
     * yields an empty string.
     */
    public String maxLine() {
        String maxLine = "";
        for (String s : _Text.split("\n")) {
            if (s.length() > maxLine.length()) {
                maxLine = s;
            }
        }
        return maxLine;
    }
}

package CustomComponents;

import android.view.MotionEvent;

/**
 * Follows the line between the first two fingers. While both are down, each move reports to the
 * listener; getAngle gives the turn in degrees since the previous call, positive when the fingers
 * turn counter-clockwise on screen.
 */
public class RotateGestureDetector {
    private static final int INVALID_POINTER_ID = -1;

    private final OnRotationGestureListener mListener;
    private int mPointerId1 = INVALID_POINTER_ID;
    private int mPointerId2 = INVALID_POINTER_ID;
    private float mLineAngle;
    private float mAngle;

    public RotateGestureDetector(OnRotationGestureListener listener) {
        mListener = listener;
    }

    public float getAngle() {
        float angle = mAngle;
        // Each call empties the sum. Moves of 10 and 5 degrees before a call give 15; with no
        // further moves, the next call gives 0.
        mAngle = 0;
        return angle;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPointerId1 = event.getPointerId(event.getActionIndex());
                mPointerId2 = INVALID_POINTER_ID;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A third finger is ignored while two are followed.
                if (mPointerId2 == INVALID_POINTER_ID) {
                    mPointerId2 = event.getPointerId(event.getActionIndex());
                    mLineAngle = lineAngle(event);
                    // A new pair starts from its own line with no turn carried over.
                    mAngle = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPointerId1 != INVALID_POINTER_ID && mPointerId2 != INVALID_POINTER_ID) {
                    float lineAngle = lineAngle(event);
                    float change = lineAngle - mLineAngle;
                    // The shorter way round, so crossing the +-180 line is no jump.
                    if (change > 180) change -= 360;
                    if (change < -180) change += 360;
                    mAngle += change;
                    mLineAngle = lineAngle;
                    if (mListener != null) mListener.OnRotation(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                int upId = event.getPointerId(event.getActionIndex());
                if (upId == mPointerId1 || upId == mPointerId2) {
                    // When finger 1 lifts, finger 2 takes its place. Moves report nothing until
                    // another POINTER_DOWN brings a second finger.
                    if (upId == mPointerId1) mPointerId1 = mPointerId2;
                    mPointerId2 = INVALID_POINTER_ID;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mPointerId1 = INVALID_POINTER_ID;
                mPointerId2 = INVALID_POINTER_ID;
                break;
        }
        // Claims every event, so the later events of the gesture keep coming here.
        return true;
    }

    /** Angle of the line from finger 1 to finger 2, with y turned upwards. */
    private float lineAngle(MotionEvent event) {
        int index1 = event.findPointerIndex(mPointerId1);
        int index2 = event.findPointerIndex(mPointerId2);
        // The y difference runs from finger 1 to finger 2, the reverse of x, because screen y
        // grows downwards. Counter-clockwise turns on screen therefore come out positive.
        return (float) Math.toDegrees(Math.atan2(event.getY(index1) - event.getY(index2),
                event.getX(index2) - event.getX(index1)));
    }

    public interface OnRotationGestureListener {
        boolean OnRotation(RotateGestureDetector rotationDetector);
    }
}

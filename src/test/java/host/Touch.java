package host;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on a view, at view coordinates, as the runner's tap and drag lines and the tests use it. */
public final class Touch {
    public static void tap(View view, float x, float y) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Down at (x, y), held still for hold ms, moved to (x2, y2) in five steps, up. */
    public static void drag(View view, float x, float y, float x2, float y2, long hold) {
        long down = SystemClock.uptimeMillis();
        long time = down + hold;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            time += 20;
            view.dispatchTouchEvent(MotionEvent.obtain(down, time, MotionEvent.ACTION_MOVE,
                    x + (x2 - x) * step / 5, y + (y2 - y) * step / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, time + 20, MotionEvent.ACTION_UP, x2, y2, 0));
    }
}

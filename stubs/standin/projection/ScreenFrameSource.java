/*
 * Stand-in for the screen-capture device: where the host gives no MediaProjection frames (as on
 * Robolectric), a run or test hands this source the frame that the screen shows.
 */
package standin.projection;

import android.graphics.Bitmap;

public final class ScreenFrameSource {
    private static Bitmap frame;

    private ScreenFrameSource() {
    }

    /** Puts the frame that the next capture takes. */
    public static synchronized void supply(Bitmap screen) {
        frame = screen;
    }

    /** Takes the supplied frame once; null when none was supplied. */
    public static synchronized Bitmap take() {
        Bitmap taken = frame;
        frame = null;
        return taken;
    }
}

/*
 * Measures an MxImageView under different MeasureSpec modes and checks the result as a
 * "widthxheight" string. It covers the view with and without a video size and under rotation.
 */
package hb.xvideoplayer;

import static android.view.View.MeasureSpec.AT_MOST;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;

import android.graphics.Point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MxImageViewTest {
    private final MxImageView view = new MxImageView(RuntimeEnvironment.getApplication(), null);

    private String measure(int widthMode, int width, int heightMode, int height) {
        view.measure(makeMeasureSpec(width, widthMode), makeMeasureSpec(height, heightMode));
        return view.getMeasuredWidth() + "x" + view.getMeasuredHeight();
    }

    @Test
    public void withoutAVideoSizeTheSpecsDecide() {
        view.setVideoSize(null);
        // Without a video size, the width takes its exact 300 and the height its 200 limit.
        assertEquals("300x200", measure(EXACTLY, 300, AT_MOST, 200));
    }

    @Test
    public void keepsTheVideosAspectRatioInEachSpecMode() {
        view.setVideoSize(new Point(1920, 1080));
        // With both sides exact at 1000, the 16:9 frame fits the width: 1000*1080/1920 = 562.5,
        // and 562 is expected. With the height exact at 300, the width becomes 300*1920/1080 =
        // 533.3, and 533 is expected.
        assertEquals("1000x562", measure(EXACTLY, 1000, EXACTLY, 1000));
        assertEquals("533x300", measure(EXACTLY, 1000, EXACTLY, 300));
        assertEquals("711x400", measure(EXACTLY, 1000, AT_MOST, 400));
        assertEquals("1000x562", measure(EXACTLY, 1000, UNSPECIFIED, 0));
        // An AT_MOST width caps the frame, so a limit of 800 gives a height of 450. A limit of
        // 2000 instead lets the exact 540 height set the width to 960.
        assertEquals("800x450", measure(AT_MOST, 800, EXACTLY, 540));
        assertEquals("960x540", measure(AT_MOST, 2000, EXACTLY, 540));
        assertEquals("500x281", measure(AT_MOST, 500, AT_MOST, 500));
        // With no constraint on either side, the expected size is the video's own 1920x1080.
        assertEquals("1920x1080", measure(UNSPECIFIED, 0, UNSPECIFIED, 0));
    }

    @Test
    public void quarterTurnsSwapTheSpecs() {
        view.setVideoSize(new Point(1920, 1080));
        // 90.5 degrees is expected to count as a quarter turn, like 270. With the specs swapped,
        // the 400 limit applies to the width, so the 16:9 frame comes out 400x225, while 180 keeps
        // the unrotated 711x400.
        view.setRotation(90.5f);
        assertEquals("400x225", measure(EXACTLY, 1000, AT_MOST, 400));
        view.setRotation(270);
        assertEquals("400x225", measure(EXACTLY, 1000, AT_MOST, 400));
        view.setRotation(180);
        assertEquals("711x400", measure(EXACTLY, 1000, AT_MOST, 400));
    }
}

/*
 * Checks that LayoutSizer.applyLayout scales sizes drawn for a 1080 by 1920 screen to the device's
 * pixels, truncates each result, and sets LinearLayout params with the given gravity.
 */
package world.media.convert.video.audiovideoHelper;

import static org.junit.Assert.*;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class LayoutSizerTest {
    @Test
    @Config(qualifiers = "w240dp-h320dp-xhdpi")
    public void scalesWidthsByTheScreenOf1080AndHeightsOf1920Truncating() {
        Context context = RuntimeEnvironment.getApplication();
        // 240dp by 320dp at xhdpi, which is 2x, gives 480 by 640 pixels.
        assertEquals(480, context.getResources().getDisplayMetrics().widthPixels);
        assertEquals(640, context.getResources().getDisplayMetrics().heightPixels);
        View icon = new View(context);
        // The height, 104, comes before the width, 196.
        new LayoutSizer(context).applyLayout(icon, 104, 196, 25, 20, 5, 7, Gravity.LEFT);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) icon.getLayoutParams();
        // 480 * 196 / 1080 = 87.1, 640 * 104 / 1920 = 34.7
        assertEquals(87, params.width);
        assertEquals(34, params.height);
        // The margin arguments run top, bottom, right, left: left is 480 * 7 / 1080 = 3.1, right
        // is 480 * 5 / 1080 = 2.2, top is 640 * 25 / 1920 = 8.3, and bottom is 640 * 20 / 1920 =
        // 6.7, each truncated.
        assertEquals(3, params.leftMargin);
        assertEquals(2, params.rightMargin);
        assertEquals(8, params.topMargin);
        assertEquals(6, params.bottomMargin);
        assertEquals(Gravity.LEFT, params.gravity);
    }
}

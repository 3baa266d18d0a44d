/*
 * Sizes a view inside a LinearLayout by scaling numbers given for a 1080 by 1920 layout to the
 * device's actual pixels.
 */
package world.media.convert.video.audiovideoHelper;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class LayoutSizer {
    Context context;
    public LayoutSizer(Context context){
        this.context = context;
    }

    public void applyLayout(View button, int height, int width, int top, int bottom, int right, int left, int gravity){
        // Width and left/right margins scale by screen width over 1080, while height and
        // top/bottom margins scale by screen height over 1920. On a 720x1280 screen a width of 540
        // becomes 720*540/1080 = 360 px, and the division truncates.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ((context.getResources().getDisplayMetrics().widthPixels * width / 1080)),
                ((context.getResources().getDisplayMetrics().heightPixels * height / 1920))
        );
        lp.setMargins((context.getResources().getDisplayMetrics().widthPixels * left / 1080),
                context.getResources().getDisplayMetrics().heightPixels * top / 1920,
                context.getResources().getDisplayMetrics().widthPixels * right / 1080,
                context.getResources().getDisplayMetrics().heightPixels *bottom / 1920
        );
        lp.gravity = gravity;
        button.setLayoutParams(lp);

    }
}

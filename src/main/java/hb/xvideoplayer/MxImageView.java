/*
 * An ImageView that sizes itself to keep a video's aspect ratio. setVideoSize stores the video's
 * width and height and requests a new layout. onMeasure then fits that ratio inside the measure
 * specs given by the parent, swapping the two specs first when the view is rotated by 90 or 270
 * degrees so the box matches the turned content. setRotation also requests layout when the angle
 * changes. Until both video dimensions are above zero, the view simply takes the default size from
 * the specs.
 */
package hb.xvideoplayer;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class MxImageView extends ImageView {
    protected Point videoSize;

    public MxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSize();
    }

    /**
     * A 0x0 size makes onMeasure fall back to default sizing until setVideoSize supplies a real
     * size.
     */
    protected void initSize() {
        this.videoSize = new Point(0, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The float rotation is truncated to an int, so the swap happens only for exactly 90 or
        // 270; angles such as -90 or 450 are measured unswapped.
        int rotation = (int) getRotation();
        if (rotation == 90 || rotation == 270) {
            int tempMeasureSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempMeasureSpec;
        }
        int videoWidth = this.videoSize.x;
        int videoHeight = this.videoSize.y;
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec);
            width = View.MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec);
            height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                // Compares the two ratios by cross-multiplying instead of dividing. For a
                // 1920x1080 video in an exact 1000x1000 box, scaledWidth is 1,920,000 and
                // scaledHeight is 1,080,000, so height becomes 1,080,000 / 1920 = 562 and width
                // stays 1000. Equal products keep both spec sizes.
                int scaledWidth = videoWidth * height;
                int scaledHeight = width * videoHeight;
                if (scaledWidth < scaledHeight) {
                    width = scaledWidth / videoHeight;
                } else if (scaledWidth > scaledHeight) {
                    height = scaledHeight / videoWidth;
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                // With only the width fixed, height follows the ratio: width 1000 and a 1920x1080
                // video give 562. If an AT_MOST limit is smaller than that, width is scaled down
                // to fit the limit instead.
                int desiredHeight = width * videoHeight / videoWidth;
                // AT_MOST lets the height shrink only up to the given limit.
                if (heightSpecMode == View.MeasureSpec.AT_MOST && desiredHeight > height) {
                    width = videoWidth * height / videoHeight;
                } else {
                    height = desiredHeight;
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                // This mirrors the fixed-width case. Width follows the ratio from the fixed height
                // unless it would pass an AT_MOST width limit; in that case width stays at the
                // limit and height is recomputed from it.
                int desiredWidth = height * videoWidth / videoHeight;
                if (widthSpecMode != View.MeasureSpec.AT_MOST || desiredWidth <= width) {
                    width = desiredWidth;
                } else {
                    height = videoHeight * width / videoWidth;
                }
            } else {
                // neither dimension is fixed: start from the video size and shrink to fit
                int desiredWidth;
                if (heightSpecMode == View.MeasureSpec.AT_MOST && videoHeight > height) {
                    desiredWidth = height * videoWidth / videoHeight;
                } else {
                    desiredWidth = videoWidth;
                    height = videoHeight;
                }
                // After the height step, a width wider than an AT_MOST limit is clamped to the
                // limit, and height is scaled from that width to keep the ratio.
                if (widthSpecMode != View.MeasureSpec.AT_MOST || desiredWidth <= width) {
                    width = desiredWidth;
                } else {
                    height = videoHeight * width / videoWidth;
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void setRotation(float rotation) {
        // An unchanged angle skips relayout. A new angle must be remeasured because onMeasure
        // swaps the specs for 90 and 270 degrees.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }

    public void setVideoSize(Point videoSize) {
        // Null and equal sizes are ignored. The caller's Point object itself is kept, not a copy
        // of its values.
        if (videoSize != null && !this.videoSize.equals(videoSize)) {
            this.videoSize = videoSize;
            requestLayout();
        }
    }
}

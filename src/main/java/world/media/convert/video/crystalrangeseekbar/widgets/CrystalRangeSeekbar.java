/*
 * Draws a horizontal range slider and tracks the chosen interval in value units. Values map to
 * pixels through toX and back through toValue, over a track inset by one thumb radius on each
 * side. A touch is converted to a value and moves the thumb chosen on the down event, and on
 * release the listener gets both ends rounded. The bounds and start values only reach the
 * selection when apply() is called.
 */
package world.media.convert.video.crystalrangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import world.media.convert.video.crystalrangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * A bar between a minimum and a maximum with two thumbs. The setters chain and apply() takes
 * them; a touch drags the nearer thumb, and letting go reports the chosen range, rounded to whole
 * units, to the OnRangeSeekbarFinalValueListener.
 */
public class CrystalRangeSeekbar extends View {
    private float minValue = 0, maxValue = 100, minStartValue = 0, maxStartValue = 100;
    /**
     * Seeded from the default start values; later setter calls change nothing here until apply().
     */
    private float selectedMin = minStartValue, selectedMax = maxStartValue;
    private boolean draggingMin;
    private OnRangeSeekbarFinalValueListener finalValueListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Ten density-independent pixels converted to screen pixels. The same radius insets the
        // track and sets the stroke width.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
    }

    public CrystalRangeSeekbar setMinValue(float minValue) {
        this.minValue = minValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        return this;
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        this.minStartValue = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        this.maxStartValue = maxStartValue;
        return this;
    }

    public void apply() {
        selectedMin = minStartValue;
        selectedMax = maxStartValue;
        invalidate();
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        this.finalValueListener = listener;
    }

    private float toX(float value) {
        float span = maxValue - minValue;
        // With width 220 and radius 10 the track is 200 px, so 25 in 0..100 lands at x 60. A zero
        // span puts every value at the left inset.
        return thumbRadius + (span == 0 ? 0 : (value - minValue) / span * (getWidth() - 2 * thumbRadius));
    }

    private float toValue(float x) {
        float track = getWidth() - 2 * thumbRadius;
        // The fraction is clamped to 0..1, so touches beyond either end give minValue or maxValue.
        // A view too narrow to have a track yields minValue.
        float fraction = track <= 0 ? 0 : Math.max(0, Math.min(1, (x - thumbRadius) / track));
        return minValue + fraction * (maxValue - minValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = toValue(event.getX());
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The thumb nearer the touch is chosen once per gesture and kept through the moves. A
            // tie goes to the minimum thumb.
            draggingMin = Math.abs(value - selectedMin) <= Math.abs(value - selectedMax);
        } else if (action != MotionEvent.ACTION_MOVE && action != MotionEvent.ACTION_UP) {
            // Actions other than down, move and up, such as cancel, fall back to the default
            // handling and leave the selection unchanged.
            return super.onTouchEvent(event);
        }
        if (draggingMin) {
            // Each thumb is clamped at the other, so selectedMin never exceeds selectedMax.
            selectedMin = Math.min(value, selectedMax);
        } else {
            selectedMax = Math.max(value, selectedMin);
        }
        invalidate();
        if (action == MotionEvent.ACTION_UP && finalValueListener != null) {
            // Math.round gives ints, so 24.6 and 75.4 are reported as 25 and 75, boxed as Integer.
            finalValueListener.finalValue(Math.round(selectedMin), Math.round(selectedMax));
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(toX(minValue), y, toX(maxValue), y, paint);
        paint.setColor(Color.rgb(230, 81, 0));
        canvas.drawLine(toX(selectedMin), y, toX(selectedMax), y, paint);
        canvas.drawCircle(toX(selectedMin), y, thumbRadius, paint);
        canvas.drawCircle(toX(selectedMax), y, thumbRadius, paint);
    }
}

/*
 * Turns touches on a RecyclerView into item click and long-click callbacks. The constructor builds
 * a GestureDetector. onInterceptTouchEvent feeds it each event and reports a click when it
 * recognises a tap over a child. Long presses reach the listener from the detector's onLongPress.
 * Events are only observed, never intercepted, so the RecyclerView and its children still receive
 * all of them.
 */
package world.media.convert.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }

    /**
     * Nothing is ever intercepted, so these callbacks have no work.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    public RecyclerTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
        this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes gestureDetector.onTouchEvent return true for the up event of a
            // single tap, which is the signal onInterceptTouchEvent uses to fire onItemClick.
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }

            public void onLongPress(MotionEvent motionEvent) {
                // Looks up the row under the press point. getChildAdapterPosition can be
                // RecyclerView.NO_POSITION (-1) while an adapter update is pending, and that value
                // is passed on unchanged.
                View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
                if (child != null && RecyclerTouchListener.this.listener != null) {
                    RecyclerTouchListener.this.listener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        View child = recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // A click fires only when a child lies under the touch, a listener is set, and the
        // detector reports a completed single tap for this event.
        if (!(child == null || this.listener == null || !this.gestureDetector.onTouchEvent(motionEvent))) {
            this.listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Always false, so scrolling and child clicks keep working alongside these callbacks.
        return false;
    }
}

/*
 * Gives every RecyclerView item the same pixel inset on all four sides. Neighbouring items
 * therefore sit two spacings apart, and items at the edge sit one spacing from it.
 */
package world.media.convert.video.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Converts a dimension resource to whole pixels, e.g. 4dp on a density-2 screen gives 8.
     */
    public SpacingItemDecoration(Context context, int spacingId) {
        this(context.getResources().getDimensionPixelSize(spacingId));
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        super.getItemOffsets(rect, view, recyclerView, state);
        // Replaces whatever offsets super set with the fixed spacing on every side.
        rect.set(this.spacing, this.spacing, this.spacing, this.spacing);
    }
}

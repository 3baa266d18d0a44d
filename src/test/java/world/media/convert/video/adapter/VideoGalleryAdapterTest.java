/*
 * Checks the text that VideoGalleryAdapter puts on a row. row() wraps one path in a one-item
 * adapter, creates and binds holder 0 through RecyclerView's createHolder and bindViewHolder, and
 * the test reads the name, extension and size views.
 */
package world.media.convert.video.adapter;

import static org.junit.Assert.*;

import android.content.Context;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryAdapterTest {
    private static VideoGalleryAdapter.VideoViewHolder row(Context context, String path) {
        VideoGalleryAdapter adapter = new VideoGalleryAdapter(context, new ArrayList<>(List.of(path)));
        VideoGalleryAdapter.VideoViewHolder holder = adapter.createHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(holder, 0);
        return holder;
    }

    @Test
    public void namesDropTheFirstKnownExtensionWhereverItStandsAndUnknownOnesShowThePath() {
        Context context = RuntimeEnvironment.getApplication();
        // Extensions are tried in a fixed order. x.mkv.mp4 shows name x.mkv with label mp4, so
        // .mp4 wins over an earlier .mkv, and clip_mp4 keeps its _mp4 because only the dotted
        // extension is dropped. .webm is unknown, so the whole path shows and the label is empty.
        String[][] cases = {
                // path, name, extension label
                {"/v/clip_mp4.mp4", "clip_mp4", "mp4"},
                {"/v/x.mkv.mp4", "x.mkv", "mp4"},
                {"/v/a.3gp", "a", "3gp"},
                {"/v/b.mkv", "b", "mkv"},
                {"/v/c.avi", "c", "avi"},
                {"/v/d.webm", "/v/d.webm", ""},
        };
        for (String[] c : cases) {
            VideoGalleryAdapter.VideoViewHolder holder = row(context, c[0]);
            assertEquals(c[1], holder.nameView.getText().toString());
            assertEquals(c[0], c[2], holder.extensionView.getText().toString());
            assertEquals("0 mb", holder.sizeView.getText().toString());
        }
        // The preference is committed before the next adapter is built; with isList false, the
        // extension label stays empty.
        context.getSharedPreferences("sp", Context.MODE_PRIVATE).edit().putBoolean("isList", false).commit();
        assertEquals("", row(context, "/v/e.mp4").extensionView.getText().toString());
    }
}

/*
 * Tests the video picker, which creates the output folder, stores its path in
 * AppConfig.storagePath and holds two pages in a ViewPager. The page buttons and swipes both
 * change the selected page and swap each button between its plain and highlighted drawable. The
 * first page lists the MediaStore's videos and starts the converter, while the second lists the
 * output folder and starts the player; both put the tapped path in AppConfig.videoPath and set
 * AppConfig.launchMode to 0 or 1. Each picker is set up and then given 100 ms of looper time
 * before its lists are read.
 */
package world.media.convert.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import world.media.convert.video.audiovideoHelper.UriHelper;
import world.media.convert.video.config.AppConfig;
import world.media.convert.video.fragment.FirstTabFragment;
import world.media.convert.video.fragment.SecondTabFragment;

@RunWith(RobolectricTestRunner.class)
public class SelectVideoActivityTest {
    /**
     * The 100 ms of looper time lets work posted with a short delay during setup run before the
     * test reads the pages.
     */
    private static Select_VideoActivity picker() {
        Select_VideoActivity picker = Robolectric.buildActivity(Select_VideoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return picker;
    }

    /**
     * Returns the root view of the attached fragment of exactly that class, which is its
     * RecyclerView; if the pager has not attached it, the test fails with an AssertionError.
     */
    private static RecyclerView page(Select_VideoActivity picker, Class<? extends Fragment> type) {
        for (Fragment fragment : picker.getSupportFragmentManager().getFragments()) {
            if (fragment.getClass() == type) {
                return (RecyclerView) fragment.getView();
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /**
     * Reads a TextView in the row-th laid-out child, so row 0 is the first visible row, not an
     * adapter position.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void makesTheOutputFolderAndSwitchesPagesWithTheirHighlights() {
        Select_VideoActivity picker = picker();
        assertEquals(Fixtures.outputFolder().getPath(), AppConfig.storagePath);
        assertTrue(Fixtures.outputFolder().isDirectory());
        ViewPager pager = picker.findViewById(R.id.viewpager);
        ImageView phone = picker.findViewById(R.id.custom_gallery);
        ImageView converted = picker.findViewById(R.id.converted);
        assertEquals(2, pager.getAdapter().getCount());

        converted.performClick();
        assertEquals(1, pager.getCurrentItem());
        // The selected button shows its "hower" drawable and the other one shows its plain
        // drawable.
        assertEquals(R.drawable.converted_media_hower, Fixtures.image(converted));
        assertEquals(R.drawable.phone_media, Fixtures.image(phone));
        phone.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(R.drawable.phone_media_hower, Fixtures.image(phone));
        // a swipe selects the page without the buttons
        pager.setCurrentItem(1);
        // A programmatic page change highlights the buttons just as a button tap does.
        assertEquals(R.drawable.converted_media_hower, Fixtures.image(converted));
        pager.setCurrentItem(0);
        assertEquals(R.drawable.converted_media, Fixtures.image(converted));
    }

    @Test
    public void phoneMediaListsTheMediaStoresVideosAndOpensTheConverter() throws Exception {
        // a video saved on the phone, as another app would save it
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        // Inserting into the MediaStore gives a content URI, and UriHelper maps it to a file path;
        // the file is then written there so the listed entry has a real size.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path = new UriHelper(RuntimeEnvironment.getApplication()).getPath(uri);
        new File(path).getParentFile().mkdirs();
        // 1,500,000 bytes divided by 1,048,576 is 1.4305, shown with two decimals as "1.43 mb".
        Files.write(Paths.get(path), new byte[1_500_000]);

        RecyclerView list = page(picker(), FirstTabFragment.class);
        assertEquals(1, list.getAdapter().getItemCount());
        // The name column shows the file name without its extension, which is shown on its own
        // below.
        assertEquals(new File(path).getName().replace(".mp4", ""), text(list, 0, R.id.video_Name));
        assertEquals("1.43 mb", text(list, 0, R.id.video_Size));
        assertEquals("mp4", text(list, 0, R.id.video_Extention));
        Fixtures.tap(list, list.getChildAt(0));
        Fixtures.started(Video_Convert_Activity.class);
        assertEquals(path, AppConfig.videoPath);
        // launchMode 0 marks a video from the phone; the converted page sets 1.
        assertEquals(0, AppConfig.launchMode);
    }

    @Test
    public void convertedMediaListsTheOutputFolderAndOpensThePlayer() throws Exception {
        File done = new File(Fixtures.outputFolder(), "1700000000000.mkv");
        done.getParentFile().mkdirs();
        // Ten bytes are enough, because this page shows only the name and the extension.
        Files.write(done.toPath(), new byte[10]);
        RecyclerView list = page(picker(), SecondTabFragment.class);
        assertEquals(1, list.getAdapter().getItemCount());
        // "1700000000000.mkv" is split into the name "1700000000000" and the extension "mkv".
        assertEquals("1700000000000", text(list, 0, R.id.video_Name));
        assertEquals("mkv", text(list, 0, R.id.video_Extention));
        Fixtures.tap(list, list.getChildAt(0));
        Fixtures.started(Your_VideoView_Activity.class);
        assertEquals(done.getPath(), AppConfig.videoPath);
        assertEquals(1, AppConfig.launchMode);
    }
}

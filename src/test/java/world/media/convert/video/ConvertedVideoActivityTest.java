/*
 * Checks that the converted-videos grid names each file in the app's output folder and that
 * tapping a cell starts the player with that file's path in AppConfig.videoPath.
 */
package world.media.convert.video;

import static org.junit.Assert.*;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import world.media.convert.video.config.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class ConvertedVideoActivityTest {
    @Test
    public void gridNamesTheOutputFolderFilesAndOpensTheTappedOne() throws Exception {
        File folder = Fixtures.outputFolder();
        folder.mkdirs();
        // The file is created empty, since the grid needs only its name.
        File only = new File(folder, "1700000000000.avi");
        only.createNewFile();
        Converted_Video_Activity list = Robolectric.buildActivity(Converted_Video_Activity.class).setup().get();
        GridView grid = list.findViewById(R.id.myArtGrid);
        assertEquals(1, grid.getAdapter().getCount());
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.appName);
        assertEquals("1700000000000.avi", name.getText().toString());
        // performItemClick calls the grid's item listener for position 0, as a tap on the first
        // cell would.
        grid.performItemClick(null, 0, 0);
        Fixtures.started(Your_VideoView_Activity.class);
        assertEquals(only.getPath(), AppConfig.videoPath);
    }
}

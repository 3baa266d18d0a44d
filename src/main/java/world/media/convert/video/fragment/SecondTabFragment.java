package world.media.convert.video.fragment;

import android.content.Intent;

import java.io.File;
import java.util.ArrayList;

import world.media.convert.video.Your_VideoView_Activity;
import world.media.convert.video.config.AppConfig;

/**
 * The picker's second page: the files in the output folder, in the same rows as the first. A tap
 * opens the player on that file, and back from the player returns to this list.
 */
public class SecondTabFragment extends FirstTabFragment {
    @Override
    ArrayList<String> loadVideoPaths() {
        ArrayList<String> paths = new ArrayList<>();
        File[] files = new File(AppConfig.storagePath).listFiles();
        if (files != null) {
            for (File file : files) {
                paths.add(file.getAbsolutePath());
            }
        }
        return paths;
    }

    @Override
    void openVideo() {
        AppConfig.launchMode = 1;
        startActivity(new Intent(getActivity(), Your_VideoView_Activity.class));
    }
}

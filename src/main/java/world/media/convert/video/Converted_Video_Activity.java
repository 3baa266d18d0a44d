/*
 * Lists the files in a folder named after the app on external storage and opens the one the user
 * taps. onCreate calls loadVideoFiles to fill two parallel lists: the file names, which
 * AppListAdapter shows, and the absolute paths. A tap stores the path at that position in
 * AppConfig.videoPath and starts Your_VideoView_Activity.
 */
package world.media.convert.video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.io.File;
import java.util.ArrayList;

import world.media.convert.video.adapter.AppListAdapter;
import world.media.convert.video.audiovideoHelper.AppUtils;
import world.media.convert.video.config.AppConfig;

public class Converted_Video_Activity extends AppCompatActivity {
    GridView gridView;
    ArrayList<String> fileNames = new ArrayList<>();
    ArrayList<String> filePaths = new ArrayList<>();

    public void loadVideoFiles() {
        // Removing each list's own contents empties both lists, so a reload does not duplicate
        // entries and the two lists stay aligned by index.
        fileNames.removeAll(this.fileNames);
        this.filePaths.removeAll(this.filePaths);
        // The folder is the external storage root plus "/_" and the app name; an app named X gives
        // root/_X/.
        File dir = new File(Environment.getExternalStorageDirectory() + "/_" + new AppUtils(this).getAppName() + "/");
        if (dir.exists()) {
            File[] files = dir.listFiles();
            // listFiles returns null when the path is not a directory or cannot be read, and a
            // missing folder also leaves both lists empty.
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    this.fileNames.add(files[i].getName());
                    this.filePaths.add(files[i].getAbsolutePath());
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.converted_video_activity);

        this.gridView = ((GridView) findViewById(R.id.myArtGrid));
        loadVideoFiles();

        this.gridView.setAdapter(new AppListAdapter(this, this.fileNames));

        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position indexes filePaths directly, because both lists were filled in
                // the same order.
                AppConfig.videoPath = filePaths.get(position);
                Converted_Video_Activity.this.startActivity(new Intent(Converted_Video_Activity.this, Your_VideoView_Activity.class));
            }
        });
    }
}

/*
 * Lists video file paths in a RecyclerView. On a tap it stores the tapped path in
 * AppConfig.videoPath and then opens the next screen. loadVideoPaths and openVideo are the two
 * steps a subclass replaces. SecondTabFragment overrides them to list the output folder and open
 * the player, while keeping the same list, spacing and click handling.
 */
package world.media.convert.video.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import world.media.convert.video.R;
import world.media.convert.video.Video_Convert_Activity;
import world.media.convert.video.adapter.RecyclerTouchListener;
import world.media.convert.video.adapter.SpacingItemDecoration;
import world.media.convert.video.adapter.VideoGalleryAdapter;
import world.media.convert.video.config.AppConfig;

/**
 * The picker's first page: the phone's videos from the media store. A tap opens the convert
 * screen on that video.
 */
public class FirstTabFragment extends Fragment {
    /**
     * Held so that the click handler indexes the same list the adapter shows.
     */
    ArrayList<String> videoPaths;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a RecyclerView for this cast to hold.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_video_list, container, false);
        videoPaths = loadVideoPaths();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), R.dimen.item_spacing));
        recyclerView.setAdapter(new VideoGalleryAdapter(getActivity(), videoPaths));
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The path is published before openVideo is called, so the started screen can read
                // it from AppConfig.
                AppConfig.videoPath = videoPaths.get(position);
                openVideo();
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
        return recyclerView;
    }

    ArrayList<String> loadVideoPaths() {
        ArrayList<String> paths = new ArrayList<>();
        // Asks the media store for the DATA column of every external video. A null cursor leaves
        // the list empty.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    void openVideo() {
        // Per AppConfig.launchMode, any value other than 1 makes leaving the player open the
        // picker.
        AppConfig.launchMode = 0;
        startActivity(new Intent(getActivity(), Video_Convert_Activity.class));
    }
}

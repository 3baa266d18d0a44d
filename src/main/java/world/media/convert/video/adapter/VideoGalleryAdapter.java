/*
 * Binds a list of video file paths into gallery rows. Each row shows the file size in megabytes
 * and the name without its extension. It also shows an extension label when the "isList"
 * preference is true, which is the default. A thumbnail is loaded by Glide from the file URI. Each
 * position gets its own view type and a stable id equal to its position. A holder is therefore
 * only recycled back into the same position, though every row uses the same layout.
 */
package world.media.convert.video.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import world.media.convert.video.R;
import world.media.convert.video.audiovideoHelper.PreferenceStore;

public class VideoGalleryAdapter extends RecyclerView.Adapter {
    private Context context;
    ArrayList<String> videoPaths;

    /**
     * Returning the position gives every row a distinct view type; createHolder ignores it.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Ids equal positions, so when paths are reordered or removed the ids follow the slot rather
     * than the file.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return this.videoPaths.size();
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView durationView;
        public TextView extensionView;
        public TextView nameView;
        public TextView sizeView;
        ImageView thumbView;

        public VideoViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.video_Name);
            this.sizeView = (TextView) view.findViewById(R.id.video_Size);
            this.durationView = (TextView) view.findViewById(R.id.video_Duration);
            this.extensionView = (TextView) view.findViewById(R.id.video_Extention);
            this.thumbView = (ImageView) view.findViewById(R.id.video_Thumb);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((VideoViewHolder) viewHolder, position);
    }

    /**
     * setHasStableIds throws if observers are already registered, so it must run here before the
     * adapter is attached.
     */
    public VideoGalleryAdapter(Context context, ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
        this.context = context;
        setHasStableIds(true);
    }

    public VideoViewHolder createHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.world_gallery_adapter, parent, false);
        return new VideoViewHolder(row);
    }

    public void bindViewHolder(VideoViewHolder videoViewHolder, int position) {
        // File.length gives 0 for a missing file, which shows as "0 mb".
        double length = new File(this.videoPaths.get(position)).length();
        // Bytes divided by 1024 twice, then rounded to at most two decimals, e.g. 3,000,000 bytes
        // is about 2.861 and displays as "2.86 mb".
        videoViewHolder.sizeView.setText(new DecimalFormat("#.##").format((length / 1024.0d) / 1024.0d) + " mb");
        File file = new File(this.videoPaths.get(position));
        // Uses contains rather than a suffix test, checked in the order mp4, 3gp, mkv, avi. For
        // example "a.mp4.avi" matches ".mp4" first, is labelled "mp4" and is named "a.avi".
        if (file.getName().contains(".mp4")) {
            // Every ".mp4" in the name is removed: "clip_mp4.mp4" becomes "clip_mp4".
            String name = file.getName().replace(".mp4", "");
            // The preference is read on every bind, so a changed list or grid setting applies to
            // rows bound afterwards.
            if (new PreferenceStore(this.context).getBooleanPreference("isList", true)) {
                try {
                    videoViewHolder.extensionView.setText("mp4");
                } catch (Exception unused) {
                }
            }
            videoViewHolder.nameView.setText(name);
        } else if (file.getName().contains(".3gp")) {
            String name = file.getName().replace(".3gp", "");
            if (new PreferenceStore(this.context).getBooleanPreference("isList", true)) {
                try {
                    videoViewHolder.extensionView.setText("3gp");
                } catch (Exception unused) {
                }
            }
            videoViewHolder.nameView.setText(name);
        } else if (file.getName().contains(".mkv")) {
            String name = file.getName().replace(".mkv", "");
            if (new PreferenceStore(this.context).getBooleanPreference("isList", true)) {
                try {
                    videoViewHolder.extensionView.setText("mkv");
                } catch (Exception unused) {
                }
            }
            videoViewHolder.nameView.setText(name);
        } else if (file.getName().contains(".avi")) {
            String name = file.getName().replace(".avi", "");
            if (new PreferenceStore(this.context).getBooleanPreference("isList", true)) {
                try {
                    videoViewHolder.extensionView.setText("avi");
                } catch (Exception unused) {
                }
            }
            videoViewHolder.nameView.setText(name);
        } else {
            // With no recognised extension the whole path, not just the file name, is shown, and
            // the extension label is left untouched.
            videoViewHolder.nameView.setText(this.videoPaths.get(position));
        }
        try {
            // Glide decodes a frame from the local video file for the thumbnail. Failures are only
            // printed and leave the image as it was.
            Glide.with(this.context).load(Uri.fromFile(new File(this.videoPaths.get(position)))).into(videoViewHolder.thumbView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

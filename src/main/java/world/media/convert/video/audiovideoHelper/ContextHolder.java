package world.media.convert.video.audiovideoHelper;

import android.content.Context;

/**
 * Only stores the given context.
 */
public class ContextHolder {
    Context context;
    public ContextHolder(Context context){
        this.context = context;
    }
}

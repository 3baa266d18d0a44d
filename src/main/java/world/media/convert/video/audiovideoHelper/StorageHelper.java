/*
 * Only keeps the Context given to it and has no other members.
 */
package world.media.convert.video.audiovideoHelper;

import android.content.Context;

public class StorageHelper {
    Context context;
    public StorageHelper(Context context){
        this.context = context;
    }
}

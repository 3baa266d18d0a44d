/*
 * Holds the FFmpeg library instance for a context; appContext and logger are static, so each new
 * manager replaces them for all instances.
 */
package world.media.convert.video.audiovideoHelper;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public class FfmpegManager {
    static Context appContext;
    FFmpeg ffmpeg;
    private static AppUtils logger;

    public FfmpegManager(Context context){
        this.appContext = context;
        this.logger = new AppUtils(appContext);
        this.ffmpeg = FFmpeg.getInstance(appContext);
    }
}

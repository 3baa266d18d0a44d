/*
 * Creates one FfmpegLoader on the first getInstance call and, at that moment only, stores the
 * library's FFmpeg object in the public static field and asks it to load its binary. The load
 * callbacks do nothing and FFmpegNotSupportedException is swallowed, so callers get no signal of
 * whether the load worked.
 */
package world.media.convert.video;

import android.content.Context;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class FfmpegLoader {
    public static FFmpeg ffmpeg;
    private static FfmpegLoader instance;

    /**
     * The null check means initFfmpeg runs only on the first call; contexts passed on later calls
     * are ignored.
     */
    public static FfmpegLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FfmpegLoader();
            initFfmpeg(context);
        }
        return instance;
    }

    public static void initFfmpeg(Context context) {
        ffmpeg = FFmpeg.getInstance(context);
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess() {
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegNotSupportedException unused) {
        }
    }
}

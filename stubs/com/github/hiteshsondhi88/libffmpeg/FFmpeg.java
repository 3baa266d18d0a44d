// Stand-in for the ffmpeg library, whose served builds of ffmpeg run only on Android devices:
// loadBinary puts this machine's ffmpeg (Debian's ffmpeg package) at <filesDir>/ffmpeg, the file
// that the app runs. See README.
package com.github.hiteshsondhi88.libffmpeg;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

public class FFmpeg {
    private final File installed;

    private FFmpeg(Context context) {
        installed = new File(context.getFilesDir(), "ffmpeg");
    }

    /** One for the given context's files folder. */
    public static FFmpeg getInstance(Context context) {
        return new FFmpeg(context);
    }

    public void loadBinary(LoadBinaryResponseHandler handler) throws FFmpegNotSupportedException {
        handler.onStart();
        File machine = null;
        for (String dir : System.getenv().getOrDefault("PATH", "").split(File.pathSeparator)) {
            File candidate = new File(dir, "ffmpeg");
            if (candidate.canExecute()) {
                machine = candidate;
                break;
            }
        }
        if (machine == null) {
            throw new FFmpegNotSupportedException("This machine has no ffmpeg");
        }
        try {
            installed.getParentFile().mkdirs();
            Files.deleteIfExists(installed.toPath());
            Files.createSymbolicLink(installed.toPath(), machine.toPath());
        } catch (IOException e) {
            throw new FFmpegNotSupportedException(e.toString());
        }
        handler.onSuccess();
        handler.onFinish();
    }
}

// Stand-in for the ffmpeg library's exception: this machine has no ffmpeg to install. See README.
package com.github.hiteshsondhi88.libffmpeg.exceptions;

public class FFmpegNotSupportedException extends Exception {
    public FFmpegNotSupportedException(String message) {
        super(message);
    }
}

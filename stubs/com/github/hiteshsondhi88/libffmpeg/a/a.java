// Stand-in for the ffmpeg library's exception: this machine has no ffmpeg to install. See README.
package com.github.hiteshsondhi88.libffmpeg.a;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}

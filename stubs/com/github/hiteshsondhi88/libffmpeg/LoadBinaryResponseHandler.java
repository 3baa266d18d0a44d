// Stand-in for the ffmpeg library's load handler. See README.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    /** The install has started. */
    public void onStart() {
    }

    /** ffmpeg is in place. */
    public void onSuccess() {
    }

    /** The install has finished. */
    public void onFinish() {
    }
}

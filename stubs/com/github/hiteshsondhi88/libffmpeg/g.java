// Stand-in for the ffmpeg library's load handler. See README.
package com.github.hiteshsondhi88.libffmpeg;

public interface g {
    /** The install has started. */
    void a();

    /** ffmpeg is in place. */
    void b();

    /** The install has finished. */
    void c();
}

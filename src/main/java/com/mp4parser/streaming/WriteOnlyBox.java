/*
 * Abstract base for boxes that can be built and written but never read back. It keeps the type
 * given at construction and a parent container that stays null until setParent is called. Asking
 * for an offset or calling parse always throws a RuntimeException, and subclasses supply the
 * remaining Box methods.
 */
package com.mp4parser.streaming;

import com.coremedia.iso.boxes.Box;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.BoxParser;
import com.googlecode.mp4parser.DataSource;

import java.nio.ByteBuffer;

public abstract class WriteOnlyBox implements Box {
    private final String type;
    private Container parent;

    public WriteOnlyBox(String type) {
        this.type = type;
    }

    public long getOffset() {
        throw new RuntimeException("It's a´write only box");
    }


    @Override
    public Container getParent() {
        return parent;
    }

    @Override
    public void setParent(Container parent) {
        this.parent = parent;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void parse(DataSource dataSource, ByteBuffer header, long contentSize, BoxParser boxParser) {
        throw new RuntimeException("It's a´write only box");
    }
}

package com.c.c;

import com.b.a.a.b_2;
import com.b.a.a.e;
import com.b.a.b;
import com.googlecode.mp4parser.DataSource;

import java.nio.ByteBuffer;

/**
 * Base for boxes that are only ever written: getOffset and parse always throw, so only the type
 * and parent are kept.
 */
public abstract class a implements b_2 {
    private final String type;
    private e parent;

    public a(String type) {
        this.type = type;
    }

    public long getOffset() {
        throw new RuntimeException("It's a´write only box");
    }


    @Override
    public e getParent() {
        return parent;
    }

    @Override
    public void setParent(e parent) {
        this.parent = parent;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void parse(DataSource dataSource, ByteBuffer header, long contentSize, b boxParser) {
        throw new RuntimeException("It's a´write only box");
    }
}

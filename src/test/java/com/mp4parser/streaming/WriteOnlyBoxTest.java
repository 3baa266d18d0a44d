/*
 * Checks that a write-only box keeps the type and parent it is given, and that it throws on
 * getOffset and parse.
 */
package com.mp4parser.streaming;

import static org.junit.Assert.*;

import com.googlecode.mp4parser.BasicContainer;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.channels.WritableByteChannel;

public class WriteOnlyBoxTest {
    private static WriteOnlyBox box(String type) {
        // The anonymous subclass stubs getSize and getBox, which WriteOnlyBox does not implement.
        // They play no part in the checks.
        return new WriteOnlyBox(type) {
            @Override
            public long getSize() {
                return 8;
            }

            @Override
            public void getBox(WritableByteChannel channel) {
            }
        };
    }

    @Test
    public void keepsItsTypeAndParentAndRefusesToBeRead() {
        WriteOnlyBox box = box("free");
        assertEquals("free", box.getType());
        assertNull(box.getParent());
        BasicContainer parent = new BasicContainer();
        box.setParent(parent);
        assertSame(parent, box.getParent());
        assertThrows(RuntimeException.class, box::getOffset);
        // A null source and a null parser are enough because parse throws before it uses any
        // argument.
        assertThrows(RuntimeException.class, () -> box.parse(null, ByteBuffer.allocate(8), 0, null));
    }
}

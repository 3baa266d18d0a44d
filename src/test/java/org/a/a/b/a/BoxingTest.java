package org.a.a.b.a;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoxingTest {
    @Test
    public void eachPrimitiveGoesIntoANewWrapper() {
        Object[][] boxedTwice = {
                {a.a(1), a.a(1), 1},
                {a.a(2L), a.a(2L), 2L},
                {a.a((short) 3), a.a((short) 3), (short) 3},
                {a.a(true), a.a(true), true},
                {a.a(1.5f), a.a(1.5f), 1.5f},
                {a.a(2.5d), a.a(2.5d), 2.5d},
        };
        for (Object[] boxes : boxedTwice) {
            assertEquals(boxes[2], boxes[0]);
            assertEquals(boxes[2].getClass(), boxes[0].getClass());
            assertNotSame(boxes[0], boxes[1]);
        }
    }
}

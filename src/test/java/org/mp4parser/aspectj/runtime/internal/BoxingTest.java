/*
 * Checks that each Conversions method returns a wrapper equal to the autoboxed literal, of the
 * same wrapper class, and new on every call.
 */
package org.mp4parser.aspectj.runtime.internal;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoxingTest {
    @Test
    public void eachPrimitiveGoesIntoANewWrapper() {
        Object[][] boxedTwice = {
                {Conversions.intObject(1), Conversions.intObject(1), 1},
                {Conversions.longObject(2L), Conversions.longObject(2L), 2L},
                {Conversions.shortObject((short) 3), Conversions.shortObject((short) 3), (short) 3},
                {Conversions.booleanObject(true), Conversions.booleanObject(true), true},
                {Conversions.floatObject(1.5f), Conversions.floatObject(1.5f), 1.5f},
                {Conversions.doubleObject(2.5d), Conversions.doubleObject(2.5d), 2.5d},
        };
        for (Object[] boxes : boxedTwice) {
            assertEquals(boxes[2], boxes[0]);
            // Comparing classes catches a wrong wrapper type, such as an Integer where the (short)
            // 3 literal boxes to Short.
            assertEquals(boxes[2].getClass(), boxes[0].getClass());
            // Distinct instances are required even for 1 and true, which Integer.valueOf and
            // Boolean.valueOf would serve from a cache.
            assertNotSame(boxes[0], boxes[1]);
        }
    }
}

/*
 * Boxes primitive values into their wrapper objects, each call building a new wrapper through its
 * constructor and returning it typed as Object.
 */
package org.mp4parser.aspectj.runtime.internal;

public final class Conversions {
    public static Object doubleObject(double v) {
        return new Double(v);
    }

    public static Object floatObject(float v) {
        return new Float(v);
    }

    public static Object intObject(int v) {
        return new Integer(v);
    }

    public static Object longObject(long v) {
        return new Long(v);
    }

    public static Object shortObject(short v) {
        return new Short(v);
    }

    public static Object booleanObject(boolean v) {
        return new Boolean(v);
    }
}

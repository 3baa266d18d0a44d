package org.a.a.b.a;

/**
 * Boxes primitives into wrapper objects. Each call builds a new instance instead of taking a
 * cached one.
 */
public final class a {
    public static Object a(double v) {
        return new Double(v);
    }

    public static Object a(float v) {
        return new Float(v);
    }

    public static Object a(int v) {
        return new Integer(v);
    }

    public static Object a(long v) {
        return new Long(v);
    }

    public static Object a(short v) {
        return new Short(v);
    }

    public static Object a(boolean v) {
        return new Boolean(v);
    }
}

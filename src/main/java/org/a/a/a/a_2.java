package org.a.a.a;

/**
 * A join point: a point in the running program, described by its static part.
 */
public interface a_2 {
    /**
     * The part of a join point that is the same each time it is reached.
     */
    interface a {
    }
}

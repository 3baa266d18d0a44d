package org.a.a.a;

/**
 * The signature of a join point.
 */
public interface d {
}

package org.a.a.a.a;

/**
 * A source location.
 */
public interface d {
}

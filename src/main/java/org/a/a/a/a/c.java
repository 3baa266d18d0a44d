package org.a.a.a.a;

/**
 * A method signature.
 */
public interface c extends org.a.a.a.d {
}

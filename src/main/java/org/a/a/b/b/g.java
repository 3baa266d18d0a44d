package org.a.a.b.b;

/**
 * A source location: keeps the type, the file name and the line.
 */
class g implements org.a.a.a.a.d {
    final Class type;
    final String fileName;
    final int line;

    g(Class type, String fileName, int line) {
        this.type = type;
        this.fileName = fileName;
        this.line = line;
    }
}

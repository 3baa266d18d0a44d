package org.a.a.b.b;

import org.a.a.a.a_2;

/**
 * A join point: keeps its static part, this, the target and the arguments.
 */
class c implements a_2 {
    final a_2.a staticPart;
    final Object thisObject;
    final Object target;
    final Object[] args;

    c(a_2.a staticPart, Object thisObject, Object target, Object[] args) {
        this.staticPart = staticPart;
        this.thisObject = thisObject;
        this.target = target;
        this.args = args;
    }

    /**
     * A static part: keeps its id, kind, signature and source location.
     */
    static class a implements a_2.a {
        final int id;
        final String kind;
        final org.a.a.a.d signature;
        final org.a.a.a.a.d sourceLocation;

        a(int id, String kind, org.a.a.a.d signature, org.a.a.a.a.d sourceLocation) {
            this.id = id;
            this.kind = kind;
            this.signature = signature;
            this.sourceLocation = sourceLocation;
        }
    }
}

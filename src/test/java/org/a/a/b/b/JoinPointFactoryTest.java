package org.a.a.b.b;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.IOException;

public class JoinPointFactoryTest {
    @Test
    public void staticPartsTakeRisingIdsAndTheOwnersSourceLocation() {
        b factory = new b("Sample.java", JoinPointFactoryTest.class);
        e signature = (e) factory.a("1", "run", "java.lang.String", "", "", "", "void");
        c.a first = (c.a) factory.a("method-execution", signature, 12);
        c.a second = (c.a) factory.a("method-call", signature, 30);
        assertEquals(0, first.id);
        assertEquals(1, second.id);
        assertEquals("method-execution", first.kind);
        assertSame(signature, first.signature);
        g location = (g) second.sourceLocation;
        assertEquals(JoinPointFactoryTest.class, location.type);
        assertEquals("Sample.java", location.fileName);
        assertEquals(30, location.line);
    }

    @Test
    public void joinPointsKeepTheirPartsAndArguments() {
        b factory = new b("Sample.java", JoinPointFactoryTest.class);
        c.a part = (c.a) factory.a("method-call", null, 1);
        c none = (c) b.a(part, "this", "target");
        assertSame(part, none.staticPart);
        assertEquals("this", none.thisObject);
        assertEquals("target", none.target);
        assertEquals(0, none.args.length);
        assertSame(none.args, ((c) b.a(part, null, null)).args);
        assertArrayEquals(new Object[]{1}, ((c) b.a(part, null, null, 1)).args);
        assertArrayEquals(new Object[]{1, "two"}, ((c) b.a(part, null, null, 1, "two")).args);
    }

    @Test
    public void methodSignaturesReadHexFlagsAndColonListsOfTypeNames() {
        // a bootstrap owner has no loader, an application one has
        for (Class<?> owner : new Class<?>[]{String.class, JoinPointFactoryTest.class}) {
            b factory = new b("Sample.java", owner);
            e signature = (e) factory.a("1a", "copy", "java.lang.String", "int:*:no.such.Type:java.io.File", "a:b:c:d", "java.io.IOException", "boolean");
            assertEquals(26, signature.flags);
            assertEquals("copy", signature.name);
            assertEquals(String.class, signature.declaringType);
            assertArrayEquals(new Class<?>[]{int.class, null, ClassNotFoundException.class, java.io.File.class}, signature.parameterTypes);
            assertArrayEquals(new String[]{"a", "b", "c", "d"}, signature.parameterNames);
            assertArrayEquals(new Class<?>[]{IOException.class}, signature.exceptionTypes);
            assertEquals(boolean.class, signature.returnType);
        }
    }
}

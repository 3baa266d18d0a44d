/*
 * Exercises Factory in three ways. Static parts are numbered from the factory's counter and get a
 * source location from its owner class and file. Join points are built with zero to two arguments.
 * Method signatures are parsed from hex flags and colon-separated type lists.
 */
package org.mp4parser.aspectj.runtime.reflect;

import static org.junit.Assert.*;

import org.junit.Test;
import org.mp4parser.aspectj.lang.JoinPoint;
import org.mp4parser.aspectj.lang.reflect.MethodSignature;
import org.mp4parser.aspectj.lang.reflect.SourceLocation;

import java.io.IOException;

public class JoinPointFactoryTest {
    @Test
    public void staticPartsTakeRisingIdsAndTheOwnersSourceLocation() {
        Factory factory = new Factory("Sample.java", JoinPointFactoryTest.class);
        // Empty parameter, name and exception lists are valid input and give zero-length arrays.
        MethodSignature signature = factory.makeMethodSig("1", "run", "java.lang.String", "", "", "", "void");
        JoinPoint.StaticPart first = factory.makeSJP("method-execution", signature, 12);
        JoinPoint.StaticPart second = factory.makeSJP("method-call", signature, 30);
        // Ids come from one counter per factory, so the first static part is 0 and the next is 1.
        assertEquals(0, first.getId());
        assertEquals(1, second.getId());
        assertEquals("method-execution", first.getKind());
        assertSame(signature, first.getSignature());
        SourceLocation location = second.getSourceLocation();
        // The location names the owner class passed to the constructor, not the signature's
        // declaring type, String.
        assertEquals(JoinPointFactoryTest.class, location.getWithinType());
        assertEquals("Sample.java", location.getFileName());
        assertEquals(30, location.getLine());
    }

    @Test
    public void joinPointsKeepTheirPartsAndArguments() {
        Factory factory = new Factory("Sample.java", JoinPointFactoryTest.class);
        // A null signature is accepted here since only the parts are checked.
        JoinPoint.StaticPart part = factory.makeSJP("method-call", null, 1);
        JoinPointImpl none = (JoinPointImpl) Factory.makeJP(part, "this", "target");
        assertSame(part, none.getStaticPart());
        assertEquals("this", none.getThis());
        assertEquals("target", none.getTarget());
        assertEquals(0, none.args.length);
        // Both argument-less join points hold the same empty array, so no array is allocated per
        // call.
        assertSame(none.args, ((JoinPointImpl) Factory.makeJP(part, null, null)).args);
        assertArrayEquals(new Object[]{1}, Factory.makeJP(part, null, null, 1).getArgs());
        assertArrayEquals(new Object[]{1, "two"}, Factory.makeJP(part, null, null, 1, "two").getArgs());
    }

    @Test
    public void methodSignaturesReadHexFlagsAndColonListsOfTypeNames() {
        // a bootstrap owner has no loader, an application one has
        for (Class<?> owner : new Class<?>[]{String.class, JoinPointFactoryTest.class}) {
            Factory factory = new Factory("Sample.java", owner);
            // The parameter list mixes a primitive, the wildcard, an unknown name and a real
            // class, so that each branch of makeClass is covered.
            MethodSignature signature = factory.makeMethodSig("1a", "copy", "java.lang.String", "int:*:no.such.Type:java.io.File", "a:b:c:d", "java.io.IOException", "boolean");
            // Hex 1a is 16 + 10 = 26.
            assertEquals(26, signature.getModifiers());
            assertEquals("copy", signature.getName());
            assertEquals(String.class, signature.getDeclaringType());
            // The wildcard becomes null, and the unknown type becomes ClassNotFoundException.class
            // instead of throwing.
            assertArrayEquals(new Class<?>[]{int.class, null, ClassNotFoundException.class, java.io.File.class}, signature.getParameterTypes());
            assertArrayEquals(new String[]{"a", "b", "c", "d"}, signature.getParameterNames());
            assertArrayEquals(new Class<?>[]{IOException.class}, signature.getExceptionTypes());
            assertEquals(boolean.class, signature.getReturnType());
        }
    }
}

package org.a.a.b.b;

/**
 * A method signature: keeps its flags, name, declaring type, parameter types and names, exception
 * types and return type.
 */
class e implements org.a.a.a.a.c {
    final int flags;
    final String name;
    final Class declaringType;
    final Class[] parameterTypes;
    final String[] parameterNames;
    final Class[] exceptionTypes;
    final Class returnType;

    e(int flags, String name, Class declaringType, Class[] parameterTypes, String[] parameterNames, Class[] exceptionTypes, Class returnType) {
        this.flags = flags;
        this.name = name;
        this.declaringType = declaringType;
        this.parameterTypes = parameterTypes;
        this.parameterNames = parameterNames;
        this.exceptionTypes = exceptionTypes;
        this.returnType = returnType;
    }
}

package org.a.a.b.b;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.a.a.a.a_2;

/**
 * Builds signatures and source locations for the owner class, resolving type names through that
 * class's loader.
 */
public final class b {
  static Hashtable e;
  private static Object[] g;
  
  static Class f;
  
  String c;
  
  Class a;
  
  ClassLoader b;
  
  int d;
  
  static {
    // Primitive names and void are not found by Class.forName, so they are looked up here first.
    e = new Hashtable<Object, Object>();
    e.put("void", void.class);
    e.put("boolean", boolean.class);
    e.put("byte", byte.class);
    e.put("char", char.class);
    e.put("short", short.class);
    e.put("int", int.class);
    e.put("long", long.class);
    e.put("float", float.class);
    e.put("double", double.class);
    g = new Object[0];
  }
  
  public b(String name, Class ownerClass) {
    this.c = name;
    this.a = ownerClass;
    this.d = 0;
    this.b = ownerClass.getClassLoader();
  }
  
  /**
   * A missing class surfaces as the unchecked NoClassDefFoundError.
   */
  static Class a(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException classNotFoundException) {
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    } 
  }
  
  static Class a(String className, ClassLoader loader) {
    // The wildcard "*" resolves to null instead of to a class.
    if (className.equals("*"))
      return null; 
    Class clazz = (Class)e.get(className);
    if (clazz != null)
      return clazz; 
    try {
      if (loader == null)
        return Class.forName(className); 
      // Passing false loads the class without running its static initialisers. A null loader falls
      // back to plain Class.forName.
      return Class.forName(className, false, loader);
    } catch (ClassNotFoundException classNotFoundException) {
      // unresolved types are represented by ClassNotFoundException itself
      if (f == null)
        f = a("java.lang.ClassNotFoundException"); 
      return f;
    } 
  }
  
  public static a_2 a(a_2.a part, Object first, Object second) {
    // When there are no arguments, every result shares the one empty array g.
    return new c(part, first, second, g);
  }
  
  public static a_2 a(a_2.a part, Object first, Object second, Object arg) {
    Object[] args = { arg };
    return new c(part, first, second, args);
  }
  
  public static a_2 a(a_2.a part, Object first, Object second, Object arg1, Object arg2) {
    Object[] args = { arg1, arg2 };
    return new c(part, first, second, args);
  }
  
  public a_2.a a(String kind, org.a.a.a.d signature, int line) {
    // Each call takes the next id from d, counting from 0. The column is always passed as -1.
    return new c.a(this.d++, kind, signature, a(line, -1));
  }
  
  public org.a.a.a.a.c a(String flagsHex, String name, String declaringTypeName, String paramTypeNames, String paramNames, String exceptionTypeNames, String returnTypeName) {
    // Flags arrive as hex text, so "1a" gives 26. The type, name and exception lists are
    // colon-separated, and an empty string yields a zero-length array.
    int flags = Integer.parseInt(flagsHex, 16);
    Class declaringClass = a(declaringTypeName, this.b);
    StringTokenizer paramTypeTokenizer = new StringTokenizer(paramTypeNames, ":");
    int paramTypeCount = paramTypeTokenizer.countTokens();
    Class[] paramTypes = new Class[paramTypeCount];
    for (int i = 0; i < paramTypeCount; i++)
      paramTypes[i] = a(paramTypeTokenizer.nextToken(), this.b); 
    StringTokenizer paramNameTokenizer = new StringTokenizer(paramNames, ":");
    int paramNameCount = paramNameTokenizer.countTokens();
    String[] names = new String[paramNameCount];
    for (int i = 0; i < paramNameCount; i++)
      names[i] = paramNameTokenizer.nextToken(); 
    StringTokenizer exceptionTokenizer = new StringTokenizer(exceptionTypeNames, ":");
    int exceptionCount = exceptionTokenizer.countTokens();
    Class[] exceptionTypes = new Class[exceptionCount];
    for (int i = 0; i < exceptionCount; i++)
      exceptionTypes[i] = a(exceptionTokenizer.nextToken(), this.b); 
    Class returnType = a(returnTypeName, this.b);
    return new e(flags, name, declaringClass, paramTypes, names, exceptionTypes, returnType);
  }
  
  public org.a.a.a.a.d a(int line, int column) {
    // The column is dropped; only the owner class, the name c and the line are kept.
    return new g(this.a, this.c, line);
  }
}

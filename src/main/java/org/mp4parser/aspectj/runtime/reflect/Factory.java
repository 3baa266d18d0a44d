/*
 * Builds the reflective descriptions of join points. A Factory is made for one source file and its
 * class, then hands out static parts with rising ids, method signatures parsed from encoded
 * strings, and source locations. Type names in those strings become Class objects through the
 * class's own loader, with primitive names looked up in a table first. The static makeJP methods
 * wrap a static part together with this, target and the arguments.
 */
package org.mp4parser.aspectj.runtime.reflect;

import java.util.Hashtable;
import java.util.StringTokenizer;

import org.mp4parser.aspectj.lang.JoinPoint;
import org.mp4parser.aspectj.lang.Signature;
import org.mp4parser.aspectj.lang.reflect.MethodSignature;
import org.mp4parser.aspectj.lang.reflect.SourceLocation;

public final class Factory {
  /**
   * Maps each primitive keyword, void included, to its Class, because Class.forName cannot resolve
   * those names.
   */
  static Hashtable prims;
  private static Object[] NO_ARGS;
  
  /**
   * Filled lazily by makeClass the first time a name fails to resolve, then reused.
   */
  static Class classNotFoundExceptionClass;
  
  String filename;
  
  Class lexicalClass;
  
  ClassLoader lookupClassLoader;
  
  /**
   * Next id for makeSJP: starts at 0 and goes up by one per static part.
   */
  int count;
  
  static {
    prims = new Hashtable<Object, Object>();
    prims.put("void", void.class);
    prims.put("boolean", boolean.class);
    prims.put("byte", byte.class);
    prims.put("char", char.class);
    prims.put("short", short.class);
    prims.put("int", int.class);
    prims.put("long", long.class);
    prims.put("float", float.class);
    prims.put("double", double.class);
    NO_ARGS = new Object[0];
  }
  
  public Factory(String filename, Class lexicalClass) {
    this.filename = filename;
    this.lexicalClass = lexicalClass;
    this.count = 0;
    // A null loader here makes makeClass fall back to the one-argument Class.forName.
    this.lookupClassLoader = lexicalClass.getClassLoader();
  }
  
  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException classNotFoundException) {
      // Rethrows as an unchecked error, keeping the original message.
      throw new NoClassDefFoundError(classNotFoundException.getMessage());
    } 
  }
  
  /**
   * "*" stands for any type and gives null. For example, "int" comes from prims, and
   * "java.lang.String" with a loader is found without being initialised. A name that cannot be
   * found gives ClassNotFoundException.class instead of throwing.
   */
  static Class makeClass(String className, ClassLoader loader) {
    if (className.equals("*"))
      return null; 
    Class clazz = (Class)prims.get(className);
    if (clazz != null)
      return clazz; 
    try {
      if (loader == null)
        return Class.forName(className); 
      return Class.forName(className, false, loader);
    } catch (ClassNotFoundException classNotFoundException) {
      // unresolved types are represented by ClassNotFoundException itself
      if (classNotFoundExceptionClass == null)
        classNotFoundExceptionClass = classForName("java.lang.ClassNotFoundException"); 
      return classNotFoundExceptionClass;
    } 
  }
  
  public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object _this, Object target) {
    // When there are no arguments, every result shares the one empty array NO_ARGS.
    return new JoinPointImpl(staticPart, _this, target, NO_ARGS);
  }
  
  public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object _this, Object target, Object arg) {
    // Wraps the one argument in a new one-element array.
    Object[] args = { arg };
    return new JoinPointImpl(staticPart, _this, target, args);
  }
  
  public static JoinPoint makeJP(JoinPoint.StaticPart staticPart, Object _this, Object target, Object arg1, Object arg2) {
    Object[] args = { arg1, arg2 };
    return new JoinPointImpl(staticPart, _this, target, args);
  }
  
  public JoinPoint.StaticPart makeSJP(String kind, Signature signature, int line) {
    // Each call takes the next id from count, counting from 0. The column is always passed as -1.
    return new JoinPointImpl.StaticPartImpl(this.count++, kind, signature, makeSourceLoc(line, -1));
  }
  
  public MethodSignature makeMethodSig(String flagsHex, String name, String declaringTypeName, String paramTypeNames, String paramNames, String exceptionTypeNames, String returnTypeName) {
    // The modifier flags arrive in hex, so "9" parses to 9 and "1a" to 26.
    int flags = Integer.parseInt(flagsHex, 16);
    Class declaringClass = makeClass(declaringTypeName, this.lookupClassLoader);
    // Lists are colon-separated: "int:java.lang.String" gives two types, and an empty string gives
    // no tokens and an empty array.
    StringTokenizer paramTypeTokenizer = new StringTokenizer(paramTypeNames, ":");
    int paramTypeCount = paramTypeTokenizer.countTokens();
    Class[] paramTypes = new Class[paramTypeCount];
    for (int i = 0; i < paramTypeCount; i++)
      paramTypes[i] = makeClass(paramTypeTokenizer.nextToken(), this.lookupClassLoader); 
    // The names, types and exceptions are split independently, so their lengths are not compared
    // here.
    StringTokenizer paramNameTokenizer = new StringTokenizer(paramNames, ":");
    int paramNameCount = paramNameTokenizer.countTokens();
    String[] names = new String[paramNameCount];
    for (int i = 0; i < paramNameCount; i++)
      names[i] = paramNameTokenizer.nextToken(); 
    StringTokenizer exceptionTokenizer = new StringTokenizer(exceptionTypeNames, ":");
    int exceptionCount = exceptionTokenizer.countTokens();
    Class[] exceptionTypes = new Class[exceptionCount];
    for (int i = 0; i < exceptionCount; i++)
      exceptionTypes[i] = makeClass(exceptionTokenizer.nextToken(), this.lookupClassLoader); 
    // A return type of "void" resolves through prims like any other primitive.
    Class returnType = makeClass(returnTypeName, this.lookupClassLoader);
    return new MethodSignatureImpl(flags, name, declaringClass, paramTypes, names, exceptionTypes, returnType);
  }
  
  public SourceLocation makeSourceLoc(int line, int column) {
    // The column is dropped; only the owner class, the file name and the line are kept.
    return new SourceLocationImpl(this.lexicalClass, this.filename, line);
  }
}

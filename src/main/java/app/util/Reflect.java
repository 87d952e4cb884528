/*
 * Finds and calls methods by reflection. invokeMethod matches a method by name and argument
 * values, searching the class's declared methods and then each superclass, and returns null on any
 * failure. findMethod matches by name and exact parameter types, walking the superclass chain. For
 * classes it uses declared methods plus the non-abstract methods of directly implemented
 * interfaces, cached per class.
 */
package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

/**
 * 反射工具类
 */
public class Reflect {

  // ====================================================================
  // 常量和变量
  // ====================================================================
  private final static Pattern getterPattern = Pattern.compile("(get|is)[A-Z].*");
  private final static Pattern setterPattern = Pattern.compile("set[A-Z].*");
  /**
   * Shared empty array stored in the cache for classes with no methods.
   */
  private final static Method[] NO_METHODS = new Method[] {};
  private final static Field[] NO_FIELDS = new Field[] {};
  private final static Map<Class<?>, Method[]> methodCache = new ConcurrentHashMap<Class<?>, Method[]>(256);
  private final static Map<Class<?>, Field[]> fieldCache = new ConcurrentHashMap<Class<?>, Field[]>(256);

  public static interface ReflectKey {}

  public static interface ReflectTag {}

  public static final ReflectKey ACCESS_KEY = new ReflectKey() {};

  public static final ReflectTag CHECK_TAG = new ReflectTag() {};
  
  public static final ReflectTag NO_CHECK_TAG = new ReflectTag() {};

  /**
   * 根据参数值查找并调用对象上的方法
   * 
   * @param host
   *          调用的对象
   * @param methodName
   *          方法名
   * @param params
   *          参数值列表
   * @return 成功：方法的返回值；失败：null，例如：没有找到指定的方法
   */
  public static Object invokeMethod(Object host, String methodName, Object[] params) {
    try {
      // A null host, no matching method or a throwing method all land in the catch and give null.
      Method method = findMethodByArgs(host.getClass(), methodName, params);
      method.setAccessible(true);
      return method.invoke(host, params);
    }
    catch (Exception e) {
    }

    return null;
  }

  /**
   * 根据方法名和参数类型查找方法,找到则返回,否则返回null
   * 
   * @param c
   *          待查找的类
   * @param methodName
   *          方法名
   * @param params
   *          参数列表
   * @return 成功：已找到的方法；失败：null，例如：没有找到指定的方法
   */
  public static Method findMethod(Class<?> c, String methodName, Class<?>... params) {
    for (Class<?> searchType = c; searchType != null; searchType = searchType.getSuperclass()) {
      Method[] methods = (searchType.isInterface() ? searchType.getMethods() : getAllMethods(searchType));
      for (Method method : methods) {
        if (methodName.equals(method.getName())) {
          // A null params array accepts the first method with that name, whatever its signature.
          // Otherwise the types must match exactly, so int.class does not match Integer.class.
          if (params == null || Arrays.equals(params, method.getParameterTypes())) {
            return method;
          }
        }
      }
    }

    return null;
  }

  /**
   * 根据参数值在类中递归的查找函数
   */
  private static Method findMethodByArgs(Class<? extends Object> c, String mName, Object[] argus) {
    java.lang.reflect.Method m = null;
    // The first declared method whose parameters accept the arguments wins, so with overloads the
    // result follows the order getDeclaredMethods returns.
    for (java.lang.reflect.Method method : c.getDeclaredMethods()) {
      if (method.getName().equals(mName)) {
        Class<?>[] pTypes = method.getParameterTypes();
        if (argsMatch(pTypes, argus)) {
          m = method;
          return m;
        }
      }
    }
    Class<?> sup = c.getSuperclass();
    if (sup != null) {
      m = findMethodByArgs(sup, mName, argus);
    }
    return m;
  }

  // null argument values match any parameter type
  private static boolean argsMatch(Class<?>[] ts, Object[] args) {
    // A no-parameter method matches only null or empty args. Otherwise the counts must be equal
    // and each non-null argument must be an instance of its parameter type. This means a Boolean
    // argument does not fit a primitive boolean parameter.
    if (ts == null || ts.length == 0) {
      return args == null || args.length == 0;
    }
    else if (args == null || ts.length != args.length) {
      return false;
    }
    else {
      for (int i = 0; i < ts.length; i++) {
        if (args[i] != null && !ts[i].isAssignableFrom(args[i].getClass())) {
          return false;
        }
      }
      return true;
    }
  }

  private static Method[] getAllMethods(Class<?> clazz) {
    Method[] ms = methodCache.get(clazz);
    if (ms == null) {
      // Declared methods are followed by the non-abstract public methods of each interface the
      // class names directly.
      ms = clazz.getDeclaredMethods();
      List<Method> all = getInterfaceMethods(clazz);
      if (all != null) {
        Method[] tmp = new Method[ms.length + all.size()];
        System.arraycopy(ms, 0, tmp, 0, ms.length);
        int k = ms.length;
        Iterator<Method> it = all.iterator();
        while (it.hasNext()) {
          tmp[k++] = it.next();
        }

        ms = tmp;
      }

      // A class without methods gets the shared empty array in the cache. Two threads may compute
      // the same entry and both store it.
      methodCache.put(clazz, ms.length == 0 ? NO_METHODS : ms);
    }
    return ms;
  }

  private static List<Method> getInterfaceMethods(Class<?> clazz) {
    List<Method> all = null;
    Class<?>[] inters = clazz.getInterfaces();
    for (Class<?> in : inters) {
      for (Method m : in.getMethods()) {
        // Only interface methods with bodies are collected; null means none were found.
        if (!Modifier.isAbstract(m.getModifiers())) {
          if (all == null) {
            all = new LinkedList<Method>();
          }
          all.add(m);
        }
      }
    }
    return all;
  }

}

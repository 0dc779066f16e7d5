/*
 * Supplies an instance of the given type when Gson must create one.
 */
package com.google.gson;

import java.lang.reflect.Type;

public interface InstanceCreator<T> {
  public T createInstance(Type type);
}

package com.google.gson;

/**
 * Implementations choose which fields and classes are left out of serialization and
 * deserialization. A true result from either method means skip.
 */
public interface ExclusionStrategy {

  /**
   * Inspects a field to determine whether or not it should be skipped for purposes of serialization or
   * deserialization.
   *
   * @param f the field object that is under test
   * @return true if the field should be ignored; otherwise false
   */
  public boolean shouldSkipField(FieldAttributes f);

  /**
   * Inspects a class to determine whether or not it should be skipped for purposes of serialization or 
   * deserialization.
   * 
   * @param clazz the class object that is under test
   * @return true if the class should be ignored; otherwise false
   */
  public boolean shouldSkipClass(Class<?> clazz);
}

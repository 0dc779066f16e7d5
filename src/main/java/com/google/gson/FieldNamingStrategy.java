package com.google.gson;

import java.lang.reflect.Field;

/**
 * Maps a field to its JSON name. The field passed in and the name returned are both non-null.
 */
public interface FieldNamingStrategy {

  /**
   * Translates a field name into its JSON field name representation.
   *
   * @param f the non-null field whose name should be translated
   * @return the non-null JSON field name to be used in the serialized form
   */
  public String translateName(Field f);

}

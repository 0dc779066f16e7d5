package com.google.gson;

import java.lang.reflect.Type;

/**
 * The single-argument form carries no type information. Pass typeOfSrc when the full generic type
 * of the source must be kept.
 */
public interface JsonSerializationContext {

  /**
   * Invokes default serialization on the specified object.
   * 
   * @param src the object that needs to be converted to Json.
   * @return a {@link JsonElement} corresponding to the specified object.
   */
  public JsonElement serialize(Object src);

  /**
   * Invokes default serialization on the specified object passing the specific type information.
   * It should never be invoked on the element received as a parameter of the
   * {@link JsonSerializer#serialize(Object, Type, JsonSerializationContext)} method. Doing so will result
   * in an infinite loop since Gson will in-turn call the custom serializer again.
   * 
   * @param src the object that needs to be converted to Json.
   * @param typeOfSrc the actual type (fully genericized version) of the source object.
   * @return a {@link JsonElement} corresponding to the specified object.
   */
  public JsonElement serialize(Object src, Type typeOfSrc);

}

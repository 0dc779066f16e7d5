package com.google.gson.internal;

/**
 * Defines a generic way of constructing an instance of a class
 * 
 * @param <T> the type of object that will be constructed
 * 
 */
public interface ObjectConstructor<T> {

	/**
	 * Called whenever a T must be produced; returns that instance.
	 */
	public T construct();
}

package com.google.gson.internal;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public abstract class JsonReaderInternalAccess {
	/**
	 * Static hook that stays null until assigned. Calls through it before then fail with
	 * NullPointerException.
	 */
	public static JsonReaderInternalAccess INSTANCE;

	/**
	 * Changes the type of the current object from {@link JsonToken#NAME} to its
	 * value equivalent.
	 */
	public abstract void promoteNameToValue(JsonReader reader) throws IOException;
}

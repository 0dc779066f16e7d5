package com.calvolin.gamesdk;

/**
 * 回调空指针异常
 */
public class QMYXCallbackListenerNullException extends Exception {

	/**
	 * 回调空指针异常
	 * @param message
	 * @param cause
	 */
	public QMYXCallbackListenerNullException(String message, Throwable cause) {
		// Checked exception, so callers must catch or declare it; each constructor only forwards
		// its arguments to Exception.
		super(message, cause);
	}

	/**
	 * 回调空指针异常
	 * @param message
	 */
	public QMYXCallbackListenerNullException(String message) {
		super(message);
	}

	/**
	 * 回调空指针异常
	 * @param cause
	 */
	public QMYXCallbackListenerNullException(Throwable cause) {
		super(cause);
	}

	/**
	 * 回调空指针异常
	 */
	public QMYXCallbackListenerNullException() {
		super();
	}
	
}

/*
 * Describes one subscriber method with its thread mode and event type. Equality compares a lazily
 * built string of the declaring class, method name and event type, while hashing uses the Method
 * itself.
 */
package de.greenrobot.event;

import java.lang.reflect.Method;

final class SubscriberMethod {
    final Method method;
    final ThreadMode threadMode;
    final Class<?> eventType;
    /**
     * Used for efficient comparison
     */
    String methodString;

    SubscriberMethod(Method method, ThreadMode threadMode, Class<?> eventType) {
        this.method = method;
        this.threadMode = threadMode;
        this.eventType = eventType;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof SubscriberMethod) {
            // Both strings are built first, because either one may still be null.
            buildMethodString();
            SubscriberMethod otherMethod;
            (otherMethod = (SubscriberMethod) other).buildMethodString();
            return methodString.equals(otherMethod.methodString);
        }
        return false;
    }

    /**
     * Built only once, under this object's lock; a method onEvent in class a.B taking c.D gives
     * "a.B#onEvent(c.D".
     */
    private synchronized void buildMethodString() {
        if (methodString == null) {
            StringBuilder builder;
            (builder = new StringBuilder(64)).append(method.getDeclaringClass().getName());
            builder.append('#').append(method.getName());
            builder.append('(').append(eventType.getName());
            methodString = builder.toString();
        }
    }

    @Override
    public final int hashCode() {
        return method.hashCode();
    }
}

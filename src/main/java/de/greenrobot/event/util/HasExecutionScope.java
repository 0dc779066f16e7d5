/*
 * Getter and setter for an arbitrary execution-scope object attached to the implementer.
 */
package de.greenrobot.event.util;

public interface HasExecutionScope {
    public void setExecutionScope(Object executionScope);

    public Object getExecutionScope();       
}

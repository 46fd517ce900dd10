/*
 * Carries one shell run's output, error text and exception; unset fields stay null.
 */
package com.welvelix.common;

public final class CommandResult {
    public String output = null;
    public String error = null;
    public Exception exception = null;
}

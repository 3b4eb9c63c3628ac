/*
 * Logger that is always available: it drops debug output, prefixes info, warnings and errors with
 * their level on standard error, and treats severe as error. Because isDebugEnabled is always
 * false, callers that check it first never build debug strings.
 */
package com.solrefen.api;

/**
 * Logger used when none is supplied: writes warnings and errors to standard error, debug is off.
 */
public final class DefaultLogger implements ClientLogger {

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public void debug(final String msg) {
    }

    @Override
    public void debug(final String msg, final Throwable throwable) {
    }

    @Override
    public void info(final String msg) {
        System.err.println("INFO " + msg);
    }

    @Override
    public void warn(final String msg) {
        System.err.println("WARN " + msg);
    }

    @Override
    public void warn(final String msg, final Throwable throwable) {
        // The throwable is printed through its toString, so only its class and message appear and
        // no stack trace.
        System.err.println("WARN " + msg + " " + throwable);
    }

    @Override
    public void error(final String msg) {
        System.err.println("ERROR " + msg);
    }

    @Override
    public void error(final String msg, final Throwable throwable) {
        System.err.println("ERROR " + msg + " " + throwable);
    }

    @Override
    public void severe(final String msg) {
        // Severe has no level of its own here; it prints exactly what error prints.
        error(msg);
    }

    @Override
    public void severe(final String msg, final Throwable throwable) {
        error(msg, throwable);
    }
}

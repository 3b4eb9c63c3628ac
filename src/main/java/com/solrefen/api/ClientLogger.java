/*
 * Declares the logging calls of the engine and the server client: info plus four levels, three of
 * them (debug, warn, error) with optional Throwable variants, severe, and a debug-enabled check.
 */
package com.solrefen.api;

/**
 * Logging interface used by the engine and the server client.
 */
public interface ClientLogger {

    boolean isDebugEnabled();

    void debug(String msg);

    void debug(String msg, Throwable throwable);

    void info(String msg);

    void warn(String msg);

    void warn(String msg, Throwable throwable);

    void error(String msg);

    void error(String msg, Throwable throwable);

    void severe(String msg);

    void severe(String msg, Throwable throwable);
}

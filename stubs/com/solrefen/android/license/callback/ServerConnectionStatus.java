/*
 * Stand-in for the client of the licence server, which cannot be had here. There is no server to
 * ask and no key: every check is refused (not licensed), whatever the start, settings or date.
 */
package com.solrefen.android.license.callback;

/** States of the connection to the licence server. */
public enum ServerConnectionStatus { SERVER_CONNECTION_DISABLED }

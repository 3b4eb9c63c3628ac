package com.solrefen.android.license.callback;

/** SKELETON */
public enum ServerConnectionStatus { SERVER_CONNECTION_DISABLED }

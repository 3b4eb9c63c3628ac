package com.solrefen.android.license.callback;

/** SKELETON */
public enum LicenseError { UNSUPPORTED_REQUEST }

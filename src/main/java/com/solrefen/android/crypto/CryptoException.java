package com.solrefen.android.crypto;

/** SKELETON */
public class CryptoException extends Exception {
    public CryptoException(String message) { super(message); }
}

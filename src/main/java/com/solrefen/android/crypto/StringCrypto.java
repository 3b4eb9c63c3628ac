package com.solrefen.android.crypto;

/** SKELETON */
public final class StringCrypto {
    public StringCrypto(String salt, String password, String name) { }
    public String decrypt(String text) throws CryptoException { throw new CryptoException("no key"); }
}

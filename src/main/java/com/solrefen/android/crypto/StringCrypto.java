/*
 * decrypt throws before reading its input, so null, empty or any other text fails the same way,
 * and callers must catch CryptoException on every path.
 */
package com.solrefen.android.crypto;

/**
 * Decrypts the strings the program keeps hidden. No key for them exists here, so decrypt always
 * fails with CryptoException and callers keep the text as it stands.
 */
public final class StringCrypto {
    public StringCrypto(String salt, String password, String name) {
    }

    public String decrypt(String text) throws CryptoException {
        throw new CryptoException("no key to decrypt with");
    }
}

/*
 * Checked exception with only a message, thrown by StringCrypto.decrypt.
 */
package com.solrefen.android.crypto;

/** A string could not be encrypted or decrypted. */
public class CryptoException extends Exception {
    public CryptoException(String message) {
        super(message);
    }
}

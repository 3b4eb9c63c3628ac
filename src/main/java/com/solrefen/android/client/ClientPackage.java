/*
 * Mutable holder built only by ClientRegistry.refresh; getCurrentClient returns that one instance,
 * so a change to its public fields is seen by every caller.
 */
package com.solrefen.android.client;

/**
 * An installed package of the product family: its package name and its tier (the pack's
 * application meta-data "tier", 1 when it has none).
 */
public final class ClientPackage {
    public String packageName;
    public int tier;

    public ClientPackage(final String packageName, final int tier) {
        this.packageName = packageName;
        this.tier = tier;
    }
}

package com.solrefen.android.client;

/** SKELETON: an installed package of the product family. */
public final class ClientInfo2 {
    public String packageName;
    public int tier;
}

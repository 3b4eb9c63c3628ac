/*
 * The three activation levels that ActivationChecker.getState returns, from least to most
 * complete.
 */
package com.solrefen.android.ui.installation;

public enum ActivationState {
    NOT_ENABLED, ENABLED_BUT_NOT_DEFAULT, ENABLED_AND_SET_AS_DEFAULT
}

package com.solrefen.android.ui;

import android.content.Context;
import android.view.ViewGroup;

/** SKELETON: a message bar with action buttons. */
public abstract class MessageBar {
    public MessageBar(Context context, ViewGroup holder, String message, GenericMessageView.ActionButton[] actions) { }
    protected abstract void onActionClicked(GenericMessageView.ActionButton action);
    public void show() { throw new UnsupportedOperationException("not yet implemented"); }
    public void hide() { throw new UnsupportedOperationException("not yet implemented"); }
}

/*
 * Wraps one GenericMessageView, built in the constructor and kept for the bar's whole life, and
 * adds it to or removes it from a holder ViewGroup. Subclasses decide what each action button does
 * by implementing onActionClicked, which every button click reaches through the view's listener.
 * show and hide can be called any number of times, in any order.
 */
package com.solrefen.android.ui;

import android.content.Context;
import android.view.ViewGroup;

/**
 * A bar in a holder view showing a message and one button per action; a click calls
 * onActionClicked. show adds the bar to the holder, hide removes it.
 */
public abstract class MessageBar {
    private final ViewGroup holder;
    private final GenericMessageView view;

    /**
     * A null holder is accepted; show and hide then do nothing.
     */
    public MessageBar(Context context, ViewGroup holder, String message, GenericMessageView.ActionButton[] actions) {
        this.holder = holder;
        view = new GenericMessageView(context, message, actions, new GenericMessageView.OnActionListener() {
            @Override
            public void onAction(GenericMessageView.ActionButton action) {
                onActionClicked(action);
            }
        });
    }

    protected abstract void onActionClicked(GenericMessageView.ActionButton action);

    /** Adds the bar to the holder unless it is there already; with no holder nothing shows. */
    public void show() {
        // The parent check stops a second add, which ViewGroup.addView rejects for a view that
        // already has a parent.
        if (holder != null && view.getParent() == null) {
            holder.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void hide() {
        if (holder != null) {
            // Removing a view the holder does not contain leaves the holder unchanged, so hide can
            // run when the bar is already hidden.
            holder.removeView(view);
        }
    }
}

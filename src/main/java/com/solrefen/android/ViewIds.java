/*
 * Copies the R.id values of views the code finds by id, from wizard pages, step indicators and
 * buttons to tab parts and the settings dialog's buttons, so lookups name ViewIds rather than the
 * generated R class. An id only has meaning inside a layout that declares it: findViewById on a
 * view tree without that id returns null, and where the same id is declared twice it returns the
 * first match.
 */
package com.solrefen.android;

import com.solrefen.android.tablet.p.R;

/**
 * View ids that the code looks up.
 */
public final class ViewIds {

    public static final int ANIMATOR = R.id.animator;
    public static final int APPLY_BUTTON = R.id.apply_button;
    public static final int BUTTON_GROUP = R.id.button_group;
    public static final int CANCEL_BUTTON = R.id.cancel_button;
    public static final int ENABLE_BODY = R.id.enable_body;
    public static final int ENABLE_BUTTON = R.id.enable_button;
    public static final int ENABLE_PAGE = R.id.enable_page;
    public static final int ENABLE_TITLE = R.id.enable_title;
    public static final int FINISHED_CHECK = R.id.finished_check;
    public static final int FINISHED_ICON = R.id.finished_icon;
    public static final int FINISHED_PAGE = R.id.finished_page;
    public static final int FOOTER_GROUP = R.id.footer_group;
    public static final int GALLERY = R.id.gallery;
    public static final int GALLERY_LAYOUT = R.id.gallery_layout;
    public static final int HEADER_GROUP = R.id.header_group;
    public static final int KEYBOARD_CONTAINER = R.id.keyboard_container;
    public static final int MARKET_LINK = R.id.market_link;
    public static final int PANEL = R.id.panel;
    public static final int PENDING_PAGE = R.id.pending_page;
    public static final int PRIMARY_BUTTON = R.id.primary_button;
    public static final int SCROLL_VIEW = R.id.scroll_view;
    public static final int SECONDARY_BUTTON = R.id.secondary_button;
    public static final int SELECT_BODY = R.id.select_body;
    public static final int SELECT_PAGE = R.id.select_page;
    public static final int SELECT_TITLE = R.id.select_title;
    public static final int STEP_INDICATOR_LEFT = R.id.step_indicator_left;
    public static final int STEP_INDICATOR_RIGHT = R.id.step_indicator_right;
    public static final int TAB_ICON = R.id.tab_icon;
    public static final int TAB_TITLE = R.id.tab_title;
    public static final int THEME_NAME = R.id.theme_name;
    public static final int WIZARD_PAGES = R.id.wizard_pages;
    public static final int appearanceButton = R.id.appearance_button;
    public static final int closeButton = R.id.close_button;
    public static final int funFactoryButton = R.id.fun_factory_button;
    public static final int languagesButton = R.id.languages_button;
    public static final int predictionButton = R.id.prediction_button;

    private ViewIds() {
    }
}

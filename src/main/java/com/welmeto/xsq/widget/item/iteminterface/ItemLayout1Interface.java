/*
 * Contract for an item row's background, title, bottom line and logo. Each part has a provide...Id
 * method that gives its view id, plus setters for its content, its appearance and its visibility
 * value.
 */
package com.welmeto.xsq.widget.item.iteminterface;

/**
 * Background, title, bottom line and logo of an item row.
 */
public interface ItemLayout1Interface {
    int provideBackgroundId();

    void ilBackgroundColor(int color);

    void ilBackgroundResource(int resId);

    int provideTitleId();

    void setTitle(String text);

    void setTitleHint(String text);

    void setTitleSize(float size);

    void setTitleColor(int color);

    void titleVisibility(int visibility);

    int provideLineId();

    void lineVisibility(int visibility);

    void lineMarginRight(boolean isAdaptRiteBtn);

    int provideLogoId();

    void setLogo(int resId);

    void logoVisibility(int visibility);
}

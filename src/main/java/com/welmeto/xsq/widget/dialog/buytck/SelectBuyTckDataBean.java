/*
 * One entry in a list or wheel: the title it shows and the payload handed back when it is chosen.
 */
package com.welmeto.xsq.widget.dialog.buytck;

public abstract class SelectBuyTckDataBean {
    public abstract String getItemTitle();
    public abstract Object getData();

    @Override
    public String toString() {
        return getItemTitle();
    }
}

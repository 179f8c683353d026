/*
 * Contract for home fragments that can refresh their UI on demand.
 */
package com.welmeto.xsq.fragment.home;

public interface BaseHomeFragment {

    /**
     * 刷新UI
     */
    public void upUi();


}

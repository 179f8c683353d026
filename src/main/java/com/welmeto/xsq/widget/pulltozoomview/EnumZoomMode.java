package com.welmeto.xsq.widget.pulltozoomview;

/**
 * Selects whether the header and the child views move by the same amount while the user pulls
 * down.
 */
public enum EnumZoomMode {

    /**
     * <p>
     * 同步，即下拉时，头部以及子View同时跟着移动;
     * </p>
     */
	SYNC,

	/**
     * <p>
     * 异步，即下拉时，头部以及子View不是同时移动，而是可能子View移动慢一点，或者慢很多;
     * </p>
     */
	ASYNC

}

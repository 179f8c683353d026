package com.dalralor.androidxsq001.util;

/**
 * The old copy's view helpers: the same as the app's com.welmeto.framework.utils.ViewUtils, joined
 * to it.
 */
public class ViewUtils extends com.welmeto.framework.utils.ViewUtils {
}

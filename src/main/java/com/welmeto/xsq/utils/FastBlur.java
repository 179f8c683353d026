package com.welmeto.xsq.utils;

/**
 * The app's name for the framework's stack blur: {@code FastBlur.doBlur(Bitmap, int, boolean)}
 * is {@link com.welmeto.framework.utils.biur.FastBlur#doBlur}.
 */
public class FastBlur extends com.welmeto.framework.utils.biur.FastBlur {
}

package com.welmeto.framework.widget.facebook.rebound;

/**
 * 弹簧。The tree names this type only in SpringListener's callbacks and calls none of its members;
 * the served com.facebook.rebound.Spring cannot be extended here (its constructor is
 * package-private).
 */
public class Spring {
}

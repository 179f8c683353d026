package com.dalralor.androidxsq001.model;

/**
 * The old copy's seller comment (list element of Comments): the same model as the app's own
 * com.welmeto.xsq.model.SellerComment, joined to it.
 */
public class SellerComment extends com.welmeto.xsq.model.SellerComment {
}

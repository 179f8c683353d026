package com.welmeto.xsq.model.helper;

import com.welmeto.xsq.model.Venue;

/** 小助手：订单演出的场馆（assistantVenue 的 data）。 */
public class HelperVenueModel extends Venue {
}

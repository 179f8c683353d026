package com.welmeto.xsq.model.helper;

public class HelperVenueModel {
}

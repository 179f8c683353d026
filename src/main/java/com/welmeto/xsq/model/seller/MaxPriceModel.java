package com.welmeto.xsq.model.seller;

public class MaxPriceModel {
}

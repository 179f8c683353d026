package com.welmeto.xsq.utils.pay;

public class RechargeModel {
}

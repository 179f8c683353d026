package com.welmeto.xsq.model.Subscription;

public class SubTypeModel {
}

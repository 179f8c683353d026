package com.welmeto.xsq.model.helper;

public class FAQModel {
}

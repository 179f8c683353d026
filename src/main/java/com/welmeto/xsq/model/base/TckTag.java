package com.welmeto.xsq.model.base;

public class TckTag {
}

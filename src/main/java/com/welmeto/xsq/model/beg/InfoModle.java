package com.welmeto.xsq.model.beg;

public class InfoModle {
}

package com.welmeto.xsq.model.home;

public class HomeActivityBean {
}

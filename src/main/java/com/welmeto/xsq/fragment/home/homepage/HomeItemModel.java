package com.welmeto.xsq.fragment.home.homepage;

public class HomeItemModel {
}

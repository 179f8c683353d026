package com.welmeto.xsq.umeng.push;

public class UmengPushCustomModel {
}

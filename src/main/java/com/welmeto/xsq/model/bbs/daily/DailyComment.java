package com.welmeto.xsq.model.bbs.daily;

public class DailyComment {
}

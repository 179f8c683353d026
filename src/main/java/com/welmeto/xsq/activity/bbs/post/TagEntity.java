package com.welmeto.xsq.activity.bbs.post;

public class TagEntity {
}

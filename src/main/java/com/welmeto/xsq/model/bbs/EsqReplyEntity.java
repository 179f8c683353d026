package com.welmeto.xsq.model.bbs;

public class EsqReplyEntity {
}

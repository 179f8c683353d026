package com.welmeto.xsq.model.msg;

public class MsgSubModel {
}

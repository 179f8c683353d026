package com.welmeto.xsq.model.bbs;

public class UserCommentEntity {
}

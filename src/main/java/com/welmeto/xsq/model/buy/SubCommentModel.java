package com.welmeto.xsq.model.buy;

public class SubCommentModel {
}

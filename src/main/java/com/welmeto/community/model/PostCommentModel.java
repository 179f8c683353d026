package com.welmeto.community.model;

public class PostCommentModel {
}

package com.welmeto.community.ui.cm.model;

public class TagModel {
}

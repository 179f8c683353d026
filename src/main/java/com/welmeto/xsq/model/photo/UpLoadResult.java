package com.welmeto.xsq.model.photo;

public class UpLoadResult {
}

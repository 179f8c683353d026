package com.welmeto.xsq.model.base;

public class BaseModel<T> {
}

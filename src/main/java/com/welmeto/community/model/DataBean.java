package com.welmeto.community.model;

/**
 * Empty base type shared by several models; it adds no fields or behaviour.
 */
public class DataBean {
}

package com.welmeto.xsq.model;

public class EventDt {
}

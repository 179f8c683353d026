package com.welmeto.xsq.model.eventbus;

public class RefreshEvent {
}

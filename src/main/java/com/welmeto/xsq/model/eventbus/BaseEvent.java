/*
 * Empty common supertype that most classes in this package extend.
 */
package com.welmeto.xsq.model.eventbus;

public class BaseEvent {
    
}

/*
 * Marker event subclassing BaseEvent with no fields; receivers identify it by class alone.
 */
package com.welmeto.xsq.model.eventbus;

public class CloseLoginEvent extends BaseEvent {

}

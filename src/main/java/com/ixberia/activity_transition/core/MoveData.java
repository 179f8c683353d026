/*
 * Mutable holder pairing a target view with offsets, scales and a duration defaulting to 1000.
 */
package com.ixberia.activity_transition.core;

import android.view.View;

public class MoveData {
	public View toView;
	public int leftDelta;
	public int topDelta;
	public float widthScale;
	public float heightScale;
	public int duration = 1000;
}

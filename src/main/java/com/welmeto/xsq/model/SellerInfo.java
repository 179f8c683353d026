/*
 * Empty class that implements Serializable, so it can go where a Serializable is required.
 */
package com.welmeto.xsq.model;

import java.io.Serializable;

public class SellerInfo implements Serializable {
}

/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.welmeto.xsq.model.beg;

public class AskTicketContentModel {
}

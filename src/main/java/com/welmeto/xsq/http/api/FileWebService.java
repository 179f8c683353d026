/*
 * An empty interface that declares no methods, so implementing it requires nothing.
 */
package com.welmeto.xsq.http.api;

public interface FileWebService {}

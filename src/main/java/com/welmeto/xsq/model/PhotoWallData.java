/*
 * Mutable holder of one path string, with a getter and a setter.
 */
package com.welmeto.xsq.model;

public class PhotoWallData {
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}

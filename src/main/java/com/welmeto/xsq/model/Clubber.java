/*
 * Read-only holder of one image string, with no setter.
 */
package com.welmeto.xsq.model;

public class Clubber {
    private String image;

    public String getImage() {
        return image;
    }
}

/*
 * Read-only share content of title, text, image url and page url. It is Serializable, so it can be
 * put into an Intent or Bundle.
 */
package com.welmeto.xsq.model;

import java.io.Serializable;

public class Share implements Serializable {
    private String title;
    private String content;
    private String imgUrl;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}

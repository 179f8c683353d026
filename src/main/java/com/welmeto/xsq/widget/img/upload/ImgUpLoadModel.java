/*
 * Holds one image-upload entry: a type value plus two local image URI strings, with type 0 when
 * built through the no-argument constructor.
 */
package com.welmeto.xsq.widget.img.upload;

/**
 * 图片上传项
 */
public class ImgUpLoadModel {

    private int type;
    private String localImgUri;
    private String localSerImgUri;

    public ImgUpLoadModel() {
        this(0);
    }

    public ImgUpLoadModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLocalImgUri() {
        return localImgUri;
    }

    public void setLocalImgUri(String localImgUri) {
        this.localImgUri = localImgUri;
    }

    public String getLocalSerImgUri() {
        return localSerImgUri;
    }

    public void setLocalSerImgUri(String localSerImgUri) {
        this.localSerImgUri = localSerImgUri;
    }
}

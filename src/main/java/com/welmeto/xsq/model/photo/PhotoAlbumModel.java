/*
 * The constructor sets all three fields. pathName and firstImagePath stay fixed after that, while
 * fileCount has a setter so a caller can revise the count.
 */
package com.welmeto.xsq.model.photo;

/**
 * 相册列表的一项：文件夹路径、其中的图片数和第一张图片（封面）。
 */
public class PhotoAlbumModel {
    private String pathName;
    private int fileCount;
    private String firstImagePath;

    public PhotoAlbumModel(String pathName, int fileCount, String firstImagePath) {
        this.pathName = pathName;
        this.fileCount = fileCount;
        this.firstImagePath = firstImagePath;
    }

    public String getPathName() {
        return pathName;
    }

    public int getFileCount() {
        return fileCount;
    }

    /**
     * Accepts any int, including 0 or a negative number; nothing ties the count to firstImagePath.
     */
    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }
}

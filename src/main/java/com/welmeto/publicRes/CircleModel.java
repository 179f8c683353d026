/*
 * Holds a circle's name, id and image string. Nothing here assigns the fields; they are only
 * exposed through getters.
 */
package com.welmeto.publicRes;

public class CircleModel {
    private String circleName;
    private String circleId;
    private String circleImg;

    public String getCircleName() {
        return circleName;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getCircleImg() {
        return circleImg;
    }
}

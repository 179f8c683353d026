/*
 * A community entry that adds an int type, fixed at construction and read back through getType.
 */
package com.welmeto.community.ui.ph.model;

import com.welmeto.community.ui.activity.model.CommunityModel;

public class CommunityGalleryModel extends CommunityModel {

    private int type;


    public CommunityGalleryModel(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}

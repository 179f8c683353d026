/*
 * Holds one home-page recommendation block: a category, a title, a type, a code and the list of
 * ActModel entries shown under it, as in the sample above.
 */
package com.welmeto.xsq.model;

import com.welmeto.xsq.model.base.ActModel;

import java.util.List;

public class HomeRecommend {
    /**
     * mHomeTp :演出
     * mTitle : 热卖
     * mType : 1
     * mCode : 1
     * data  : ActModel
     */

    public String getmHomeTp() {
        return mHomeTp;
    }

    public void setmHomeTp(String mHomeTp) {
        this.mHomeTp = mHomeTp;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmType() {
        return mType;
    }

    public void setmType(String mType) {
        this.mType = mType;
    }

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public List<ActModel> getmData() {
        return mData;
    }

    public void setmData(List<ActModel> mData) {
        this.mData = mData;
    }

    /**
     * Declared after the accessors; the names match the m-prefixed getters and setters above.
     */
    private String mHomeTp;
    private String mTitle;
    private String mType;
    private String mCode;
    private List<ActModel> mData;


}

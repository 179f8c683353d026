/*
 * Maps home section string codes, and separately numeric ids, to section kinds. Any code or id
 * that is not listed maps to none.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.text.TextUtils;

public enum HomeItemType {
    TYPE_HOT_ACT("4",1),TYPE_MOVIE("100",2),TYPE_LAST_ACT("2",3),TYPE_ACTIVITIES("6",4),
    TYPE_GOOD_ACT("7",5),none("",-1);
    HomeItemType(String type,int typeId){
        this.type=type;
        this.typeId=typeId;
    }
    public final String type;
    public final int typeId;
    /**
     * Matches by exact string. For example, "6" gives TYPE_ACTIVITIES, while null or "5" gives
     * none.
     */
    public static HomeItemType getType(String  type){
        if(type!=null) {
            HomeItemType[] arry = HomeItemType.values();
            for (HomeItemType t : arry) {
                if (TextUtils.equals(t.type, type))
                    return t;
            }
        }
        return none;
    }

    /**
     * For example, 3 gives TYPE_LAST_ACT, and -1, which is none's own id, gives none as well.
     */
    public static HomeItemType getTypeId(int typeId){
            HomeItemType[] arry = HomeItemType.values();
            for(HomeItemType t:arry){
                if(t.typeId==typeId)
                    return t;
            }
        return none;
    }
}

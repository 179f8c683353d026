/*
 * Catalogues the kinds of system parameter. Each kind pairs a string key with a model class and a
 * cache data file path, and mapping turns a key back into its constant.
 */
package com.welmeto.xsq.utils.sysparams;

import com.welmeto.xsq.model.AppParams;
import com.welmeto.xsq.model.CustomerservItem;
import com.welmeto.xsq.model.bbs.Bbs;
import com.welmeto.xsq.model.system.EventInterceptUrl;
import com.welmeto.xsq.model.system.EventSortModel;

public enum EnumSystemParam
{
    AD_URL("adUrl",Bbs.class,""),
    TAGS("tags", AppParams.AppParam.class,""),
    /**
     * STATUS is the only constant whose cache data file path is not empty.
     */
    STATUS("status",CustomerservItem.class,"data/order_status_classify"),
    SELLER("seller", EventSortModel.SortItem.class,""),
    OTHER("other", EventSortModel.SortItem.class,""),
    CUSTOMERSERV("customerserv", CustomerservItem.class,""),
    EXPRESS_LIST("expressList", EventSortModel.SortItem.class,""),
    INTERCEPT_URL("interceptUrl", EventInterceptUrl.InterceptUrl.class,"");
    
    private String type;
    private Class modelClass;
    private String cacheDataFile;
    
    EnumSystemParam(String type, Class modelClass, String cacheDataFile)
    {
        this.type = type;
        this.modelClass = modelClass;
        this.cacheDataFile = cacheDataFile;
    }
    
    public String getType()
    {
        return type;
    }
    
    public Class getModelClass()
    {
        return modelClass;
    }

    public String getCacheDataFile() {
        return cacheDataFile;
    }
    
    /**
     * Scans values() in declaration order and compares keys with case-sensitive equals; the keys
     * are all distinct, so at most one constant matches. A null key, or a key that no constant
     * holds, gives null, so callers must check the result before using it.
     */
    public static EnumSystemParam mapping(String type)
    {
        if (type != null)
        {
            EnumSystemParam[] params = EnumSystemParam.values();
            for (EnumSystemParam param : params)
            {
                if (param.getType().equals(type))
                {
                    return param;
                }
            }
            return null;
            
        }
        return null;
    }
}

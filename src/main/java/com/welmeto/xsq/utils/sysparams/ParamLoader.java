/*
 * Bundles a system parameter kind with an optional fallback, either a single value or a list. Each
 * constructor fills at most one of the two and leaves the other null, so readers must check both
 * default getters.
 */
package com.welmeto.xsq.utils.sysparams;

import java.util.List;

public class ParamLoader<T>
{
    private EnumSystemParam paramEnum;
    /**
     * 默认值
     */
    private List<T> defaultList = null;
    /**
     * 默认值
     */
    private T defaultData = null;
    
    /**
     * Sets no fallback, so both default getters return null.
     */
    public ParamLoader(EnumSystemParam paramEnum)
    {
        this.paramEnum = paramEnum;
    }
    
    public ParamLoader(EnumSystemParam paramEnum, T defaultData)
    {
        this.paramEnum = paramEnum;
        this.defaultData = defaultData;
    }
    
    public ParamLoader(EnumSystemParam paramEnum, List<T> defaultList)
    {
        this.paramEnum = paramEnum;
        this.defaultList = defaultList;
    }

    public EnumSystemParam getParamEnum()
    {
        return paramEnum;
    }

    public List<T> getDefaultList()
    {
        return defaultList;
    }

    public T getDefaultData()
    {
        return defaultData;
    }
}

/*
 * Builds, once for the singleton, a map from the four FSP_ group ids to lists of options. The sort
 * options are fixed in the constructor. The seller and other options come from system parameters,
 * loaded through XsqApplicationLike on the first getOmnibus call. The price list is emptied on
 * every call. The map and its lists are singleton fields, so every caller shares them and sees
 * changes made by the others.
 */
package com.welmeto.xsq.utils;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.model.system.EventSortModel;
import com.welmeto.xsq.utils.sysparams.EnumSystemParam;
import com.welmeto.xsq.utils.sysparams.ParamLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 演出列表的筛选
 */
public class EventDataHelper {
    /**
     * The four FSP_ values are the map keys and also become each DataType's parentId.
     */
    public static final int FSP_SORT = 100;

    public static final int FSP_SELLER = 101;

    public static final int FSP_OTHER = 102;

    public static final int FSP_PRICE = 103;

    private ArrayMap<Integer, ArrayList<DataType>> omnibus;

    private ArrayList<DataType> sortList = new ArrayList<DataType>();

    private ArrayList<DataType> sellerList;

    private ArrayList<DataType> otherList;

    private ArrayList<DataType> faceList;

    private static EventDataHelper instance;

    private EventDataHelper() {
        // Each fixed sort option stores a Constants sort value as its type.
        sortList.add(new DataType(FSP_SORT, "综合排序", Constants.DEFAULT));
        sortList.add(new DataType(FSP_SORT, "价格升序", Constants.PRICE_ASC));
        sortList.add(new DataType(FSP_SORT, "价格降序", Constants.PRICE_DESC));
        sortList.add(new DataType(FSP_SORT, "评分最高", Constants.SELLER));

        sellerList = new ArrayList<EventDataHelper.DataType>();

        otherList = new ArrayList<EventDataHelper.DataType>();

        faceList = new ArrayList<EventDataHelper.DataType>();
    }

    public static EventDataHelper getInstance() {
        if (instance == null)
            instance = new EventDataHelper();

        return instance;
    }

    public ArrayMap<Integer, ArrayList<DataType>> getOmnibus(Context context) {

        // Built on the first call, and built again only if a caller has emptied the map.
        if (omnibus == null || omnibus.isEmpty()) {
            omnibus = new ArrayMap<Integer, ArrayList<DataType>>();

            omnibus.put(FSP_SORT, sortList);

            List<EventSortModel.SortItem> seller = XsqApplicationLike.instance().getListSysParam(
                    new ParamLoader<EventSortModel.SortItem>(EnumSystemParam.SELLER));

            omnibus.put(FSP_SELLER, sellerList);

            // A null parameter list leaves the seller group empty, but the group is still in the
            // map.
            if (seller != null) {
                for (EventSortModel.SortItem sort : seller) {
                    sellerList.add(new DataType(FSP_SELLER, sort.name, sort.code));
                }
            }

            List<EventSortModel.SortItem> other = XsqApplicationLike.instance().getListSysParam(
                    new ParamLoader<EventSortModel.SortItem>(EnumSystemParam.OTHER));

            omnibus.put(FSP_OTHER, otherList);

            if (other != null) {
                for (EventSortModel.SortItem sort : other) {
                    otherList.add(new DataType(FSP_OTHER, sort.name, sort.code));
                }
            }

        }

        // The price list is cleared on every call, so FSP_PRICE always maps to an empty list on
        // return and the caller has to fill it.
        if (faceList != null) {
            faceList.clear();
        }

        omnibus.put(FSP_PRICE, faceList);

        return omnibus;
    }

    /**
     * One selectable option: parentId is its FSP_ group, name is the text shown, and type is the
     * value sent for it.
     */
    public static class DataType {
        public DataType(int pid, String name, String type) {
            this.parentId = pid;
            this.name = name;
            this.type = type;
        }

        public int parentId;// 类型id

        public String name;// 名称

        public String type;// 类型
    }

}

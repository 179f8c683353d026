/*
 * Shared string keys, flag values and codes that other classes refer to by name. Fields of an
 * interface are implicitly public, static and final, so the explicit modifiers change nothing.
 * Several names share a value, so code that compares by value cannot tell them apart.
 */
package com.welmeto.xsq.utils;

import com.welmeto.xsq.http.core.Request;

public interface Constants {

    public final static String CONFIG_NAME = "IYOU_XSQ";

    public final static String LASTUPDATETM = "lastUpdateTm"; // 客服里的最近更新时间

    public final static String ISPASSED = "isPass";

    public final static String ISNORMAL = "isNormal";

    public final static String ISTCKCONTINUE = "isTckContinue";

    public final static String ISTCKLAST = "isTckLast";

    public final static String ISTCKELECTRONIC = "isTckElectronic"; // 客服里的是否电子票

    public final static String FAQJSON = "FAQjson"; // 客服的问答

    public final static String FAQJSON_ISPASSED = "FAQjson_isPass";

    public final static String FAQJSON_ISNORMAL = "FAQjson_isNormal";

    public final static String FAQJSON_ISTCKLAST = "FAQjson_isTckLast";

    public final static String FAQJSON_ISTCKELECTRONIC = "FAQjson_isTckElectronic";

    /**
     * Same string as the key CacheManager reads and writes for the newest system message id.
     */
    public final static String NEW_NOTIFI_ID = "new_notifiId"; // 最新系统消息id

    public final static String OLDINDEX = "old_index";

    public final static String FIRSTBEG = "firstbeg";

    public final static String TCKTYPE = "tcktype";

    /**
     * WAIT_SEND, WAIT_CONFIRM and RECEIVED are the strings "0", "1" and "2"; NO and WAIT_SEND
     * share "0".
     */
    public static final String WAIT_SEND = "0";

    public static final String WAIT_CONFIRM = "1";

    public static final String RECEIVED = "2";

    public static final int ORDER_NOT_FINISH = 170323;

    /**
     * URGESTATUS, YES, APPEAL and WAIT_CONFIRM all equal "1", so each is meaningful only in its
     * own context.
     */
    public static final String URGESTATUS = "1";

    public static final String YES = "1";

    public static final String NO = "0";

    public static final String APPEAL = "1";

    public static final String ACTLIST = "actlist";

    public static final String CUSTOMERSERV = "customerserv";

    public static final String ACTPIC = "actpic";

    public static final String CITYINFO = "cityInfo";

    public static final String CITYNAME = "cityName";

    public static final String LOT_AND_LAT = "LongitudeAndLatitude";

    public static final String FBPOINTS = "fbPoints"; // f币积分

    public static final String FBCASH = "fbCash"; // f币现金

    public static final String CITYCODE = "cityCode";

    public static final String URLTYPE = "102";

    public static final String ISSHOWTIME = "isshowtime";

    public static final String DETAILACTION = "1056010";

    public static final String ACTIVITYACTION = "1056011";

    public static final String ACTIONCODE = "actionCode";

    /**
     * Built once, when the interface is initialized, by joining Request.BASE_H5_URL with a fixed
     * path.
     */
    public static final String BOOKINGURL = Request.BASE_H5_URL + "app/client/bookingInfo.php";//预约公播

    public static final String KEYWORD = "keyword";

    public static final String TYPE = "type";

    public static final String IDTYPE = "101";

    public static final String API_TOKEN = "TOKEN";

    public static final String SHOWEND = "showend";

    public static final String DIFFERENCETIME = "differenceTime";

    public static final String SELLER = "seller";// 评分最高

    public static final String SELLER1 = "seller1";

    public static final String SELLER2 = "seller2";

    /**
     * PRICE_ASC, PRICE_DESC, DEFAULT and SELLER are the type values of the fixed sort options in
     * EventDataHelper.
     */
    public static final String PRICE_ASC = "price_asc";// 价格升序

    public static final String PRICE_DESC = "price_desc"; // 价格降序

    public static final String DEFAULT = "default";// 综合排序

    public static final String LAST_UP_USER_MSG_TIME = "last_up_user_msg_time";// 上次获取用户消息时间戳

    public static final String USER_MESSAGE_TIP = "userMessageTip";// 是否显示用户消息Tip

    public final static String WALLET_TIP = "walletTip";// 钱包Tip


    /**
     * INTENT_KEY and DATA are both "data", so either name reads and writes the same extra.
     */
    public static final String INTENT_KEY = "data";
    public static final String DATA = "data";

    public static final String IS_NEW_MSG = "isNewMsg";
    public static final String ORDER_NEW_MSG_NUM = "orderNewMsgNul";
    public static final String MEMBER_ORDER_STATUS = "status";

    public static final String ACCOUNTNAME = "accountName";// PC端用户账号交易
    public static final String WITHDRAWINFO = "withDrawInfo";// 提现信息
    public static final String ACCOUNT_TIP = "accountTip";// 用户账号交易提Tip
    public static final String ASSISTANTTICKETS = "assistantTickets";
    public final static String VERSION_TIP = "versionTip";// 版本更新
    public final static String VERSION_CD = "versionCd";

    public static final String OPENBYSCHEMA = "openBySchema";
    public static final String PUSH_SOUND = "pushSound";// 推送声音
    public static final String PUSH_VIBRATE = "pushVibrate";// 推送震动
    public static final String PUSH_SWITCH = "pushSwitch";// 推送开关
    public static final String ORDERID = "orderId";// 订单号
}

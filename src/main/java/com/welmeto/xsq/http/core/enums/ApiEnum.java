/*
 * Gathers named int codes as constants of one interface, so any class can use ApiEnum.NAME or get
 * the names by implementing it. Declaration order carries no meaning: values jump around, fall in
 * bands of 1–125, 300–320, 401–402 and 500–506, and leave gaps.
 */
package com.welmeto.xsq.http.core.enums;

/**
 * Interface fields are implicitly public static final; as compile-time constants they can serve as
 * switch case labels and are copied into the classes that use them, so a changed value takes
 * effect there only once those classes are recompiled.
 */
public interface ApiEnum {
    /**
     * Neighbours in this list are not numerically adjacent (59 is followed by 81, then 320), so
     * finding a name by its value means searching the whole list.
     */
    int GET_SEAT_MAP = 59;                 // 获取场馆座位图
    int NOTIFI_DETAIL = 81;                 //推送消息详情
    int GET_LAST_EVENT_DATE_BEFORE_QUARTER = 320;
    int URGESEND = 102; //催促发货
    int GET_PAY_TYPE = 33;
    int GET_FAQ = 100;
    int SPECIAL_FEE_PER = 68;            //  预约费佣金/手续费
    int GET_ADD_TICKET_NUM = 91;         //增加票券查询Url
    int MEMBER_ORDERS = 46;
    int GET_PAY_INFO_BEG = 114;//粉团支付
    int NEED_ORDER_PAY = 113;//获取是否需要支付的订单
    int ASSISTANT_VENUE = 112;//根据经纪人查询场馆信息
    int JOIN_CLUB_ACTION = 110;//加入视七团俱乐部
    int TICKETS_SELECT_AJAX = 118;//获取选座信息;
    int GET_DAILY_COMMENTS = 121;//今日日报之最近评论
    int GET_DAILY_HOME = 123;//今日日报首页
    int SET_WALLET_ACCOUNT_NAME = 115;//更新提现账户名称
    int WITHDRAW_CASH = 116;//提现申请
    int ORDER_COMMENT = 54;
    int JOIN_CLUB_ACT = 117;//加入新的视七团俱乐部接口
    int GET_DELAY_ORDER_NUM = 506;
    int GET_UPLOAD_HEAD_PIC = 52;
    int GET_HOME_CONTENT = 109;
    int BIND_MOBILE = 53;
    int RESET_LOGIN_PWD = 25;
    int DELETE_ADDRESS = 43;
    int GET_MY_COMMENTS = 57;
    int GET_LAST_DAILYS = 119;//最近的日报
    int IS_CONFIRM_DELAY = 505;
    int GET_MAX_PRICE = 309;//  获取票夹最大涨幅限价
    int INIT_ORDER_COMMENT = 55;
    int THIRD_PARTY_BIND = 313;//第三方帐号绑定
    int CHECK_CARD_IS_PAY = 41;
    int RESET_PAY_PWD = 61;               // 重置支付密码
    int THIRD_BIND_CHECK = 310;//第三方绑定之后需查询 用户手机号 是否与已注册 同
    int CHECK_ORDER_IS_FINISH = 314;//检查订单是否可以交易完成
    int DELETE_CARD = 39;
    int GET_ADDRESS = 44;
    /**
     * The four codes 315, 317, 318 and 319 sit together here; no constant in this interface uses
     * 316.
     */
    int POST_TICKET_MAP_LIST = 315;          // 小程序
    int POST_TICKET_MAP_CALENDAR_LIST = 317; // 小程序
    int POST_TICKET_MAP_EVENT_DETAILS = 318; // 小程序
    int POST_TICKET_MAP_TICKET_PICE = 319;   // 小程序
    int PUSH_COUNT = 90;
    int GET_BANNER_LIST = 5;
    int RECOVERED_LOGIN_PWD = 23;
    int FIND_LOGIN_PWD = 22;
    /**
     * The 500 band spans 500 through 506 across the list, from FIND_POST_INFO at 500 to
     * GET_DELAY_ORDER_NUM at 506.
     */
    int GET_DETAIL_CIRCLE = 501;//圈子接口
    int GET_CITY_INFO = 402;
    int CREATE_ORDER = 32;
    int THIRD_PARTY_LOGIN = 18;
    int GET_SMS_CODE = 15;                //获取短信验证码
    int GET_INDEX_CIRCLE = 502;//圈子首页接口
    int GET_HOMEPAGE_TABS = 6;          // 一级导航
    int GET_RECOMMEND_ACT_LIST = 14;      //  推荐fragment活动列表
    int ACT_THUMB_UP_COMMENTS = 303;
    int GET_ACT_COMMENTS_REPLY = 203;
    int POST_ACT_COMMENTS = 202;
    int GET_HOT_ACT_DATA = 93;
    int ASK_TICKET_ORDER_DETAIL = 108; //求票订单详情
    int FIND_POST_INFO = 500;
    int GET_ACT_COMMENTS = 302;
    int GET_ACT_DATA = 19;
    int GET_TICKETS_DETAIL = 92;          //中籤 库存不足 无库存订单详情
    int GET_ACT_N_COMMENT = 20;              //活动精彩评论
    int GET_ACT_QA = 21;                       //问答详情
    int ASK_TICKET_ORDER_CANCEL = 107;//求票订单取消
    int USER_MSG = 82;                     //用戶信息
    int SELLER_INFO = 66;               //获取卖家信息
    int CALCULATION_DISCOUNT = 95;        //计算折扣
    int CREATE_PAY_ORDER = 36;            //余额购买下单
    int GET_REGIONS = 37;
    int RESULT = 89;                    //中籤结果
    int VISIT = 88;                      //用戶访问
    int ORDER_PAY = 96;                //fragment购买第一步
    int IS_HAVE_USE_CARD = 94;             //校验是否有使用规则 和 特权
    int CANCEL_SUB = 305;               // 取消订阅
    int ISSUB = 306;
    int GET_SUB_DATA = 307;
    int POST_SUB_DATA = 308;            // 发布预约
    int DO_SELLER_TCK = 74;
    int GET_MEMBER_INFO = 28;
    int ADD_CARD = 40;
    int CHECK_SMS_CODE = 34;
    int POST_SEND_TICKETS = 73;
    int ADD_ACT_QA = 30;
    int POST_SHIPPINGI_INFO = 47; //填写地址
    int CUSTOMERSERV_SELLER_INFO = 75;
    int GET_SELLER_TICKETS = 71;
    int GET_SEARCH_KEY = 11;             // 获取赛季搜索下拉列表
    int DAILY_COMMENT_REQUEST = 122; //新增评论更新
    int CONFIRM_RECEIPT = 98;
    int POST_SELLER_ORDERS = 70;
    int ASSISTANTACT_LIST = 99;
    int MSG_COUNT = 78;
    int ORDER_FINISH = 50;
    int PERFACTION_ORDER_DETAIL = 49;
    int GET_CARD_LIST = 38;// 卡单表
    int GET_EVENT_DATA = 301;
    int POST_SELLER_ORDER_DETAIL = 72;
    int VENUS_SECTION = 76;             //场馆区域
    int CREATE_ASK_TICKET = 105;        //创建求票订单
    int GET_SYS_PARAMS = 13;      // 获取系统参数列表
    int WALLET_INFO = 60;
    int GET_SUBLIST = 304;              // 查询预约信息
    int GET_PAY_INFO = 64;
    int GET_SLR_DEFAULT_COMMENT = 97;    // 卖家订单默认评论接口
    int SELLER_EVENTS = 65;

    int WALLET_DETAIL = 63;
    int ORDER_CUSTOMERSERV = 56;        //客服介入
    int GET_CLUB_DATA = 111;//获取团首页传递必要的分享数据接口
    int OPEN_WALLET = 62;

    int GET_PRICES = 58;
    /**
     * 124 and 125 are the highest codes below the 300 band; a new code must avoid every value
     * already taken, which needs a full scan since nothing is sorted.
     */
    int LOGOUT = 124;
    int GET_NEEDTIP_URL = 125;
    /**
     * 401 and 402 (GET_CITY_INFO) are the only codes in the 400 band.
     */
    int GET_NAVIGATION = 401;
    int GET_PIC_CODE = 312;   // 获取验证马
    int GET_TOP_TAG = 10;                  // 获取热搜名称
    int CHECK_PIC_CODE = 311;    // 检查验证码
    int GET_ASKTICKET_CONTENT = 104;    //获取发布求票的内容规则
    int MSG_GROUP = 79;    // 查询消息组信息
    int INIT_APP = 12;      // 初始化app
    int GET_INDEX_COMMENT = 503;//圈子首页接口
    int GET_NN_TCK_DETAIL = 27;          // 获取 不能转赠的 门票 详情
    int GET_HOME_RECOMMEND = 7;
    int CREATE_TCK = 69;
    int REGISTER = 16;
    int GET_HOME_ACTIVITY = 8;          //  获取首页活动列表
    int LOGIN = 17;
    int WECHAT_UNIFIDD_ORDER = 4;
    int ADD_OR_EDIT_ADDRESS = 45;
    int POST_FAVORITE_ACTIVITY = 24;
    int GET_FAVORITE_ACTIVITY_LIST = 83;//我的收藏
    int POST_ACT_LIST = 9;                 // 切换获取标签列表           接口
    int GET_EVENTS = 26;
    int GET_BUY_DYNAMIC_PARAM = 31;
    int GET_SHAKE_NUM = 77;
    int GET_INDEX_FILM_LIST = 504;//圈子首页接口
    int XISHIQU_DESC = 87;                  // 关于息市圈
    int SELLER_COMMENT = 67;
    int SET_MEMBER_INFO = 29;
    int GET_SPECIAL_LIST = 86;
    /**
     * Codes 1 to 4 are the lowest values, held by SINA_USER_INFO, WECHAT_AUTH, WECHAT_USER_INFO
     * and WECHAT_UNIFIDD_ORDER.
     */
    int SINA_USER_INFO = 1;
    int GET_BUY_MEMBER_CARdDS = 42;
    int GET_SHAKE_INFO = 85;
    int CREATE_RECHARGE_ORDER = 35;       // 充值下单
    int WECHAT_AUTH = 2;                 //微信授权
    int GET_DAILY_DETAILS = 120;//今日日报之详情
    int NOTIFI_LIST = 80;                 // 消息列表
    int WECHAT_USER_INFO = 3;
    int GET_ACTIVITY_LIST = 84;
    int ORDER_CANCEL = 51;
    /**
     * 300 is the low end of the 300 band, which runs up to GET_LAST_EVENT_DATE_BEFORE_QUARTER at
     * 320.
     */
    int CREATE_RECHARGE_ORDER_TEST = 300;    // 测试充值下单
    int GET_ORDER_DETAIL = 48;
    int ASSISTANT_TICKETS = 101;
    /**
     * Has the same value 315 as POST_TICKET_MAP_LIST, so a comparison against either name matches
     * both, and the two cannot both be case labels in one switch.
     */
    int GET_ACTINTERACT_INFO = 315;

    int TICKET_TAG = 103;           //获取票标签
    int GET_ASK_TICKET_LIST = 106;      //求票列表
}

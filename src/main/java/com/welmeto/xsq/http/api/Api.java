/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. The endpoints cover home-page
 * content, activities and tickets, accounts and login, the wallet, buyer and seller orders,
 * payment, messages, subscriptions, ticket requests, and community and film content. A Retrofit
 * instance turns each abstract method into a request built from its annotations. The caller then
 * runs the returned Call once, either synchronously or queued. Most endpoints are relative paths
 * under the backend's base URL and answer with a BaseModel wrapper around a typed payload. A few
 * absolute URLs point at outside hosts and bypass that base URL. The interface holds no state.
 * Endpoints are linked only through shared keys such as actCode, eventId and orderId, which the
 * caller carries from one response into the next request.
 */
package com.welmeto.xsq.http.api;

import com.welmeto.publicRes.FindPostInfoReq;
import com.welmeto.publicRes.model.HomeMovieIndexComment;
import com.welmeto.publicRes.model.HomeMovieModel;
import com.welmeto.publicRes.view.DetailCircleModel;
import com.welmeto.xsq.activity.seller.SellerSubmitTckInfoActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.annotation.ApiType;
import com.welmeto.xsq.http.core.annotation.Cache;
import com.welmeto.xsq.http.core.enums.CacheEnum;
import com.welmeto.xsq.http.core.enums.CacheType;
import com.welmeto.xsq.model.BuyerOrderModel;
import com.welmeto.xsq.model.CheckModel;
import com.welmeto.xsq.model.CityInfo;
import com.welmeto.xsq.model.DailyCommentModel;
import com.welmeto.xsq.model.EsqReply;
import com.welmeto.xsq.model.EvaluationModel;
import com.welmeto.xsq.model.EventPriceSort;
import com.welmeto.xsq.model.HotTckModel;
import com.welmeto.xsq.model.InitAppModel;
import com.welmeto.xsq.model.InteractionModel;
import com.welmeto.xsq.model.PayInfo;
import com.welmeto.xsq.model.PayWay;
import com.welmeto.xsq.model.PicCodeModel;
import com.welmeto.xsq.model.ProductEvent;
import com.welmeto.xsq.model.SellerCommentEntity;
import com.welmeto.xsq.model.SellerInfoModel;
import com.welmeto.xsq.model.ShakeModel;
import com.welmeto.xsq.model.Share;
import com.welmeto.xsq.model.ShippingInfoModel;
import com.welmeto.xsq.model.Subscription.IsSubModel;
import com.welmeto.xsq.model.Subscription.SubListModel;
import com.welmeto.xsq.model.Subscription.SubTypeModel;
import com.welmeto.xsq.model.TicketDetail;
import com.welmeto.xsq.model.VenusSection;
import com.welmeto.xsq.model.WalletDetailModel;
import com.welmeto.xsq.model.WareHourseModel;
import com.welmeto.xsq.model.XishiquDesc;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.Address;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.FlowParam;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.base.Wallet;
import com.welmeto.xsq.model.bbs.EsqReplyEntity;
import com.welmeto.xsq.model.bbs.MineEstimate;
import com.welmeto.xsq.model.bbs.UserCommentEntity;
import com.welmeto.xsq.model.beg.AskActivityModel;
import com.welmeto.xsq.model.beg.AskTicketContentModel;
import com.welmeto.xsq.model.beg.AskTicketListModel;
import com.welmeto.xsq.model.beg.AskTicketOrderDetailModel;
import com.welmeto.xsq.model.beg.OrderIdModel;
import com.welmeto.xsq.model.buy.ActDetailModel;
import com.welmeto.xsq.model.buy.CalculationDiscount;
import com.welmeto.xsq.model.buy.CommentModel;
import com.welmeto.xsq.model.buy.DelayOrderNumModel;
import com.welmeto.xsq.model.buy.EventDataModel;
import com.welmeto.xsq.model.buy.IsHaveUseCard;
import com.welmeto.xsq.model.buy.SubCommentModel;
import com.welmeto.xsq.model.buy.TicketMapListCalendalListModel;
import com.welmeto.xsq.model.buy.TicketMapListModel;
import com.welmeto.xsq.model.buy.TicketMapListTicketDetailsModel;
import com.welmeto.xsq.model.buy.TicketMapTicketPiceModel;
import com.welmeto.xsq.model.buy.TicketTags;
import com.welmeto.xsq.model.buy.TicketsSelectAjaxModel;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.model.daily.DailyDetailModel;
import com.welmeto.xsq.model.daily.DailyHistoryModel;
import com.welmeto.xsq.model.daily.DailyModel;
import com.welmeto.xsq.model.eventbus.RefreshMsg;
import com.welmeto.xsq.model.helper.AssistantTicketsModel;
import com.welmeto.xsq.model.helper.CommentMark;
import com.welmeto.xsq.model.helper.FAQModel;
import com.welmeto.xsq.model.helper.HelperActModel;
import com.welmeto.xsq.model.helper.HelperVenueModel;
import com.welmeto.xsq.model.home.HomeActivityBean;
import com.welmeto.xsq.model.home.HomeBanner;
import com.welmeto.xsq.model.home.HomeClubModel;
import com.welmeto.xsq.model.home.HomeNavigationModel;
import com.welmeto.xsq.model.home.HomeRecommendModel;
import com.welmeto.xsq.model.home.HomepageTab;
import com.welmeto.xsq.model.msg.MsgGroupModel;
import com.welmeto.xsq.model.msg.MsgSubModel;
import com.welmeto.xsq.model.order.BuyDynamicParam;
import com.welmeto.xsq.model.platform.wechat.WXAuthModel;
import com.welmeto.xsq.model.platform.wechat.WXUserInfoModel;
import com.welmeto.xsq.model.seller.MaxPriceModel;
import com.welmeto.xsq.model.seller.SellerEventModel;
import com.welmeto.xsq.model.seller.SellerOrderModel;
import com.welmeto.xsq.utils.pay.RechargeModel;
import com.welmeto.xsq.widget.view.SellTckInfoView;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * Every method is abstract, so its request is defined only by its annotations. The HTTP verb
 * annotation gives the path, FormUrlEncoded makes each Field argument a form key, FieldMap spreads
 * a map into form keys, and QueryMap spreads a map into the URL query. Each method also carries an
 * ApiType tag, and some carry a Cache annotation; both are read by code outside this interface.
 * The string inside Field is what goes on the wire, not the Java parameter name, so renaming a
 * parameter is harmless but editing the string changes the request.
 */
public interface Api {

    /**
     * 获取首页底部tab配置
     *
     * @return 业务 list bean
     */
    @ApiType(6)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @POST("xsqFan/V20/activity/index/getHomepageTabs")
    Call<BaseModel<List<HomepageTab>>> getHomepageTabs();

    /**
     * 获取轮播图
     *
     * @return 业务 list bean
     */
    @ApiType(5)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @POST("xsqFan/V20/activity/index/getBannerList")
    Call<BaseModel<List<HomeBanner>>> getBannerList();

    /**
     * 首页推荐
     */
    @ApiType(7)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @POST("xsqFan/V20/activity/index/getHomeRecommend")
    Call<BaseModel<HomeRecommendModel>> getHomeRecommend();

    /**
     * 首页特卖场
     *
     * @param pageNum 当前页数
     * @param rowNum  每页条数
     * @return 业务 list bean
     */
    @ApiType(8)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getHomeActivity")
    Call<BaseModel<List<HomeActivityBean>>> getHomeActivity(@Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * 活动列表
     *
     * @param pageNum 当前页数
     * @param rowNum  每页条数
     */
    @ApiType(84)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getActivityList")
    Call<BaseModel<List<HomeActivityBean>>> getActivityList(@Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * 人气话题榜
     */
    @ApiType(10)
    @POST("xsqFan/V20/activity/index/getTopTag")
    Call<BaseModel<List<String>>> getTopTag();

    /**
     * 搜索
     *
     * @param name 查询关键字
     * @param num  查询条数
     * @return 业务 list model
     */
    @ApiType(11)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getSearchKey")
    Call<BaseModel<List<ActModel>>> getSearchKey(@Field("key") String name, @Field("rowNum") String num);

    /**
     * 活动列表查询
     *
     * @param params 查询参数
     */
    @ApiType(9)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/postActList")
    Call<BaseModel<List<ActModel>>> postActList(@FieldMap ParamMap params);

    /**
     * 系统参数获取
     *
     * @param lastUpdateTm 上次更新时间
     * @param type         参数类型
     * @return 业务 list model
     */
    @ApiType(13)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/sysParams")
    Call<BaseModel<List<Object>>> getSysParams(@Field("lastUpdateTm") String lastUpdateTm, @Field("type") String type);


    /**
     * 初始化APP
     *
     * @return 业务 model
     */
    @ApiType(12)
    @POST("xsqFan/V20/activity/index/initApp")
    Call<BaseModel<InitAppModel>> initApp();

    /**
     * 精彩推荐接口
     *
     * @param categoryCode 精彩推荐code
     * @param pageNum      当前页数
     * @param rowNum       每页条数
     * @return 业务 list model
     */
    @ApiType(14)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getRecommendActList")
    Call<BaseModel<List<ActModel>>> getRecommendActList(@Field("mCode") String categoryCode, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * 获取短信验证码
     *
     * @param mobile 手机号
     * @param frm  1注册  2 忘记密码 3换手机号获取已绑定手机验证码  4 验证手机号重复性 5 设置密码 6 设置新手机号码 7忘记支付密码
     * @return 业务 model
     */
    @ApiType(15)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/getSmsCode")
    Call<BaseModel> getSmsCode(@Field("mobile") String mobile, @Field("frm") String frm);

    /**
     * 注册
     *
     * @param token Json串
     *              token = [
     *              mobile _string_
     *              用户手机号
     *              pwd _string_
     *              用户密码
     *              smsCode _string_
     *              验证码
     *              ]
     * @return 业务 model
     */
    @ApiType(16)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/register")
    Call<BaseModel<String>> register(@Field("token") String token);

    /**
     * 登录
     *
     * @param token Json串
     *              token = [
     *              mobile _string_
     *              用户手机号
     *              pwd _string_
     *              用户密码
     *              ]
     * @return 业务 model
     */
    @ApiType(17)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/login")
    Call<BaseModel<String>> login(@Field("token") String token);

    /**
     * 第三方登录
     */
    @ApiType(18)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/thirdPartyLogin")
    Call<BaseModel<String>> thirdPartyLogin(@FieldMap ParamMap params);


    /**
     * 活动详情
     *
     * @param actId 活动id
     * @return 业务 model
     */
    @ApiType(19)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getActData")
    Call<BaseModel<ActModel>> getActData(@Field("actCode") String actId);

    /**
     * 购买dialog活动详情
     *
     * @param actId 活动id
     * @return 业务 model
     */
    @ApiType(19)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getActData")
    Call<BaseModel<ActDetailModel>> getActDetailData(@Field("actCode") String actId);

    /**
     * 获取活动详情-问与答
     *
     * @param actId   活动ID
     * @param pageNum 页数
     * @param rowNum  每页条数
     * @param type    类型
     * @return 业务 model
     */
    @ApiType(21)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getActQa")
    Call<BaseModel<EsqReplyEntity>> getActQa(@Field("actCode") String actId, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum, @Field("type") int type);

    /**
     * 添加问与答
     *
     * @param actId   活动ID
     * @param reply   回复ID
     * @param content 内容
     * @return 业务 model
     */
    @ApiType(30)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/addActQa")
    Call<BaseModel<EsqReply>> addActQa(@Field("actCode") String actId, @Field("toBid") String reply, @Field("pubContent") String content);

    /**
     * 获取活动详版_场次和模式
     *
     * @param eventIdStr 活动ID
     * @return 业务 model
     */
    @ApiType(26)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getNEvents")
    Call<BaseModel<List<ProductEvent>>> getEvents(@Field("actCode") String eventIdStr);

    /**
     * 获取活动详情-票券
     *
     * @param params 分类ID 活动ID 价格中位数
     * @return 业务 model
     */
    @ApiType(27)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getTickets")
    Call<BaseModel<List<TicketDetail>>> getNNTckDetail(@FieldMap Map<String, Object> params);

    /**
     * 找回密码
     *
     * @param uniqueValue 邮箱或者手机号
     * @return 业务 model
     */
    @ApiType(22)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/findLoginPwd")
    Call<BaseModel<PicCodeModel>> findLoginPwd(@Field("mobileOrMail") String uniqueValue);

    /**
     * 重置密码
     *
     * @param token Json串
     *              token = [
     *              mobile _string_
     *              用户手机号
     *              authCode _string_
     *              验证码
     *              pwd _string_
     *              密码
     *              ]
     * @return 业务 model
     */
    @ApiType(25)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/resetLoginPwd")
    Call<BaseModel<String>> resetLoginPwd(@Field("token") String token);

    /**
     * 找回密码_找回密码判断套餐和达人或者属于哪种登录方式登录
     *
     * @param token Json串
     *              token = [
     *              mobile _string_
     *              用户手机号
     *              ]
     * @return 业务 model
     */
    @ApiType(23)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/recoveredLoginPwd")
    Call<BaseModel> recoveredLoginPwd(@Field("token") String token);

    /**
     * 获取价格中位数
     *
     * @param eventIdStr 活动ID
     * @return 业务 model
     */
    @ApiType(58)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getPrices")
    Call<BaseModel<List<EventPriceSort>>> getPrices(@Field("eventId") String eventIdStr);

    /**
     * 收藏活动
     *
     * @param actCode  活动code
     * @param favoring 收藏  取消
     * @return 业务 model
     */
    @ApiType(24)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/postFavoriteActivity")
    Call<BaseModel> postFavoriteActivity(@Field("actCode") String actCode, @Field("type") String favoring);

    /**
     * 获取会员信息
     *
     * @return 业务 model
     */
    @ApiType(28)
    @POST("xsqFan/V20/member/newMember/getMemberInfo")
    Call<BaseModel<Member>> getMemberInfo();

    /**
     * 会员信息维护(编辑分享)
     *
     * @param params 含token
     * Json串
     * token = [
     * nickName
     * _string_
     * 昵称
     * IMGURL
     * _string_
     * 头像
     * provice
     * _int_
     * 省ID
     * city
     * _int_
     * 城市ID
     * headImg     _file_
     * 头像 provice = [afchoo]
     * *******************************************
     * token= [
     * auth_code _string_
     * ]
     * @return 业务 model
     */
    @ApiType(29)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/setMemberInfo")
    Call<BaseModel> setMemberInfo(@FieldMap ParamMap params);

    /**
     * 退出登录
     *
     * @return 业务 model
     */
    @ApiType(124)
    @POST("xsqFan/V20/member/member/logOut")
    Call<BaseModel> logOut();

    /**
     * 新浪微博分享获取用户信息
     *
     * @return Call<String>
     */
    @ApiType(1)
    @GET("https://api.weibo.com/2/users/show.json")
    Call<String> sinaUserInfo(@QueryMap ParamMap params);

    /**
     * 微信获取授权码后请求accesstoken
     */
    @ApiType(2)
    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Call<WXAuthModel> weChatAccessToken(@QueryMap ParamMap params);

    /**
     * 微信获取用户信息
     */
    @ApiType(3)
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<WXUserInfoModel> wechatUserInfo(@QueryMap ParamMap params);

    /**
     * 统一下单
     */
    @ApiType(4)
    @Headers({
            "Accept: application/vnd.github.v3.full+json",
            "User-Agent: Retrofit-Sample-App"
    })
    @GET("https://api.mch.weixin.qq.com/pay/unifiedorder")
    Call<String> wechatUnifiedorder(@QueryMap ParamMap params);


    /**
     * 钱包交易明细
     *
     * @param page_num 页码
     * @param row_num  页条数
     * @return 业务 model
     */
    @ApiType(63)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/money/walletDetail")
    Call<BaseModel<List<WalletDetailModel>>> walletDetail(@Field("pageNum") String page_num, @Field("rowNum") String row_num);

    /**
     * 点击我的（钱包金额）
     *
     * @return 业务 model
     */
    @ApiType(60)
    @POST("xsqFan/V20/member/money/walletInfo")
    Call<BaseModel<Wallet>> walletInfo();

    /**
     * 开通钱包
     *
     * @param token json串
     *              phone_num _str_  用户手机号
     *              smsCode _str_ 验证码
     *              true_name _str_  真实姓名
     *              uname _str_  用户名
     *              idcard _str_  身份证号
     *              identity_pic _str_  身份证图片base64
     *              password _str_  七宝钱包支付密码
     * @return 业务 model
     */
    @ApiType(62)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/openWallet")
    Call<BaseModel> openWallet(@Field("token") String token);

    /**
     * 重置支付密码
     *
     * @param token json串
     *              phone_num _str_  用户手机号
     *              smsCode _str_ 验证码
     *              userId _str_  用户七宝id
     *              password _str_  七宝钱包支付密码
     * @return 业务 model
     */
    @ApiType(61)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/resetPayPwd")
    Call<BaseModel> resetPayPwd(@Field("token") String token);


    /**
     * 获取我的订单
     *
     * @param page_num 当前页数
     * @param row_num  每页条数
     * @param status   0=全部 1=待付款 2=待发货 3=待出票 4=待确认 5=交易完成 6=申请退款 7=已取消
     * @return 业务 model
     */
    @ApiType(46)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/order/memberOrders")
    Call<BaseModel<List<BuyerOrderModel>>> memberOrders(@Field("statusCode") String status, @Field("pageNum") int page_num, @Field("rowNum")
    int row_num);

    /**
     * 取消订单
     *
     * @param order_id 订单id
     * @return 业务 model
     */
    @ApiType(51)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/order/orderCancel")
    Call<BaseModel> orderCancel(@Field("orderId") String order_id);

    /**
     * 确认收货
     *
     * @param params 含token
     *               Json串
     *               token=[
     *               订单ID
     *               orderId
     *               _int_
     *               fanId
     *               _int_
     *               eventId
     *               _int_
     *               ]
     * @return 业务 model
     */
    @ApiType(98)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/order/confirmReceipt")
    Call<BaseModel<Share>> confirmReceipt(@FieldMap ParamMap params);

    /**
     * 获取订单详情
     *
     * @param orderId 订单Id
     * @return 业务 model
     */
    @ApiType(48)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/order/getOrderDetail")
    Call<BaseModel<BuyerOrderModel>> getOrderDetail(@Field("orderId") String orderId);

    /**
     * 获取订单邮寄信息
     *
     * @param orderid 订单id
     * @return 业务 model
     */
    @ApiType(47)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/order/postShippingInfo")
    Call<BaseModel<ShippingInfoModel>> postShippingInfo(@Field("orderId") String orderid);

    /**
     * 完善订单信息
     *
     * @param order_id 订单id
     * @param type     1=本人发送 2=达人领取
     * @return 业务 model
     */
    @ApiType(49)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/order/perfectionOrderDetail")
    Call<BaseModel<List<List<FlowParam>>>> perfactionOrderDetail(@Field("orderId") String order_id, @Field("type") int type);

    /**
     * 人工处理订单
     *
     * @param params 提交参数
     * @return 业务 model
     */
    @ApiType(56)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/order/orderCustomerserv")
    Call<BaseModel> orderCustomerserv(@FieldMap ParamMap params);

    /**
     * 订单评价初始化
     *
     * @param order_id 订单id
     * @return 业务 model
     */
    @ApiType(55)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/comment/initOrderComment")
    Call<BaseModel<EvaluationModel>> initOrderComment(@Field("orderId") String order_id);

    /**
     * 交易完成
     *
     * @param orderId 订单Id
     * @return 业务 model
     */
    @ApiType(50)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/order/orderFinish")
    Call<BaseModel> orderFinish(@Field("orderId") String orderId);

    /**
     * 订单评价
     *
     * @param params 提交参数
     * @return 业务 model
     */
    @ApiType(54)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/comment/orderComment")
    Call<BaseModel> orderComment(@FieldMap ParamMap params);

    /**
     * 我的评价
     *
     * @param orderId 订单id
     * @param pageNum 页码
     * @param rowNum  页条数
     * @return 业务List model
     */
    @ApiType(57)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/comment/myComments")
    Call<BaseModel<List<MineEstimate>>> getMyComments(@Field("orderId") String orderId, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * 获取支付方式列表
     *
     * @param payAmt 支付金额
     * @param type   支付渠道类型 ( 3=BuyIn 微信支付/支付宝, 4=BuyIn 微信支付/支付宝, 6=北京话费充值, 7=易充网充值 )
     * @return 业务 model
     */
    @ApiType(33)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/getPayType")
    Call<BaseModel<List<PayWay>>> getPayType(@Field("type") int type, @Field("payAmt") String payAmt, @Field("bestPay") int bestPay);


    /**
     * 获取支付方式详情
     *
     * @param params 提交参数
     * @return 业务 model
     */
    @ApiType(31)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/getBuyDynamicParam")
    Call<BaseModel<BuyDynamicParam>> getBuyDynamicParam(@FieldMap ParamMap params);


    /**
     * 创建订单
     *
     * @param params 提交参数
     * @return 业务 list model
     */
    @ApiType(32)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/createOrder")
    Call<BaseModel<String>> createOrder(@FieldMap ParamMap params);

    /**
     * 创建支付订单（第三方）
     *
     * @param sign_string 签名串
     * @return 第三方支付订单model
     */
    @ApiType(36)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/createPayOrder")
    Call<BaseModel<RechargeModel>> createPayOrder(@Field("token") String sign_string);


    /**
     * 获取购买卡券列表
     *
     * @param params 场次ID、用户ID、购买张数
     * @return 业务 model
     */
    @ApiType(42)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/getBuyMemberCards")
    Call<BaseModel<List<CardModel>>> getBuyMemberCards(@FieldMap Map<String, Object> params);

    /**
     * 获取门票标签
     *
     * @return 业务 model
     */
    @ApiType(103)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/order/getOrderTicketTag")
    Call<BaseModel<TicketTags>> ticketTag(@Field("orderId") String orderId);

    /**
     * 发送凭证申请提醒
     *
     * @param orderId 订单id
     */
    @ApiType(102)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/urgeSend")
    Call<BaseModel> urgeSend(@Field("orderId") String orderId);

    /**
     * 获取达人服务拨打-参数
     *
     * @return 业务 model
     */
    @ApiType(112)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/assistantVenue")
    Call<BaseModel<HelperVenueModel>> assistantVenue(@Field("orderId") String orderId);

    /**
     * 我的套票
     */
    @ApiType(101)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/assistantTickets")
    Call<BaseModel<AssistantTicketsModel>> getAssistantTickets(@Field("orderId") String orderId);

    /**
     * 预约活动列表
     */
    @ApiType(99)
    @POST("xsqFan/V20/member/newMember/assistantActList")
    Call<BaseModel<List<HelperActModel>>> getAssistantActList();

    /**
     * 常见问题
     *
     * @param lastUpdateTm 上次更新时间
     */
    @ApiType(100)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getFAQ")
    Call<BaseModel<List<FAQModel>>> getFAQ(@Field("lastUpdateTm") String lastUpdateTm);

    /**
     * 预约数量
     */
    @ApiType(91)
    @POST("xsqFan/V20/seller/seller/getAddTicketNum")
    Call<BaseModel<SellTckInfoView.TicketNum>> getAddTicketNum();

    /**
     * 绑定手机号码
     */
    @ApiType(53)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/bindMobile")
    Call<BaseModel> bindMobile(@Field("mobile") String phoneNum, @Field("smsCode") String verCode);

    /**
     * 地址增加编辑
     */
    @ApiType(45)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/address/addOrEditAddress")
    Call<BaseModel> addOrEditAddress(@FieldMap ParamMap params);

    /**
     * 地址列表
     *
     * @return List<Address>
     */
    @ApiType(44)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/address/getAddress")
    Call<BaseModel<List<Address>>> getAddress(@Field("pageNum") String page_num, @Field("rowNum") String row_num);

    /**
     * 删除地址
     */
    @ApiType(43)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/address/deleteAddress")
    Call<BaseModel> deleteAddress(@Field("adId") String ad_id);

    /**
     * 卡券列表
     *
     * @return List<CardModel>
     */
    @ApiType(38)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/card/getCardList")
    Call<BaseModel<List<CardModel>>> getCardList(@Field("cardType") String card_type, @Field("pageNum") String page_num, @Field("rowNum") String row_num);

    /**
     * 添加卡券
     *
     * @param token_str "
     *                  token = [
     *                  用户ID
     *                  fanId
     *                  _int_
     *                  ]
     *                  <p/>
     *                  密码
     *                  password
     *                  _str_
     *                  ]"
     */
    @ApiType(40)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/card/addCard")
    Call<BaseModel> addCard(@Field("token") String token_str);

    /**
     * 删除卡券
     */
    @ApiType(39)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/card/deleteCard")
    Call<BaseModel> deleteCard(@Field("cid") String id, @Field("cardType") String cardType);

    /**
     * 检测密码
     */
    @ApiType(41)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/card/checkCardIsPay")
    Call<BaseModel<CardModel>> checkCardIsPay(@FieldMap Map<String, Object> params);

    /**
     * 创建充值订单
     *
     * @param pay_type 支付方式
     * @param amt      充值金额
     * @return RechargeModel
     */
    @ApiType(35)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/money/createRechargeOrder")
    Call<BaseModel<RechargeModel>> createRechargeOrder(@Field("payType") String pay_type, @Field("payAmt") String amt);

    /**
     * 测试接口
     *
     * @return RechargeModel
     */
    @ApiType(300)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/money/createRechargeOrderTest")
    Call<BaseModel<RechargeModel>> createRechargeOrderTest(@Field("payType") String pay_type, @Field("payAmt") String amt);

    /**
     * 设置钱包名称
     */
    @ApiType(115)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/money/setWalletAccountName")
    Call<BaseModel> setWalletAccountName(@Field("token") String token);

    /**
     * 提现
     */
    @ApiType(116)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/money/withdrawCash")
    Call<BaseModel> withdrawCash(@Field("token") String token);

    /**
     * Requests one page of the seller's listed tickets as a form post with pageNum and rowNum.
     * Both are primitive ints, so both keys are always present in the body. For example, page 2
     * with 20 rows sends pageNum=2&rowNum=20. The response wraps a list of WareHourseModel
     * entries, one per listed ticket.
     */
    @ApiType(71)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/seller/sellerTickets")
    Call<BaseModel<List<WareHourseModel>>> getSellerTickets(@Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * Fetches a page of seller-side orders filtered by statusCode. Because status is a String,
     * Retrofit leaves the statusCode key out of the form entirely when the caller passes null,
     * rather than sending an empty value. The two paging ints are always sent.
     */
    @ApiType(70)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/order/sellerOrders")
    Call<BaseModel<List<SellerOrderModel>>> postSellerOrders(@Field("statusCode") String status, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * Posts the details for sending tickets as a free-form field map. Every entry of the ParamMap
     * becomes one form field. Retrofit throws an IllegalArgumentException before sending if any
     * key or value in the map is null, so callers must fill every entry. The raw BaseModel return
     * carries no typed payload.
     */
    @ApiType(73)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/order/sendTickets")
    Call<BaseModel> postSendTickets(@FieldMap ParamMap params);

    /**
     * Loads a single seller order by orderId. It returns the same SellerOrderModel type used for
     * the rows of postSellerOrders, so a list row and its detail view can share one model.
     */
    @ApiType(72)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/order/sellerOrderDetail")
    Call<BaseModel<SellerOrderModel>> postSellerOrderDetail(@Field("orderId") String orderId);

    /**
     * Applies an action to one listed ticket. The ticket id is sent under the key ticketsId, and
     * the int actType selects the action on the server side; the set of accepted values is not
     * defined in this interface. Only the status in the untyped BaseModel comes back.
     */
    @ApiType(74)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/seller/doSellerTck")
    Call<BaseModel> doSellerTck(@Field("ticketsId") String tckId, @Field("actType") int actType);

    /**
     * Has no parameters and therefore no FormUrlEncoded annotation. Retrofit refuses to build a
     * form-encoded method that has no Field or FieldMap, so adding that annotation here alone
     * would fail at creation. The POST goes out with an empty body, and the count comes back as a
     * String inside BaseModel.
     */
    @ApiType(77)
    @POST("xsqFan/V20/activity/index/shakeNum")
    Call<BaseModel<String>> getShakeNum();

    /**
     * A bodiless POST like getShakeNum, but the reply is parsed into a structured ShakeModel
     * instead of a plain string.
     */
    @ApiType(85)
    @POST("xsqFan/V20/activity/index/shakeInfo")
    Call<BaseModel<ShakeModel>> getShakeInfo();

    /**
     * A parameterless POST that returns a list of ActModel, the same activity type used by search,
     * the activity list query and the favourites list. Screens can therefore render these results
     * with one adapter.
     */
    @ApiType(86)
    @POST("xsqFan/V20/activity/index/getSpecialList")
    Call<BaseModel<List<ActModel>>> getSpecialList();


    /**
     * The Java parameter pageType travels under the form key type. The server only ever sees type,
     * whatever the parameter is called.
     */
    @ApiType(87)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getXishiquDesc")
    Call<BaseModel<XishiquDesc>> getXishiquDesc(@Field("type") String pageType);

    /**
     * 获取新增票数据
     * @param eventId 场次ID
     * @param pp      单价
     * @param pattern 模式
     */
    @ApiType(68)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/seller/specialFeePer")
    Call<BaseModel<SellerSubmitTckInfoActivity.SpecialFeePerModel>> specialFeePer(@Field("eventId") String eventId, @Field("unitPrice") String pp, @Field("pattern") String pattern);

    /**
     * Sends one pre-built string under the key token and nothing else. Every input the server
     * needs for the seller profile must already be packed into that string by the caller.
     */
    @ApiType(66)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/seller/sellerInfo")
    Call<BaseModel<SellerInfoModel>> sellerInfo(@Field("token") String token);

    /**
     * Uses the same single-token request shape as sellerInfo, on a separate path. The reply is a
     * SellerCommentEntity, the comments about a seller.
     */
    @ApiType(67)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/seller/sellerComment")
    Call<BaseModel<SellerCommentEntity>> sellerComment(@Field("token") String token);

    /**
     * The Java parameter code is sent as actCode. It lists the seller-side events of one activity
     * as SellerEventModel entries.
     */
    @ApiType(65)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/seller/sellerEvents")
    Call<BaseModel<List<SellerEventModel>>> sellerEvents(@Field("actCode") String code);

    /**
     * 获取座位图
     */
    @ApiType(59)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity//act/getSeatMap")
    Call<BaseModel<String>> getSeatMap(@Field("eventId") String eventId);

    /**
     * Posts a field map for customer-service handling on the seller side. As with every FieldMap
     * endpoint here, a null key or value in the map makes Retrofit throw before any network
     * traffic. Only the untyped status comes back.
     */
    @ApiType(75)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/order/customerservSellInfo")
    Call<BaseModel> customerservSellInfo(@FieldMap ParamMap params);

    /**
     * Parameter names differ from the wire keys: eid is sent as eventId and did as dId, with a
     * capital I. Form keys are case-sensitive, so the spelling dId matters. getMaxPrice uses a
     * lowercase did instead.
     */
    @ApiType(76)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/seller/venusSection")
    Call<BaseModel<List<VenusSection>>> venusSection(@Field("eventId") String eid, @Field("dId") String did);

    /**
     * Creates a ticket listing from a single token string. Like the other token endpoints, all
     * listing data must be encoded inside that one value.
     */
    @ApiType(69)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/seller/createTck")
    Call<BaseModel> createTck(@Field("token") String token);

    /**
     * Pages through notifications of one message group. Unlike most paged endpoints here, pageNum
     * and rowNum are Strings. A null page value therefore drops the key instead of sending a
     * number, so callers should pass decimal text such as "1" and "20".
     */
    @ApiType(80)
    @FormUrlEncoded
    @POST("xsqFan/V20/news/index/getNotifiList")
    Call<BaseModel<List<MsgSubModel>>> getNotifiList(@Field("msgGroupType") String groupType, @Field("pageNum") String pageNum, @Field("rowNum") String rowNum);

    /**
     * Takes a systemMsgId and returns a list of message groups. postUserMsg sends the same key to
     * a different path.
     */
    @ApiType(79)
    @FormUrlEncoded
    @POST("xsqFan/V20/news/index/getMsgGroup")
    Call<BaseModel<List<MsgGroupModel>>> getMsgGroup(@Field("systemMsgId") String systemMsgId);

    /**
     * Fetches one notification; the parameter nid goes out as notifiId. It returns the same
     * MsgSubModel type that getNotifiList returns per row.
     */
    @ApiType(81)
    @FormUrlEncoded
    @POST("xsqFan/V20/news/index/getNotifiDetail")
    Call<BaseModel<MsgSubModel>> getNotifiDetail(@Field("notifiId") String nid);

    /**
     * Posts the same systemMsgId key as getMsgGroup but answers with a RefreshMsg. Callers can
     * then act on the refresh result without a second request.
     */
    @ApiType(82)
    @FormUrlEncoded
    @POST("xsqFan/V20/news/index/postUserMsg")
    Call<BaseModel<RefreshMsg>> postUserMsg(@Field("systemMsgId") String systemMsgId);

    /**
     * Sends msgGroupType and msgId to the count endpoint. Either may be null, in which case that
     * key is simply absent from the form.
     */
    @ApiType(78)
    @FormUrlEncoded
    @POST("xsqFan/V20/news/index/msgCount")
    Call<BaseModel> msgCount(@Field("msgGroupType") String msgGroupType, @Field("msgId") String msgId);

    /**
     * The POST path is a full URL, so Retrofit ignores the configured base URL for this call.
     * Parameters come from QueryMap and therefore go into the URL query string. There is no form
     * encoding, so the body is empty. visit_test shares ApiType 88 and differs only in the host,
     * so callers choose between them.
     */
    @ApiType(88)
    @POST("http://marketing.ticket-site.example:80/adfb/pinyou/visit")
    Call<BaseModel> visit(@QueryMap ParamMap params);

    /**
     * Same query-string request as visit, sent to a different absolute host. Any change to one
     * signature has to be mirrored in the other, or callers that switch between them will break.
     */
    @ApiType(88)
    @POST("http://203.0.113.10:16412/adfb/pinyou/visit")
    Call<BaseModel> visit_test(@QueryMap ParamMap params);

    /**
     * Mirrors visit but posts to the result path. Its parameters also ride in the query string of
     * an absolute URL that bypasses the base URL.
     */
    @ApiType(89)
    @POST("http://marketing.ticket-site.example:16412/adfb/pinyou/result")
    Call<BaseModel> result(@QueryMap ParamMap params);

    /**
     * Test-host twin of result, tagged with the same ApiType 89. It posts the same query map to a
     * different host.
     */
    @ApiType(89)
    @POST("http://203.0.113.10:16412/adfb/pinyou/result")
    Call<BaseModel> result_test(@QueryMap ParamMap params);

    /**
     * 推送统计
     */
    @ApiType(90)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/pushcount")
    Call<BaseModel> pushcount(@FieldMap ParamMap params);

    /**
     * Calls an absolute URL on a separate web host, so the base URL does not apply. Six String
     * fields form the body, and any null argument is dropped from the form. The reply is still
     * parsed into BaseModel of TicketsSelectAjaxModel by the same converter as the backend calls.
     */
    @ApiType(118)
    @FormUrlEncoded
    @POST("http://m.ticket-site.example/semWap/ticketsSelectAjax.php")
    Call<BaseModel<TicketsSelectAjaxModel>> getTicketsSelectAjax(@Field("eventId")String eventId, @Field("act")String act,
                                                                 @Field("order")String order,@Field("facePrice")String facePrice,
                                                                 @Field("page")String page,@Field("rowNum")String rowNum);

    /**
     * Debug twin of getTicketsSelectAjax. It has the identical six fields and ApiType 118 but a
     * different host. Keep the two parameter lists in step, since callers pick one or the other
     * with the same arguments.
     */
    @ApiType(118)
    @FormUrlEncoded
    @POST("http://m.ticket-site-beta.example/semWap/ticketsSelectAjax.php")
    Call<BaseModel<TicketsSelectAjaxModel>> getTicketsSelectAjaxDebug(@Field("eventId")String eventId, @Field("act")String act,
                                                                  @Field("order")String order,@Field("facePrice")String facePrice,
                                                                  @Field("page")String page,@Field("rowNum")String rowNum);

    /**
     * Fetches ticket detail by ticketsId, plus a time value the caller supplies. This overload
     * sends exactly two form keys.
     */
    @ApiType(92)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getTicketsDetail")
    Call<BaseModel<TicketDetail>> getTicketsDetail(@Field("ticketsId") String id, @Field("time") String currentDate);

    /**
     * Overload that adds chkVal as a third key, same path and ApiType. Retrofit parses each Java
     * method separately, so both overloads coexist. Java picks one by argument count; the
     * two-argument call never sends chkVal.
     */
    @ApiType(92)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getTicketsDetail")
    Call<BaseModel<TicketDetail>> getTicketsDetail(@Field("ticketsId") String id, @Field("time") String currentDate, @Field("chkVal") String chkVal);

    /**
     * Looks up hot-activity data for one actCode and returns a HotTckModel.
     */
    @ApiType(93)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getHotActData")
    Call<BaseModel<HotTckModel>> getHotActData(@Field("actCode") String actCode);

    /**
     * Checks by orderId whether a usable card applies to the order. calculationDiscount and
     * getPayInfo are keyed by the same orderId.
     */
    @ApiType(94)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/isHaveUseCard")
    Call<BaseModel<IsHaveUseCard>> isHaveUseCard(@Field("orderId") String orderId);

    /**
     * Although the parameter is named needOrderId, the value goes out under the key token. It
     * returns a RechargeModel, the same type as orderPay, createPayOrder and createRechargeOrder.
     */
    @ApiType(113)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/needOrderPay")
    Call<BaseModel<RechargeModel>> needOrderPay(@Field("token") String needOrderId);

    /**
     * Sends orderId, cardSns and cardType to get a discount calculation. If the caller passes null
     * for cardSns or cardType, that key is left out rather than sent empty. Callers with no card
     * selected therefore send only orderId.
     */
    @ApiType(95)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/calculationDiscount")
    Call<BaseModel<CalculationDiscount>> calculationDiscount(@Field("orderId") String orderId,@Field("cardSns")String cardSns,@Field("cardType")String cardType);

    /**
     * Pays an order from a single token string and gets back a RechargeModel describing the
     * payment to carry out.
     */
    @ApiType(96)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/orderPay")
    Call<BaseModel<RechargeModel>> orderPay(@Field("token") String token);

    /**
     * Reads payment information for an order by orderId.
     */
    @ApiType(64)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/getPayInfo")
    Call<BaseModel<PayInfo>> getPayInfo(@Field("orderId") String orderId);

    /**
     * Returns the same PayInfo type as getPayInfo, also keyed by orderId, but from a separate
     * path. Both can feed one payment screen.
     */
    @ApiType(114)
    @FormUrlEncoded
    @POST("xsqFan/V20/buy/buy/getPayInfoForNeed")
    Call<BaseModel<PayInfo>> getPayInfoBeg(@Field("orderId") String orderId);

    /**
     * Carries a Cache annotation with only value set, so its cache type falls back to the
     * annotation's default. The AREA-typed home endpoints set their type explicitly. The
     * lastUpdateTm key is the same one used by getFAQ, getNavigation and getCityInfo.
     */
    @ApiType(97)
    @Cache(value = CacheEnum.CACHE)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getSlrDefaultComment")
    Call<BaseModel<List<CommentMark>>> getSlrDefaultComment(@Field("lastUpdateTm") String lastUpdateTm);

    /**
     * Pages through the member's favourite activities as ActModel items, with both paging keys
     * always sent as ints.
     */
    @ApiType(83)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getFavoriteActivityList")
    Call<BaseModel<List<ActModel>>> getFavoriteActivityList(@Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * 获取自动订阅活动列表
     *
     * @param pageSize 每页数
     * @param pageNum  页码
     * @return 自动订阅活动列表
     */
    @ApiType(304)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/member/getSubList")
    Call<BaseModel<List<SubListModel>>> getSubList(@Field("pageSize") int pageSize, @Field("pageNum") int pageNum);

    /**
     * 获取订阅相关场次信息
     *
     * @return 自动订阅活动信息
     */
    @ApiType(307)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/member/getSubData")
    Call<BaseModel<SubListModel>> getSubData(@Field("eventId") String eventId);

    /**
     * 取消订阅
     */
    @ApiType(305)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/member/cancelSub")
    Call<BaseModel<List<SubTypeModel>>> cancelSub(@Field("subId") String subId,@Field("cancelReason") String cancelReason,@Field("type") String type);

    /**
     * 是否订阅
     *
     * @return 订阅Model
     */
    @ApiType(306)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/member/isSub")
    Call<BaseModel<IsSubModel>> isSub(@Field("eventId") String eventId);

    /**
     * 修改自动订阅设置
     */
    @ApiType(308)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/member/postSubData")
    Call<BaseModel> postSubData(@Field("eventId") String eventId,@Field("type") String type);

    /**
     * Sends eventId, actCode and a lowercase did. venusSection spells the same idea dId, and form
     * keys are matched exactly, so each spelling must stay as it is.
     */
    @ApiType(309)
    @FormUrlEncoded
    @POST("xsqFan/V20/seller/seller/getMaxPrice")
    Call<BaseModel<MaxPriceModel>> getMaxPrice(@Field("eventId")String eventId, @Field("actCode")String actCode, @Field("did")String did);

    /**
     * Posts an accessToken obtained elsewhere and returns a CheckModel with the binding check
     * result.
     */
    @ApiType(310)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/thirdBindCheck")
    Call<BaseModel<CheckModel>> thirdBindCheck(@Field("accessToken") String accessToken);

    /**
     * Requests a picture code for a mobile number and returns a PicCodeModel, the same type
     * findLoginPwd returns.
     */
    @ApiType(312)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/getPicCode")
    Call<BaseModel<PicCodeModel>> getPicCode(@Field("mobile") String phone);

    /**
     * Sends the mobile number together with the picCode the user typed. It uses the same mobile
     * key as getPicCode, so both requests refer to the same number.
     */
    @ApiType(311)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/checkPicCode")
    Call<BaseModel> checkPicCode(@Field("mobile") String phone, @Field("picCode") String picCode);

    /**
     * The Java names differ from the keys: phone is sent as mobile and code as smsCode. A third
     * key, sn, is passed through unchanged. Only the status of the untyped BaseModel comes back.
     */
    @ApiType(34)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/checkSmsCode")
    Call<BaseModel> checkSmsCode(@Field("mobile") String phone, @Field("smsCode") String code, @Field("sn") String sn);

    /**
     * Binds a third-party account using a field map. Null keys or values in the map make Retrofit
     * throw before the request is sent.
     */
    @ApiType(313)
    @FormUrlEncoded
    @POST("xsqFan/V20/member/newMember/thirdPartyBind")
    Call<BaseModel> thirdPartyBind(@FieldMap ParamMap param);

    /**
     * The path starts with a slash, so Retrofit resolves it from the host root and drops any path
     * segment in the base URL. It matches the relative paths only when the base URL has no path.
     * Trace: if the base URL were host/api/, this call would go to host/xsqFan/... rather than
     * host/api/xsqFan/...
     */
    @ApiType(314)
    @FormUrlEncoded
    @POST("/xsqFan/V20/member/order/checkOrderIsFinish")
    Call<BaseModel> checkOrderIsFinish(@Field("orderId") String orderId);

    /**
     * 是否同意延期
     *
     * @param orderId 订单Id
     * @param isAgree 是否同意
     */
    @ApiType(505)
    @FormUrlEncoded
    @POST("/xsqFan/V20/member/order/isConfirmDelay")
    Call<BaseModel> isConfirmDelay(@Field("orderId") String orderId, @Field("isAgree") int isAgree);

    /**
     * 延期订单数量
     */
    @ApiType(506)
    @POST("/xsqFan/V20/member/order/getDelayOrderNum")
    Call<BaseModel<DelayOrderNumModel>> getDelayOrderNum();

    /**
     * Another slash-rooted path, resolved from the host root like checkOrderIsFinish. It returns
     * the interaction info for one actCode. It carries ApiType 315, the same value as
     * postTicketMapListData.
     */
    @ApiType(315)
    @FormUrlEncoded
    @POST("/xsqFan/V20/activity/act/getActInteractInfo")
    Call<BaseModel<InteractionModel>> getActInteractInfo(@Field("actCode") String actCode);

    /**
     * 获取场次数据
     *
     * @param actCode 活动Code
     * @param eventId 场次ID
     */
    @ApiType(301)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getEventData")
    Call<BaseModel<List<EventDataModel>>> getEventData(@Field("actCode") String actCode, @Field("eventId") String eventId);

    /**
     * 根据活动ID获取关联场次
     *
     * @param eventId 场次ID
     * @param actCode 活动Code
     * @return 场次列表
     */
    @ApiType(317)
    @FormUrlEncoded
    @POST("/xsqFan/V20/activity/act/getEventInfo")
    Call<BaseModel<List<TicketMapListCalendalListModel>>> postTicketCalendarEventList(@Field("actCode") String actCode, @Field("eventId") int eventId, @Field("date") String date, @Field("monthNum") int monthNum);

    /**
     * 票夹动态
     */
    @ApiType(202)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/postActComments")
    Call<BaseModel> postActComments(@FieldMap ParamMap params);

    /**
     * 点赞接口
     *
     * @param commentId 评论ID
     * @return 赞或取消赞
     */
    @ApiType(303)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/ActThumbUpComments")
    Call<BaseModel> actThumbUpComments(@Field("commentId") String commentId);

    /**
     * 获取评论列表
     *
     * @param actId   活动ID
     * @param pageNum 页数
     * @param rowNum  每页条数
     * @return 封装的对象
     */
    @ApiType(302)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getActComments")
    Call<BaseModel<List<CommentModel>>> getActComments(@Field("actCode") String actId, @Field("pageNum") String pageNum, @Field("rowNum") int rowNum);


    /**
     * 获取活动详情-动态票夹
     *
     * @param actId   活动ID
     * @param pageNum 页数
     * @param rowNum  每页条数
     * @return 封装的对象
     */
    @ApiType(20)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getActNComment")
    Call<BaseModel<UserCommentEntity>> getActNComment(@Field("actCode") String actId, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * 二级评论
     *
     * @param commentId 评论ID
     * @param pageNum   页数
     * @param rowNum    每页条数
     * @return List<SubCommentModel>
     */
    @ApiType(203)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getActCommentsReply")
    Call<BaseModel<List<SubCommentModel>>> getActCommentsReply(@Field("commentId") String commentId, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum);


    /**
     * 获取活动详情-票面价格
     *
     * @param actId   活动ID
     * @param eventId 场次ID
     * @return 业务 list model
     */
    @ApiType(319)
    @FormUrlEncoded
    @POST("/xsqFan/V20/activity/act/getFacePrices")
    Call<BaseModel<List<TicketMapTicketPiceModel>>> postTicketTicketPice(@Field("actCode") String actId, @Field("eventId") int eventId);

    /**
     * 获取活动详情-场次
     *
     * @param actId   活动ID
     * @param eventId 场次ID
     * @return 业务 model
     */
    @ApiType(318)
    @FormUrlEncoded
    @POST("/xsqFan/V20/activity/act/getActInfo")
    Call<BaseModel<TicketMapListTicketDetailsModel>> postTicketEventDetails(@Field("actCode") String actId, @Field("eventId") int eventId);

    /**
     * 获取活动详情-场次票券
     *
     * @return 业务 list model
     */
    @ApiType(315)
    @FormUrlEncoded
    @POST("/xsqFan/V20/activity/act/getTicketsByActAndEvent")
    Call<BaseModel<List<TicketMapListModel>>> postTicketMapListData(@Field("eventId") int eventId, @Field("actCode") String actCode, @Field("quantity") int quantity, @Field("budget") String budget,
                                                                     @Field("deliveryType") int deliveryType, @Field("isPrecisionSeat") int isPrecisionSeat, @Field("paymentMethod") int paymentMethod,
                                                                     @Field("isThePrice") int isThePrice, @Field("isSerise") int isSerise, @Field("tckPageNum") int pageNum, @Field("pagePerNum") int pageSize,
                                                                     @Field("facePriceS") String facePriceS, @Field("dId") int dId, @Field("zoneId") String zoneId, @Field("sort") int sort);

    /**
     * Slash-rooted like the other ticket-map endpoints. Here eventId is a String while those take
     * int. Retrofit writes an int with its string form, so the wire text is the same either way.
     * The date comes back as a plain String.
     */
    @ApiType(320)
    @FormUrlEncoded
    @POST("/xsqFan/V20/seller/seller/getLastEventDateBeforeQuarter")
    Call<BaseModel<String>> getLastEventDateBeforeQuarter(@Field("actCode") String actId, @Field("eventId") String eventId);

    /**
     * 求票活动详情
     */
    @ApiType(104)
    @FormUrlEncoded
    @POST("xsqFan/V20/grab/getAskTicketContent")
    Call<BaseModel<AskTicketContentModel>> getAskTicketContent(@Field("actCode") String actCode);

    /**
     * 创建求票订单
     */
    @ApiType(105)
    @FormUrlEncoded
    @POST("xsqFan/V20/grab/createAskTicket")
    Call<BaseModel<OrderIdModel>> createAskTicket(@Field("token") String token);

    /**
     * 获取求票列表
     * @param type 获取求票的的类型所有/求票中/超时 (0:所有  1:求票中  2:超时)
     * @param pageNum 页数
     * @param rowNum 每页条数
     */
    @ApiType(106)
    @FormUrlEncoded
    @POST("xsqFan/V20/grab/getAskTicketList")
    Call<BaseModel<List<AskTicketListModel>>> getAskTicketList(@Field("type")String type, @Field("pageNum")int pageNum, @Field("rowNum")int rowNum);

    /**
     * 取消求票订单
     */
    @ApiType(107)
    @FormUrlEncoded
    @POST("xsqFan/V20/grab/askTicketOrderCancel")
    Call<BaseModel> askTicketOrderCancel(@Field("orderId")String orderId);

    /**
     *求票订单详情
     */
    @ApiType(108)
    @FormUrlEncoded
    @POST("xsqFan/V20/grab/askTicketOrderDetail")
    Call<BaseModel<AskTicketOrderDetailModel>> askTicketOrderDetail(@Field("needOrderSn")String orderId);
    /**
     * 俱乐部活动list
     */
    @ApiType(111)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @POST("xsqFan/V20/grab/getClubData")
    Call<BaseModel<HomeClubModel>> getClubData();

    /**
     * 集人气接口
     */
    @ApiType(110)
    @POST("xsqFan/V20/grab/joinClubAction")
    Call<BaseModel> joinClubAction();

    /**
     * 参加俱乐部活动
     */
    @ApiType(117)
    @FormUrlEncoded
    @POST("xsqFan/V20/grab/joinClubAct")
    Call<BaseModel> joinClubAct(@Field("mkId") String mkId);

    /**
     * 点击跳转求票活动页
     */
    @ApiType(125)
    @POST("xsqFan/V20/grab/getNeedTipUrl")
    Call<BaseModel<AskActivityModel>> getAskTicketActivityUrl();

    /**
     * 获取导航配置接口
     */
    @ApiType(401)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getNavigation")
    Call<BaseModel<List<HomeNavigationModel>>> getNavigation(@Field("lastUpdateTm")String time);

    /**
     * Uses the lastUpdateTm key like getNavigation and getFAQ, sending the caller's last update
     * time so the server can decide what to return.
     */
    @ApiType(402)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getCityInfo")
    Call<BaseModel<List<CityInfo>>> getCityInfo(@Field("lastUpdateTm")String time);

    /**
     * Tagged with a Cache annotation of type NORMAL, unlike the AREA-typed home endpoints. It
     * takes no parameters, so it is a bodiless POST. The payload type comes from a separate shared
     * package.
     */
    @ApiType(500)
    @Cache(type = CacheType.NORMAL, value = CacheEnum.CACHE)
    @POST("xsqFan/V20/community/community/findPostInfo")
    Call<BaseModel<FindPostInfoReq>> findPostInfo();

    /**
     * Fetches circle data for one actCode as a DetailCircleModel, the same type getIndexCircle
     * returns for the home page.
     */
    @ApiType(501)
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getDetailCircle")
    Call<BaseModel<DetailCircleModel>> getDetailCircle(@Field("actCode") String actCode);

    /**
     * 首页房圈推荐
     */
    @ApiType(502)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @POST("xsqFan/V20/community/community/getIndexCircle")
    Call<BaseModel<DetailCircleModel>> getIndexCircle();

    /**
     * 首页影片评论
     */
    @ApiType(503)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @POST("xsqFan/V20/film/getIndexComment")
    Call<BaseModel<HomeMovieIndexComment>> getIndexComment();

    /**
     * 首页电影列表
     */
    @ApiType(504)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getIndexFilmList")
    Call<BaseModel<List<HomeMovieModel>>> getIndexFilmList(@Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * 获取往期每日影旬
     *
     * @param pageNum 页数
     * @param rowNum  每页条数
     */
    @ApiType(119)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getLastDailys")
    Call<BaseModel<List<DailyHistoryModel>>> getLastDailys(@Field("pageNum") int pageNum, @Field("rowNum") int rowNum);



    /**
     * 获取首页每日影评
     */
    @ApiType(123)
    @Cache(value = CacheEnum.CACHE, type = CacheType.AREA)
    @POST("xsqFan/V20/activity/index/getDailyHome")
    Call<BaseModel<DailyModel>> getDailyHome();

    /**
     * 影评详情
     *
     * @param dailyId 影评ID
     */
    @ApiType(120)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/getDailyDetails")
    Call<BaseModel<DailyDetailModel>> getDailyDetails(@Field("dailyId") String dailyId);

    /**
     * 影评评论列表
     *
     * @param dailyId 影评ID
     * @param pageNum 页数
     * @param rowNum  每页条数
     */
    @ApiType(121)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity//index/getDailyComments")
    Call<BaseModel<DailyCommentModel>> getDailyComments(@Field("dailyId") String dailyId, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * Posts a daily comment with four String keys. A null replyId, or any other null argument, is
     * simply omitted from the form. The dailyId must match the one used by getDailyDetails and
     * getDailyComments for the comment to belong to that entry.
     */
    @ApiType(122)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/index/dailyCommentRequest")
    Call<BaseModel> dailyCommentRequest(@Field("nickId") String nickId, @Field("dailyId") String dailyId, @Field("replyId") String replyId, @Field("content") String content);

    /**
     * 获取议价列表
     *
     * @param did     价格id
     * @param eventId 場次Id
     * @param pageNum 页码 当前页数
     * @param rowNum  页码 每页条数
     * @return 业务 model
     */
    @ApiType(58)
    @FormUrlEncoded
    @POST("xsqFan/V20/activity/act/getPrices")
    Call<BaseModel<List<EventPriceSort>>> getPrices(@Field("eventId") String eventId, @Field("pId") String did, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

}

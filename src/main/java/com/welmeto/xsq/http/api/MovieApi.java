/*
 * Declares the film endpoints as Retrofit POST calls relative to the base URL. They cover film
 * lists and details, show dates and sessions, seat maps, member cards and discounts, and order
 * creation, payment, listing and cancellation. They also cover cinema map search and film comments
 * with replies and likes. Most endpoints send @Field form values; checkCardIsPay,
 * getBuyMemberCards and addFilmComment send a whole map of fields instead. isHaveUseCard,
 * postAreaList and getMovieSellerInfo take no parameters and are not form-encoded. Paged lists
 * take pageNum and rowNum, and Request.getMovieApi turns the interface into a proxy whose requests
 * carry the token and User-Agent headers.
 */
package com.welmeto.xsq.http.api;

import com.welmeto.movie.model.AreaModel;
import com.welmeto.movie.model.CinemaSeatInfos;
import com.welmeto.movie.model.CinemaSeatModel;
import com.welmeto.movie.model.MovieCommentModel;
import com.welmeto.movie.model.MovieCommentReplyInfo;
import com.welmeto.movie.model.MovieConfirmOrderModel;
import com.welmeto.movie.model.MovieMapListItemModel;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.model.MovieSellerModel;
import com.welmeto.movie.model.MovieShowDateModel;
import com.welmeto.movie.model.MovieShowModel;
import com.welmeto.xsq.activity.buy.member.movie.MovieOrderModel;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.CalculationDiscount;
import com.welmeto.xsq.model.buy.IsHaveUseCard;
import com.welmeto.xsq.model.card.CardModel;
import com.welmeto.xsq.utils.pay.RechargeModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Each method only builds a Call, and nothing is sent until that Call is enqueued or executed, for
 * example through Request.request. Every response is parsed into a BaseModel whose type parameter
 * names the payload. cancelOrder, addFilmComment, addReply and addLikeNum use a raw BaseModel, so
 * they declare no payload model. Request.collectApiMethod reflects only over Api, so no cache
 * metadata is read from these declarations.
 */
public interface MovieApi {

    /**
     * 获取电影列表
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getFilmList")
    Call<BaseModel<List<MovieModel>>> getFilmList(@Field("pageNum") int pageNum, @Field("rowNum") int rowNum);


    /**
     * 获取电影详情
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getFilmDetails")
    Call<BaseModel<MovieModel>> getFilmDetails(@Field("filmId") int filmId);


    /**
     * 获取放映日期
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getShowDateInfo")
    Call<BaseModel<List<MovieShowDateModel>>> getShowDateInfo(@Field("filmId") int filmId,
                                                              @Field("cinemaId") int cinemaId);


    /**
     * 获取场次
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getShowContentInfo")
    Call<BaseModel<List<MovieShowModel>>> getShowContentInfo(@Field("filmId") int filmId,
                                                             @Field("cinemaId") int cinemaId,
                                                             @Field("pageNum") int pageNum,
                                                             @Field("rowNum") int rowNum,
                                                             @Field("showDate") String showDate);

    /**
     * 获取影院座位信息已经座位选表信息
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getFilmSeatInfo")
    Call<BaseModel<CinemaSeatInfos>> getFilmSeatInfo(@Field("showId") String showId,
                                                     @Field("from") String from);

    /**
     * 获取不可售操作的座位
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getDisableSeatInfo")
    Call<BaseModel<List<CinemaSeatModel>>> getDisableSeatInfo(@Field("showId") String showId,
                                                              @Field("from") String from);

    /**
     * 验证会员卡支付操作
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/checkCardIsPay")
    Call<BaseModel<CardModel>> checkCardIsPay(@FieldMap Map<String, Object> map);

    /**
     * 获取所有卡及可用该场次的卡
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getBuyMemberCards")
    Call<BaseModel<List<CardModel>>> getBuyMemberCards(@FieldMap Map<String, Object> map);

    /**
     * 生成订单
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/createOrder")
    Call<BaseModel<MovieConfirmOrderModel>> createOrder(@Field("showId") String showId,
                                                        @Field("priceId") String priceId,
                                                        @Field("userTel") String userTel,
                                                        @Field("seatInfo") String seatInfo);


    /**
     * 电影票订单支付
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/createPay")
    Call<BaseModel<RechargeModel>> orderPay(@Field("token") String token);


    /**
     * 获取电影票订单列表
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getOrderList")
    Call<BaseModel<List<MovieOrderModel>>> getOrderList(@Field("status") String status,
                                                        @Field("pageNum") int pageNum,
                                                        @Field("rowNum") int rowNum);


    /**
     * 取消电影票订单
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/cancelOrder")
    Call<BaseModel> cancelOrder(@Field("orderId") String orderId);


    /**
     * 计算优惠信息
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/calculationDiscount")
    Call<BaseModel<CalculationDiscount>> calculationDiscount(@Field("orderId") String orderId, @Field("cardSns") String cardSns, @Field("cardType") String cardType);


    /**
     * 是否使用包含会员卡
     */
    @POST("xsqFan/V20/film/isHaveUseCard")
    Call<BaseModel<IsHaveUseCard>> isHaveUseCard();

    // 地图找影院页面接口 开始
    /**
     * 获取有购票信息的影院列表
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getCinemaList")
    Call<BaseModel<List<MovieMapListItemModel>>> postMapChooseCinemaList(@Field("filmId") int filmId,
                                                                         @Field("pageNum") int pageNum,
                                                                         @Field("rowNum") int rowNum,
                                                                         @Field("cityCode") String cityCode);

    /**
     * 获取c城市区域列表
     */
    @POST("xsqFan/V20/film/getCityAreaInfo")
    Call<BaseModel<List<AreaModel>>> postAreaList();

    /**
     * 根据影院获取在映影片列表
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getFilmListAtMap")
    Call<BaseModel<List<MovieModel>>> postMapChooseCinemaShowFilm(@Field("filmId") int filmId,
                                                                  @Field("cinemaId") int cinemaId);
    // 地图找影院接口 结束

    // 电影评论相关接口
    /**
     * 添加影片评论
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/addFilmComment")
    Call<BaseModel> addFilmComment(@FieldMap ParamMap map);

    /**
     * 添加影片评论回复
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/addReply")
    Call<BaseModel> addReply(@Field("commentId") String commentId, @Field("rContent") String rContent);

    /**
     * 添加影片评论点赞
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/addLikeNum")
    Call<BaseModel> addLikeNum(@Field("commentId") String commentId);

    /**
     * 获取影片下评论列表
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getFilmCommentList")
    Call<BaseModel<List<MovieCommentModel>>> getFilmCommentList(@Field("filmId") int filmId, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * 获取评论回复列表
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/getReplyList")
    Call<BaseModel<MovieCommentReplyInfo>> getReplyList(@Field("commentId") String commentId, @Field("pageNum") int pageNum, @Field("rowNum") int rowNum);

    /**
     * 获取评论详情
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/film/commentDetails")
    Call<BaseModel<MovieCommentModel>> commentDetails(@Field("commentId") String commentId);


    /**
     * 获取电影票信息
     */
    @POST("xsqFan/V20/film/getThirdInfo")
    Call<BaseModel<List<MovieSellerModel>>> getMovieSellerInfo();
}

/*
 * Declares the community and messaging endpoints as Retrofit POST calls, with Retrofit building
 * each request from the annotations. In form-encoded methods every @Field argument goes out as a
 * url-encoded form field under the given name. Every path shares the
 * xsqFan/V20/community/community/ prefix and has no leading slash, so it resolves against the
 * client's base URL. Each call returns a Call wrapping BaseModel: typed with a payload model where
 * one is parsed, raw where only the reply itself matters. Nothing is sent until the caller
 * executes or enqueues the returned Call.
 */
package com.welmeto.xsq.http.api;

import com.welmeto.community.model.CommNewMsgNum;
import com.welmeto.community.model.CommunityDetailsModel;
import com.welmeto.community.model.CommunityPostModel;
import com.welmeto.community.model.CommunitySubComm;
import com.welmeto.community.model.CommunitySubCommList;
import com.welmeto.community.model.PostComment;
import com.welmeto.community.model.PostDetailsModel;
import com.welmeto.community.model.resp.GetCircleListResp;
import com.welmeto.community.model.resp.GetFootprintListResp;
import com.welmeto.community.model.resp.GetMemberIdResp;
import com.welmeto.community.model.resp.GetSubCircleListResp;
import com.welmeto.community.ui.activity.model.CommHPUserModel;
import com.welmeto.community.ui.activity.model.CommUserModel;
import com.welmeto.community.ui.activity.model.RecommendCommunityModel;
import com.welmeto.community.ui.cm.model.CMHotPostModel;
import com.welmeto.community.ui.cm.model.TagModel;
import com.welmeto.community.ui.ph.model.CommunityGalleryModel;
import com.welmeto.community.ui.ph.model.PHCommUserModel;
import com.welmeto.community.ui.post.model.PostRelevantModel;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.model.CommSearchCircleAndActInfo;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.msg.DatingMessageMessageListItemModel;
import com.welmeto.xsq.model.msg.DatingMessageModel;
import com.welmeto.xsq.model.msg.MsgListModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommApi {
    /**
     * Paging values arrive as strings in pageNum and rowNum, plus circleId. Retrofit leaves out
     * any form field whose argument is null, so a null circle id is simply not sent.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getPostList")
    Call<BaseModel<List<CommunityPostModel>>> getCommunityPostList(@Field("pageNum") String page_num, @Field("rowNum") String row_num,
                                                                   @Field("circleId") String circle_id);

    /**
     * Uses the same endpoint and fields as getSubCircle below; the two differ only in parsing, and
     * this one reads the payload as a CommunitySubCommList.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getSubCircleList")
    Call<BaseModel<CommunitySubCommList>> getSubCircleList(@Field("pageNum") String page_num, @Field("rowNum") String row_num,
                                                           @Field("circleId") String pid);


    /**
     * Also posts to getSubCircleList but binds the payload to a single CommunitySubComm, so pick
     * whichever method's model matches the shape the caller expects.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getSubCircleList")
    Call<BaseModel<CommunitySubComm>> getSubCircle(@Field("pageNum") String page_num, @Field("rowNum") String row_num,
                                                   @Field("circleId") String pid);

    /**
     * The result is a raw BaseModel with no payload type bound, so only the wrapper is parsed.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/postFollow")
    Call<BaseModel> postFollow(@Field("thirdId") String thirdId, @Field("followType") String followType);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getHotPostList")
    Call<BaseModel<List<CMHotPostModel>>> getHotPostList(@Field("pageNum") String page_num, @Field("rowNum") String row_num);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getCircleDetails")
    Call<BaseModel<CommunityDetailsModel>> getCircleDetails(@Field("circleId") String circle_id);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/addCircle")
    Call<BaseModel> addCircle(@Field("circleId") String circle_id);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/addPost")
    Call<BaseModel> addPost(@FieldMap ParamMap params);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/postDetails")
    Call<BaseModel<PostDetailsModel>> postDetails(@Field("postId") String postId);

    /**
     * The Java name getPostComment maps to the postComment path, which is separate from the
     * addComment path used by addPostComment.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/postComment")
    Call<BaseModel<PostComment>> getPostComment(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum, @Field("postId") String postId);

    /**
     * The postId argument is sent under the form name essId, so the server receives essId rather
     * than postId.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/deleteEssayInfo")
    Call<BaseModel> deleteEssayInfo(@Field("essId") String postId);


    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/addComment")
    Call<BaseModel> addPostComment(@Field("postId") String postId, @Field("content") String content);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/postRelevant")
    Call<BaseModel<List<PostRelevantModel>>> getPostRelevant(@Field("pageNum") String page_num, @Field("rowNum") String row_num,
                                                             @Field("postId") String postId);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/recommendCircle")
    Call<BaseModel<List<RecommendCommunityModel>>> getRecommendCircleList(@Field("pageNum") String page_num, @Field("rowNum") String row_num);

    /**
     * Posts to hotCircleIndex filtered by the type field; getMainToquHotCommunityList uses the
     * separate hotCircle path with tagStr instead.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/hotCircleIndex")
    Call<BaseModel<List<CommunityGalleryModel>>> getHotCommunityList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum,
                                                                     @Field("type") String type);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/hotCircle")
    Call<BaseModel<List<CommunityDetailsModel>>> getMainToquHotCommunityList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum,
                                                                             @Field("tagStr") String tagStr);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/addLikeNum")
    Call<BaseModel> addLikeNum(@Field("postId") String postId);

    @POST("xsqFan/V20/community/community/getMemberId")
    Call<BaseModel<GetMemberIdResp>> getMemberId();

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getCommInfo")
    Call<BaseModel<PHCommUserModel>> getCommInfo(@Field("memberId") String memberId);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getFootprintList")
    Call<BaseModel<GetFootprintListResp>> getFootprintList(@FieldMap ParamMap params);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getGyxMemberList")
    Call<BaseModel<List<CommUserModel>>> getGyxMemberList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum);

    /**
     * The arguments come as rowNum then pageNum, the reverse of most methods here, and both are
     * ints; passing them the other way round swaps page size and page number.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getMyMessageList")
    Call<BaseModel<List<MsgListModel>>> postMessageList(@Field("rowNum") int rowNum, @Field("pageNum") int pageNum);

    /**
     * Uses the same getFansList path and fields as getFollowList below, and both parse into
     * CommUserModel lists. Only the value passed as fType, sent under the name type, tells the two
     * calls apart.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getFansList")
    Call<BaseModel<List<CommUserModel>>> getFansList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum, @Field("memberId") String memberId, @Field("type") String fType);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getFansList")
    Call<BaseModel<List<CommUserModel>>> getFollowList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum, @Field("memberId") String memberId, @Field("type") String fType);

    /**
     * getFollowCommunityList and getCircleList share the getCircleList path and fields and differ
     * only in the response model: GetCircleListResp here and GetSubCircleListResp below.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getCircleList")
    Call<BaseModel<GetCircleListResp>> getFollowCommunityList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum, @Field("memberId") String memberId, @Field("circleType") String circleType);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getCircleList")
    Call<BaseModel<GetSubCircleListResp>> getCircleList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum, @Field("memberId") String memberId, @Field("circleType") String circleType);

    /**
     * Goes to the getFollowList path rather than getFansList, and sends its filter under the name
     * fType rather than type.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getFollowList")
    Call<BaseModel<List<CommHPUserModel>>> getHFollowList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum, @Field("memberId") String memberId, @Field("fType") String fType);


    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getcircleMemberList")
    Call<BaseModel<List<CommUserModel>>> getcircleMemberList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum, @Field("circleId") String circleId);

    /**
     * Has no parameters, like getMemberId, so it is sent without form encoding.
     */
    @POST("xsqFan/V20/community/community/getCommNewsNum")
    Call<BaseModel<CommNewMsgNum>> getCommNewsNum();

    /**
     * Here memberId is an int, while most methods send it as a String; either way Retrofit writes
     * it into the form as text.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getSysList")
    Call<BaseModel<List<MsgListModel>>> postSystemMessageList(@Field("rowNum") int rowNum, @Field("pageNum") int pageNum, @Field("memberId") int memberId);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getActMemberList")
    Call<BaseModel<List<CommUserModel>>> getActMemberList(@Field("pageNum") String pageNum, @Field("rowNum") String rowNum, @Field("actCode") String actCode);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/postCircleInfo")
    Call<BaseModel> addCircleInfo(@FieldMap ParamMap params);

    /**
     * Sends mId under the name memberId and tId under tId, with apType alongside.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/postAppointment")
    Call<BaseModel> postAppointment(@Field("memberId") String mId, @Field("apType") String apType, @Field("tId") String tId);

    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/postPlan")
    Call<BaseModel> postPlan(@FieldMap ParamMap params);

    /**
     * Sends mId under the name apId, with isApp as an int.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/isAppointment")
    Call<BaseModel> postDatingChoose(@Field("apId") String mId, @Field("isApp") int isApp);

    /**
     * Takes seven fields in a fixed order (type, rowNum, pageNum, memberId, actCode, mesId,
     * mesType). Three of them are ints and four are strings, so arguments passed in the wrong
     * order can still compile.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/getMyDialogueList")
    Call<BaseModel<DatingMessageModel>> postDatingMessage(@Field("type") int type, @Field("rowNum") int rowNum,
                                                          @Field("pageNum") int pageNum, @Field("memberId") String memberId,
                                                          @Field("actCode") String actCode, @Field("mesId") String mesId,
                                                          @Field("mesType") int mesType);

    /**
     * The recipient goes out as toMid and the text as msg, and the response binds to a single
     * DatingMessageMessageListItemModel rather than a list.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/postDialogue")
    Call<BaseModel<DatingMessageMessageListItemModel>> postDatingMessageSend(@Field("type") int type, @Field("mType") int mType,
                                                                             @Field("toMid") String memberId, @Field("msg") String msg,
                                                                             @Field("actCode") String actCode, @Field("mesId") String mesId,
                                                                             @Field("mesType") int mesType);

    /**
     * Searches by key with paging, and rowNum comes before pageNum as in postMessageList.
     */
    @FormUrlEncoded
    @POST("xsqFan/V20/community/community/searchCircle")
    Call<BaseModel<CommSearchCircleAndActInfo>> postCommSearchCircleAndAct(@Field("rowNum") int rowNum, @Field("pageNum") int pageNum,
                                                                           @Field("type") int type, @Field("key") String key);

    /**
     * Has no parameters, so like getMemberId and getCommNewsNum it is a plain POST without form
     * encoding.
     */
    @POST("xsqFan/V20/community/community/getTagList")
    Call<BaseModel<List<TagModel>>> getTagList();
}

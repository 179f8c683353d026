/*
 * Builds the header of an event detail page: picture, name, time, venue, seller count, and either
 * a lowest-price line or a bottom bar with index and rating. setData must be called before any
 * click that uses the model. It stores the model and area code, adds the event code to the index
 * page URL, and starts a Fresco fetch of the same picture. The blurred result of that fetch
 * becomes the background image. Clicks on the index, rating, venue and seat views open other
 * screens or forward to an OnSeatClickListener supplied by the host.
 */
package com.welmeto.xsq.widget.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.welmeto.framework.utils.BitmapUtils;
import com.welmeto.xsq.activity.bbs.post.PostEditActivity;
import com.welmeto.xsq.activity.buy.VenuesActivity;
import com.welmeto.xsq.activity.web.HotIndexActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.buy.ActDetailModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.webview.utils.Html5Utils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class DetailHeadView extends RelativeLayout implements View.OnClickListener{

    private Context context;
    /**
     * PostEditActivity returns its result to the hosting activity under this request code.
     */
    private final int REQUEST_CODE_POST_EDIT = 10010;

    private SimpleDraweeView sdvActPic;
    private TextView tvTicketPrice;
    private TextView tvActName;
    private TextView tvActTime;
    private TextView tvActVenues;
    private LinearLayout llDetailsBottom;
    private TextView tvIndex;
    private TextView tvRating;
    private RelativeLayout llIndex;
    private RelativeLayout rlBack;
    private TextView tvActSeat;
    private TextView tvSellerCount;
    private OnSeatClickListener mOnSeatClickListener;
    private ActDetailModel detailModel;
    private View rootView;
    private String areaCode;
    private String seatUrl;
    private ImageView ivBg;
    private RelativeLayout llRating;
    /**
     * This is the index page address. setData adds the event code to it as a parameter, and the
     * index click opens the result.
     */
    private String indexUrl = Request.BASE_H5_URL+"event/exponential.php";


    public DetailHeadView(Context context) {
        // Delegates with null attributes so both constructors share one setup path.
        this(context,null);
    }

    public DetailHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Views are looked up before listeners are attached, because initListener calls methods on
        // those fields.
        initView();
        initListener();
    }

    private void initListener() {
        llIndex.setOnClickListener(this);
        tvActVenues.setOnClickListener(this);
        tvActSeat.setOnClickListener(this);
        llRating.setOnClickListener(this);
    }

    private void initView() {
        // Inflating with this as the parent attaches the layout and returns this view itself, so
        // rootView and this are the same object.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_details_head, this);
        findView();
    }

    private void findView() {
        sdvActPic = (SimpleDraweeView) rootView.findViewById(R.id.sdv_act_pic);
        tvTicketPrice = (TextView) rootView.findViewById(R.id.tv_ticket_price);
        tvActName = (TextView) rootView.findViewById(R.id.tv_act_name);
        tvActTime = (TextView) rootView.findViewById(R.id.tv_act_time);
        tvActVenues = (TextView) rootView.findViewById(R.id.tv_act_venues);
        llDetailsBottom = (LinearLayout) rootView.findViewById(R.id.ll_details_bottom);
        tvIndex = (TextView) rootView.findViewById(R.id.tv_index);
        tvRating = (TextView) rootView.findViewById(R.id.tv_rating);
        rlBack = (RelativeLayout) rootView.findViewById(R.id.rl_back);
        llIndex = (RelativeLayout) rootView.findViewById(R.id.ll_index);
        tvActSeat = (TextView) rootView.findViewById(R.id.tv_act_seat);
        tvSellerCount = (TextView) rootView.findViewById(R.id.tv_seller_count);
        ivBg = (ImageView) rootView.findViewById(R.id.iv_bg);
        llRating = (RelativeLayout) rootView.findViewById(R.id.ll_rating);
    }

    public void setData(ActDetailModel detailModel, boolean state) {

        this.detailModel = detailModel;
        areaCode = detailModel.getAreaCode();
        indexUrl = Html5Utils.instance().addUrlRequest(indexUrl,"actCode",detailModel.getActCode());
        sdvActPic.setImageURI(Uri.parse(detailModel.getActImgUrl()));
        ArrayList<Integer> styles = new ArrayList<>();
        styles.add(R.style.content_ff);
        styles.add(R.style.big_price_ff);
        styles.add(R.style.content_ff);

        // Formats the lowest price into the price template; the string is only shown when state is
        // true.
        String donwPriceTxt = String.format(getContext().getString(R.string.select_session_price_tag), detailModel.getLowPrice());

        // state picks one of two layouts. true shows only the price line. false hides the price
        // line and shows the index and rating bar instead. The hidden side keeps whatever text it
        // had.
        if (state) {
            tvTicketPrice.setVisibility(VISIBLE);
            llDetailsBottom.setVisibility(GONE);
            // The three styles, with the large price style in the middle, are passed together with
            // the offsets 1, length - 1 and length of the text, e.g. 1, 9 and 10 for a
            // ten-character string.
            tvTicketPrice.setText(com.welmeto.xsq.utils.TextUtils.getMoreSpanText(context, styles,
                    donwPriceTxt, 1, donwPriceTxt.length() - 1, donwPriceTxt.length()));
        } else {
            tvTicketPrice.setVisibility(GONE);
            llDetailsBottom.setVisibility(VISIBLE);
            tvIndex.setText(detailModel.getXsqIndex());
            tvRating.setText(detailModel.getCommentLevel());
        }
        tvActName.setText(detailModel.getActName());
        tvActTime.setText(detailModel.getActTime());
        tvSellerCount.setText(String.format(getContext().getString(R.string.seller_count), detailModel.getSellerCount()));
        // A missing venue leaves the venue text empty instead of failing.
        tvActVenues.setText(detailModel.getVenue() != null ? detailModel.getVenue().getVeName() : "");
        // Concatenating with the empty string turns a null image URL into the text "null" before
        // it reaches Uri.parse.
        getHeadBackground("" + detailModel.getActImgUrl());
    }


    public interface OnSeatClickListener {
        void onSeatClick();
    }

    public void setOnSeatClickListener(OnSeatClickListener mOnSeatClickListener) {
        this.mOnSeatClickListener = mOnSeatClickListener;
    }

    public void setSeatImg(String animation){
        seatUrl = animation;
    }

    public String getSeatImg(){
        return seatUrl;
    }

    public void showSellerCount(int visibility) {
        if (tvSellerCount != null) {
            tvSellerCount.setVisibility(visibility);
        }
    }

    public void setSeatViewShow(int visibility) {
        if (tvActSeat !=null) {
            tvActSeat.setVisibility(visibility);
        }
    }

    public void getHeadBackground(@Nullable String smallImg){
        // Progressive rendering is enabled on the request, and the view itself is passed as the
        // caller context of the fetch.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(smallImg))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);

        // The bitmap is valid only inside this callback, so it is blurred here and only the
        // blurred copy is kept. UiThreadImmediateExecutorService runs the callback on the main
        // thread, which sets the view.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                // A null bitmap ends the callback, and the background stays as it was.
                if (bitmap == null) {
                    return;
                }

                // The bitmap is blurred with radius 5 using the view's context. A null result from
                // the blur also leaves the background unchanged.
                Bitmap blurbitmap = BitmapUtils.blurBitmap(bitmap, 5f, context);
                if(blurbitmap!=null){
                    ivBg.setImageBitmap(blurbitmap);

                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.ll_index:
                // Opens the index page with an empty title and the URL built by setData.
                HotIndexActivity.startActivity(getContext(),new WebParameter("", indexUrl,true));
                break;
            case R.id.ll_rating:
                // A logged-out user is sent to login. A logged-in user with no avatar, or with the
                // default avatar path, goes through XsqUtils.getMemberInfo, possibly with a null
                // member. Otherwise the post editor opens for a result, but only once setData has
                // supplied a model.
                if(ApiToken.getInstance().isLogin()){
                    Member member = CacheManager.getInstance().getCacheMember();
                    String avatar ="";
                    if(member !=null){
                        avatar = member.getAvatar();
                    }
                    if (TextUtils.isEmpty(avatar) || avatar.contains("/upload/app/memHeader/default.png")) {
                        // The Activity casts in this branch require the view to have been created
                        // with an Activity as its context; any other context throws
                        // ClassCastException here.
                        XsqUtils.getMemberInfo(member, (Activity) getContext());
                    } else {
                        if(detailModel!=null){
                            PostEditActivity.startActivityForResult((Activity) getContext(),REQUEST_CODE_POST_EDIT,detailModel);
                        }

                    }
                }else{
                    GotoManger.getInstance().GotoLoginActivity((Activity) getContext());
                }
                break;
            case R.id.tv_act_venues:
                // Before setData is called, both detailModel and areaCode are still null when
                // passed on.
                VenuesActivity.startActivity(getContext(),detailModel,areaCode);
                break;
            case R.id.tv_act_seat:
                if(mOnSeatClickListener != null){
                    // The seat click is only forwarded; without a listener it does nothing.
                    mOnSeatClickListener.onSeatClick();
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

/*
 * Shows an event's ticket detail screen. setActData fills the header, price, rating, venue,
 * interested members and embedded detail page from one ActDetailModel, and starts an asynchronous
 * image fetch whose blurred copy becomes the header background. setEventData builds a horizontal
 * city list on demand, but only when there is more than one event, and setTipShow does the same
 * for an empty-comment hint. Taps either toggle the detail web page, open in-app pages using the
 * URLs and model saved by setActData, or are forwarded to an OnTckDetailListener set by the host.
 * Comment loading and teardown are passed through to the embedded comment section.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.welmeto.community.ui.activity.CommActFollowUserActionbarActivity;
import com.welmeto.framework.utils.BitmapUtils;
import com.welmeto.framework.utils.TimeUtils;
import com.welmeto.publicRes.view.MyTicketDetialsCommunityView;
import com.welmeto.xsq.activity.bbs.BbsActivity;
import com.welmeto.xsq.activity.web.HotIndexActivity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.model.Venue;
import com.welmeto.xsq.model.buy.ActDetailModel;
import com.welmeto.xsq.model.buy.EventDataModel;
import com.welmeto.xsq.model.buy.FavoriteInfoModel;
import com.welmeto.xsq.model.enums.ActivityStatus;
import com.welmeto.xsq.widget.adapter.DetailCityAdapter;
import com.welmeto.xsq.widget.webview.utils.Html5Utils;

import java.util.List;

/**
 * 票务详情的自定义封装部件
 */
public class TckDetailView extends RelativeLayout implements View.OnClickListener {

    private RelativeLayout headBackground;
    private TextView tvActName;
    private TextView tvIndex;// 指数，热度
    private TextView tvPrice;// 价格
    private SimpleDraweeView sdvPic;
    private FontSizeTextView tvRating;// 评分
    private TextView tvPeoples;// xx人，你们有共同兴趣
    private TextView sellerCount;// 卖家总数
    private TextView tvActTime;// 活动时间
    private TextView tvVenueName;
    private IWantGoView wantGoView;// 想去的人
    private TextView tvShowMore;

    private TextView tvNoticeText;
    private TextView tvMsg;
    private TextView seatMap;
    private ImageButton webClose;

    private WebView webView;

    // 城市标签
    private DetailCityAdapter detailCityAdapter;


    private TextView venueMap;// 到馆地图
    // 评论部分
    private MyTicketDetialsCommunityView actComm;

    /**
     * Used both as the notice row's label and as the title of the booking page opened from
     * rl_booking_enter.
     */
    private final String noticeText = "预订&购票须知";
    private RelativeLayout rlIndexEnter;
    private RelativeLayout rlBookingEnter;
    private RelativeLayout rlQAEnter;
    private RecyclerView rvCity;
    /**
     * Base pages for the index and booking entries; setActData appends the event's actCode as a
     * request parameter and onClick opens the resulting URLs.
     */
    private String indexUrl = Request.BASE_H5_URL + "event/exponential.php";
    private String bookingUrl = Request.BASE_H5_URL + "app/client/bookingInfo.php";
    private TextView tvInfoTitle;
    private TextView tvDetail;
    /**
     * Last model passed to setActData; it is null until then, so the seat and Q&A clicks check it
     * before use.
     */
    private ActDetailModel model;
    private ViewStub stubCity;
    private TextView tvQi;


    /**
     * Code-created instances go through the attribute constructor with no attributes, so both
     * paths inflate and wire the same layout.
     */
    public TckDetailView(Context context) {
        this(context, null);
    }

    public TckDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * findView must run first because initWeb and initListener dereference the views it looks up.
     */
    private void initView() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.activity_new_tck_detail_inside, this);
        findView(v);
        initWeb();
        initListener();
    }

    private void initListener() {
        tvShowMore.setOnClickListener(this);
        venueMap.setOnClickListener(this);
        seatMap.setOnClickListener(this);
        rlIndexEnter.setOnClickListener(this);
        rlBookingEnter.setOnClickListener(this);
        rlQAEnter.setOnClickListener(this);
        webClose.setOnClickListener(this);
    }


    /**
     * Wide viewport plus overview mode make the page lay out at its own width and then zoom out to
     * fit the view; the cache is skipped so each load fetches the page again.
     */
    private void initWeb() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);//将图片调整到适合webview的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setVerticalScrollbarOverlay(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }

    /**
     * Null until setEventData has built the city list, which happens only for more than one event.
     */
    public DetailCityAdapter getCityAdapter() {
        return detailCityAdapter;
    }

    /**
     * Expects a non-null model; it is kept for later clicks and is the source of every header and
     * section value shown here.
     */
    public void setActData(ActDetailModel model) {
        this.model = model;
        tvActName.setText(model.getActName());
        tvIndex.setText(model.getXsqIndex());
        tvPrice.setText(String.format(getContext().getString(R.string.price_beg_tag), model.getLowPrice()));
        sdvPic.setImageURI(Uri.parse("" + model.getActImgUrl()));
        tvRating.setText(model.getCommentLevel());
        // The blurred background arrives asynchronously, so it can appear after the rest of the
        // header is filled.
        getHeadBackground(model.getActImgUrl());
        sellerCount.setText(String.format(getContext().getString(R.string.seller_count), model.getSellerCount()));
        tvActTime.setText(model.getActTime());
        Venue venue = model.getVenue();
        if (venue != null) {
            tvVenueName.setText(venue.getVeName());
        }
        // 想去的人设置需要
        FavoriteInfoModel favoriteInfo = model.getFavoriteInfo();
        if (favoriteInfo != null) {
            List<String> favorites = favoriteInfo.getMemList();
            // The avatar row and its click target are only replaced when the member list has
            // entries; with an empty or missing list the view keeps whatever it showed before.
            if (favorites != null && !favorites.isEmpty()) {
                wantGoView.clearView();
                wantGoView.setAvatars(favoriteInfo.getMemList());
                wantGoView.setTotal(favoriteInfo.getTotal());
                wantGoView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener captures this call's model, so a later setActData with
                        // members installs a new listener for the new actCode.
                        CommActFollowUserActionbarActivity.launch(v.getContext(), model.getActCode());
                    }
                });
            }
        }

        // Appending actCode makes the index and booking entries open pages for this particular
        // event.
        indexUrl = Html5Utils.instance().addUrlRequest(indexUrl, "actCode", model.getActCode());
        bookingUrl = Html5Utils.instance().addUrlRequest(bookingUrl, "actCode", model.getActCode());

        // The seat entry is only offered when there is a seat URL to hand to showSeat.
        if (TextUtils.isEmpty(model.getSeatUrl())) {
            seatMap.setVisibility(GONE);
        } else {
            seatMap.setVisibility(VISIBLE);
        }
        // Any isGames value other than "1", null included, is treated as a show: it gets the
        // performance heading and a visible info title, while "1" gets the activity heading with
        // the title hidden.
        if (!TextUtils.equals(model.getIsGames(), "1")) {
            tvDetail.setText("演出详情");
            tvInfoTitle.setText(getContext().getResources().getString(R.string.detail_presentation));
            tvInfoTitle.setVisibility(VISIBLE);
        } else {
            tvDetail.setText("活动介绍");
            tvInfoTitle.setText(getContext().getResources().getString(R.string.activity_presentation));
            tvInfoTitle.setVisibility(GONE);
        }
        String actStatus = "";
        if (null != model) {
            actStatus = model.getActStatus();
        }
        // Price and the tvQi label are hidden for SOLD_OUT and shown for SELL and RESERVATION; an
        // empty status or any other status value leaves their visibility as it was.
        if (!TextUtils.isEmpty(actStatus)) {
            ActivityStatus activityStatus = ActivityStatus.obtainActivityStatus(model.getActStatus());
            switch (activityStatus) {
                case SOLD_OUT:
                    tvPrice.setVisibility(GONE);
                    tvQi.setVisibility(GONE);
                    break;

                case SELL:
                case RESERVATION:
                    tvPrice.setVisibility(VISIBLE);
                    tvQi.setVisibility(VISIBLE);
                    break;
            }
        }
        tvMsg.setText(model.getParticulars());
        // The page loads here; tv_show_more and web_close only toggle the web view's visibility,
        // so expanding it does not reload the page.
        webView.loadUrl(model.getParticularsUrlNew());

        // With a sameInterest of 12, for example, the tq_peoples format receives the string "12";
        // zero hides the line instead.
        if (model.getSameInterest() == 0) {
            tvPeoples.setVisibility(View.GONE);
        } else {
            tvPeoples.setVisibility(View.VISIBLE);
            tvPeoples.setText(String.format(getResources().getString(R.string.tq_peoples), String.valueOf(model.getSameInterest())));
        }
        postInvalidate();
    }


    private String abtainDeteArea(String actFrom, String actTo) {
        return TextUtils.equals(actFrom, actTo) ? TimeUtils.format(actFrom, "yyyy.MM.dd")
                : TimeUtils.format(model.getActFrom(), "yyyy.MM.dd") + "~" + TimeUtils.format(model.getActTo(), "yyyy.MM.dd");
    }

    private void findView(View v) {
        tvActName = (TextView) v.findViewById(R.id.tv_act_name);
        tvIndex = (TextView) v.findViewById(R.id.tv_index);
        tvPrice = (TextView) v.findViewById(R.id.tv_price);
        sdvPic = (SimpleDraweeView) v.findViewById(R.id.sdv_pic);
        tvRating = (FontSizeTextView) v.findViewById(R.id.tv_rating);
        tvRating.setTextSize(16, 9);
        headBackground = (RelativeLayout) v.findViewById(R.id.head_background);
        sellerCount = (TextView) v.findViewById(R.id.sellerCount);
        tvActTime = (TextView) v.findViewById(R.id.tv_act_time);
        tvVenueName = (TextView) v.findViewById(R.id.tv_venue_name);
        wantGoView = (IWantGoView) v.findViewById(R.id.wg_list);
        webClose = (ImageButton) v.findViewById(R.id.web_close);
        tvPeoples = (TextView) v.findViewById(R.id.tv_peoples);
        webView = (WebView) v.findViewById(R.id.web_detail);
        tvShowMore = (TextView) v.findViewById(R.id.tv_show_more);
        tvNoticeText = (TextView) v.findViewById(R.id.tv_notice);
        tvNoticeText.setText(noticeText);
        tvMsg = (TextView) v.findViewById(R.id.tv_msg);
        // From here on the lookups go through this rather than v; because inflate attached the
        // layout to this view and returned it, both find the same children.
        venueMap = (TextView) findViewById(R.id.venue_map);
        seatMap = (TextView) findViewById(R.id.seat_map);
        rlIndexEnter = (RelativeLayout) findViewById(R.id.rl_index_enter);
        rlBookingEnter = (RelativeLayout) findViewById(R.id.rl_booking_enter);
        rlQAEnter = (RelativeLayout) findViewById(R.id.rl_qa_enter);
        tvInfoTitle = (TextView) findViewById(R.id.tv_info_title);
        tvDetail = (TextView) findViewById(R.id.tv_detail);
        tvQi = (TextView) findViewById(R.id.tv_qi);
        actComm = (MyTicketDetialsCommunityView) v.findViewById(R.id.act_comm);
    }

    //各场次城市列表
    public void setEventData(List<EventDataModel> eventModel) {
        // Requires a non-null list. A single event or none needs no city switcher, so nothing is
        // built, the adapter keeps its previous data and the finish listener is not called.
        if (eventModel.size() > 1) {
            // A ViewStub can be inflated only once, so the list, its horizontal layout manager and
            // its adapter are built on the first multi-event call and reused afterwards.
            if (null == rvCity) {
                stubCity = (ViewStub) findViewById(R.id.stub_city);
                stubCity.inflate();
                rvCity = (RecyclerView) findViewById(R.id.rv_city);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rvCity.setLayoutManager(layoutManager);
                detailCityAdapter = new DetailCityAdapter(getContext());
                rvCity.setAdapter(detailCityAdapter);
            }
            detailCityAdapter.setData(eventModel);
            // Scrolls to the first event flagged showEvent "1"; for flags ["0", "1", "1"] the list
            // scrolls to position 1 and stops there.
            for (int i = 0; i < eventModel.size(); i++) {
                EventDataModel event = eventModel.get(i);
                if (TextUtils.equals("1", event.getShowEvent())) {
                    rvCity.scrollToPosition(i);
                    break;
                }
            }
            // Hands the filled adapter to the host; this is the only notification that the city
            // list now exists.
            if (finishListener != null) {
                finishListener.onFinish(detailCityAdapter);
            }
        }
    }

    /**
     * Created with the instance, so it posts to the Looper of the thread that built this view,
     * normally the main thread where view changes must happen.
     */
    private Handler mHandler = new Handler();

    // 用于给活动设置高斯模糊的图
    private void getHeadBackground(String actImgUrl) {
        // Without an image URL the header keeps its current background.
        if (actImgUrl == null) {
            return;
        }
        ImageRequest imageRequest = ImageRequestBuilder//
                .newBuilderWithSource(Uri.parse(actImgUrl))//
                .setProgressiveRenderingEnabled(true)//
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);
        // CallerThreadExecutor delivers results on whatever thread the pipeline finishes on, so
        // the bitmap is blurred there and only the background change is posted to mHandler.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            // A failed fetch is ignored and the header keeps its previous background.
            @Override
            public void onFailureImpl(DataSource dataSource) {
            }

            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    // Blurring happens inside the callback because the pipeline's bitmap is only
                    // guaranteed valid until this method returns.
                    final Bitmap blurbitmap = BitmapUtils.blurBitmap(bitmap, 5f, TckDetailView.this.getContext());
                    if (blurbitmap != null) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                headBackground.setBackgroundDrawable(new BitmapDrawable(blurbitmap));
                            }
                        });
                    }
                }
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    public void onClick(View v) {
        // tv_show_more and web_close switch between the collapsed link and the expanded web page
        // with its close button; the visibility changes in the two cases mirror each other.
        switch (v.getId()) {
            case R.id.tv_show_more:
                tvShowMore.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
                webClose.setVisibility(VISIBLE);
                break;

            case R.id.web_close:
                tvShowMore.setVisibility(VISIBLE);
                webClose.setVisibility(GONE);
                webView.setVisibility(GONE);
                break;

            // Venue map and seat map are only forwarded; without a listener set these taps do
            // nothing, and the seat tap also needs setActData to have run.
            case R.id.venue_map:
                if (mlistener != null) {
                    mlistener.toVenueMap();
                }
                break;

            case R.id.seat_map:
                if (mlistener != null && model != null) {
                    mlistener.showSeat(model.getSeatUrl());
                }
                break;

            // Both entries open the URLs as last updated by setActData; before that call they
            // carry no actCode.
            case R.id.rl_index_enter:
                HotIndexActivity.startActivity(getContext(),new WebParameter("", indexUrl, true));
                break;

            case R.id.rl_booking_enter:
                WebJSActivity.startActivity(getContext(), new WebParameter(noticeText, bookingUrl, true));
                break;

            // The Q&A board needs the event's actCode, so the tap is ignored until a model is set;
            // the extra is keyed by the BbsEntity class's simple name.
            case R.id.rl_qa_enter:
                if (model == null) {
                    break;
                }
                Intent intent = new Intent(getContext(), BbsActivity.class);
                intent.putExtra(BbsActivity.BbsEntity.class.getSimpleName(), new BbsActivity.BbsEntity(model.getActCode(), 1));
                getContext().startActivity(intent);
                break;
        }
    }

    /**
     * Implemented by the host to handle the venue map and seat map actions, which this view does
     * not perform itself.
     */
    public interface OnTckDetailListener {
        void toVenueMap();

        void showSeat(String url);
    }

    private OnTckDetailListener mlistener;

    public void setOnTckDetailListener(OnTckDetailListener l) {
        this.mlistener = l;
    }

    /**
     * Called once setEventData has filled the city list, and it receives the same adapter that
     * getCityAdapter returns.
     */
    public interface OnEventFinishListener {
        void onFinish(DetailCityAdapter adapter);
    }

    private OnEventFinishListener finishListener;

    public void setOnEventFinishListener(OnEventFinishListener listener) {
        this.finishListener = listener;
    }

    private TextView tvNoComment;
    private ViewStub stubNoComment;

    /**
     * false shows the empty-comment hint and true hides it. The stub is inflated on the first
     * false and is then replaced in the layout, so later calls only toggle tvNoComment; a true
     * before any false does nothing because there is nothing yet to hide.
     */
    public void setTipShow(boolean isShow) {
        if (!isShow) {
            if (null == tvNoComment) {
                stubNoComment = (ViewStub) findViewById(R.id.no_comment);
                stubNoComment.inflate();
                tvNoComment = (TextView) findViewById(R.id.tv_no_comment);
            } else {
                if (tvNoComment.getVisibility() == View.GONE) {
                    tvNoComment.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (null != tvNoComment) {
                tvNoComment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loading and teardown of the comment section are delegated to actComm; the host has to call
     * these, because nothing in this view does.
     */
    public void loadActCommData(String actCode) {
        actComm.loadData(actCode);
    }

    public void onDestroy() {
        actComm.onDestroy();
    }
}

/*
 * Drives a ticket listing screen for one show: it requests the show details and the first page of
 * seller listings together, joins both replies through the isLoadFinish counter, then fills the
 * header, session calendar, face-price list and listing adapter. Four menu buttons (session, face
 * price, sort, filter) exist twice, in the in-page sort bar and in a hover bar that replaces it
 * past a scroll threshold, and each opens a popup built in initAllPop. Filter taps change
 * screenTemp* fields; setFinish copies them into the screenHave* fields sent with the list
 * request. Sort, price, seat-map and filter changes end in onRefresh, which reloads page 1.
 */
package com.welmeto.xsq.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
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
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.BitmapUtils;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.activity.buy.SubmitOrderActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.activity.subscription.SubSelectActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.TicketEventListEntityModel;
import com.welmeto.xsq.model.buy.TicketMapListCalendalListModel;
import com.welmeto.xsq.model.buy.TicketMapListModel;
import com.welmeto.xsq.model.buy.TicketMapListTicketDetailsModel;
import com.welmeto.xsq.model.buy.TicketMapTicketPiceModel;
import com.welmeto.xsq.model.eventbus.BaseEvent;
import com.welmeto.xsq.model.eventbus.RefreshTicketEvent;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.utils.event.UMengEventUtils;
import com.welmeto.xsq.widget.adapter.TicketMapListCalendalPopAdapter;
import com.welmeto.xsq.widget.adapter.TicketMapListTicketPiceAdapter;
import com.welmeto.xsq.widget.adapter.TicketPiceListTickeListAdater;
import com.welmeto.xsq.widget.dialog.SafeguardFragmentDialog;
import com.welmeto.xsq.widget.dialog.buytck.OnSelectBuyTckListener;
import com.welmeto.xsq.widget.dialog.buytck.SelectBuyTckDataBean;
import com.welmeto.xsq.widget.dialog.buytck.SelectBuyTckNumDialog;
import com.welmeto.xsq.widget.scroll.InterceptTouchScrollView;
import com.welmeto.xsq.widget.view.FlowRadioGroupLayout;
import com.welmeto.xsq.widget.view.MyCalendar;
import com.welmeto.xsq.widget.webview.XsqWebView;
import com.welmeto.xsq.widget.webview.listener.H5ListenerImpl;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.shao.myrecycleview.listview.MyChildListView;
import com.shao.myrecycleview.listview.MyScrollView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

/**
 * Implements every callback interface itself, so clicks, calendar taps, price-list taps,
 * pull-to-refresh, scroll-to-bottom and listing taps all land on this one instance and share state
 * through its fields rather than through parameters.
 */
@NBSInstrumented
public class TicketMapListFragment extends BaseFragment implements View.OnClickListener, TicketMapListCalendalPopAdapter.OnCalendalEventClickLinstener, MyCalendar.OnCalendarDateChangedListener, MyCalendar.OnCalendarClickListener, TicketMapListTicketPiceAdapter.OnTicketPiceClickLinstener, SwipeRefreshLayout.OnRefreshListener, MyScrollView.onMyScrolViewScrollBottmLinstener, TicketPiceListTickeListAdater.OnTicketListItemClickListener {
    private View headView;
    private View flActionBarBg;
    private View mSortBar;
    private ViewGroup hoverBar;
    private View vLine;
    /**
     * Scroll distance over which the action bar background fades from transparent to opaque white;
     * set to 56% of the screen width, so a 1080 px wide screen gives (int) 604.8 = 604.
     */
    private int headHight;
    /**
     * Pixel size of 70dp, subtracted both in the hover-bar threshold and in the spacer height; at
     * density 3 it is 210 px.
     */
    private int dp70;
    private TextView tvTag;
    private View lcNull, viewCalLine;
    private TextView tvAllData, tvNoWantTicket;
    private RadioButton mRbTime;
    private RadioButton mRbTicketPice;
    private RadioButton mRbSort;
    private RadioButton mRbScreen;
    private PopupWindow sortPop;
    private PopupWindow screenPop;
    private PopupWindow picePop;
    private PopupWindow dataPop;
    private PopupWindow staticMapPop;
    private View viewPop;
    private LinearLayout llDate;
    private Calendar calendar;
    private int year;
    private int month;
    private String actCode;
    private int eventId;
    /**
     * While true, the next list response is joined with the details response through isLoadFinish;
     * setAdapterData clears it so later list responses go straight to setTickeMapListData.
     */
    private boolean isNeedLoadHead = true;
    /**
     * Mirrors isShowCal once setDatePopData runs; it decides whether session selection is tracked
     * per calendar day in calendalList or in the flat eventList.
     */
    private boolean calerdarNeedShow;
    /**
     * setDatePopData calls setMcAdapter only while this is true, then clears it; a
     * RefreshTicketEvent sets it again.
     */
    private boolean calerdarEventNeedReflash = true;
    /**
     * setCalendalData searches the fetched days for the committed date only while this is true; it
     * turns false once that date is found.
     */
    private boolean isFirstAddCalendar = true;
    /**
     * Counts finished requests of the details/list pair; whichever reply arrives second sees 2 and
     * runs setAdapterData, which resets it to 0.
     */
    private int isLoadFinish = 0;
    /**
     * 1-based page index; onRefresh sets it back to 1 and onBottom increments it before each
     * further request.
     */
    private int pageNum = 1;
    /**
     * Page size sent to the server; a page with fewer rows than this is treated as the last one.
     */
    private int PageSize = 10;
    /**
     * Number of months asked for in the next calendar request; it grows by 5 after an empty reply
     * and returns to 5 once days arrive.
     */
    private int monthNum = 5;
    /**
     * Count of forward month steps on the calendar, starting at 1; ib_right compares it with
     * nowHaveMonth to decide when to fetch more days.
     */
    private int calendarXYZ = 1;
    /**
     * Grows by 5 on every successful calendar reply, whatever monthNum was asked for.
     */
    private int nowHaveMonth = 0;
    private MyCalendar mMcMc;
    private TextView mTvDate;
    private MyChildListView mMlvLv;
    private RelativeLayout llMapTop;
    private ImageButton mIbLeft;
    private ImageButton mIbRight;
    private TextView mTvSortDef;
    private TextView mTvSortAsc;
    private TextView mTvSortDesc;
    private LinearLayout mLlTicketType;
    private ImageView ivHeadViewBg;
    private SwipeRefreshLayout slSl;
    private TicketMapListCalendalPopAdapter calendalAdapter;
    private View layout, layout1;
    private boolean isScreenNeedChangeColor;
    private View variableView;
    private InterceptTouchScrollView msvMsv;
    private TextView mTvAdress, screenFlowTimeDef;
    private TicketMapListTicketDetailsModel detailsModel;
    private TextView mTvTitle, screenFlowTimeHave, screenFlowTimeTemp;
    private TextView mTvTime;
    private TextView mTvSeatMap;
    private MyChildListView mvMv;
    private TextView tvTicketTypeNum;
    private TicketPiceListTickeListAdater tickeListAdapter;
    private boolean isShowNullView;
    private ListView mGvGv;
    private TicketMapListTicketPiceAdapter ticketPiceAdapter;
    /**
     * Holds only the last page returned; each list reply replaces it, while the adapter keeps the
     * accumulated rows.
     */
    private List<TicketMapListModel> mTicketList;
    private SimpleDraweeView mSdvView;
    private Button mBtClose;
    /**
     * Price-area id sent with the list request; set from the price list or the seat-map page and
     * cleared to 0 by setRestart.
     */
    private int tickeId;
    /**
     * ticketPice is the chosen face price shown on the price button; zoneId is the seat area
     * tapped on the web seat map, cleared when a price is picked from the list.
     */
    private String ticketPice, zoneId;
    private boolean hasHoverBar;
    /**
     * calendarHaveDate is the committed day; calendarTmepDate is the day last tapped in the
     * calendar, which becomes committed only when a session on it is chosen.
     */
    private String calendarHaveDate, calendarTmepDate;
    /**
     * Day model for the last calendar tap, whose session list is shown in the session popup.
     */
    private TicketMapListCalendalListModel timeModel;
    private SafeguardFragmentDialog safeguardDialog;
    private SelectBuyTckNumDialog sDialog;
    /**
     * Delivery types of the selected session; initScreen builds one filter chip per entry.
     */
    private List<TicketEventListEntityModel.DeliveryTypeEntity> deliveryTypeList;
    // 日历数据
    private List<TicketMapListCalendalListModel> calendalList = new ArrayList<>();
    /**
     * Date strings of the same days in the same order, kept so a tapped date can be turned into an
     * index with indexOf.
     */
    private List<String> tempCalendalList = new LinkedList<>();
    /**
     * Index of the selected session within the session list in use, either the committed day's
     * list or the flat eventList.
     */
    private int lastCalendarChoose;
    /**
     * calendarHaveIndex is the committed day's index in calendalList, -1 until setCalendalData
     * finds it; calendarTempIndex is the index of the day last tapped.
     */
    private int calendarHaveIndex = -1, calendarTempIndex;
    /**
     * Date of the last day received; sent as the starting point of the next calendar request,
     * empty for the first one.
     */
    private String lastDate = "";
    /**
     * Sort order sent with the list request: 0 default, 1 and 2 from the two other options in the
     * sort popup.
     */
    private int sort;
    /**
     * Set when any popup is dismissed; the next successful list load jumps to the sort bar and
     * clears it.
     */
    private boolean canScrollToTop;
    // 悬浮栏选项
    private RadioButton hoverRbTime;
    private RadioButton hoverRbTicketPice;
    private RadioButton hoverRbSort;
    private RadioButton hoverRbScreen;
    private XsqWebView mWvSeatMap;
    /**
     * Latch so the fully opaque white background is applied once while the header stays scrolled
     * past, rather than on every scroll event.
     */
    private boolean isMax;
    /**
     * Whether the session popup shows a calendar, from the details model's isShowCal flag (0 means
     * no calendar).
     */
    private boolean isShowCal;
    /**
     * Flat session list from the details model, used when no calendar is shown.
     */
    private List<TicketEventListEntityModel> eventList;
    private RadioButton mRbBuyCountNoLimited, mRbOne, mRbTwo, mRbThree, mRbFour, mRbFive, mRbSix, mRbMoreSix;
    private AppCompatEditText mEtMaxPice, mEtMinPice;
    private TextView mTvOnePiceNoLimited, mTvOfficialPiceNoLimited, mTvCompensateTypeNoLimited, mTvPiceSeatContinuationNoLimited, mTvClearSeatNoLimited, mTvCompensateCommon, mTvCompensateHalf, mTvCompensateOne, mTvClearSeatYes, mTvClearSeatNo, mTvOfficialPiceYes, mTvOfficialPiceNo, mTvPiceSeatContinuationYes, mTvPiceSeatContinuationNo;
    private Button mBtFinish, mBtRestart;
    /**
     * Committed buy-count filter: 0 means no limit, 1 to 6 the count, 7 the more-than-six option.
     */
    private int screenHaveBuyTickeNum;
    /**
     * Committed price range as "min,max", or empty for no limit; setSyncTicketPiceFinishdata
     * splits it back into the two fields.
     */
    private String screenHaveTicketPice = "";
    private String screenTempTicketPice = "";
    /**
     * The committed screenHave* values below are what getDefListData sends; each is 0 for no
     * limit.
     */
    private int screenHaveSeatClear;
    private int screenHaveCompensateType;
    private int screenHaveOfficalPice;
    private int screenHaveSendTicketType;
    private int screenHaveSeatContinuation;

    /**
     * Uncommitted counterparts changed by taps inside the filter popup; syncScreendata overwrites
     * them from the committed values when the popup opens, and setFinish copies them over.
     */
    private int screenTempCompensateType;
    private int screenTempOfficalPice;
    private int screenTempBuyTickeNum;
    private int screenTempSeatClear;
    private int screenTempSeatContinuation;
    private int screenTempSendTicketType;
    private String screenTempSendTicketTypeDec;
    private String screenHaveSendTicketTypeDec;
    /**
     * Delivery id of the first chip built by initScreen; setRestart returns to it and
     * setScreenIsChoose treats it as the unfiltered value.
     */
    private int screenDefSendTicketType;

    // 菜单选项点击：悬浮栏未显示时先滚动到顶部再处理
    private View.OnClickListener onMenuOptionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            // When the hover bar is hidden the menu sits inside the scroll content, so the view
            // first scrolls to the bar position; the 200 ms delay lets the smooth scroll move
            // before the popup is anchored to the button.
            if (hoverBar.getVisibility() != View.VISIBLE) {
                scrollToTop(true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onMenuOptionClick(view, view.getId());
                    }
                }, 200L);
            } else {
                onMenuOptionClick(view, view.getId());
            }
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The guard avoids a second registration when the view is rebuilt for the same fragment
        // instance, which EventBus would reject with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.fragment_ticket_map_list, container, false);

        // Screen size must be initialised before the next line reads the width; e.g. 1080 px gives
        // headHight 604.
        ScreenUtils.initScreen(getActivity());
        dp70 = DimenUtils.dip2px(getActivity(), 70);
        headHight = (int) (ScreenUtils.getScreenW() * 0.56);
        hoverBar = (ViewGroup) view.findViewById(R.id.layout_hover_bar);
        // The hover bar is filled before initHeadView so hoverRb* exist when later label and
        // colour updates touch both menu copies.
        setHoverBar(hoverBar);

        // Views and popups are created before getTickData, because the request callbacks write
        // straight into those views.
        initHeadView(view);
        initDialog();
        initAllPop();
        // The host activity must be a TicketChooseListActivity, otherwise this cast throws
        // ClassCastException.
        actCode = ((TicketChooseListActivity) getActivity()).actCode;
        getTickData();
        getYearAndMonth();
        return view;
    }

    @Subscribe
    public void onEventMain(BaseEvent event) {
        if (event instanceof RefreshTicketEvent) {
            isFirstAddCalendar = true;
            isNeedLoadHead = true;
            calerdarEventNeedReflash = true;
            tempCalendalList = new LinkedList<>();
            calendalList = new ArrayList<>();
            eventList = new ArrayList<>();
            nowHaveMonth = 0;
            calendarXYZ = 0;
            lastDate = "";
            calendarHaveIndex = -1;
            isLoadFinish = 0;
            monthNum = 5;
            eventId = 0;
            actCode = ((RefreshTicketEvent) event).actCode;
            setRestart();
            setFinish();
            getDetailsData();
        }
    }

    /**
     * Buying needs a logged-in user; otherwise the login screen opens and no dialog is shown.
     */
    private void showBuyPicker(final TicketMapListModel eventDataModel) {
        if (!ApiToken.getInstance().isLogin()) {
            GotoManger.getInstance().GotoLoginActivity(getActivity());
        } else {
            setDialogData(eventDataModel);
            sDialog.show();
        }
    }

    /**
     * Fills the purchase dialog for one listing; its selection callback starts
     * SubmitOrderActivity, passing an empty delivery date when the dialog returns none.
     */
    private void setDialogData(final TicketMapListModel eventDataModel) {

        sDialog.setOnselectBuyTckListener(new OnSelectBuyTckListener() {
            @Override
            public void onSelect(Object tckSendDate, int sendDataPositio, Object tckNum,
                                 int tckNumPosition) {
                if (tckSendDate != null) {
                    // Both values are cast to String because every option built below returns its
                    // title string from getData.
                    SubmitOrderActivity.startActivity(getActivity(), eventDataModel.getTicketsId(), (String) tckNum, (String) tckSendDate, actCode, eventDataModel.getDeliveryInfo());
                } else {
                    SubmitOrderActivity.startActivity(getActivity(), eventDataModel.getTicketsId(), (String) tckNum, "", actCode, eventDataModel.getDeliveryInfo());
                }
            }
        });
        // The allowed quantities come as one comma-separated string, e.g. "1,2,4" becomes three
        // options whose title and data are "1", "2" and "4".
        String[] sbDate = eventDataModel.getTicketQty().split(",");
        List<SelectBuyTckDataBean> list = new ArrayList<SelectBuyTckDataBean>();
        for (int i = 0; i < sbDate.length; i++) {
            final String title = sbDate[i];
            SelectBuyTckDataBean sb = new SelectBuyTckDataBean() {
                @Override
                public String getItemTitle() {
                    return title;
                }

                @Override
                public Object getData() {
                    return title;
                }
            };
            list.add(sb);

        }
        // Delivery date choices go straight from the listing model; quantity options are the beans
        // built above.
        sDialog.setData(eventDataModel.getGetTckDates(), list);
    }

    // 初始化 悬浮栏
    private void setHoverBar(ViewGroup view) {
        // Replaces any previous content with a second copy of the menu buttons using the same ids,
        // so onMenuOptionClick, which switches on the id, treats both copies the same way.
        view.removeAllViews();
        View hoverView = View.inflate(getActivity(), R.layout.layout_ticket_map_hover_bar, null);
        hoverRbTime = (RadioButton) hoverView.findViewById(R.id.rb_time);
        hoverRbTime.setOnClickListener(onMenuOptionClickListener);
        hoverRbTicketPice = (RadioButton) hoverView.findViewById(R.id.rb_ticket_pice);
        hoverRbTicketPice.setOnClickListener(onMenuOptionClickListener);
        hoverRbSort = (RadioButton) hoverView.findViewById(R.id.rb_sort);
        hoverRbSort.setOnClickListener(onMenuOptionClickListener);
        hoverRbScreen = (RadioButton) hoverView.findViewById(R.id.rb_screen);
        hoverRbScreen.setOnClickListener(onMenuOptionClickListener);
        view.addView(hoverView);
    }

    // 获取当前时间
    private void getYearAndMonth() {
        // Stores today's year and 1-based month (Calendar.MONTH counts from 0) as the lower bound
        // that ib_left will not move the calendar below.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;

        IyouLog.e("当前时间", year + "," + month);
    }

    private void getTickData() {
        // Shows the spinner and starts both requests; whichever reply comes back second runs
        // setAdapterData.
        slSl.setRefreshing(true);
        getDetailsData();
        getDefListData();

    }

    private void getDetailsData() {
        // Details depend on actCode and eventId, so they are requested again whenever a different
        // session is selected.
        Call<BaseModel<TicketMapListTicketDetailsModel>> call =
                Request.getInstance().getApi().postTicketEventDetails(actCode, eventId);
        Request.getInstance().request(call, new LoadingCallback<BaseModel<TicketMapListTicketDetailsModel>>(getActivity(), false) {
            @Override
            public void onSuccess(BaseModel<TicketMapListTicketDetailsModel> response) {
                // The details reply counts toward the pair even when isNeedLoadHead is false; the
                // session-change path resets the counter to 0 first so the pair starts fresh.
                isLoadFinish++;
                detailsModel = response.getData();
                if (isLoadFinish == 2) {
                    setAdapterData();
                    slSl.setRefreshing(false);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("获取详情信息失败", t.getRawMessage());
                ToastUtils.toast("获取信息失败，请稍后再试");
                // Without details the header and popups cannot be filled, so a failure closes the
                // host activity.
                getActivity().finish();
            }
        });
    }

    private void getCalendalListData() {
        // Continues from lastDate and asks for monthNum months, so successive calls page forward
        // through the calendar.
        Call<BaseModel<List<TicketMapListCalendalListModel>>> call =
                Request.getInstance().getApi().postTicketCalendarEventList(actCode, eventId, lastDate, monthNum);
        Request.getInstance().request(call, new LoadingCallback<BaseModel<List<TicketMapListCalendalListModel>>>(getActivity(), false) {
            @Override
            public void onSuccess(BaseModel<List<TicketMapListCalendalListModel>> response) {
                // Counts months covered so far, used by ib_right to decide when to prefetch.
                nowHaveMonth += 5;
                setCalendalData(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("获取日历数据失败", t.getRawMessage());
            }
        });
    }

    // 设置 日历数据
    private void setCalendalData(List<TicketMapListCalendalListModel> calendalList) {
        // Each returned day gets the highlight colour in the calendar, marking the days that have
        // sessions.
        Map<String, Integer> dayTvColorMap = new HashMap<>();
        int i;
        for (i = 0; i < calendalList.size(); i++) {
            String time = calendalList.get(i).getTime();
            dayTvColorMap.put(time, Color.parseColor("#ffff5400"));
            // Appended in the same order as the addAll below so both lists keep equal indexes.
            tempCalendalList.add(time);
        }


        // An empty reply widens the next request, e.g. 5 then 10 then 15 months; a non-empty one
        // moves lastDate to the last returned day and resets the window to 5.
        if (calendalList.size() < 1) {
            monthNum += 5;
        } else {
            lastDate = calendalList.get(calendalList.size() - 1).getTime();
            monthNum = 5;
        }
        mMcMc.setCalendalDayTextColor(dayTvColorMap);
        // The parameter shadows the field, so this appends the new days to the stored list.
        this.calendalList.addAll(calendalList);
        // Looks for the committed date from the details reply to set calendarHaveIndex; if it is
        // not in this batch, the flag stays true and the next batch searches the whole list again.
        if (isFirstAddCalendar) {
            for (i = 0; i < this.calendalList.size(); i++) {
                TicketMapListCalendalListModel model = this.calendalList.get(i);
                if (model.getTime().equals(calendarHaveDate)) {
                    calendarHaveIndex = i;
                    isFirstAddCalendar = false;
                    break;
                }
            }
        }


    }

    /**
     * 配送时间
     */
    private FlowRadioGroupLayout radioTime;

    private void initScreen() {
        // With no delivery types the existing chips stay as they are.
        if (deliveryTypeList == null || deliveryTypeList.size() < 1) {
            return;
        }
        if (radioTime != null) {
            // Old chips are removed before a new session's delivery types are added.
            radioTime.removeAllViewsInLayout();
        }
        for (int i = 0; i < deliveryTypeList.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_ticket_send_time_flow_item, null, false);
            TextView btnScreen = (TextView) view.findViewById(R.id.rb_flow_item);
            btnScreen.setText(deliveryTypeList.get(i).getDeliveryName());
            // The delivery id travels in the tag and is read back on click.
            btnScreen.setTag(deliveryTypeList.get(i).getDeliveryId());
            // The first delivery type becomes the default, the committed and the pending choice at
            // once, and is drawn selected.
            if (i == 0) {
                screenFlowTimeHave = btnScreen;
                screenFlowTimeTemp = btnScreen;
                screenFlowTimeDef = btnScreen;
                screenHaveSendTicketTypeDec = deliveryTypeList.get(i).getDeliveryName();
                screenHaveSendTicketType = deliveryTypeList.get(i).getDeliveryId();
                screenDefSendTicketType = deliveryTypeList.get(i).getDeliveryId();
                setTextViewBgAndColor(btnScreen, R.drawable.circle_orange_3, R.color.white);
            } else {
                setTextViewBgAndColor(btnScreen, R.drawable.circle_gray_3, R.color.gray_33);
            }
            // A chip tap only changes the pending choice; it is committed by setFinish.
            btnScreen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The previously pending chip is greyed before the tapped one is highlighted,
                    // so one chip shows as selected.
                    setTextViewBgAndColor(screenFlowTimeTemp, R.drawable.circle_gray_3, R.color.gray_33);
                    screenTempSendTicketType = (Integer) view.getTag();
                    screenTempSendTicketTypeDec = ((TextView) view).getText().toString();
                    screenFlowTimeTemp = (TextView) view;
                    setTextViewBgAndColor(screenFlowTimeTemp, R.drawable.circle_orange_3, R.color.white);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            radioTime.addView(view);
        }
    }


    private void setAdapterData() {
        // Resetting the counter and clearing isNeedLoadHead here means later list replies skip the
        // join.
        isLoadFinish = 0;
        isNeedLoadHead = false;
        setTickeMapListData();
        setDetailsData(detailsModel);
        setDatePopData(detailsModel.getEventList(), detailsModel.getIsShowCal());
        // Face prices are requested only after the header and session popup are set, since they
        // depend on the eventId chosen there.
        getTicketPice();
    }

    private void setTickeMapListData() {
        // Visibility is decided before the adapter is touched so the empty view and the list never
        // show together.
        setViewChange();
        // The first page creates the adapter; a later page-1 reload replaces its rows and a higher
        // page appends to them.
        if (tickeListAdapter == null && pageNum == 1) {
            tickeListAdapter = new TicketPiceListTickeListAdater(getActivity(), mTicketList, R.layout.item_ticket_map_list_item_a, 0);
            mvMv.setAdapter(tickeListAdapter);
            tickeListAdapter.setOnItemClickListener(this);
            msvMsv.scrollTo(0, 1);
        } else if (pageNum == 1) {
            tickeListAdapter.setList(mTicketList);
            // With 1 or 2 rows the link to BegInfoActivity is offered under the list.
            if (mTicketList.size() < 3 && mTicketList.size() > 0) {
                tvNoWantTicket.setVisibility(View.VISIBLE);
            } else {
                tvNoWantTicket.setVisibility(View.INVISIBLE);
            }
            msvMsv.scrollTo(0, 1);
        } else {
            tickeListAdapter.addListMore(mTicketList);
        }
        // The footer is hidden when fewer than 3 rows exist and the last page was empty; otherwise
        // it is shown again unless the empty view is up.
        if (tickeListAdapter.getCount() < 3 && mTicketList.size() < 1 && tvAllData.getVisibility() == View.VISIBLE
                ) {
            tvAllData.setVisibility(View.GONE);
        } else if (tvAllData.getVisibility() == View.GONE && !isShowNullView) {
            tvAllData.setVisibility(View.VISIBLE);
        }

        // The footer text depends only on the last page, e.g. 7 rows (< 10) show the end-of-data
        // text and 10 rows the load-more text.
        if (mTicketList.size() < PageSize) {
            tvAllData.setText("已加载全部数据");
        } else {
            tvAllData.setText("下拉加载更多");
        }
    }

    private void setViewChange() {
        // Empty first page: show the empty view, hide the list and footer, and set isShowNullView
        // so onBottom stops paging.
        if (mTicketList.size() < 1 && pageNum == 1) {
            lcNull.setVisibility(View.VISIBLE);
            mvMv.setVisibility(View.GONE);
            tvNoWantTicket.setVisibility(View.INVISIBLE);
            tvAllData.setVisibility(View.GONE);
            isShowNullView = true;
        } else if (mTicketList.size() < 1 && pageNum > 1) {
            lcNull.setVisibility(View.GONE);
            mvMv.setVisibility(View.VISIBLE);
            tvAllData.setVisibility(View.VISIBLE);
            tvNoWantTicket.setVisibility(View.VISIBLE);
            isShowNullView = false;
        } else {
            lcNull.setVisibility(View.GONE);
            mvMv.setVisibility(View.VISIBLE);
            tvNoWantTicket.setVisibility(View.INVISIBLE);
            isShowNullView = false;
        }
    }

    /**
     * @param eventList    eventList 日历标题数据
     * @param isShowCalenr 是否显示日历，0 为不显示
     */
    private void setDatePopData(List<TicketEventListEntityModel> eventList, int isShowCalenr) {
        // Any value other than 0 shows the calendar.
        isShowCal = isShowCalenr == 0 ? false : true;
        this.eventList = eventList;
        // Without a calendar the selected session is the first one flagged active in the flat
        // eventList.
        if (!isShowCal) {
            calerdarNeedShow = false;
            llDate.setVisibility(View.GONE);
            viewCalLine.setVisibility(View.GONE);
            mTvDate.setVisibility(View.GONE);
            tvTag.setVisibility(View.GONE);
            haveChooseData();
        } else {
            calerdarNeedShow = true;
            // With a calendar, date changes and taps come back to this fragment through the two
            // listener callbacks.
            mMcMc.setOnCalendarDateChangedListener(this);
            mMcMc.setOnCalendarClickListener(this);
            mMcMc.canScroll(false);
            viewCalLine.setVisibility(View.GONE);
            llDate.setVisibility(View.VISIBLE);
            mTvDate.setVisibility(View.VISIBLE);
            tvTag.setVisibility(View.VISIBLE);
            // setFirstCalendarView sets calendarHaveDate before getCalendalListData runs, because
            // setCalendalData searches the fetched days for that date.
            setFirstCalendarView();
            getCalendalListData();
            // The label shows the month the calendar opened on; onCalendarDateChanged keeps it in
            // step afterwards.
            mTvDate.setText(mMcMc.getCalendarYear() + "年 " + mMcMc.getCalendarMonth() + "月");


        }
        // The session list adapter is filled once per load cycle here; later calendar taps swap
        // its content through setMcAdapter directly.
        if (calerdarEventNeedReflash) {
            setMcAdapter(eventList);
        }
        calerdarEventNeedReflash = false;
    }

    // 获取 日历详情 时 设置第一次显示日历
    private void setFirstCalendarView() {
        // Picks the first session of the flat list, then marks the committed day from the details
        // model's active time as both committed and tapped.
        addViewShowDate(0);
        calendarHaveDate = detailsModel.getActiveTime();
        calendarTmepDate = calendarHaveDate;
        setChooseCalendarView(calendarHaveDate);
        initScreen();
    }

    // 设置日历数据适配器
    private void setMcAdapter(List<TicketEventListEntityModel> eventList) {
        // setIsChoose(-1) is applied on both paths so no session row shows as selected after the
        // list changes.
        if (calendalAdapter == null) {
            calendalAdapter = new TicketMapListCalendalPopAdapter(getActivity(), eventList, R.layout.item_ticket_map_list_pop_calendar_item, actCode);
            calendalAdapter.setIsChoose(-1);
            mMlvLv.setAdapter(calendalAdapter);
            calendalAdapter.setOnCalendalEventClickLinstener(this);
        } else {
            calendalAdapter.setIsChoose(-1);
            calendalAdapter.setList(eventList);
        }

    }

    private void setDetailsData(TicketMapListTicketDetailsModel data) {
        mTvTitle.setText(data.getActShortName());
        // Assumes the details model always carries a venue.
        mTvAdress.setText(data.getVenues().getVeName());
        mTvTime.setText(data.getActDate());
        tvTicketTypeNum.setText("在售卖家 " + data.getTotalSeller() + "家");
        setTopBackGround(data);

    }

    private void setTopBackGround(TicketMapListTicketDetailsModel data) {
        // The show image is fetched through the shared Fresco pipeline, blurred with radius 5 and
        // used as the header background.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(data.getActImgUrl()))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        DataSource<CloseableReference<CloseableImage>> dataSource = imagePipeline.fetchDecodedImage(imageRequest, this);

        // The subscriber runs on the UI thread executor, so the ImageView can be set directly; a
        // failed load leaves the previous background.
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    Bitmap blurbitmap = BitmapUtils.blurBitmap(bitmap, 5, getActivity());
                    if (blurbitmap != null) {
                        ivHeadViewBg.setImageDrawable(new BitmapDrawable(blurbitmap));
                    }
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }


    private void setEventView(List<TicketEventListEntityModel> eventList) {
        // Type 0 shows a static image opened from the seat-map text; any other type loads an
        // interactive page in the web view, whose area taps reach onMapPointArea.
        // lastCalendarChoose must be a valid index in the given list.
        if (eventList.get(lastCalendarChoose).getSeatMapType() == 0) {
            mTvSeatMap.setVisibility(View.VISIBLE);
            mWvSeatMap.setVisibility(View.GONE);
            vLine.setVisibility(View.GONE);
            mSdvView.setImageURI(eventList.get(lastCalendarChoose).getSeatingChartUrl());
        } else {
            mTvSeatMap.setVisibility(View.GONE);
            mWvSeatMap.setVisibility(View.VISIBLE);
            vLine.setVisibility(View.VISIBLE);
            mWvSeatMap.loadUrl(eventList.get(lastCalendarChoose).getSeatingChartUrl());
        }
    }

    private void getTicketPice() {
        Call<BaseModel<List<TicketMapTicketPiceModel>>> call =
                Request.getInstance().getApi().postTicketTicketPice(actCode, eventId);
        Request.getInstance().request(call, new LoadingCallback<BaseModel<List<TicketMapTicketPiceModel>>>(getActivity(), false) {
            @Override
            public void onSuccess(BaseModel<List<TicketMapTicketPiceModel>> response) {
                // Each reply either creates the price adapter or swaps its rows, then resets its
                // choice.
                addTicketPiceViewdata(response.getData());
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("获取票面价数据失败", t.getRawMessage());
                // Stops the spinner so a failed price load does not leave the refresh indicator
                // running.
                slSl.setRefreshing(false);
            }
        });
    }

    private void getDefListData() {
        // Only later pages show the loading text in the footer; page 1 relies on the
        // pull-to-refresh spinner.
        if (pageNum > 1)
            tvAllData.setText("正在加载中...");
        Call<BaseModel<List<TicketMapListModel>>> call =
                Request.getInstance().getApi().postTicketMapListData(eventId, actCode, screenHaveBuyTickeNum, screenHaveTicketPice, screenHaveSendTicketType, screenHaveSeatClear, screenHaveCompensateType, screenHaveOfficalPice, screenHaveSeatContinuation, pageNum, PageSize, ticketPice, tickeId, zoneId, sort);
        Request.getInstance().request(call, new LoadingCallback<BaseModel<List<TicketMapListModel>>>(getActivity(), false) {
            @Override
            public void onSuccess(BaseModel<List<TicketMapListModel>> response) {
                mTicketList = response.getData();
                // During a load cycle this reply waits for the details reply; otherwise it goes
                // straight to the list.
                if (isNeedLoadHead) {
                    isLoadFinish++;
                    if (isLoadFinish == 2) {
                        setAdapterData();
                    }
                } else {
                    setTickeMapListData();
                }
                slSl.setRefreshing(false);
                // The spacer is resized after every load so the content can still scroll far
                // enough to pin the sort bar when the list is short.
                changeVariableHeight(true);
                // Set by a popup dismissal, this returns the view to the sort bar position once
                // new rows are in place.
                if (canScrollToTop) {
                    scrollToTop(false);
                }


            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("默认列表", t.getRawMessage());
                slSl.setRefreshing(false);
                // The footer shows the failure text; the rows already loaded stay in place.
                tvAllData.setText("数据加载失败，请稍后再试");
            }
        });
    }

    private void addTicketPiceViewdata(List<TicketMapTicketPiceModel> mList) {
        if (ticketPiceAdapter == null) {
            ticketPiceAdapter = new TicketMapListTicketPiceAdapter(getActivity(), mList, R.layout.item_filter_tck_pice);
            mGvGv.setAdapter(ticketPiceAdapter);
            ticketPiceAdapter.setOnTicketPiceClick(this);
        } else {
            ticketPiceAdapter.setList(mList);
        }

        // initChoose runs after every load so the choice matches the new price list.
        ticketPiceAdapter.initChoose();
    }

    private void initHeadView(View view) {
        flActionBarBg = view.findViewById(R.id.fl_actionbar_bg);
        msvMsv = (InterceptTouchScrollView) view.findViewById(R.id.msv_msv);
        msvMsv.setOnMyScrolViewScrollBottmLinstener(this);
        lcNull = view.findViewById(R.id.lc_null);
        lcNull.setOnClickListener(this);
        slSl = (SwipeRefreshLayout) view.findViewById(R.id.sl_sl);
        // Places the refresh spinner between the dp1 and dp41 offsets so it appears below the top
        // bar rather than under it.
        slSl.setProgressViewOffset(false,
                (int) getResources().getDimension(R.dimen.dp1),
                (int) getResources().getDimension(R.dimen.dp41));
        slSl.setOnRefreshListener(this);
        slSl.setColorSchemeColors(getResources().getColor(R.color.orange_f50));
        tvNoWantTicket = (TextView) view.findViewById(R.id.tv_no_want_ticket);
        tvNoWantTicket.setOnClickListener(this);
        tvAllData = (TextView) view.findViewById(R.id.tv_all_data);
        mvMv = (MyChildListView) view.findViewById(R.id.mv_mv);
        // Keeps the nested list from taking focus, which could otherwise make the scroll view jump
        // to it.
        mvMv.setFocusable(false);
        vLine = view.findViewById(R.id.v_line);
        llMapTop = (RelativeLayout) view.findViewById(R.id.ll_map_top);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mTvAdress = (TextView) view.findViewById(R.id.tv_adress);
        tvTicketTypeNum = (TextView) view.findViewById(R.id.tv_ticket_type_num);
        mTvSeatMap = (TextView) view.findViewById(R.id.tv_seat_map);
        mTvSeatMap.setOnClickListener(this);
        mTvTime = (TextView) view.findViewById(R.id.tv_time);
        mWvSeatMap = (XsqWebView) view.findViewById(R.id.wv_seat_map);
        mWvSeatMap.setH5Lintenter(new H5ListenerImpl() {
            @Override
            public void onMapPointArea(String areaId, String dId) {
                UMengEventUtils.onEvent(getActivity(), "v36_pp_kantuxuanzuo_A");
                super.onMapPointArea(areaId, dId);
                zoneId = areaId;
                tickeId = Integer.parseInt(dId);
                ticketPiceAdapter.resetTicketPice();
                TicketMapTicketPiceModel model = ticketPiceAdapter.getChoosePice();
                setTicketPiceViewChange(0);
                // ticketPice is taken from the adapter's choice after resetTicketPice.
                ticketPice = model.getFacePrice();
                onRefresh();
            }
        });
        mLlTicketType = (LinearLayout) view.findViewById(R.id.ll_ticket_type);
        mLlTicketType.setOnClickListener(this);

        mSortBar = view.findViewById(R.id.rg_choose);
        // The in-page menu buttons share one listener with the hover-bar copies, so both sets
        // behave alike.
        mRbTime = (RadioButton) view.findViewById(R.id.rb_time);
        mRbTime.setOnClickListener(onMenuOptionClickListener);
        mRbTicketPice = (RadioButton) view.findViewById(R.id.rb_ticket_pice);
        mRbTicketPice.setOnClickListener(onMenuOptionClickListener);
        mRbSort = (RadioButton) view.findViewById(R.id.rb_sort);
        mRbSort.setOnClickListener(onMenuOptionClickListener);
        mRbScreen = (RadioButton) view.findViewById(R.id.rb_screen);
        mRbScreen.setOnClickListener(onMenuOptionClickListener);
        headView = view.findViewById(R.id.head_view);
        layout = view.findViewById(R.id.layout);
        layout1 = view.findViewById(R.id.layout1);
        variableView = view.findViewById(R.id.layout_variable_view);
        ivHeadViewBg = (ImageView) view.findViewById(R.id.iv_head_view_bg);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ib_right:
                // Moving forward counts a step; when fewer than 4 fetched months lie ahead another
                // batch is requested, e.g. nowHaveMonth 5 and calendarXYZ 2 gives 3, so more days
                // load and nowHaveMonth becomes 10.
                mMcMc.nextMonth();
                calendarXYZ++;
                if ((nowHaveMonth - calendarXYZ) < 4) {
                    getCalendalListData();
                }
                break;
            case R.id.ib_left:
                // Moving back is allowed only while the shown month is later than today's: a later
                // year passes, or the same year with a later month.
                if (year < mMcMc.getCalendarYear() || month < mMcMc.getCalendarMonth()) {

                    mMcMc.lastMonth();
                    calendarXYZ--;
                }
                break;
            case R.id.ll_ticket_type:
                UMengEventUtils.onEvent(getActivity(), "v36_pp_xishiqubaozhang_A");
                // The guarantee dialog is a DialogFragment shown through the child fragment
                // manager under this tag.
                safeguardDialog.show(getChildFragmentManager(), "西十区保障");
                break;
            case R.id.lc_null:
                UMengEventUtils.onEvent(getActivity(), "v36_pp_qiupiaolianjie_A");
                // The empty-view link needs a logged-in user and opens SubSelectActivity for the
                // current session.
                if (ApiToken.getInstance().isLogin()) {
                    SubSelectActivity.startActivity(getActivity(), String.valueOf(eventId), actCode);
                } else {
                    GotoManger.getInstance().GotoLoginActivity(getActivity());
                }
                break;
            case R.id.tv_no_want_ticket:
                UMengEventUtils.onEvent(getActivity(), "v36_pp_qiupiaolianjie_A");
                // The link under a short list also needs login and opens BegInfoActivity for the
                // show.
                if (ApiToken.getInstance().isLogin()) {
                    BegInfoActivity.startActivity(getActivity(), actCode);
                } else {
                    GotoManger.getInstance().GotoLoginActivity(getActivity());
                }
                break;
            // Buy-count buttons map to 0 (no limit) through 7 (more than six); the value stays
            // pending until 完成 is tapped.
            case R.id.rb_buy_count_no_limited:
                setBuyTicketNumChange(0);
                break;
            case R.id.rb_one:
                setBuyTicketNumChange(1);
                break;
            case R.id.rb_two:
                setBuyTicketNumChange(2);
                break;
            case R.id.rb_three:
                setBuyTicketNumChange(3);
                break;
            case R.id.rb_four:
                setBuyTicketNumChange(4);
                break;
            case R.id.rb_five:
                setBuyTicketNumChange(5);
                break;
            case R.id.rb_six:
                setBuyTicketNumChange(6);
                break;
            case R.id.rb_more_six:
                setBuyTicketNumChange(7);
                break;
            case R.id.tv_one_pice_no_limited:
                // Clearing the price fields fires the text watcher, which keeps this chip
                // highlighted while both fields are empty.
                screenTempTicketPice = "";
                setTextViewBgAndColor(mTvOnePiceNoLimited, R.drawable.circle_orange_3, R.color.white);
                mEtMaxPice.setText("");
                mEtMinPice.setText("");
                break;

            // The seat-clear, compensation, official-price and seat-run filters follow the same
            // pattern: 0 is no limit and the other values select the remaining chips.
            case R.id.tv_clear_seat_no_limited:
                setClearSeatChange(0);
                break;
            case R.id.tv_clear_seat_yes:
                setClearSeatChange(1);
                break;
            case R.id.tv_clear_seat_no:
                setClearSeatChange(2);
                break;

            case R.id.tv_compensate_type_no_limited:
                setCompensateTypeChange(0);
                break;
            case R.id.tv_compensate_common:
                setCompensateTypeChange(1);
                break;
            case R.id.tv_compensate_half:
                setCompensateTypeChange(2);
                break;
            case R.id.tv_compensate_one:
                setCompensateTypeChange(3);
                break;
            case R.id.tv_official_pice_no_limited:
                setOfficialPiceChange(0);
                break;
            case R.id.tv_official_pice_yes:
                setOfficialPiceChange(1);
                break;
            case R.id.tv_official_pice_no:
                setOfficialPiceChange(2);
                break;
            case R.id.tv_pice_seat_continuation_no_limited:
                setSeatContinuationChange(0);
                break;
            case R.id.tv_pice_seat_continuation_yes:
                setSeatContinuationChange(1);
                break;
            case R.id.tv_pice_seat_continuation_no:
                setSeatContinuationChange(2);
                break;
            case R.id.bt_restart:
                // Resets the pending filters and the area and price id without reloading; the list
                // changes only after 完成.
                setRestart();
                break;
            case R.id.bt_finish:
                // Commits the pending filters, closes the popup and reloads page 1.
                setFinish();
                break;
            case R.id.tv_sort_def:
                // The sort value is set before setSortClickChange, which reloads the list with it.
                sort = 0;
                setSortClickChange(mTvSortDef);
                break;
            case R.id.tv_sort_asc:
                sort = 1;
                setSortClickChange(mTvSortAsc);
                break;
            case R.id.tv_sort_desc:
                sort = 2;
                setSortClickChange(mTvSortDesc);
                break;
            case R.id.tv_seat_map:
                UMengEventUtils.onEvent(getActivity(), "v36_pp_zuoweitu_A");
                // The static seat map opens as a bottom popup; its image was set by setEventView.
                staticMapPop.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void changeFilterOptionTextColor(boolean change, @Nullable TextView option) {
        // Orange marks a menu option with an active choice, grey one at its default.
        option.setTextColor(getResources().getColor(change ? R.color.orange_f50 : R.color.gray_66));
    }

    private void scrollToTop(boolean isSmooth) {
        // 滚动到 peaderview底部
        canScrollToTop = false;
        if (isSmooth) {
            // Target offset puts the sort bar at the hover position, e.g. header 800, bar 120 and
            // dp70 210 give 470.
            msvMsv.smoothScrollTo(0, headView.getHeight() - mSortBar.getHeight() - dp70);
        } else {
            msvMsv.scrollTo(0, headView.getHeight() - mSortBar.getHeight() - dp70);
        }
    }

    private void syncScreendata() {
        // Called when the filter popup opens: pending values are overwritten with the committed
        // ones and the chips redrawn, so taps made before a popup was closed without 完成 are
        // discarded.
        screenTempSendTicketType = screenHaveSendTicketType;
        screenTempSendTicketTypeDec = screenHaveSendTicketTypeDec;
        screenTempSeatClear = screenHaveSeatClear;
        screenTempBuyTickeNum = screenHaveBuyTickeNum;
        screenTempOfficalPice = screenHaveOfficalPice;
        screenTempCompensateType = screenHaveCompensateType;
        screenTempSeatContinuation = screenHaveSeatContinuation;
        setClearSeatChange(screenHaveSeatClear);
        setBuyTicketNumChange(screenHaveBuyTickeNum);
        setOfficialPiceChange(screenHaveOfficalPice);
        setCompensateTypeChange(screenHaveCompensateType);
        setSeatContinuationChange(screenHaveSeatContinuation);
        setSyncTicketPiceFinishdata();
        // The delivery chips return to the committed one.
        setSendTimeData(screenFlowTimeHave, screenHaveSendTicketType);

    }

    private void setSendTimeData(TextView textView, int tag) {
        // All three tracked chips are greyed first since they may point at different views; a null
        // target (no delivery types yet) leaves none highlighted.
        if (screenFlowTimeDef != null)
            setTextViewBgAndColor(screenFlowTimeDef, R.drawable.circle_gray_3, R.color.gray_33);
        if (screenFlowTimeTemp != null)
            setTextViewBgAndColor(screenFlowTimeTemp, R.drawable.circle_gray_3, R.color.gray_33);
        if (screenFlowTimeHave != null)
            setTextViewBgAndColor(screenFlowTimeHave, R.drawable.circle_gray_3, R.color.gray_33);
        if (textView != null)
            setTextViewBgAndColor(textView, R.drawable.circle_orange_3, R.color.white);
        // Both the pending and committed chip pointers end on the given view.
        screenTempSendTicketType = tag;
        screenFlowTimeTemp = textView;
        screenFlowTimeHave = textView;
    }

    private void setSyncTicketPiceFinishdata() {
        // An empty committed range shows the no-limit chip; otherwise "min,max" is split back,
        // e.g. "100,999999" fills 100 and 999999.
        if (screenHaveTicketPice.isEmpty()) {
            setRestartTicketPice();
        } else {
            setTextViewBgAndColor(mTvOnePiceNoLimited, R.drawable.circle_gray_3, R.color.gray_33);
            String[] strList = screenHaveTicketPice.split(",");
            mEtMinPice.setText(strList[0]);
            mEtMaxPice.setText(strList[1]);
        }
    }

    private void setFinish() {
        // Copies every pending filter into the committed fields read by getDefListData.
        screenHaveSendTicketType = screenTempSendTicketType;
        screenHaveSendTicketTypeDec = screenTempSendTicketTypeDec;
        screenHaveSeatClear = screenTempSeatClear;
        screenHaveBuyTickeNum = screenTempBuyTickeNum;
        screenHaveOfficalPice = screenTempOfficalPice;
        screenHaveCompensateType = screenTempCompensateType;
        screenHaveSeatContinuation = screenTempSeatContinuation;
        // Redraws the chips from the committed values; these calls also write the same values back
        // into the pending fields.
        setClearSeatChange(screenHaveSeatClear);
        setBuyTicketNumChange(screenHaveBuyTickeNum);
        setOfficialPiceChange(screenHaveOfficalPice);
        setCompensateTypeChange(screenHaveCompensateType);
        setSeatContinuationChange(screenHaveSeatContinuation);
        // The price range is built from the text fields at this moment.
        setTicketPiceFinishdata();
        screenPop.dismiss();
        // The pending delivery chip becomes the committed one before setSendTimeData redraws them.
        screenFlowTimeHave = screenFlowTimeTemp;
        setSendTimeData(screenFlowTimeHave, screenHaveSendTicketType);
        // The filter button turns orange when any committed filter differs from its default.
        isScreenNeedChangeColor = setScreenIsChoose();
        changeFilterOptionTextColor(isScreenNeedChangeColor, mRbScreen);
        changeFilterOptionTextColor(isScreenNeedChangeColor, hoverRbScreen);
        onRefresh();
    }

    private boolean setScreenIsChoose() {
        // True if any committed filter is away from its default, e.g. only a buy count of 2
        // already makes it true.
        return screenHaveBuyTickeNum != 0 || screenDefSendTicketType != screenHaveSendTicketType || screenHaveSeatContinuation != 0 || screenHaveSeatClear != 0 || screenHaveCompensateType != 0 || screenHaveOfficalPice != 0 || !screenHaveTicketPice.isEmpty() ? true : false;
    }

    private void setRestart() {
        // Besides the pending filters, the seat area and price id are cleared here directly.
        zoneId = "";
        tickeId = 0;
        setBuyTicketNumChange(0);
        setCompensateTypeChange(0);
        setSeatContinuationChange(0);
        setOfficialPiceChange(0);
        setClearSeatChange(0);
        setRestartTicketPice();
        // Returns the delivery chips to the first delivery type built by initScreen.
        setSendTimeData(screenFlowTimeDef, screenDefSendTicketType);

    }

    private void setTicketPiceFinishdata() {
        // Builds "min,max" from the two fields: both empty gives "", only max 300 gives "0,300",
        // only min 100 gives "100,999999".
        if (mEtMinPice.getText().toString().isEmpty() && mEtMaxPice.getText().toString().isEmpty()) {
            screenTempTicketPice = "";
        } else if (mEtMinPice.getText().toString().isEmpty() && !mEtMaxPice.getText().toString().isEmpty()) {
            screenTempTicketPice = "0," + mEtMaxPice.getText().toString();
        } else if (!mEtMinPice.getText().toString().isEmpty() && mEtMaxPice.getText().toString().isEmpty()) {
            screenTempTicketPice = mEtMinPice.getText().toString() + "," + "999999";
        } else if (!mEtMinPice.getText().toString().isEmpty() && !mEtMaxPice.getText().toString().isEmpty()) {
            String minPice = mEtMinPice.getText().toString();
            String maxPice = mEtMaxPice.getText().toString();
            // When min exceeds max the upper bound becomes 999999 and the field shows it, e.g. 500
            // and 200 give "500,999999"; parseInt throws NumberFormatException on text that is not
            // an integer.
            if (Integer.parseInt(minPice) > Integer.parseInt(maxPice)) {
                maxPice = "999999";
                mEtMaxPice.setText(maxPice);
            }
            screenTempTicketPice = minPice + "," + maxPice;
        }
        // The range is committed straight away, unlike the other pending filters.
        screenHaveTicketPice = screenTempTicketPice;
    }

    private void setRestartTicketPice() {
        // Emptying both fields fires the text watcher, and the no-limit chip is highlighted
        // explicitly as well.
        screenTempTicketPice = "";
        mEtMinPice.setText("");
        mEtMaxPice.setText("");
        setTextViewBgAndColor(mTvOnePiceNoLimited, R.drawable.circle_orange_3, R.color.white);
    }

    private void setSeatContinuationChange(int type) {
        // Stores the pending value, greys all three chips, then highlights the one for 0, 1 or 2;
        // any other value leaves all grey.
        screenTempSeatContinuation = type;
        setTextViewBgAndColor(mTvPiceSeatContinuationNoLimited, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mTvPiceSeatContinuationYes, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mTvPiceSeatContinuationNo, R.drawable.circle_gray_3, R.color.gray_33);
        switch (type) {
            case 0:
                setTextViewBgAndColor(mTvPiceSeatContinuationNoLimited, R.drawable.circle_orange_3, R.color.white);
                break;
            case 1:
                setTextViewBgAndColor(mTvPiceSeatContinuationYes, R.drawable.circle_orange_3, R.color.white);
                break;
            case 2:
                setTextViewBgAndColor(mTvPiceSeatContinuationNo, R.drawable.circle_orange_3, R.color.white);
                break;
            default:
                break;

        }
    }

    private void setOfficialPiceChange(int type) {
        // Same pattern for the official-price filter: 0 no limit, 1 and 2 the two choices.
        screenTempOfficalPice = type;
        setTextViewBgAndColor(mTvOfficialPiceNoLimited, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mTvOfficialPiceYes, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mTvOfficialPiceNo, R.drawable.circle_gray_3, R.color.gray_33);
        switch (type) {
            case 0:
                setTextViewBgAndColor(mTvOfficialPiceNoLimited, R.drawable.circle_orange_3, R.color.white);
                break;
            case 1:
                setTextViewBgAndColor(mTvOfficialPiceYes, R.drawable.circle_orange_3, R.color.white);
                break;
            case 2:
                setTextViewBgAndColor(mTvOfficialPiceNo, R.drawable.circle_orange_3, R.color.white);
                break;
            default:
                break;

        }
    }

    private void setCompensateTypeChange(int type) {
        // Four chips here: 0 no limit and 1 to 3 the compensation levels.
        screenTempCompensateType = type;
        setTextViewBgAndColor(mTvCompensateTypeNoLimited, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mTvCompensateCommon, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mTvCompensateHalf, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mTvCompensateOne, R.drawable.circle_gray_3, R.color.gray_33);
        switch (type) {
            case 0:
                setTextViewBgAndColor(mTvCompensateTypeNoLimited, R.drawable.circle_orange_3, R.color.white);
                break;
            case 1:
                setTextViewBgAndColor(mTvCompensateCommon, R.drawable.circle_orange_3, R.color.white);
                break;
            case 2:
                setTextViewBgAndColor(mTvCompensateHalf, R.drawable.circle_orange_3, R.color.white);
                break;
            case 3:
                setTextViewBgAndColor(mTvCompensateOne, R.drawable.circle_orange_3, R.color.white);
                break;
            default:
                break;

        }
    }

    private void setClearSeatChange(int type) {
        // Seat-clear filter: 0 no limit, 1 and 2 the two choices.
        screenTempSeatClear = type;
        setTextViewBgAndColor(mTvClearSeatNoLimited, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mTvClearSeatYes, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mTvClearSeatNo, R.drawable.circle_gray_3, R.color.gray_33);
        switch (type) {
            case 0:
                setTextViewBgAndColor(mTvClearSeatNoLimited, R.drawable.circle_orange_3, R.color.white);
                break;
            case 1:
                setTextViewBgAndColor(mTvClearSeatYes, R.drawable.circle_orange_3, R.color.white);
                break;
            case 2:
                setTextViewBgAndColor(mTvClearSeatNo, R.drawable.circle_orange_3, R.color.white);
                break;
            default:
                break;

        }
    }

    private void setBuyTicketNumChange(int type) {
        // Eight chips: 0 no limit, 1 to 6 the count, 7 more than six.
        screenTempBuyTickeNum = type;
        setTextViewBgAndColor(mRbBuyCountNoLimited, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mRbOne, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mRbTwo, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mRbThree, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mRbFour, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mRbFive, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mRbSix, R.drawable.circle_gray_3, R.color.gray_33);
        setTextViewBgAndColor(mRbMoreSix, R.drawable.circle_gray_3, R.color.gray_33);
        switch (type) {
            case 0:
                setTextViewBgAndColor(mRbBuyCountNoLimited, R.drawable.circle_orange_3, R.color.white);
                break;
            case 1:
                setTextViewBgAndColor(mRbOne, R.drawable.circle_orange_3, R.color.white);
                break;
            case 2:
                setTextViewBgAndColor(mRbTwo, R.drawable.circle_orange_3, R.color.white);
                break;
            case 3:
                setTextViewBgAndColor(mRbThree, R.drawable.circle_orange_3, R.color.white);
                break;
            case 4:
                setTextViewBgAndColor(mRbFour, R.drawable.circle_orange_3, R.color.white);
                break;
            case 5:
                setTextViewBgAndColor(mRbFive, R.drawable.circle_orange_3, R.color.white);
                break;
            case 6:
                setTextViewBgAndColor(mRbSix, R.drawable.circle_orange_3, R.color.white);
                break;
            case 7:
                setTextViewBgAndColor(mRbMoreSix, R.drawable.circle_orange_3, R.color.white);
                break;
            default:
                break;

        }

    }

    /**
     * i is a drawable resource for the background and k a colour resource for the text.
     */
    private void setTextViewBgAndColor(View v, int i, int k) {
        v.setBackgroundResource(i);
        if (v instanceof TextView) {
            ((TextView) v).setTextColor(getResources().getColor(k));
        } else if (v instanceof Button) {
            ((RadioButton) v).setTextColor(getResources().getColor(k));
        }
    }

    private void setSortClickChange(TextView mTvClick) {
        // Every option loses its check mark before the tapped one gets it, so one option is
        // marked.
        setDrawableRight(mTvSortDef, R.drawable.circle_clear_3);
        setDrawableRight(mTvSortAsc, R.drawable.circle_clear_3);
        setDrawableRight(mTvSortDesc, R.drawable.circle_clear_3);
        setDrawableRight(mTvClick, R.drawable.icon_ticket_pop_choose);
        mTvClick.setTextColor(getResources().getColor(R.color.orange_f50));
        boolean change = mTvClick.getId() == R.id.tv_sort_def ? false : true;
        // The sort button shows the chosen option's text, or the default label when the first
        // option is chosen, and the hover copy mirrors it.
        mRbSort.setText(change ? mTvClick.getText() : "排序");
        hoverRbSort.setText(mRbSort.getText());
        changeFilterOptionTextColor(change, mRbSort);
        changeFilterOptionTextColor(change, hoverRbSort);
        // Closing the popup sets canScrollToTop, so the reload below returns the view to the sort
        // bar.
        sortPop.dismiss();
        onRefresh();
    }

    private void setDrawableRight(TextView textView, int img) {
        Drawable drawable = getResources().getDrawable(img);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, null, drawable, null);
        textView.setTextColor(getResources().getColor(R.color.gray_33));
    }


    // 初始化 popupwindow
    private void initAllPop() {
        // initPopupWindow leaves the inflated layout in viewPop, so each initXxxView call must
        // follow its own initPopupWindow call before the next one replaces viewPop.
        dataPop = initPopupWindow(dataPop, R.layout.item_ticket_map_list_pop_calendar);
        initDataPopView(viewPop);
        picePop = initPopupWindow(picePop, R.layout.item_ticket_map_list_pop_ticket_pice);
        initPiceView(viewPop);
        sortPop = initPopupWindow(sortPop, R.layout.item_ticket_map_list_pop_sort);
        initSortView(viewPop);
        screenPop = initPopupWindow(screenPop, R.layout.item_ticket_map_list_pop_screen);
        initScreenView(viewPop);
        staticMapPop = initPopupWindow(staticMapPop, R.layout.fragment_seat_map_fragment_dialog);
        initStaticMapView(viewPop);
    }

    private PopupWindow initPopupWindow(final PopupWindow pop, int layout) {
        // The inflated layout is kept in viewPop for the caller's next initXxxView call.
        viewPop = LayoutInflater.from(getActivity()).inflate(layout, null, false);
        PopupWindow pop1 = new PopupWindow(viewPop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        pop1.setFocusable(true);
        // A transparent background together with outside-touchable lets a tap outside close the
        // popup.
        pop1.setBackgroundDrawable(new ColorDrawable(0));
        pop1.setOutsideTouchable(true);
        // Focusable with resize mode so the price fields in the filter popup can take keyboard
        // input without being covered.
        pop1.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        pop1.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Any popup closing asks the next list load to scroll back to the sort bar.
                canScrollToTop = true;
            }
        });
        return pop1;
    }

    private void initDialog() {
        // Both dialogs are created once and reused for every show and purchase.
        safeguardDialog = new SafeguardFragmentDialog();
        sDialog = new SelectBuyTckNumDialog(getActivity());
    }


    private void initStaticMapView(View view) {
        mSdvView = (SimpleDraweeView) view.findViewById(R.id.sdv_view);
        mBtClose = (Button) view.findViewById(R.id.bt_close);
        View vMapNull = view.findViewById(R.id.v_map_null);
        // Both the close button and the empty area close the seat-map popup.
        mBtClose.setOnClickListener(staticMapClick);
        vMapNull.setOnClickListener(staticMapClick);
    }

    View.OnClickListener staticMapClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSEventTraceEngine.onClickEventEnter(view, this);
            staticMapPop.dismiss();
            NBSEventTraceEngine.onClickEventExit();
        }
    };

    private void initDataPopView(View view) {
        // The date label id comes from the calendar library's own resources.
        mTvDate = (TextView) view.findViewById(com.shao.myrecycleview.R.id.tv_date);
        tvTag = (TextView) view.findViewById(R.id.tv_tag);
        mIbLeft = (ImageButton) view.findViewById(R.id.ib_left);
        mIbLeft.setOnClickListener(this);
        mMcMc = (MyCalendar) view.findViewById(R.id.mc_mc);
        viewCalLine = view.findViewById(R.id.view_cal_line);
        mIbRight = (ImageButton) view.findViewById(R.id.ib_right);
        mIbRight.setOnClickListener(this);
        mMlvLv = (MyChildListView) view.findViewById(R.id.mlv_lv);
        llDate = (LinearLayout) view.findViewById(R.id.ll_date);
        View vDate = view.findViewById(R.id.v_calendar_bg);
        // A tap on the shaded area below the calendar closes the popup.
        vDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (dataPop != null) dataPop.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initPiceView(View view) {
        mGvGv = (ListView) view.findViewById(R.id.gv_gv);
        View vTicketPice = view.findViewById(R.id.v_ticket_pice_bg);
        // A tap on the shaded area closes the price popup.
        vTicketPice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (picePop != null) picePop.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initSortView(View view) {
        mTvSortDef = (TextView) view.findViewById(R.id.tv_sort_def);
        mTvSortAsc = (TextView) view.findViewById(R.id.tv_sort_asc);
        mTvSortDesc = (TextView) view.findViewById(R.id.tv_sort_desc);
        mTvSortDef.setOnClickListener(this);
        mTvSortAsc.setOnClickListener(this);
        mTvSortDesc.setOnClickListener(this);
        // A tap on the shaded area closes the sort popup.
        View vSort = view.findViewById(R.id.v_sort_bg);
        vSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (sortPop != null) sortPop.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initScreenView(View view) {
        mRbBuyCountNoLimited = (RadioButton) view.findViewById(R.id.rb_buy_count_no_limited);
        mRbBuyCountNoLimited.setOnClickListener(this);
        mRbOne = (RadioButton) view.findViewById(R.id.rb_one);
        mRbOne.setOnClickListener(this);
        mRbTwo = (RadioButton) view.findViewById(R.id.rb_two);
        mRbTwo.setOnClickListener(this);
        mRbThree = (RadioButton) view.findViewById(R.id.rb_three);
        mRbThree.setOnClickListener(this);
        mRbFour = (RadioButton) view.findViewById(R.id.rb_four);
        mRbFour.setOnClickListener(this);
        mRbFive = (RadioButton) view.findViewById(R.id.rb_five);
        mRbFive.setOnClickListener(this);
        mRbSix = (RadioButton) view.findViewById(R.id.rb_six);
        mRbSix.setOnClickListener(this);
        mRbMoreSix = (RadioButton) view.findViewById(R.id.rb_more_six);
        mRbMoreSix.setOnClickListener(this);
        mTvOnePiceNoLimited = (TextView) view.findViewById(R.id.tv_one_pice_no_limited);
        mTvOnePiceNoLimited.setOnClickListener(this);
        mEtMinPice = (AppCompatEditText) view.findViewById(R.id.et_min_pice);
        mEtMaxPice = (AppCompatEditText) view.findViewById(R.id.et_max_pice);
        // One watcher serves both price fields, since it always looks at both.
        mEtMinPice.addTextChangedListener(screenPice);
        mEtMaxPice.addTextChangedListener(screenPice);
        mTvClearSeatNoLimited = (TextView) view.findViewById(R.id.tv_clear_seat_no_limited);
        mTvClearSeatNoLimited.setOnClickListener(this);
        mTvClearSeatYes = (TextView) view.findViewById(R.id.tv_clear_seat_yes);
        mTvClearSeatYes.setOnClickListener(this);
        mTvClearSeatNo = (TextView) view.findViewById(R.id.tv_clear_seat_no);
        mTvClearSeatNo.setOnClickListener(this);
        mTvCompensateTypeNoLimited = (TextView) view.findViewById(R.id.tv_compensate_type_no_limited);
        mTvCompensateTypeNoLimited.setOnClickListener(this);
        mTvCompensateCommon = (TextView) view.findViewById(R.id.tv_compensate_common);
        mTvCompensateCommon.setOnClickListener(this);
        mTvCompensateHalf = (TextView) view.findViewById(R.id.tv_compensate_half);
        mTvCompensateHalf.setOnClickListener(this);
        mTvCompensateOne = (TextView) view.findViewById(R.id.tv_compensate_one);
        mTvCompensateOne.setOnClickListener(this);
        mTvOfficialPiceNoLimited = (TextView) view.findViewById(R.id.tv_official_pice_no_limited);
        mTvOfficialPiceNoLimited.setOnClickListener(this);
        mTvOfficialPiceYes = (TextView) view.findViewById(R.id.tv_official_pice_yes);
        mTvOfficialPiceYes.setOnClickListener(this);
        mTvOfficialPiceNo = (TextView) view.findViewById(R.id.tv_official_pice_no);
        mTvOfficialPiceNo.setOnClickListener(this);
        mTvPiceSeatContinuationNoLimited = (TextView) view.findViewById(R.id.tv_pice_seat_continuation_no_limited);
        mTvPiceSeatContinuationNoLimited.setOnClickListener(this);
        mTvPiceSeatContinuationYes = (TextView) view.findViewById(R.id.tv_pice_seat_continuation_yes);
        mTvPiceSeatContinuationYes.setOnClickListener(this);
        mTvPiceSeatContinuationNo = (TextView) view.findViewById(R.id.tv_pice_seat_continuation_no);
        mTvPiceSeatContinuationNo.setOnClickListener(this);
        mBtRestart = (Button) view.findViewById(R.id.bt_restart);
        mBtRestart.setOnClickListener(this);
        mBtFinish = (Button) view.findViewById(R.id.bt_finish);
        mBtFinish.setOnClickListener(this);
        // A tap on the shaded area closes the filter popup without committing.
        View vScreen = view.findViewById(R.id.v_screen_bg);
        vScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (screenPop != null) screenPop.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Container for the delivery-type chips that initScreen fills.
        radioTime = (FlowRadioGroupLayout) view.findViewById(R.id.radio_time);
    }

    TextWatcher screenPice = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The no-limit chip is highlighted exactly when both price fields are empty.
            if (mEtMaxPice.getText().toString().isEmpty() && mEtMinPice.getText().toString().isEmpty()) {
                setTextViewBgAndColor(mTvOnePiceNoLimited, R.drawable.circle_orange_3, R.color.white);
            } else {
                setTextViewBgAndColor(mTvOnePiceNoLimited, R.drawable.circle_gray_3, R.color.gray_33);
            }

        }
    };

    // 日历
    @Override
    public void onCalendalEventClick(TicketEventListEntityModel m, int chooseIndex) {

        // The popup closes first; work is done only if the tapped day or session differs from the
        // committed one, e.g. the same day index 3 and session 0 do nothing.
        dataPop.dismiss();
        if (calendarHaveIndex != calendarTempIndex || chooseIndex != lastCalendarChoose) {
            // With a calendar the old session's active flag is cleared in the committed day's list
            // and the tapped day becomes committed; while calendarHaveIndex is still -1 no day is
            // committed here.
            if (calerdarNeedShow && calendarHaveIndex != -1) {
                calendalList.get(calendarHaveIndex).getEventList().get(lastCalendarChoose).setIsActive(0);
                calendarHaveIndex = calendarTempIndex;
                calendarHaveDate = calendarTmepDate;
            } else if (!calerdarNeedShow) {
                // Without a calendar the flag is cleared in the flat list.
                eventList.get(lastCalendarChoose).setIsActive(0);
            }
            lastCalendarChoose = chooseIndex;
            // 设置 场次 标题
            eventId = m.getEventId();
            // The session button adds the lowest price when the model has one.
            if (!m.getLowPrice().isEmpty()) {
                mRbTime.setText("场次 " + m.getEventDetailTitle() + "  ¥" + m.getLowPrice() + " 起");
            } else {
                mRbTime.setText("场次 " + m.getEventDetailTitle());
            }
            hoverRbTime.setText(mRbTime.getText());

            deliveryTypeList = m.getDeliveryType();

            // 刷新
            isLoadFinish = 0;
            isNeedLoadHead = true;
            setRestart();
            setFinish();
            getTicketPice();
            getDetailsData();
        }
    }


    // 获取详情时 设置为默认展示的日历
    public void haveChooseData() {
        int i;
        // Selects the first session flagged active; if none is flagged, nothing is selected.
        for (i = 0; i < eventList.size(); i++) {
            if (eventList.get(i).getIsActive() == 1) {
                addViewShowDate(i);
                break;
            }
        }

    }

    private void addViewShowDate(int pos) {
        // With an empty list only the index changes; otherwise eventId, the session label, the
        // delivery chips and the seat map all follow the chosen session.
        lastCalendarChoose = pos;
        if (eventList.size() > 0) {
            eventId = eventList.get(lastCalendarChoose).getEventId();
            if (!eventList.get(lastCalendarChoose).getLowPrice().isEmpty()) {
                mRbTime.setText("场次 " + eventList.get(lastCalendarChoose).getEventDetailTitle() + "  ¥" + eventList.get(lastCalendarChoose).getLowPrice() + " 起");
            } else {
                mRbTime.setText("场次 " + eventList.get(lastCalendarChoose).getEventDetailTitle());
            }
            hoverRbTime.setText(mRbTime.getText());
            deliveryTypeList = eventList.get(lastCalendarChoose).getDeliveryType();

            setEventView(eventList);
            initScreen();
        }
    }

    @Override
    public void onCalendarDateChanged(int year, int month) {
        // Keeps the month label in step as the calendar moves.
        mTvDate.setText(year + "年 " + month + "月");
    }

    /**
     * 日历点击事件
     */
    @Override
    public boolean onCalendarClick(int row, int col, String dateFormat) {
        boolean b;
        // Days that have sessions are found by their date string; the same index reaches the day
        // model in calendalList.
        int index = tempCalendalList.indexOf(dateFormat);
        if (index > -1) {
            b = true;
            calendarTempIndex = index;
            calendarTmepDate = dateFormat;
            timeModel = calendalList.get(calendarTempIndex);
            // The session popup list is switched to the tapped day's sessions, and the day becomes
            // the pending choice.
            setMcAdapter(timeModel.getEventList());
            setChooseCalendarView(dateFormat);

        } else {
            b = false;
        }


        return b;
    }

    private void setChooseCalendarView(String dateFormat) {
        // Highlights calendarTmepDate, which both callers set to dateFormat first.
        mMcMc.removeAllBgColor();
        mMcMc.setDefClickDate(dateFormat);
        mMcMc.setCalendarDayBgColor(calendarTmepDate, R.drawable.circle_orange_100);

    }

    // 菜单选项：统计点击并显示对应弹窗
    private void onMenuOptionClick(View v, @IdRes int id) {
        // Skips showing a popup while the activity is finishing.
        if (!getActivity().isFinishing()) {
            switch (id) {
                case R.id.rb_time:
                    UMengEventUtils.onEvent(getActivity(), "v36_pp_changci_A");
                    // Reopening the session popup restores the committed day's sessions and
                    // highlight, undoing taps that were not followed by a session choice.
                    if (calerdarNeedShow)
                        onCalendarClick(0, 0, calendarHaveDate);
                    ViewUtils.showAsDropDown(dataPop, v);
                    break;
                case R.id.rb_ticket_pice:
                    UMengEventUtils.onEvent(getActivity(), "v36_pp_piaomianjia_A");
                    ViewUtils.showAsDropDown(picePop, v);
                    break;
                case R.id.rb_sort:
                    UMengEventUtils.onEvent(getActivity(), "v36_pp_paixu_A");
                    ViewUtils.showAsDropDown(sortPop, v);
                    break;
                case R.id.rb_screen:
                    UMengEventUtils.onEvent(getActivity(), "v36_pp_shaixuan_A");
                    // Pending filter state is reset to the committed state before the popup is
                    // shown.
                    syncScreendata();
                    ViewUtils.showAsDropDown(screenPop, v);
                    break;
                default:
                    break;

            }
        }
    }

    @Override
    public void setTicketPiceClick(int position, TicketMapTicketPiceModel m) {
        UMengEventUtils.onEvent(getActivity(), "v36_pp_piaomianjia_A");
        changeVariableHeight(false);
        // Picking from the price list clears the seat-area filter.
        zoneId = "";
        ticketPice = m.getFacePrice();
        tickeId = m.getdId();
        // Tells the seat-map page which price id was chosen.
        mWvSeatMap.evaluateJavascript("appcallback.priceMap", "" + m.getdId());
        setTicketPiceViewChange(position);
        picePop.dismiss();
        onRefresh();
    }

    public void setTicketPiceViewChange(int position) {
        // Position 0 is the no-price-filter entry and restores the default label; any other shows
        // the chosen price.
        boolean change = position != 0;
        mRbTicketPice.setText(change ? "¥" + ticketPice : "票面价");
        hoverRbTicketPice.setText(mRbTicketPice.getText());
        changeFilterOptionTextColor(change, mRbTicketPice);
        changeFilterOptionTextColor(change, hoverRbTicketPice);
    }

    //友盟 统计

    @Override
    public void onResume() {
        super.onResume();


        // Page tracking starts here and ends in onPause.
        MobclickAgent.onPageStart("票品页A");

    }

    @Override
    public void onPause() {


        super.onPause();
        MobclickAgent.onPageEnd("票品页A");


    }

    // 滚动到底部时加载下一页
    @Override
    public void onBottom() {
        // No paging while the empty view is up or a load is in progress, which keeps pageNum from
        // advancing twice.
        if (!isShowNullView && !slSl.isRefreshing()) {
            slSl.setRefreshing(true);
            pageNum++;
            getDefListData();
        }

    }

    @Override
    public void onRefresh() {
        slSl.setRefreshing(true);
        // Any reload restarts from page 1.
        pageNum = 1;
        getDefListData();
    }

    @Override
    public void onScroll(int top) {
        // 设置 actionBar 背景透明度
        try {
            // Errors from the alpha calculation are caught so a scroll event does not crash the
            // screen.
            setActionBarBackground(top);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The hover bar takes over once the scroll passes the same offset scrollToTop targets,
        // e.g. 470 for header 800, bar 120 and dp70 210.
        hasHoverBar = top >= (headView.getHeight() - mSortBar.getHeight() - dp70);
        ViewUtils.changeVisibility(hoverBar, hasHoverBar ? View.VISIBLE : View.INVISIBLE);
        ViewUtils.changeVisibility(mSortBar, hasHoverBar ? View.INVISIBLE : View.VISIBLE);

        // When the content is taller than the space below the hover bar, the spacer height is
        // recalculated.
        if ((getView().getHeight() - dp70 - hoverBar.getHeight() < (layout.getHeight() + layout1.getHeight() + variableView.getHeight() + tvAllData.getHeight()))) {
            changeVariableHeight(true);
        }

    }

    @Override
    public void onTicketListClick(TicketMapListModel eventDataModel) {
        UMengEventUtils.onEvent(getActivity(), "v36_pp_piaopinquyu_A");
        showBuyPicker(eventDataModel);
    }

    @Override
    public void onTicketTagClick() {
        // Only records the tap; no other action follows.
        UMengEventUtils.onEvent(getActivity(), "v36_pp_piaopinbiaoqian_A");

    }

    private void changeVariableHeight(boolean change) {
        // false collapses the spacer to 0; true fills the space left below the fixed parts, e.g.
        // 1920 - 900 - 300 - 120 - 60 - 210 = 330.
        int variableHeight = !change ? 0 : getView().getHeight() - layout.getHeight() - layout1.getHeight() - hoverBar.getHeight() - tvAllData.getHeight() - dp70;
        ViewGroup.LayoutParams params = variableView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.height = variableHeight;
        variableView.setLayoutParams(params);
    }


    private void setActionBarBackground(int top) throws Exception {
        int a;
        // At or past headHight the bar is opaque, at 0 transparent, and in between the ratio
        // scales 255, e.g. top 302 of 604 gives 0.50 × 255 = 127.5, cast to 127.
        if (top >= headHight) {
            a = 255;
        } else if (top == 0) {
            a = 0;
        } else {
            String f = "0";
            try {
                f = BigDecimalUtils.div(top + "", headHight + "", 2);

            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The ratio is rounded to two decimals, so the alpha moves in steps of about 2.55.
            float af = Float.parseFloat(BigDecimalUtils.mul(f, "255"));
            a = (int) af;
            if (a > 255) a = 255;
        }
        if (a == 255) {
            if (!isMax) {
                isMax = true;
                flActionBarBg.setBackgroundColor(Color.parseColor("#ffffffff"));
            }
        } else {
            if (isMax) {
                isMax = false;
            }
            String aStr = Integer.toHexString(a);
            // A one-digit hex value is padded, e.g. 5 becomes "05", giving an 8-digit ARGB string
            // such as "#7fffffff".
            if (aStr.length() == 1)
                aStr = "0" + aStr;
            String color = "#" + aStr + "ffffff";
            flActionBarBg.setBackgroundColor(Color.parseColor(color));
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView so a destroyed view receives no further
        // refresh events.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}

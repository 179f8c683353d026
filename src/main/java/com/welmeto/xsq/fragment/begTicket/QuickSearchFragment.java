/*
 * Runs a search-as-you-type box for activities: each text change or focus gain, while the fragment
 * is visible, clears the result list and asks the server for up to ROWNUM matches. Picking a row
 * fetches that activity's full data and swaps the list for a detail card. Tapping the card or the
 * beg button passes through login, push-setting and mobile-binding checks before it opens the
 * ticket-request screen or posts a GoSearchEvent. The fields key, actModel and isVisible link
 * these callbacks: key highlights the card title, actModel feeds the card click, and isVisible
 * gates every search. The help link's title and URL start with local defaults and are replaced
 * once by server values.
 */
package com.welmeto.xsq.fragment.begTicket;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.BigDecimalUtils;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.StringUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.activity.MainActivity;
import com.welmeto.xsq.activity.SystemSettingActivity;
import com.welmeto.xsq.activity.beg.BegInfoActivity;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.fragment.BaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Wallet;
import com.welmeto.xsq.model.beg.AskActivityModel;
import com.welmeto.xsq.model.enums.ActivityStatus;
import com.welmeto.xsq.model.eventbus.GoSearchEvent;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.ConfirmDialogUtil;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.SharedValueUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.utils.event.UMengEventUtils;
import com.welmeto.xsq.widget.adapter.QuickSearchAdapter;
import com.welmeto.xsq.widget.img.GoodsImg;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import de.greenrobot.event.EventBus;

import java.util.List;

import retrofit2.Call;

@NBSInstrumented
public class QuickSearchFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

    private View rootView;
    private View v_rl_search;
    private TextView tvHelp;
    private EditText etSearch;
    private TextView btnBeg;
    private ListView lvList;
    private QuickSearchAdapter adapter;

    private GoodsImg resultActImg;
    private TextView resultActNm;
    private TextView resultActTm;
    private TextView resultVeNm;
    private TextView resultActPrice;
    private LinearLayout itemDetail;//详情条目
    private TextView resultTab;
    private ActModel actModel;
    private TextView unit;
    private View price_parent;

    private boolean isVisible;
    private int whiteColor;
    private int blackColor;
    private int darkGrayColor = Color.rgb(0x66, 0x66, 0x66);
    private int orangeColor = Color.parseColor("#ff5400");

    private AskActivityModel model;
    private String url;
    /**
     * Row limit for the search request, sent to the API as a string.
     */
    private final String ROWNUM = "3";
    private String activityTitle;

    /**
     * Request.getInstance() is called before BASE_H5_URL is read, and its result is not kept. The
     * URL built here is only a default, which setTitle replaces when the server returns a
     * non-empty activity URL.
     */
    public QuickSearchFragment() {
        Request.getInstance();
        url = Request.BASE_H5_URL + "app/client/howPlayNeedTck.html";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must exist before initListener attaches to them. isCreate turns
        // true only after that, so userVisibleHint can then touch them. The title request comes
        // last so setTitle can find tvHelp.
        rootView = inflater.inflate(R.layout.fragment_quick_search,container,false);
        initData();
        initView();
        initListener();
        isCreate = true;
        getAskTicketActivityUrl();
        return rootView;
    }

    private void initData() {
        // Both colours are read once and reused by setDetail in every status branch.
        whiteColor = (getActivity().getResources().getColor(R.color.color_d03));
        blackColor =  (getActivity().getResources().getColor(R.color.color_c01));
    }
    /**
     * 记录可见状态，不可见时清空搜索内容并隐藏详情
     * @param isVisibleToUser 是否对用户可见
     */
    public void userVisibleHint(boolean isVisibleToUser){

        isVisible = isVisibleToUser;
        // Before onCreateView the views are still null, so a hint arriving that early is only
        // recorded.
        if(isCreate && !isVisible){
            // Clearing the text fires afterTextChanged, but isVisible is already false, so no
            // search request goes out.
            etSearch.setText("");
            // Moving focus off the edit box means a later tap on it fires onFocusChange again and
            // reruns the search.
            v_rl_search.requestFocus();
            adapter.clear();
            ViewUtils.changeVisibility(itemDetail, View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        v_rl_search = rootView.findViewById(R.id.rl_search);
        tvHelp = (TextView) rootView.findViewById(R.id.tv_help);
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        btnBeg = (TextView) rootView.findViewById(R.id.btn_beg);
        lvList = (ListView) rootView.findViewById(R.id.lv_list);
        lvList.setAdapter(adapter = new QuickSearchAdapter(getActivity()));

        resultActImg = (GoodsImg) rootView.findViewById(R.id.resultActImg);
        resultActNm = (TextView) rootView.findViewById(R.id.resultActNm);
        resultActTm = (TextView) rootView.findViewById(R.id.resultActTm);
        resultVeNm = (TextView) rootView.findViewById(R.id.resultVeNm);
        resultActPrice = (TextView) rootView.findViewById(R.id.resultActPrice);
        itemDetail = (LinearLayout) rootView.findViewById(R.id.item_detail);
        resultTab = (TextView) rootView.findViewById(R.id.resultTab);
        unit = (TextView)rootView.findViewById(R.id.resultTckUnit);
        price_parent = rootView.findViewById(R.id.price_parent);

        // The card stays hidden until a list row is picked and its detail has loaded.
        ViewUtils.changeVisibility(itemDetail,View.GONE);
        // Default help title, overwritten by setTitle if the server supplies one.
        activityTitle = getActivity().getResources().getString(R.string.how_beg);
    }

    private void initListener() {
        tvHelp.setOnClickListener(this);
        itemDetail.setOnClickListener(this);
        btnBeg.setOnClickListener(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text set from code while the fragment is hidden or the box is unfocused starts
                // no search. An empty string still reaches quickSearch and is sent as an empty
                // key.
                if (isVisible && etSearch.isFocused()) {
                    quickSearch(s.toString());
                }
            }
        });
        lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The row's actCode is the only input the detail request needs.
                getDetail(adapter.getItem(position).getActCode());
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        etSearch.setOnFocusChangeListener(this);
        setEditorActionListener();
    }

    private void getDetail(String actCode) {
        Call<BaseModel<ActModel>> call = Request.getInstance().getApi().getActData(actCode);
        // 19: GET_ACT_DATA
        Request.getInstance().request(19, call, new LoadingCallback<BaseModel<ActModel>>(getActivity(),false,true) {
            @Override
            public void onSuccess(BaseModel<ActModel> response) {
                // actModel is replaced only on success. The card's click handler reads it later,
                // so it always holds the last detail actually shown.
                actModel = response.getData();
                if (actModel != null) {
                    setDetail(actModel);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_ACT_DATA", t.getRawMessage());
            }
        });
    }

    private void setDetail(ActModel actModel) {
        // The callback is asynchronous, so the activity may have finished by the time data
        // arrives. In that case nothing is drawn.
        if(actModel==null||getActivity()==null||getActivity().isFinishing()){
            return;
        }
        ViewUtils.changeVisibility(itemDetail, View.VISIBLE);
        ViewUtils.changeVisibility(lvList, View.GONE);
        // Concatenating with "" turns a null image URL into the text "null" instead of passing
        // null to Uri.parse.
        resultActImg.setImageURI(Uri.parse("" + actModel.getActImgUrl()));
        // key is the last text sent by quickSearch, so the matching part of the name is decorated
        // for Html.fromHtml.
        resultActNm.setText(Html.fromHtml(StringUtils.textDecorator(actModel.getActName(),key)));
        resultActTm.setText(XsqUtils.obtainDate(actModel.getActFrom(), actModel.getActTo()));
        resultVeNm.setText(actModel.getVenue().getVeName());
        resultActPrice.setText(actModel.getLowPrice());
        resultTab.setText(actModel.getActStatusName());

        // The price row shows when lowPrice is non-empty, unless the activity is sold out at a
        // zero price. For example, SOLD_OUT with "0" compares equal to 0 and hides the row, while
        // SOLD_OUT with "180" shows it.
        if (!TextUtils.isEmpty(actModel.getLowPrice()) ) {
            if(ActivityStatus.obtainActivityStatus(actModel.getActStatus())==ActivityStatus.SOLD_OUT && BigDecimalUtils.compareTo("0",actModel.getLowPrice())==0 ){
                ViewUtils.changeVisibility(price_parent, View.GONE);
            }else {
                ViewUtils.changeVisibility(price_parent, View.VISIBLE);
                resultActPrice.setText(actModel.getLowPrice());
            }
        }else{
            ViewUtils.changeVisibility(price_parent, View.GONE);
        }
        // Only the tag styling differs between cases. SELL hides the tag with INVISIBLE, which
        // keeps its space, RESERVATION gets an orange background, and every other status gets the
        // gray drawable. Price and unit take blackColor in all three.
        switch (ActivityStatus.obtainActivityStatus(actModel.getActStatus())) {
            case SELL:
                resultTab.setVisibility(View.INVISIBLE);
                unit.setTextColor(blackColor);
                resultActPrice.setTextColor(blackColor);
                break;
            case RESERVATION:
                resultTab.setVisibility(View.VISIBLE);
                resultTab.setBackgroundColor(orangeColor);
                resultTab.setTextColor(whiteColor);
                unit.setTextColor(blackColor);
                resultActPrice.setTextColor(blackColor);
                break;
            default:
                resultTab.setVisibility(View.VISIBLE);
                resultTab.setBackgroundResource(R.drawable.oval_graybg2);
                resultTab.setTextColor(whiteColor);
                unit.setTextColor(blackColor);
                resultActPrice.setTextColor(blackColor);
                break;
        }
    }

    private String key = "";
    private void quickSearch(String key) {
        // The key is stored before the request so a later setDetail highlights the same text.
        this.key = key;
        ViewUtils.changeVisibility(itemDetail, View.GONE);
        ViewUtils.changeVisibility(lvList, View.VISIBLE);
        // The list is emptied before the request, so old rows disappear even if this search fails
        // or returns null data.
        adapter.clear();
        Call<BaseModel<List<ActModel>>> call = Request.getInstance().getApi().getSearchKey(key,ROWNUM);
        // 11: GET_SEARCH_KEY
        Request.getInstance().request(11, call, new LoadingCallback<BaseModel<List<ActModel>>>(getActivity(),false) {
            @Override
            public void onSuccess(BaseModel<List<ActModel>> response) {
                List<ActModel> actModels = response.getData();
                if (actModels != null) {
                    setData(actModels);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_SEARCH_KEY", t.getRawMessage());
            }
        });
    }

    private void setData(List<ActModel> actModels) {
        // The adapter receives the box's current trimmed text, not the key the request was sent
        // with. These can differ if the user kept typing while the request was in flight.
        adapter.setData(actModels, etSearch.getText().toString().trim());
    }
    private void setEditorActionListener() {
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // An IME action comes with a null event, so the key code is checked only when an
                // event exists.
                if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                    InputMethodManager inputManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden through the window token of MainActivity's currently
                    // focused view.
                    inputManager.hideSoftInputFromWindow(MainActivity.getInstance().getCurrentFocus().getWindowToken(), 0);
                    // Empty input posts nothing, yet the action is still reported as handled, so
                    // the editor skips its default behaviour.
                    if(!TextUtils.isEmpty(etSearch.getText().toString())) {
                        XsqUtils.hideSoftInputFromWindow(getActivity());
                        EventBus.getDefault().post(new GoSearchEvent(etSearch.getText().toString()));
                    }

                    handled = true;
                }
                return handled;
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_help://帮助
                WebJSActivity.startActivity(getActivity(), new WebParameter(activityTitle, url,true));
                break;
            case R.id.btn_beg://求票
                // Records an analytics event on every tap of the button, whether or not the user
                // is logged in.
                UMengEventUtils.onEvent(getActivity(),"v22ssy_yc");
                if(ApiToken.getInstance().isLogin()) {
                    // pushSwitch counts as on when it was never stored. When it is off, the
                    // settings prompt is shown instead. Each early return closes the trace first
                    // so enter and exit calls stay paired.
                    if(!SharedValueUtils.getBoolean("pushSwitch", true)){
                        gotoSetting();
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    if(!TextUtils.isEmpty(etSearch.getText().toString())) {
                        XsqUtils.hideSoftInputFromWindow(getActivity());
                        EventBus.getDefault().post(new GoSearchEvent(etSearch.getText().toString()));
                        // The box is cleared only after the event is posted with its text.
                        etSearch.setText("");
                    }
                }else{
                    GotoManger.getInstance().GotoLoginActivity(getActivity());
                }
                break;
            case R.id.item_detail://跳去求票信息页面
                // The checks run in a fixed order: login, then the push switch, then mobile
                // binding, and only then is the request screen opened.
                if(ApiToken.getInstance().isLogin()) {
                    if(!SharedValueUtils.getBoolean("pushSwitch", true)){
                        gotoSetting();
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    Wallet wallet = CacheManager.getInstance().getCacheWallet();
                    // A missing cached wallet skips the binding check and goes straight to the
                    // request screen. Only a cached wallet with an empty bound mobile redirects.
                    if(wallet!=null && TextUtils.isEmpty(wallet.getBindMobile())){
                        // The card is visible only after setDetail has run with a non-null
                        // actModel, so the code read here is the one shown on the card.
                        GotoManger.getInstance().GotoBindMobileActivity(getActivity(),actModel.getActCode());
                        NBSEventTraceEngine.onClickEventExit();
                        return;
                    }
                    BegInfoActivity.startActivity(getActivity(), actModel.getActCode());
                }else{
                    GotoManger.getInstance().GotoLoginActivity(getActivity());
                }
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void gotoSetting() {
        // Confirm opens system settings so push can be turned on, and cancel just closes the
        // dialog.
        ConfirmDialogUtil.showConfirmDialog(getActivity(), "提示", "为了确保您能及时收到卖家接单信息，请打开推送功能。", "确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(getActivity(), SystemSettingActivity.class));
                        dialog.dismiss();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Public flag set at the end of view setup and read by userVisibleHint before it touches any
     * view.
     */
    public boolean isCreate;
    public void getAskTicketActivityUrl() {
        // The server is asked only while model is null. After a success, later calls just reapply
        // the cached title and URL. A failure leaves model null, so the next call retries.
        if(model==null){
            Call<BaseModel<AskActivityModel>> call = Request.getInstance().getApi().getAskTicketActivityUrl();
            // 125: GET_NEEDTIP_URL
            Request.getInstance().request(125, call, new LoadingCallback<BaseModel<AskActivityModel>>() {
                @Override
                public void onSuccess(BaseModel<AskActivityModel> response) {
                    model = response.getData();
                    setTitle();
                }
                @Override
                public void onFailed(FlowException t) {
                    IyouLog.e("ApiEnum.GET_NEEDTIP_URL", t.getRawMessage());
                }
            });
        }else{
            setTitle();
        }

    }
    private void setTitle() {
        if(model!=null){
            // An empty server URL keeps the current one, which starts as the default built in the
            // constructor.
            url = TextUtils.isEmpty(model.getActivityUrl()) ? url : model.getActivityUrl();
            if(!TextUtils.isEmpty(model.getActivityTitle())){
                activityTitle = model.getActivityTitle();
                // This can run before the view exists, since getAskTicketActivityUrl is public.
                // The title is then kept in activityTitle for the help click.
                if(tvHelp!=null){
                    tvHelp.setText(activityTitle);
                }
            }
        }
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus gained while visible reruns the search with the current text, so returning to the
        // box restores its result list.
        if(hasFocus && isVisible){
            quickSearch(etSearch.getText().toString());
        }
    }
}

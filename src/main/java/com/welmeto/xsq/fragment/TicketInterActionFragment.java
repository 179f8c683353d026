/*
 * Shows the interaction tab of a ticket detail page: a question-and-answer list, a comment list
 * and a strip of members who want to go, with pull-to-refresh. The host supplies actCode through
 * setActCode before the view is built, and the detail model through setData. On lazy load,
 * loadEsqReplyData fetches questions and comments for actCode, while setBottomData fills the
 * want-go strip from detailModel. A RefreshTicketEvent from EventBus swaps actCode and repeats
 * both loads, and an OK result from the post editor triggers onRefresh.
 */
package com.welmeto.xsq.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.activity.bbs.BbsActivity;
import com.welmeto.xsq.activity.bbs.post.PostEditActivity;
import com.welmeto.xsq.activity.buy.AllCommentActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.EsqReply;
import com.welmeto.xsq.model.InteractionModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.model.buy.ActDetailModel;
import com.welmeto.xsq.model.buy.FavoriteInfoModel;
import com.welmeto.xsq.model.eventbus.BaseEvent;
import com.welmeto.xsq.model.eventbus.RefreshTicketEvent;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.adapter.BbsEsqReplyAdapter;
import com.welmeto.xsq.widget.adapter.CommentAdapter;
import com.welmeto.xsq.widget.view.CommentButtonBar;
import com.welmeto.xsq.widget.view.IWantGoView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.shao.myrecycleview.listview.MyChildListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import retrofit2.Call;

/**
 * 票 详情 互动 fragment
 */
@NBSInstrumented
public class TicketInterActionFragment extends LazyLoadBaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Request code given to PostEditActivity; onActivityResult matches it so the tab reloads after
     * a comment is posted.
     */
    private final int REQUEST_CODE_POST_EDIT = 10010;

    private MyChildListView lvAnq;
    private BbsEsqReplyAdapter adapter;
    private CommentButtonBar btnQuestion;

    private Button btnComment;          //发表评论 button
    private MyChildListView lvComment;     //评论列表
    private TextView tvCommentMore, tvQaMore;        // 查看更多
    /**
     * Holds the last interaction request so onDestroy can cancel it. Each load overwrites it, so
     * only the latest call is cancelled.
     */
    private Call<BaseModel<InteractionModel>> call;

    private CommentAdapter commentAdapter;

    private String actCode;

    private TextView noComment, noQna;

    private Intent intent;
    private IWantGoView wantGoView;
    /**
     * Set by the host through setData. setBottomData dereferences it without a check, and the
     * comment button and the comment-more link both pass it on.
     */
    private ActDetailModel detailModel;
    private SwipeRefreshLayout slSl;

    @Override
    protected void lazyLoad() {
        // Both steps use views built in initView, and setBottomData reads detailModel, so setData
        // has to have been called before this runs.
        loadEsqReplyData();
        setBottomData();
    }

    @Override
    protected View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber is registered twice, so the guard matters when
        // the view is rebuilt. onDestroyView pairs with this by unregistering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        rootView = inflater.inflate(R.layout.fragment_ticket_inter_action, container, false);
        initView();
        initListener();

        return rootView;
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    private void initView() {
        lvAnq = (MyChildListView) rootView.findViewById(R.id.lv_anq);
        lvAnq.setFocusable(false);
        btnQuestion = (CommentButtonBar) rootView.findViewById(R.id.btn_i_have_question);
        btnComment = (Button) rootView.findViewById(R.id.btn_comment);
        lvComment = (MyChildListView) rootView.findViewById(R.id.lv_inter_comment);
        tvCommentMore = (TextView) rootView.findViewById(R.id.tv_comment_more);
        tvQaMore = (TextView) rootView.findViewById(R.id.tv_qa_more);
        // Adapters are created here and kept in fields, because setData and the load callback
        // notify or fill them and must find them present.
        lvAnq.setAdapter(adapter = new BbsEsqReplyAdapter(getActivity()));
        ViewUtils.changeVisibility(btnQuestion, View.VISIBLE);
        lvComment.setAdapter(commentAdapter = new CommentAdapter(getActivity()));
        lvComment.setFocusable(false);
        wantGoView = (IWantGoView) rootView.findViewById(R.id.wg_list);
        noQna = (TextView) rootView.findViewById(R.id.tv_no_qna);
        noComment = (TextView) rootView.findViewById(R.id.tv_no_comment);
        slSl = (SwipeRefreshLayout) rootView.findViewById(R.id.sl_sl);
        // The spinner starts at the dp60 offset and pulls down to dp100, with the scale flag set.
        slSl.setProgressViewOffset(true, (int) getResources().getDimension(R.dimen.dp60), (int) getResources().getDimension(R.dimen.dp100));
        slSl.setOnRefreshListener(this);
        slSl.setColorSchemeColors(getResources().getColor(R.color.orange_f50));
    }

    private void initListener() {
        btnComment.setOnClickListener(this);

        tvQaMore.setOnClickListener(this);
        tvCommentMore.setOnClickListener(this);

        btnQuestion.setOnSendCommentCallback(new CommentButtonBar.OnSendCommentCallback() {
            @Override
            public void result(EsqReply esqReply) {
                // The posted question is not added to the list here; it appears only after the
                // next load.
                ToastUtils.toast("提交成功");

            }
        });
        // actCode is read at view creation; a later setActCode does not reach this bar (a
        // RefreshTicketEvent does), so setActCode has to be called before the view is built.
        btnQuestion.setActData(actCode, null);
    }


    public void setActCode(String actCode) {
        this.actCode = actCode;
    }

    /**
     * 请求网络数据成功后 赋值
     */
    public void setData(ActDetailModel detailModel) {
        // Only stores the model and notifies the adapters. The want-go strip is not redrawn until
        // setBottomData runs from lazyLoad or a refresh event.
        this.detailModel = detailModel;
        if (commentAdapter != null)
            commentAdapter.notifyDataSetChanged();
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    private void loadEsqReplyData() {
        // The spinner is shown for every load, and both callbacks turn it off.
        slSl.setRefreshing(true);
        call = Request.getInstance().getApi().getActInteractInfo(actCode);
        Request.getInstance().request(315, call, new LoadingCallback<BaseModel<InteractionModel>>() {
            @Override
            public void onSuccess(BaseModel<InteractionModel> response) {
                slSl.setRefreshing(false);
                // A null payload leaves the previous lists and the empty or more labels untouched.
                if (response.getData() != null) {
                    // Questions are replaced rather than appended, and the comments are handed to
                    // their adapter together with actCode.
                    adapter.clear();
                    adapter.addAll(response.getData().getQuestion());
                    commentAdapter.setData(response.getData().getComments(), actCode);
                    changeView(response.getData());
                }
            }

            @Override
            public void onFailed(FlowException t) {
                slSl.setRefreshing(false);
                IyouLog.e("ApiEnum.GET_ACT_QA", t.getRawMessage());
            }
        });
    }

    private void changeView(InteractionModel data) {
        // Empty-state labels show only at a count of zero. The more links show only above three,
        // so 4 comments show the link and 3 do not.
        noComment.setVisibility(data.getCommentCount() == 0 ? View.VISIBLE : View.GONE);
        noQna.setVisibility(data.getQaTotel() == 0 ? View.VISIBLE : View.GONE);
        tvCommentMore.setVisibility(data.getCommentCount() > 3 ? View.VISIBLE : View.GONE);
        tvQaMore.setVisibility(data.getQaTotel() > 3 ? View.VISIBLE : View.GONE);
    }

    private void setBottomData() {
        // Without favoriteInfo, the strip keeps whatever it showed before.
        FavoriteInfoModel favoriteInfo = detailModel.getFavoriteInfo();
        if (favoriteInfo != null) {
            wantGoView.setAvatars(favoriteInfo.getMemList());
            wantGoView.setTotal(favoriteInfo.getTotal());
        }

    }

    public TicketInterActionFragment() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the most recent request stored in call.
        Request.getInstance().requestCancel(call);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_comment:
                // A logged-in user with an empty avatar or the default header image is sent to
                // getMemberInfo instead of the editor. With no cached member, avatar stays empty
                // and getMemberInfo receives null. Only a custom avatar plus a loaded detailModel
                // reaches post editing, and a logged-out user goes to login.
                if (ApiToken.getInstance().isLogin()) {
                    Member member = CacheManager.getInstance().getCacheMember();
                    String avatar = "";
                    if (member != null)
                        avatar = member.getAvatar();
                    if (TextUtils.isEmpty(avatar) || avatar.contains("/upload/app/memHeader/default.png"))
                        XsqUtils.getMemberInfo(member, getActivity());
                    else {
                        if (detailModel != null)
                            PostEditActivity.startActivityForResult(getActivity(), REQUEST_CODE_POST_EDIT, detailModel);
                    }
                } else {
                    GotoManger.getInstance().GotoLoginActivity(getActivity());
                }
                break;
            case R.id.tv_qa_more:
                intent = new Intent(getActivity(), BbsActivity.class);
                // The BbsEntity is keyed by its simple class name and carries actCode and 1.
                intent.putExtra(BbsActivity.BbsEntity.class.getSimpleName(), new BbsActivity.BbsEntity(actCode, 1));
                ((BaseActivity) getActivity()).startActivity(intent);
                break;
            case R.id.tv_comment_more:
                intent = new Intent(getActivity(), AllCommentActivity.class);
                intent.putExtra(AllCommentActivity.class.getSimpleName(), detailModel);
                ((BaseActivity) getActivity()).startActivity(intent);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /** 写评论发表成功（由宿主交来）：重新加载互动页。 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the post editor reloads; a cancel or any other request code does
        // nothing.
        if (requestCode == REQUEST_CODE_POST_EDIT && resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The question list is cleared at once, so stale rows vanish during the reload; comments
        // are replaced only when the response arrives.
        adapter.clear();
        loadEsqReplyData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing: onPageStart here pairs with onPageEnd in onPause under the same
        // page name.
        MobclickAgent.onPageStart("互动");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("互动");
    }

    @Subscribe
    public void onEventMain(BaseEvent event) {
        if (event instanceof RefreshTicketEvent) {
            actCode = ((RefreshTicketEvent) event).actCode;
            btnQuestion.setActData(actCode, null);
            loadEsqReplyData();
            setBottomData();
        }
    }
}

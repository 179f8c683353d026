/*
 * Drives the header of a personal homepage: it binds the host activity's views, works out whose
 * profile to show, loads that profile, fills the header and routes header taps. The constructor
 * runs initView and then checkMenberId; when logged in with no visitor id, the member id is
 * fetched and cached first, and the profile request follows. Each successful profile load repaints
 * the header through initData, and only the first success asks the activity to build its tabs. The
 * isMe flag, taken from comparing the visitor id with the cached member id, decides which controls
 * and click targets the header offers.
 */
package com.welmeto.community.ui.ph;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.resp.GetMemberIdResp;
import com.welmeto.community.ui.activity.CommFansActionbarActivity;
import com.welmeto.community.ui.activity.CommFollowActionbarActivity;
import com.welmeto.community.ui.activity.CommFollowCommunityActionbarActivity;
import com.welmeto.community.ui.msg.CommMsgMainActivity;
import com.welmeto.community.ui.msg.CommMsgUserTalkActivity;
import com.welmeto.community.ui.ph.model.PHCommUserModel;
import com.welmeto.community.utils.CommUtils;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.widget.SymbolTextView;
import com.welmeto.xsq.activity.photo.PhotoViewerActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.photo.PhotoModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 头像区域
 */
@NBSInstrumented
public class CommPersonalHomepageHeadHolder implements View.OnClickListener {

    /**
     * Context for every view lookup, request callback and launched screen; its content view must
     * already be set when this holder is built, or the lookups in initView return null.
     */
    private CommPersonalHomepageActivity mActivity;

    /**
     * Id of the profile being shown. It may be empty on entry, in which case it is replaced by the
     * cached member id after getMemberInfo succeeds. It is passed to every list, chat and follow
     * call.
     */
    private String visitorUserId;
    private ActionbarButton back, msg;
    private ImageView head;
    private SymbolTextView city;
    private View v_follow_layout;
    private TextView v_follow;
    private View v_fans_layout;
    private TextView v_fans;
    private View v_comm_layout;
    private TextView v_comm;
    /**
     * One shared action button: it shows gold on the user's own profile and the follow or message
     * text on other profiles. onClick picks the action from its current text.
     */
    private TextView v_follow_btn;

    public String getVisitorUserId() {
        return visitorUserId;
    }

    private TextView v_name;
    private TextView v_city;
    /**
     * Recomputed in initData on every profile load, so any value set before that is only
     * provisional.
     */
    public boolean isMe;
    /**
     * Guard so that mActivity.onInitTab runs at most once per holder, however many loads or
     * retries succeed.
     */
    private boolean tabInited;

    /**
     * These exact strings are both displayed and compared in onClick, so they must stay distinct;
     * editing one changes which action a tap triggers.
     */
    private final String FOLLOW_TXT = "+ 关注";
    private final String IM_TXT = "留言";
    private View headLayout;


    public CommPersonalHomepageHeadHolder(CommPersonalHomepageActivity activity,
                                          String visitorUserId) {
        mActivity = activity;
        this.visitorUserId = visitorUserId;
        initView();
        checkMenberId();

    }

    /**
     * Only the back button gets its listener here. Every other listener is attached in initData
     * once profile data exists, so taps on them before the first successful load do nothing.
     */
    private void initView() {
        head = (ImageView) mActivity.findViewById(R.id.ccph_rciv);
        city = (SymbolTextView) mActivity.findViewById(R.id.ccph_city);
        v_follow = (TextView) mActivity.findViewById(R.id.ccph_follow_num);
        v_fans = (TextView) mActivity.findViewById(R.id.ccph_fans_num);
        v_comm = (TextView) mActivity.findViewById(R.id.ccph_comm_num);
        v_follow_btn = (TextView) mActivity.findViewById(R.id.ccph_gold);
        v_name = (TextView) mActivity.findViewById(R.id.ccph_name);
        v_fans_layout = mActivity.findViewById(R.id.ccph_fans);
        v_follow_layout = mActivity.findViewById(R.id.ccph_follow);
        v_comm_layout = mActivity.findViewById(R.id.ccph_comm);
        headLayout = mActivity.findViewById(R.id.iv_header);
        back = (ActionbarButton) mActivity.findViewById(R.id.back);
        msg = (ActionbarButton) mActivity.findViewById(R.id.msg);
        back.setIconImg(R.drawable.ico_w_return);
        msg.setIconImg(R.drawable.ico_message);
        back.setOnClickListener(this);
        XsqUtils.systemTintPadding(mActivity, mActivity.findViewById(R.id.actionbar_layout));
    }

    /**
     * 检测memberId，已登录且memberId为空则请求
     */
    private void checkMenberId() {
        // An empty id while logged in means the user's own profile with an unknown member id, so
        // that id is fetched first. Every other case, including logged out with an empty id,
        // requests the profile with the id as it stands.
        if (ApiToken.getInstance().isLogin() && TextUtils.isEmpty(visitorUserId)) {
            getMemberInfo();
        } else {
            getUserInfo(false);
        }
    }

    /**
     * Only the first successful load calls mActivity.onInitTab, whether or not it is a retry, so
     * the tabs are not built twice. Failure is only logged, and onRerty asks again.
     */
    private void getUserInfo(final boolean isRetry) {
        Call<BaseModel<PHCommUserModel>> call = Request.getInstance().getCommApi().getCommInfo
                (visitorUserId);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<PHCommUserModel>>
                (mActivity, true) {

            @Override
            public void onSuccess(BaseModel<PHCommUserModel> response) {
                PHCommUserModel user = response.getData();
                // Runs on every success, so a retry repaints the header and attaches the listeners
                // again.
                initData(user);
                if (!tabInited) {
                    tabInited = true;
                    mActivity.onInitTab();
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_MEMBER_INFO", t.getRawMessage());
            }
        });
    }

    private void getMemberInfo() {
        Call<BaseModel<GetMemberIdResp>> call = Request.getInstance().getCommApi().getMemberId();
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<GetMemberIdResp>>
                (mActivity, true) {

            @Override
            public void onSuccess(BaseModel<GetMemberIdResp> response) {
                GetMemberIdResp member = response.getData();
                // The id is saved and then read back from the cache, so visitorUserId matches
                // exactly the value initData compares against, which makes isMe true there.
                CacheManager.getInstance().saveCommMemberId(member.getMemberId());
                visitorUserId = CacheManager.getInstance().getCommMemberID();
                isMe = true;
                // The profile load is chained only on success. On failure nothing more is
                // requested, and headLayout, which is made visible only in initData, is not shown.
                getUserInfo(false);
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_MEMBER_INFO", t.getRawMessage());
            }
        });

    }

    private void initData(final PHCommUserModel user) {
        isMe = TextUtils.equals(visitorUserId, CacheManager.getInstance().getCommMemberID());
        headLayout.setVisibility(View.VISIBLE);
        ImageLoader.loadAndCrop(user.getHeaderImgUrl(), head);
        v_follow.setText(user.getFollowNum());
        v_fans.setText(user.getFansNum());
        v_comm.setText(user.getCircleNum());
        v_name.setText(user.getNickName());
        city.setText(user.getAreaName());
        if (isMe) {
            // The own avatar opens member editing with the cached member object, not the user just
            // loaded.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    GotoManger.getInstance().GotoEditMemberInfoActivity(mActivity,
                            CacheManager.getInstance().getCacheMember());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            msg.setVisibility(View.VISIBLE);
            msg.setOnClickListener(this);
            // isMe becomes known only at this point, so the message refresh runs here; onResume
            // calls made before the first load skip that work.
            onResume();

            // For example, comGold "120" displays as "金币 120"; a null value is concatenated as the
            // text "null".
            v_follow_btn.setText("金币 " + user.getComGold());
            v_follow_btn.setOnClickListener(this);

        } else {
            // Another user's avatar opens the photo viewer on a one-item list, starting at index
            // 0.
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    List<PhotoModel> photoModels = new ArrayList<>();
                    PhotoModel photoModel = new PhotoModel(user.getHeaderImgUrl());
                    photoModels.add(photoModel);
                    PhotoViewerActivity.startActivity(mActivity, photoModels, 101, 0);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Status "1" shows the follow text, and "2" or "3" shows the message text. Any other
            // value, or null, leaves the button's text and listener as they were.
            if (TextUtils.equals("1", user.getFollowStatus())) {
                v_follow_btn.setText(FOLLOW_TXT);
                v_follow_btn.setOnClickListener(this);
            } else if (TextUtils.equals("2", user.getFollowStatus()) || TextUtils.equals
                    ("3", user.getFollowStatus())) {
                v_follow_btn.setText(IM_TXT);
                v_follow_btn.setOnClickListener(this);
            }

        }
        // These three entry points are wired for both own and other profiles, and each one passes
        // visitorUserId.
        v_comm_layout.setOnClickListener(this);
        v_follow_layout.setOnClickListener(this);
        v_fans_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Views are matched by identity, so a view that has no branch here falls through without
        // any action.
        if (v == back) {
            mActivity.finish();
        } else if (v == v_follow_btn) {
            if (isMe) {
                toComGold();
            } else {
                // Only on other profiles, and only when CommUtils.isCanOperatio allows it, does
                // the button's current text choose between following and opening a chat.
                if (CommUtils.isCanOperatio(mActivity)) {
                    // This local msg hides the msg button field within this branch.
                    String msg = v_follow_btn.getText().toString();
                    if (TextUtils.equals(FOLLOW_TXT, msg)) {
                        toFollow(v_follow_btn);
                    } else if (TextUtils.equals(IM_TXT, msg)) {
                        im(v);
                    }
                }
            }
        } else if (v == v_follow_layout) {
            CommFollowActionbarActivity.launch(mActivity, visitorUserId);
        } else if (v == v_fans_layout) {
            CommFansActionbarActivity.launch(mActivity, visitorUserId);
        } else if (v == v_comm_layout) {
            CommFollowCommunityActionbarActivity.launch(mActivity, visitorUserId, 2);
        } else if (v == msg) {
            mActivity.startActivity(new Intent(mActivity, CommMsgMainActivity.class));
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * The chat title is taken from the displayed name, so it reflects the last profile that was
     * loaded.
     */
    private void im(View v) {
        Intent intent = new Intent(mActivity, CommMsgUserTalkActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("title", v_name.getText().toString());
        intent.putExtra("toMid", visitorUserId);
        mActivity.startActivity(intent);
    }

    /**
     * On success the button text is changed to IM_TXT, so the next tap opens a chat instead of
     * following again.
     */
    private void toFollow(final TextView v) {
        Call<BaseModel> call = Request.getInstance().getCommApi().postFollow(visitorUserId, "1");
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(mActivity, false) {
            @Override
            public void onSuccess(BaseModel response) {
                // Results that arrive after the screen has started finishing are dropped, so the
                // views of a closing activity are not touched and no toast is shown.
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                v.setText(IM_TXT);
            }

            @Override
            public void onFailed(FlowException t) {
                if (mActivity == null || mActivity.isFinishing()) {
                    return;
                }
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void toComGold() {
    }

    /**
     * 数据初始化失败重试
     */
    public void onRerty() {
        // Retries with the current visitorUserId; tabInited keeps the tabs from being built a
        // second time.
        getUserInfo(true);
    }

    /**
     * Does nothing until a loaded profile has set isMe. For the user's own profile, it queries the
     * message count and switches to the new-message icon when CommUtils.isNewMsg reports new
     * messages.
     */
    public void onResume() {
        if (isMe) {
            CommUtils.queryCommMsgNum(mActivity, 5);
        }

        if (msg != null && isMe) {
            // 刷新消息
            if (CommUtils.isNewMsg(mActivity)) {
                msg.setIconImg(R.drawable.ico_message_newmsg);
            }
        }
    }
}

/*
 * Club-membership widget that shows up to six member avatars plus a count tile, and a join button
 * that runs a membership flow. A join click sends logged-out users to login; otherwise
 * getMemberInfo takes the cached member or fetches and caches it. checkMember then sends members
 * with no avatar or the default one to the profile editor, and only the rest reach joinClub, which
 * posts the join request and notifies the OnJoinCallback. setDatas feeds the avatar strip, and
 * every tap on it opens the club user list.
 */
package com.welmeto.xsq.widget.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.HeadListModel;
import com.welmeto.community.ui.activity.CommClubUserActionbarActivity;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.publicRes.view.HeadListView;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.Clubber;
import com.welmeto.xsq.model.MemberShip;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.GotoManger;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ClubberView extends LinearLayout {

    private HeadListView head;
    private OnJoinCallback onJoinCallback;

    public ClubberView(Context context) {
        super(context);
        initWidget(null);
    }

    public ClubberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);
        initView();
    }

    private void initAttribute(AttributeSet attrs) {
    }

    private void initView() {
        //view生成模板，attach为true
        inflate(getContext(), R.layout.view_clubber, this);

        findViewById(R.id.join).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view,this);
                // Login state is checked before any network call, so the member request never runs
                // for a logged-out user.
                if(ApiToken.getInstance().isLogin()){
                    getMemberInfo();
                }else{
                    // The cast requires the button to live in an Activity context.
                    GotoManger.getInstance().GotoLoginActivity((Activity) view.getContext());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        head = (HeadListView) findViewById(R.id.head);
        // Span count 7 matches the at most seven entries setDatas builds: six avatars and one
        // count tile.
        head.setSpanCount(7);

    }

    /**
     * 获取会员信息
     */
    private void getMemberInfo() {
        // A cached member skips the request; a successful fetch stores the member so later clicks
        // skip it too.
        Member member = CacheManager.getInstance().getCacheMember();
        if (member != null) {
            checkMember(member);
        } else {
            Call<BaseModel<Member>> call = Request.getInstance().getApi().getMemberInfo();
            // 28: request id of the member info API
            Request.getInstance().request(28, call, new LoadingCallback<BaseModel<Member>>(getContext(), false) {
                @Override
                public void onSuccess(BaseModel<Member> response) {
                    Member member = response.getData();
                    // If the response carries no member, checkMember receives null and sends the
                    // user to login.
                    CacheManager.getInstance().saveCacheMember(member);
                    checkMember(member);
                }

                @Override
                public void onFailed(FlowException t) {
                    // A failure only logs and shows a toast; the join flow stops here.
                    IyouLog.e("ApiEnum.GET_MEMBER_INFO", t.getRawMessage());
                    ToastUtils.toast("信息验证失败");

                }
            });
        }
    }


    /**
     * 判断会员信息
     */
    private void checkMember(Member member) {
        if (member != null) {
            // An empty avatar, or one whose URL contains the default header image path, counts as
            // unset and sends the member to the profile editor instead of joinClub.
            if (TextUtils.isEmpty(member.getAvatar())
                    || member.getAvatar().contains("/upload/app/memHeader/default.png")) {
                //未设置头像
                GotoManger.getInstance().GotoEditMemberInfoActivity((Activity) getContext(), member, true, "还未设置头像");
            }else{
                joinClub();
            }
        } else {
            //未登录
            GotoManger.getInstance().GotoLoginActivity((Activity) getContext());
        }
    }




    public void setDatas(MemberShip memberShip) {
        if (memberShip == null) {
            return;
        }
        List<Clubber> datas = memberShip.getClubber();
        List<HeadListModel> heads = new ArrayList<>();
        // With no clubbers the head list is left unchanged, even when a count exists.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        // Capping at six leaves room for the count tile: ten clubbers keep entries 0 to 5, giving
        // six avatars plus one count tile, seven in total.
        if (datas.size() > 6) {
            datas = datas.subList(0, 6);
        }
        for(Clubber model: datas){
            heads.add(new HeadListModel(model.getImage(), ""));
        }
        // The count tile reuses the last shown clubber's image, paired with the membership count
        // string.
        Clubber model = datas.get(datas.size() - 1);
        String count = memberShip.getCount();
        heads.add(new HeadListModel(model.getImage(), "", count));
        // Both the more tile and a single head open the same activity; the member id passed to
        // onClickHead is not used.
        head.setData(heads, new HeadListView.OnHeadViewClilckListtener() {

            @Override
            public void onClickMore(View v) {
                CommClubUserActionbarActivity.launch(v.getContext());
            }

            @Override
            public void onClickHead(View v, String mId) {
                CommClubUserActionbarActivity.launch(v.getContext());
            }
        });
    }


    /**
     * 申请加入俱乐部
     */
    private void joinClub() {
        Call<BaseModel> call = Request.getInstance().getApi().joinClubAction();
        // 110: request id of the join club API
        Request.getInstance().request(110, call, new LoadingCallback<BaseModel>(getContext(), true, true) {
            @Override
            public void onSuccess(BaseModel response) {
                if (onJoinCallback != null) {
                    onJoinCallback.join();
                }
            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.JOIN_CLUB_ACTION", t.getRawMessage());
            }
        });
    }


    /**
     * A single callback is kept: a later call replaces it, and null turns notification off.
     */
    public void setOnJoinCallback(OnJoinCallback onJoinCallback) {
        this.onJoinCallback = onJoinCallback;
    }

    public interface OnJoinCallback {
        //申请成功
        void join();
    }
}

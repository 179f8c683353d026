/*
 * Shows one show's detail screen as a three-page pager (details, tickets, interaction) with a tab
 * bar and a follow icon. onCreate reads the show code and event id from the ActModel extra, then
 * calls initView and getActDetail. The pages are built only after the detail response arrives, and
 * the event list is fetched only after that, so the details page always gets both lists. The
 * actCode and eventId fields are the state shared with the pages; choosing another event updates
 * them.
 */
package com.welmeto.xsq.activity.buy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.fragment.MFragmentPagerAdapter;
import com.welmeto.xsq.fragment.TicketDetailsFragment;
import com.welmeto.xsq.fragment.TicketInterActionFragment;
import com.welmeto.xsq.fragment.TicketMapListFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.ActDetailModel;
import com.welmeto.xsq.model.buy.EventDataModel;
import com.welmeto.xsq.utils.ActApiHelper;
import com.welmeto.xsq.utils.XsqUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 演出详情：详情、购票（票源列表）、互动三页。启动时带 ActModel（键 ActModel 的类名），
 * 先取演出详情，成功后建三页；购票页从 actCode 字段读演出。
 */
public class TicketChooseListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page indexes must match the case order in initFragment and the order of the ids array in
     * onPageSelected, because tabs and pages are mapped by position.
     */
    private static final int PAGE_DETAILS = 0;
    private static final int PAGE_TICKETS = 1;
    private static final int PAGE_INTERACTION = 2;

    /** 当前演出代码；TicketMapListFragment 建视图时读它。 */
    public String actCode;
    /**
     * Taken from the launching ActModel and replaced when a different event is picked on the
     * details page; getEventData sends it with actCode.
     */
    private String eventId;

    private ViewPager vpPager;
    private RadioGroup rgTab;
    private ImageView ivFollow;

    /**
     * All three fragments are null until initPager runs, which happens only after the detail
     * request succeeds.
     */
    private TicketDetailsFragment detailsFragment;
    private TicketMapListFragment mapListFragment;
    private TicketInterActionFragment interActionFragment;

    /**
     * Set once the detail request succeeds; until then follow() returns at once, so taps on the
     * icon before loading do nothing.
     */
    private ActDetailModel detailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_choose_list);
        ActModel actModel = (ActModel) getIntent().getSerializableExtra(ActModel.class.getSimpleName());
        // Without a show code none of the requests can be built, so the screen closes before any
        // view setup.
        if (actModel == null || TextUtils.isEmpty(actModel.getActCode())) {
            ToastUtils.toast("演出信息获取失败");
            finish();
            return;
        }
        actCode = actModel.getActCode();
        eventId = actModel.getActEventId();
        // initView must come first: the detail callback sets the follow icon's state, so ivFollow
        // has to be bound before the response arrives.
        initView();
        getActDetail();
    }

    private void initView() {
        XsqUtils.systemTintPadding(this, findViewById(R.id.layout_top_bar));
        vpPager = (ViewPager) findViewById(R.id.vp_pager);
        rgTab = (RadioGroup) findViewById(R.id.rg_tab);
        ivFollow = (ImageView) findViewById(R.id.iv_follow);
        findViewById(R.id.iv_back).setOnClickListener(this);
        ivFollow.setOnClickListener(this);
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tabs can be checked before the pager has an adapter (the pages wait for the
                // detail response); switching pages then would have nothing to show.
                if (vpPager.getAdapter() == null) {
                    return;
                }
                if (checkedId == R.id.rb_details) {
                    vpPager.setCurrentItem(PAGE_DETAILS);
                } else if (checkedId == R.id.rb_tickets) {
                    vpPager.setCurrentItem(PAGE_TICKETS);
                } else if (checkedId == R.id.rb_interaction) {
                    vpPager.setCurrentItem(PAGE_INTERACTION);
                }
            }
        });
        vpPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Maps a swiped page back to its tab. Checking the tab fires onCheckedChanged,
                // which selects the same page again and so leaves the pager where it is.
                int[] ids = {R.id.rb_details, R.id.rb_tickets, R.id.rb_interaction};
                rgTab.check(ids[position]);
            }
        });
    }

    /**
     * 演出详情；失败时关闭页面。成功后再取场次，三页在详情到达后建立（互动页的懒加载要读详情）。
     */
    void getActDetail() {
        Call<BaseModel<ActDetailModel>> call = Request.getInstance().getApi().getActDetailData(actCode);
        Request.getInstance().request(19, call, new LoadingCallback<BaseModel<ActDetailModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<ActDetailModel> response) {
                if (response.getData() == null) {
                    ToastUtils.toast("演出信息获取失败");
                    finish();
                    return;
                }
                // detailModel must be stored before initPager, because the interaction page is
                // given it at creation time.
                detailModel = response.getData();
                // The server marks a followed show with the string "1"; any other value, null
                // included, shows the icon as not followed.
                ivFollow.setSelected(TextUtils.equals("1", detailModel.getIsCollect()));
                initPager();
                // Runs after initPager because both event callbacks write to detailsFragment,
                // which initPager creates.
                getEventData();
            }

            @Override
            public void onFailed(FlowException e) {
                ToastUtils.toast(e.getMessage());
                finish();
            }
        });
    }

    private void getEventData() {
        Call<BaseModel<List<EventDataModel>>> call = Request.getInstance().getApi().getEventData(actCode, eventId);
        Request.getInstance().request(301, call, new LoadingCallback<BaseModel<List<EventDataModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<EventDataModel>> response) {
                List<EventDataModel> events = response.getData();
                // A null list is swapped for an empty one, so the details page always gets a
                // non-null list along with the detail model.
                detailsFragment.setModel(events == null ? new ArrayList<EventDataModel>() : events, detailModel);
            }

            @Override
            public void onFailed(FlowException e) {
                // Failure is not fatal here: the details page still receives the detail model,
                // with an empty event list.
                detailsFragment.setModel(new ArrayList<EventDataModel>(), detailModel);
            }
        });
    }

    private void initPager() {
        detailsFragment = new TicketDetailsFragment();
        detailsFragment.setOnEventClickListener(new TicketDetailsFragment.OnEventClickListener() {
            @Override
            public void onEventClick(EventDataModel eventDataModel) {
                // 选了另一场（另一城市）的演出：购票页和互动页已随 RefreshTicketEvent 换演出，这里切到购票页
                actCode = eventDataModel.getActCode();
                eventId = eventDataModel.getEventId();
                vpPager.setCurrentItem(PAGE_TICKETS);
            }
        });
        mapListFragment = new TicketMapListFragment();
        interActionFragment = new TicketInterActionFragment();
        interActionFragment.setActCode(actCode);
        interActionFragment.setData(detailModel);
        // A limit of 2 keeps all three pages alive from any position, so the fragments held in
        // fields are never torn down while the user swipes.
        vpPager.setOffscreenPageLimit(2);
        // The adapter always hands back the same three instances held in fields, so the listeners
        // and data set above stay attached.
        vpPager.setAdapter(new MFragmentPagerAdapter(getSupportFragmentManager(), 3) {
            @Override
            public Fragment initFragment(int index) {
                switch (index) {
                    case PAGE_DETAILS:
                        return detailsFragment;
                    case PAGE_TICKETS:
                        return mapListFragment;
                    default:
                        return interActionFragment;
                }
            }

            @Override
            public CharSequence initPageTitle(int index) {
                return null;
            }
        });
        // Opens on the ticket page, and the tab is checked to match it.
        vpPager.setCurrentItem(PAGE_TICKETS);
        rgTab.check(R.id.rb_tickets);
    }

    /**
     * 关注（想看）；已关注时取消关注（收藏接口 type 为 "0"）。成功后图标随之变化。
     */
    private void follow() {
        if (detailModel == null) {
            return;
        }
        // The icon's selected state is the current follow state. If it is selected, the tap
        // unfollows: the request is sent with type "0", and on success isCollect becomes "0" and
        // the icon is cleared.
        final boolean unfollow = ivFollow.isSelected();
        LoadingCallback<BaseModel> callback = new LoadingCallback<BaseModel>(this, false) {
            @Override
            public void onSuccess(BaseModel response) {
                // The model and the icon are updated only on success, so a failed request leaves
                // both as they were.
                detailModel.setIsCollect(unfollow ? "0" : "1");
                ivFollow.setSelected(!unfollow);
                ToastUtils.toast(unfollow ? "已取消关注" : "关注成功");
            }

            @Override
            public void onFailed(FlowException e) {
                ToastUtils.toast(e.getMessage());
            }
        };
        // Only the unfollow path posts to the favorite API directly; following goes through
        // ActApiHelper with the same callback.
        if (unfollow) {
            Request.getInstance().request(24, Request.getInstance().getApi().postFavoriteActivity(actCode, "0"), callback);
        } else {
            ActApiHelper.postFavoriteActivity(this, actCode, callback);
        }
    }

    /** 互动页从这里启动写评论（PostEditActivity），结果交给它。 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The interaction fragment exists only once the detail has loaded, so results that arrive
        // earlier are not forwarded.
        if (interActionFragment != null) {
            interActionFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the follow icon toggles the follow state through follow().
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_follow:
                follow();
                break;
        }
    }
}

/*
 * Shows a paged list of user comments for one activity, identified by the code passed in the
 * fragment arguments. onCreateRootView builds the list and loads page 1 at once, and lazyLoad
 * resets to page 1 and loads again. Pull-to-refresh and load-more both go through getCommentData,
 * which clears or appends to the adapter. It enables load-more only when a full page of ROWNUM
 * items came back, then lets status choose between the list and an empty message. NOWPAGE is the
 * page counter shared by these paths, and isTop records the scroll position for callers of
 * isTop().
 */
package com.welmeto.xsq.fragment.hotact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.IyouLog;
import com.welmeto.xsq.fragment.LazyLoadBaseFragment;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.UserComment;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.bbs.UserCommentEntity;
import com.welmeto.xsq.widget.StatusView;
import com.welmeto.xsq.widget.XsqRefreshListView;
import com.welmeto.xsq.widget.adapter.BbsUserCommentAdapter;

import java.util.List;

import retrofit2.Call;

public class HotTckCommentFragment extends LazyLoadBaseFragment {

    /**
     * Matches the argument name that readIntent reads, so callers can store the activity code
     * under this key.
     */
    public final static String KEY = "actCode";
    XsqRefreshListView mXrfFresh;
    StatusView mStatusView;
    private boolean isPrepared;
    /**
     * 列表数据
     **/
    private BbsUserCommentAdapter adapter;
    /**
     * 评论列表分页参数
     **/
    private int ROWNUM = 15;
    /**
     * Current 1-based page: set to 1 for every fresh load, raised before a load-more request and
     * lowered back if that request fails.
     */
    private int NOWPAGE;
    private ListView mLvActivities;
    /**
     * 是否在顶部
     **/
    private boolean isTop;
    /**
     * Stays null when no arguments were given, and is passed to the comment request as it is.
     */
    private String actCode;

    @Nullable
    @Override
    public View onCreateRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must run before getCommentData below, because the request is built from actCode.
        readIntent();
        View mView = inflater.inflate(R.layout.fragment_hot_tck_comment, null);
        mXrfFresh = (XsqRefreshListView) mView.findViewById(R.id.xrf_fresh);
        mStatusView = (StatusView) mView.findViewById(R.id.statusView);
        initView();

        //页面初始化成功、开启加载中动画
        isPrepared = true;
        mStatusView.load();
        NOWPAGE = 1;
        // isLoadMore is false, so onSuccess clears the adapter before adding the first page.
        getCommentData(1, false);

        return mView;
    }


    @Override
    protected void lazyLoad() {
        // Treated as not at top until the next onScroll call reports the real position.
        isTop = false;
        mStatusView.load();
        NOWPAGE = 1;
        getCommentData(1, false);
    }

    private void readIntent() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            actCode = mBundle.getString("actCode");
        }
    }

    private void initView() {
        // Load-more stays off until a response brings back a full page.
        mXrfFresh.setCanLoadMore(false);
        mLvActivities = mXrfFresh.getListView();
        adapter = new BbsUserCommentAdapter(getActivity());
        mLvActivities.setAdapter(adapter);
        mXrfFresh.addOnScrollListener(new XsqRefreshListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // The list counts as at top only when item 0 is shown and its view starts at the
                // list's top edge, or when there is no child view at all, as with an empty list.
                // Example: item 0 scrolled 20 px up has getTop() of -20, so isTop becomes false.
                if (firstVisibleItem == 0) {
                    final View firstVisibleItemView = mLvActivities.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        isTop = true;
                    } else if (firstVisibleItemView == null) {
                        isTop = true;
                    } else {
                        isTop = false;
                    }
                } else {
                    isTop = false;
                }
            }
        });
        mXrfFresh.setOnRefreshListener(new XsqRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                NOWPAGE = 1;
                getCommentData(NOWPAGE, false);
            }

            @Override
            public void onLoadMore(AbsListView absListView) {
                // The page is advanced before the request is sent, and onFailed steps it back if
                // the load fails.
                NOWPAGE++;
                getCommentData(NOWPAGE, true);
            }
        });
    }


    /**
     * 获取评论列表
     */
    private void getCommentData(int page, final boolean isLoadMore) {
        Call<BaseModel<UserCommentEntity>> call = Request.getInstance().getApi().getActNComment(actCode, page, ROWNUM);
        Request.getInstance().request(20, call, new LoadingCallback<BaseModel<UserCommentEntity>>() {
            @Override
            public void onSuccess(BaseModel<UserCommentEntity> userCommentEntity) {
                // The outer getData() yields the entity, and its getData() yields the comments of
                // this page.
                List<UserComment> commentList = userCommentEntity.getData().getData();
                if (!isLoadMore) adapter.clear();
                adapter.addAll(commentList);
                adapter.notifyDataSetChanged();
                // A full page means more may follow. With ROWNUM 15, 15 items turn load-more on,
                // while 14 items or a null list turn it off.
                mXrfFresh.setCanLoadMore(commentList != null && commentList.size() >= ROWNUM);
                mXrfFresh.close();
                status();

            }

            @Override
            public void onFailed(FlowException t) {
                IyouLog.e("ApiEnum.GET_ACT_N_COMMENT", t.getRawMessage());
                // A failed load-more rolls NOWPAGE back so the next attempt asks for the same
                // page. A failed fresh load empties the list instead.
                if (isLoadMore) {
                    NOWPAGE--;
                } else {
                    adapter.clear();
                    if (mXrfFresh != null)
                        mXrfFresh.setCanLoadMore(false);
                }
                // Error code "201" turns load-more off for both fresh loads and load-more.
                if ("201".equals(t.getCode()) && mXrfFresh != null) {
                    mXrfFresh.setCanLoadMore(false);
                }
                mXrfFresh.close();
                adapter.notifyDataSetChanged();
                status();
            }
        });
    }


    public void status() {
        // An empty adapter shows the no-comment message with its icon. Otherwise the status
        // overlay is hidden so the list is visible.
        if (adapter.getCount() == 0) {
            mStatusView.error("暂无评论");
            mStatusView.setLeftImg(R.drawable.detail_ico6);
        } else {
            mStatusView.hide();
        }

    }

    /**
     * Lets a parent ask whether the list is scrolled to its top, as last set by onScroll or reset
     * by lazyLoad.
     */
    public boolean isTop() {
        return isTop;
    }
}

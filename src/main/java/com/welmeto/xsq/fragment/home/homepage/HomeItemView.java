/*
 * Builds one home module as a vertical stack of a title bar and a content area that is rebuilt on
 * each bindData. The model's type string picks the layout, and its payload must be the matching
 * class, or the content stays empty. Every child row gets a click handler that hands its own data
 * object to mItemClickListener, and share requests from the act heads are relayed to
 * mHeadListener.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.publicRes.model.HomeMovieComment;
import com.welmeto.publicRes.model.HomeMovieData;
import com.welmeto.publicRes.model.HomeMovieIndexComment;
import com.welmeto.publicRes.view.movie.MovieListItemView;
import com.welmeto.xsq.model.HomeRecommend;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.home.HomeActivityBean;
import com.welmeto.xsq.utils.IntentAction;
import com.welmeto.xsq.widget.home.ActivitiesBannerViewHolder;
import com.welmeto.xsq.widget.loopvpage.LoopViewPager;
import com.welmeto.xsq.widget.view.CircleIndicator;

import java.util.List;

/**
 * 首页推荐的一个模块：标题栏加内容。热门（大图头）、最新/精选（普通头）、热门活动（轮播）、电影（影评+影片行）。
 */
public class HomeItemView extends LinearLayout implements HomeItemInterface {

    private HomeItemTitleView v_title;
    private LinearLayout v_content;

    private OnHomeItemHeadListener mHeadListener;
    private OnItemClickListener mItemClickListener;

    public HomeItemView(Context context) {
        this(context, null);
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        initView();
    }

    /**
     * Inflating with this as root puts the layout's views inside this LinearLayout. The more
     * button starts hidden, and only the hot and latest types turn it on.
     */
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_home_item_view, this);
        v_title = (HomeItemTitleView) findViewById(R.id.hiv_title);
        v_content = (LinearLayout) findViewById(R.id.hiv_content);
        v_title.hideMoreBtn();
    }

    @Override
    public void bindData(final HomeItemModel model) {
        // Clearing first lets one view be bound again with another model without stacking old
        // rows; a null model leaves the content empty.
        v_content.removeAllViews();
        if (model == null) {
            return;
        }
        v_title.setTitleCn(model.getTitle());
        HomeItemType type = HomeItemType.getType(model.getType());
        if (type == HomeItemType.TYPE_HOT_ACT || type == HomeItemType.TYPE_LAST_ACT) {
            // 热门、最新的类型码就是推荐模块码：更多打开该模块的演出列表
            v_title.setMoreButtonView(View.VISIBLE);
            v_title.setOnHomeItemTitleViewLintener(new HomeItemTitleView.OnHomeItemTitleViewLintener() {
                @Override
                public void onMore() {
                    // The model is captured at bind time, so the more button opens the list for
                    // the model that was bound last with a hot or latest type.
                    IntentAction.toActionByPage(getContext(), model.getType(), model.getTitle(), null);
                }
            });
        }
        Object obj = model.getModel();
        // Each case checks the payload's class, so a wrong or null payload adds no rows instead of
        // failing a cast.
        switch (type) {
            case TYPE_HOT_ACT:
                if (obj instanceof HomeRecommend) {
                    addHdimgActs(((HomeRecommend) obj).getmData());
                }
                break;
            case TYPE_LAST_ACT:
            case TYPE_GOOD_ACT:
                if (obj instanceof HomeRecommend) {
                    addActs(((HomeRecommend) obj).getmData());
                }
                break;
            case TYPE_ACTIVITIES:
                if (obj instanceof List) {
                    // Only the outer List is checked here, so its elements are assumed to be
                    // HomeActivityBean.
                    addActivities((List<HomeActivityBean>) obj);
                }
                break;
            case TYPE_MOVIE:
                if (obj instanceof HomeMovieData) {
                    addMovies((HomeMovieData) obj);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Adds one large-image head per act, in list order; a null list adds nothing. This view is the
     * head's listener, and onShare below passes shares on.
     */
    private void addHdimgActs(List<ActModel> acts) {
        if (acts == null) {
            return;
        }
        for (final ActModel act : acts) {
            HomeItemHeadHdimg head = new HomeItemHeadHdimg(getContext());
            head.setOnHomeItemHeadHdimgListener(this);
            head.bindData(act);
            setItemClick(head, act);
            v_content.addView(head);
        }
    }

    /**
     * Same as addHdimgActs but with the normal head, for the latest and selected types.
     */
    private void addActs(List<ActModel> acts) {
        if (acts == null) {
            return;
        }
        for (final ActModel act : acts) {
            HomeItemHead head = new HomeItemHead(getContext());
            head.setOnHomeItemHeadListener(this);
            head.bindData(act);
            setItemClick(head, act);
            v_content.addView(head);
        }
    }

    /**
     * The banner page is added to the content first, then the holder fills its pager and indicator
     * with the activities.
     */
    private void addActivities(List<HomeActivityBean> datas) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_item_activities, v_content, false);
        LoopViewPager loopVpage = (LoopViewPager) v.findViewById(R.id.hia_loopVpage);
        CircleIndicator indicator = (CircleIndicator) v.findViewById(R.id.hia_indicator);
        v_content.addView(v);
        new ActivitiesBannerViewHolder(getContext(), loopVpage, indicator).setLoopVpageDatas(getContext(), datas);
    }

    /**
     * The review block appears only when the first entry has film info, and its texts are set only
     * if a comment exists. With such a first entry and three items, the content gets four views:
     * the review block, then one row per item.
     */
    private void addMovies(HomeMovieData data) {
        HomeMovieIndexComment first = data.getFistData();
        if (first != null && first.getFilmInfo() != null) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_item_comment, v_content, false);
            TextView title = (TextView) v.findViewById(R.id.hic_title);
            TextView content = (TextView) v.findViewById(R.id.hic_content);
            MovieListItemView film = (MovieListItemView) v.findViewById(R.id.hic_film);
            HomeMovieComment comment = first.getCommentInfo();
            if (comment != null) {
                title.setText(comment.getcTitle());
                content.setText(comment.getcContent());
            }
            film.setData(first.getFilmInfo());
            // A tap anywhere on the review block reports the film info, not the comment.
            setItemClick(v, first.getFilmInfo());
            v_content.addView(v);
        }
        List<? extends MovieModel> items = data.getItems();
        if (items != null) {
            for (MovieModel movie : items) {
                MovieListItemView row = new MovieListItemView(getContext());
                row.setData(movie);
                setItemClick(row, movie);
                v_content.addView(row);
            }
        }
    }

    /**
     * The listener field is read at click time, so setOnItemClickListener may be called after
     * binding. With no listener set, a tap does nothing.
     */
    private void setItemClick(View v, final Object obj) {
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(obj);
                }
            }
        });
    }

    @Override
    public void onShare(String actName, String particulars, String actImgUrl, String shareUrl) {
        // Without a listener the share request is dropped.
        if (mHeadListener != null) {
            mHeadListener.onShare(actName, particulars, actImgUrl, shareUrl);
        }
    }

    public void setOnHomeItemHeadListener(OnHomeItemHeadListener l) {
        this.mHeadListener = l;
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    public interface OnHomeItemHeadListener {
        void onShare(String title, String content, String imgUrl, String webUrl);
    }

    public interface OnItemClickListener {
        void onItemClick(Object obj);
    }
}

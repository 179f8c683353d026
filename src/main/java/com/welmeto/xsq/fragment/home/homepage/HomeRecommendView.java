/*
 * Builds the home feed as a vertical stack of HomeItemView sections from four parallel requests:
 * recommendations, activities, movie comments and the latest film list. Each answer becomes a
 * HomeItemModel tagged with a type string and replaces any earlier model of that type in
 * itemModels. The two movie requests fill halves of one shared HomeMovieData, which feeds a single
 * movie section. showData waits until no request is pending, or until the lazy-response count
 * reaches four. It then sorts the sections by typeId, rebuilds the child views and restores the
 * scroll position of the ScrollView given to bindScrollView. Taps on items open the ticket list or
 * the movie detail, and share and loaded events go to the OnRecommendListener.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.utils.MovieIntnetUtil;
import com.welmeto.publicRes.model.HomeMovieData;
import com.welmeto.publicRes.model.HomeMovieIndexComment;
import com.welmeto.publicRes.model.HomeMovieModel;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.HomeRecommend;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.home.HomeActivityBean;
import com.welmeto.xsq.model.home.HomeRecommendModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;

/**
 * 首页推荐，电影
 */

public class HomeRecommendView extends LinearLayout implements HomeItemView.OnHomeItemHeadListener {

    /**
     * Receives share taps from the section headers and a loaded call each time the sections are
     * rendered.
     */
    private OnRecommendListener mItemHeadListener;
    private ScrollView v_sv;

    /**
     * Shared by the comment and film-list callbacks so both results end up in one movie section.
     */
    private HomeMovieData movieData ;

    /**
     * The calls are held so onDestroy can cancel all four requests.
     */
    private Call homeRecommendCall ,homeActivitycall;
    private Call indexCommentCall ,indexFilmListCall;

    /**
     * Counts onLazyResponse callbacks across the four requests; isCanShowData resets it to 0 once
     * it reaches 4.
     */
    private int lazyResponseSize ;
    /**
     * Set by reLoad so that lazy responses are counted but their data is not applied.
     */
    private boolean isReLoad;

    /**
     * Pending flags: set before a request starts and cleared when it succeeds or fails, so
     * showData can tell whether any request is still outstanding.
     */
    private boolean loadRecommend , loadActivity;
    private boolean loadComment , loadFilmlist;

    /**
     * Holds at most one model per type string, because every add first removes any model of the
     * same type.
     */
    private List<HomeItemModel> itemModels ;


    public HomeRecommendView(Context context) {
        this(context,null);
    }

    public HomeRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        itemModels = new ArrayList<>();
        movieData = new HomeMovieData();
        initView();
    }

    private void initView() {

    }

    /**
     * A full load resets the counter, the models, the movie data and the child views before
     * sending all four requests.
     */
    public void loadData(){
        lazyResponseSize = 0;
        itemModels.clear();
        movieData.clear();
        isReLoad = false;
        removeAllViews();

        getHomeRecommend();

        getHomeActivity();

        getIndexComment();

        getIndexFilmList();

    }

    /**
     * Unlike loadData, the current models and views are kept, and each new answer replaces its
     * section by type.
     */
    public void reLoad(){
        isReLoad = true;
        getHomeRecommend();
        getHomeActivity();
        getIndexComment();
        getIndexFilmList();
    }

    /**
     * 获取首页推荐信息
     */
    private void getHomeRecommend(){
        // Set before the request so that showData, when called from the other callbacks, waits for
        // this answer.
        loadRecommend = true;
        homeRecommendCall = Request.getInstance().getApi().getHomeRecommend();
        Request.getInstance().request(7, homeRecommendCall, new LoadingCallback<BaseModel<HomeRecommendModel>>() {
            @Override
            public void onSuccess(BaseModel<HomeRecommendModel> response) {
                loadRecommend = false;
                //成功数据返回
                initData(response);
            }

            @Override
            public void onLazyResponse(BaseModel<HomeRecommendModel> response) {
                // The counter is raised even when a reload ignores the data, so it can still reach
                // four.
                lazyResponseSize++;
                if (!isReLoad){
                    initData(response);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                loadRecommend = false;
                showData();
            }

            // The section order is built from module1 first and then every module2 entry; the
            // final display order comes from the typeId sort in showData.
            private void initData(BaseModel<HomeRecommendModel> response) {
                HomeRecommendModel data = null;
                if (response != null){
                    data = response.getData();
                }
                if (data != null){
                    List<HomeRecommend> recommends = new ArrayList<>();
                    HomeRecommend recommend = data.getModule1();
                    if (recommend != null){
                        recommends.add(recommend);
                    }
                    List<HomeRecommend> recommendList  = data.getModule2();
                    if (recommendList != null && !recommendList.isEmpty()){
                        for(HomeRecommend entity : recommendList){
                            recommends.add(entity);
                        }
                    }
                    for(HomeRecommend item : recommends){
                        // The type list is rebuilt on each pass because the previous pass may have
                        // removed or added a model. For example, with types [A, B] and a new B,
                        // index 1 is removed and the new B is appended.
                        List<String> types = getItemTypes();
                        String type = item.getmType();
                        HomeItemModel itemModel = getHomeItemModel(HomeItemType.getType(type),item.getmTitle(),item);
                        if (types.contains(type)){
                            itemModels.remove(types.indexOf(type));
                        }
                        itemModels.add(itemModel);
                    }
                }
                // Called even when there is no data, so a finished request can still let the page
                // render.
                showData();
            }
        });
    }

    /**
     * 获取首页活动
     */
    private void getHomeActivity(){
        loadActivity = false;
        homeActivitycall = Request.getInstance().getApi().getHomeActivity(1,6);
        Request.getInstance().request(8, homeActivitycall, new LoadingCallback<BaseModel<List<HomeActivityBean>>>() {
            @Override
            public void onSuccess(BaseModel<List<HomeActivityBean>> response) {
                loadActivity = false;
                toAction(response);
            }

            @Override
            public void onLazyResponse(BaseModel<List<HomeActivityBean>> response) {
                lazyResponseSize++;
                if (!isReLoad){
                    toAction(response);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                loadActivity = false;
                showData();
            }

            private void toAction(BaseModel<List<HomeActivityBean>> response) {
                List<HomeActivityBean> data = null;
                if (response != null){
                    data = response.getData();
                }
                if (data != null && !data.isEmpty()){
                    List<String> types = getItemTypes();
                    // All activities form one section titled 热门活动, with the whole list as its
                    // model.
                    String type = HomeItemType.TYPE_ACTIVITIES.type;
                    if (types.contains(type)){
                        itemModels.remove(types.indexOf(type));
                    }
                    HomeItemModel itemModel = getHomeItemModel(HomeItemType.TYPE_ACTIVITIES,"热门活动",data);
                    itemModels.add(itemModel);
                }
                showData();
            }
        });
    }

    /**
     * 获取影评列表
     */
    private void getIndexComment(){
        loadComment = true;
        indexCommentCall = Request.getInstance().getApi().getIndexComment();
        Request.getInstance().request(503, indexCommentCall, new LoadingCallback<BaseModel<HomeMovieIndexComment>>() {
            @Override
            public void onSuccess(BaseModel<HomeMovieIndexComment> response) {
                loadComment = false;
                initData(response);
            }

            @Override
            public void onLazyResponse(BaseModel<HomeMovieIndexComment> response) {
                lazyResponseSize++;
                if (!isReLoad){
                    initData(response);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                loadComment = false;
                showData();
            }

            private void initData(BaseModel<HomeMovieIndexComment> response) {
                HomeMovieIndexComment comment = null;
                if (response != null){
                    comment = response.getData();
                }
                // Stores the comment half and rebuilds the movie section from both halves. A null
                // comment still lets the film list alone fill the section.
                movieData.setFistData(comment);
                initMovieData();
            }
        });
    }

    /**
     * 最新电影
     */
    private void getIndexFilmList(){
        this.loadFilmlist = true;
        indexFilmListCall = Request.getInstance().getApi().getIndexFilmList(1,10);
        Request.getInstance().request(504, indexFilmListCall, new LoadingCallback<BaseModel<List<HomeMovieModel>>>() {
            @Override
            public void onSuccess(BaseModel<List<HomeMovieModel>> response) {
                loadFilmlist = false;
                initData(response);
            }

            @Override
            public void onLazyResponse(BaseModel<List<HomeMovieModel>> response) {
                lazyResponseSize++;
                if (!isReLoad){
                    initData(response);
                }

            }

            @Override
            public void onFailed(FlowException t) {
                loadFilmlist = false;
                showData();
            }

            private void initData(BaseModel<List<HomeMovieModel>> response) {
                List list = null;
                if (response != null){
                    list = response.getData();
                }
                movieData.setItems(list);
                initMovieData();
            }
        });
    }

    private void initMovieData(){
        // The movie section is built when either half has content. For example, a comment with an
        // empty film list still produces a section.
        if (movieData.getFistData() != null || (movieData.getItems() != null && !movieData.getItems().isEmpty())){
            List<String> types = getItemTypes();
            HomeItemModel itemModel = getHomeItemModel(HomeItemType.TYPE_MOVIE,"电 影",movieData);
            String type = HomeItemType.TYPE_MOVIE.type;
            if (types.contains(type)){
                itemModels.remove(types.indexOf(type));
            }
            itemModels.add(itemModel);
        }
        showData();
    }

    private List<String> getItemTypes(){
        List<String> s = new ArrayList<>();
        for(HomeItemModel item : itemModels){
            s.add(item.getType());
        }
        return s;
    }

    /**
     * When four lazy responses have been counted, it returns true and resets the counter even if
     * flags are still set. Otherwise it returns false while any of the four flags is true.
     */
    private boolean isCanShowData(){
        boolean re = true;
        if (lazyResponseSize == 4){
            lazyResponseSize = 0;
        }else{
            //仍有请求未完成时不显示
            if (loadActivity || loadComment || loadFilmlist || loadRecommend){
                re = false;
            }
        }
        return re;
    }

    private void showData(){
        if (isCanShowData()){
            if (mItemHeadListener != null){
                mItemHeadListener.loaded();
            }
            // The scroll offset is read before the children are removed and re-added, then
            // restored 50 ms later once the new children are in place.
            final int y =  v_sv.getScrollY();
            // The sections are sorted so they appear in ascending typeId order, whatever order the
            // answers arrived in.
            Collections.sort(itemModels,comparator);
            setItemView(itemModels);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    v_sv.scrollTo(0,y);
                }
            },50);
        }
    }

    private Comparator comparator = new Comparator<HomeItemModel>() {
        @Override
        public int compare(HomeItemModel o1, HomeItemModel o2) {
            // Ascending typeId order: with typeIds 3 and 1, 3 - 1 = 2 is positive, so the section
            // with typeId 1 comes first.
            return o1.getTypeId() - o2.getTypeId();
        }
    };

    private void setItemView(List<HomeItemModel> items){
        // The whole stack is rebuilt on every render rather than updating single sections.
        removeAllViews();
        for(HomeItemModel item : items){
            LinearLayout.LayoutParams lllp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            HomeItemView itemView = new HomeItemView(getContext());
            itemView.setOnHomeItemHeadListener(this);
            itemView.setOnItemClickListener(new HomeItemView.OnItemClickListener() {
                @Override
                public void onItemClick(Object obj) {
                    // An ActModel opens TicketChooseListActivity, with the model passed under its
                    // simple class name as the key. A MovieModel opens the movie detail, and any
                    // other object is ignored.
                    if (obj instanceof ActModel){
                        Intent intent = new Intent(getContext(),TicketChooseListActivity.class);
                        intent.putExtra(ActModel.class.getSimpleName(), (ActModel) obj);
                        getContext().startActivity(intent);
                    }else if(obj instanceof MovieModel){
                        MovieIntnetUtil.launchMovieDetailActivity(getContext(), (MovieModel) obj);
                    }
                }
            });
            itemView.bindData(item);
            addView(itemView,lllp);
        }
    }

    /**
     * Returns null when obj is null; otherwise the model carries the type string and typeId used
     * for replacement and sorting.
     */
    private HomeItemModel getHomeItemModel(HomeItemType type , String title,Object obj){
        HomeItemModel item = null;
        if (obj != null){
            item = new HomeItemModel();
            item.setModel(obj);
            item.setTitle(title);
            item.setType(type.type);
            item.setTypeId(type.typeId);
        }
        return item;
    }

    public void onDestroy(){
        Request.getInstance().requestCancel(homeRecommendCall , homeActivitycall , indexCommentCall   , indexFilmListCall);
    }


    public void setOnRecommendListener(OnRecommendListener l){
        mItemHeadListener = l;
    }

    /**
     * This must be set before any response arrives, because showData reads the ScrollView's scroll
     * position.
     */
    public void bindScrollView(ScrollView sv){
        v_sv = sv;
    }
    /**
     * Forwards header share taps from each HomeItemView to the outside listener.
     */
    @Override
    public void onShare(String title, String content, String imgUrl, String webUrl) {
        if (mItemHeadListener != null){
            mItemHeadListener.onShare(title,content,imgUrl,webUrl);
        }
    }

    public interface OnRecommendListener{
        void onShare(String title, String content, String imgUrl, String webUrl);
        void loaded();
    }
}

/*
 * Fills the body sections of the movie detail screen from a MovieModel: a tag block with text, a
 * story introduction and the actor and stills lists. initView only fetches the ViewStubs. bindData
 * decides for each section whether its data is worth showing and inflates that section's stub on
 * first need, so sections without data are never inflated. Each list gets a new
 * RecyclerViewAdapter built with a single view binder and a callback that always returns that
 * binder's layout id. A click on a still opens the photo viewer on the whole poster list.
 */
package com.welmeto.movie.ui.detail;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.DataBean;
import com.welmeto.framework.layoutmanager.fully.FullyGridLayoutManager;
import com.welmeto.framework.widget.ExpandableTextView;
import com.welmeto.movie.model.MovieActorModel;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.ui.detail.viewbinder.MDPistrViewBinder;
import com.welmeto.movie.ui.detail.viewbinder.MDStillsViewBinder;
import com.welmeto.movie.ui.detail.viewbinder.MDTostarViewBinder;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.xsq.activity.photo.PhotoViewerActivity;
import com.welmeto.xsq.model.photo.PhotoModel;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailItemHolder {
    private MovieDetailActivity mActivity;
    private View tostarRootView;
    private View vTostarTitle;
    private RecyclerView vTostar;
    private View vStillsTitle;
    private RecyclerView vStills;
    private ViewStub stubStoryIntroduction;
    private ViewStub stubTostarAndStills;
    private ExpandableTextView desc;
    private ViewStub stubPiStr;
    private View pirootview;
    private TextView piContent;
    private RecyclerView piTag;

    /**
     * Only the stubs are fetched here; the views inside each section are looked up after that
     * section is inflated.
     */
    public void initView(MovieDetailActivity activity) {
        mActivity = activity;

        stubPiStr = mActivity.findViewById(R.id.stub_pistr);
        stubStoryIntroduction = (ViewStub) mActivity.findViewById(R.id.stub_story_introduction);
        stubTostarAndStills = (ViewStub) mActivity.findViewById(R.id.stub_tostar_and_stills);
    }

    public void bindData(MovieModel data) {

        // The tag block appears when either the second description or the tag list has content, so
        // the text can be empty while tags still show.
        if(!TextUtils.isEmpty(data.getFilmDesc2()) || (data.getCustomTags() != null && !data.getCustomTags().isEmpty())){
            initPiStr(data.getFilmDesc2(),data.getCustomTags());
        }

        //简介
        String desc = data.getFilmDesc();
        if(!TextUtils.isEmpty(desc)){
            initStoryIntroduction(desc);
        }

        //演员和剧照
        initTostarAndStillsView(data.getFilmActorList(),data.getFilmPosterList());
    }

    /**
     * Can be called again on a rebind; the null checks below make the inflation and the view
     * lookups happen once.
     */
    private void initPiStr(String data, List<String> tag) {


        // Inflating a ViewStub a second time would fail, so the inflated root is kept and reused.
        if(pirootview == null){
            pirootview = stubPiStr.inflate();
        }

        // The child views are found once and given a three-column grid layout manager.
        if(piContent == null || piTag == null){
            piContent = pirootview.findViewById(R.id.pistr);
            piTag = pirootview.findViewById(R.id.pistr_tag);
            FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mActivity,3);
            piTag.setLayoutManager(gridLayoutManager);
        }

        if(piContent != null){
            piContent.setText(data);
        }

        // A new adapter is built on each call, and each tag string is wrapped in a
        // MovieActorModel, the item type the tag binder renders.
        if(piTag != null && tag != null && !tag.isEmpty()) {
            RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder<>();
            RecyclerViewAdapter adapter = builder.addItemType(new MDPistrViewBinder())
                    .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                        @Override
                        public int getItemTypeId(int position, DataBean dataBean) {
                            // The same layout id that MDPistrViewBinder reports, so every position
                            // maps to that one binder.
                            return R.layout.item_movie_detail_pistr;
                        }
                    });
            piTag.setAdapter(adapter);
            List<MovieActorModel> posterList = new ArrayList<>();
            for (String t : tag) {
                posterList.add(new MovieActorModel(t,"",0));
            }
            adapter.addAll(posterList);
        }

    }

    //简介
    private void initStoryIntroduction(String data) {
        // The introduction stub is inflated on the first call only and the text view is kept for
        // later calls.
        if(desc == null){
            desc = stubStoryIntroduction.inflate().findViewById(R.id.movie_story_introduction);
        }
        desc.setText(data);
        desc.setVisibility(TextUtils.isEmpty(data)?View.GONE:View.VISIBLE);
    }

    //演员和剧照
    private void initTostarAndStillsView(List<MovieActorModel> actors, List<String> posters) {
        // && binds tighter than ||, so this reads as "actors non-empty, or posters non-empty";
        // with both empty the stub stays uninflated.
        if(actors != null && !actors.isEmpty() || posters != null && !posters.isEmpty()){
            if(tostarRootView == null){
                tostarRootView = stubTostarAndStills.inflate();
            }

            if(vTostar == null || vTostarTitle == null){
                vTostarTitle = tostarRootView.findViewById(R.id.movie_tostar_title);
                vTostar = tostarRootView.findViewById(R.id.movie_tostar_list);
            }

            // Each list is filled only from its own data; initTostar and initStills are what make
            // a title and list visible, so a section without data keeps the visibility set in its
            // layout.
            if(vTostar != null && actors != null && !actors.isEmpty()){
                initTostar(actors);
            }

            if(vStills == null || vStillsTitle == null){
                vStillsTitle = tostarRootView.findViewById(R.id.movie_stills_title);
                vStills = tostarRootView.findViewById(R.id.movie_stills_list);
            }

            if(vStills != null && posters != null && !posters.isEmpty()){

                initStills(posters);
            }
        }

    }

    /**
     * Shows the stills title and a horizontal list of poster thumbnails.
     */
    private void initStills(List<String> posters) {

        vStillsTitle.setVisibility(View.VISIBLE);
        vStills.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vStills.setLayoutManager(linearLayoutManager);


        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder<>();
        RecyclerViewAdapter adapter = builder.addItemType(new MDStillsViewBinder(new MDStillsViewBinder.OnStillsItemClickListener() {
            @Override
            public void onItemClick(int postition) {
                // On click, all posters become PhotoModels and the viewer opens at the clicked
                // position, with request code 101 passed along.
                if(posters != null && !posters.isEmpty()){
                    //放大图片
                    List<PhotoModel> photoModels = new ArrayList<>();
                    for (String poster : posters) {
                        photoModels.add(new PhotoModel(poster));
                    }
                    PhotoViewerActivity.startActivity(mActivity,photoModels,101,postition);
                }
            }
        }))
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        return R.layout.item_movie_detail_stills;
                    }
                });
        vStills.setAdapter(adapter);


        // Each URL is wrapped with an empty first argument, because the stills binder only loads
        // getImgUrl from each item.
        List<MovieActorModel> posterList = new ArrayList<>();
        for (String url : posters) {
            posterList.add(new MovieActorModel("",url,0));
        }

        adapter.addAll(posterList);
    }

    /**
     * Shows the actor title and a horizontal list, passing the actor models to the adapter
     * unchanged.
     */
    private void initTostar(List<MovieActorModel> actors) {

        vTostarTitle.setVisibility(View.VISIBLE);
        vTostar.setVisibility(View.VISIBLE);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        vTostar.setLayoutManager(linearLayoutManager);

        RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder<>();
        RecyclerViewAdapter adapter = builder.addItemType(new MDTostarViewBinder())
                .build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                    @Override
                    public int getItemTypeId(int position, DataBean dataBean) {
                        return R.layout.item_movie_detail_tostar;
                    }
                });
        vTostar.setAdapter(adapter);

        adapter.addAll(actors);
    }
}

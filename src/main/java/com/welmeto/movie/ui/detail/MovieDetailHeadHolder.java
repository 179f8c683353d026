/*
 * Fills the movie detail header from one MovieModel: posters, names, opening date, a
 * duration-and-catalog line, two scores, a count shown with a "全网比价" label and, when members are
 * present, a strip of follower avatars. initView must run first because bindData uses the
 * looked-up views without null checks. The follower strip sits behind a ViewStub that is inflated
 * on first use and remembered through isShowFollowUser. The listener given to the constructor is
 * passed on to that strip each time it is filled.
 */
package com.welmeto.movie.ui.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.HeadListModel;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.movie.model.MovieMemberList;
import com.welmeto.movie.model.MovieMemberModel;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.widget.MovieScoreLargeView;
import com.welmeto.publicRes.view.HeadListView;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailHeadHolder {

    private TextView bijia;
    private MovieDetailActivity mActivity;
    private ImageView vVideoImg;
    private ImageView vImg;
    private TextView vNameCn;
    private TextView vNameEn;
    private TextView vDate;
    private TextView vDesc;
    private MovieScoreLargeView scoreG;
    private MovieScoreLargeView scoreD;
    private ViewStub stubFollowUser;
    private HeadListView vFollowUser;
    private boolean isShowFollowUser;
    private View play_logo;

    /**
     * Keeps the listener that initFollwUser hands to the head list view together with each new
     * list of avatars.
     */
    public MovieDetailHeadHolder(HeadListView.OnHeadViewClilckListtener l) {
        this.l = l;
    }

    private HeadListView.OnHeadViewClilckListtener l;

    /**
     * Finds every header view in the activity's layout once; bindData and initFollwUser rely on
     * these fields being set.
     */
    public void initView(MovieDetailActivity activity) {
        mActivity = activity;
        vVideoImg = mActivity.findViewById(R.id.movie_video_img);
        vImg = mActivity.findViewById(R.id.movie_img);
        vNameCn = mActivity.findViewById(R.id.movie_name_cn);
        vNameEn = mActivity.findViewById(R.id.movie_name_en);
        vDate = mActivity.findViewById(R.id.movie_date);
        vDesc = mActivity.findViewById(R.id.movie_desc);
        stubFollowUser = (ViewStub) mActivity.findViewById(R.id.stub_follow_user);
        scoreG = mActivity.findViewById(R.id.score_g);
        scoreD = mActivity.findViewById(R.id.score_d);
        bijia = mActivity.findViewById(R.id.bijia);
        play_logo = mActivity.findViewById(R.id.play_logo);
    }

    public void bindData(MovieModel data) {

        //图
        ImageLoader.loadAndCrop(data.getFilmVideoImgUrl(),vVideoImg);
        ImageLoader.loadAndCrop(data.getFilmImg(),vImg);
        //片名-cn
        vNameCn.setText(data.getFilmName());
        //片名-en
        vNameEn.setText(data.getFilmEnName());
        //上映时间
        String openingDate = data.getOpeningDate();
        // The date view is only written when a date exists, so an empty date leaves the text the
        // view already had.
        if(!TextUtils.isEmpty(openingDate)){
            vDate.setText(openingDate + " 上映");
        }
        //影片分类
        String filmCatalog = data.getFilmCatalog();
        // A catalog is prefixed with " - " so it can follow the duration; for example, a
        // 120-minute film in catalog "X" shows "120分钟 - X".
        if(TextUtils.isEmpty(filmCatalog)){
            filmCatalog = "";
        }else {
            filmCatalog = " - " + filmCatalog;
        }
        //影片时长
        String desc = (data.getFilmDuration() > 0?data.getFilmDuration() + "分钟":"") + filmCatalog;
        vDesc.setText(desc);
        //分数
        scoreG.setScore(data.getScoreG());
        scoreD.setScore(data.getScoreD());
        //想看人数
        MovieMemberList mml = data.getMemberInfo();
        // The follower strip is built only when member info has a non-empty list; otherwise its
        // stub stays uninflated.
        if(mml != null){
            List<MovieMemberModel> list = mml.getMemberList();

            if(list != null && !list.isEmpty()){
                initFollwUser(list,mml.getMemberCount());
            }
        }
        bijia.setText("全网比价 " + data.getParityNum()  + "家");

    }

    /**
     * Shows at most eight avatars and puts the number of members not shown on the last one.
     */
    private void initFollwUser(List<MovieMemberModel> list,int total) {

        // A ViewStub can be inflated only once, so the flag keeps a second bindData from inflating
        // it again and reuses the found view.
        if(!isShowFollowUser){
            vFollowUser = stubFollowUser.inflate().findViewById(R.id.movie_follow_user);
            isShowFollowUser = true;
        }

        int size = 8;

        if(list.size() <= size){
            size = list.size();
        }

        List<HeadListModel> headList = new ArrayList<>(size);

        for (int i = 0; i < size; i++) {
            MovieMemberModel member = list.get(i);
            // Only the last avatar carries the remainder: with total 20 and a list of 10, size is
            // 8 and entry 7 gets 20 - 8 = 12. When total is no larger than size, no entry gets a
            // count.
            if(i == size - 1 && total > size){
                headList.add(new HeadListModel(member.getImgUrl(),member.getMemberId(),total - size));
            }else {
                headList.add(new HeadListModel(member.getImgUrl(),member.getMemberId()));
            }
        }

        vFollowUser.setData(headList,l);
    }
}

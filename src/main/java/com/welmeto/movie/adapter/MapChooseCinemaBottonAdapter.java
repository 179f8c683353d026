/*
 * Recycler adapter for a list of films, built on RecyclerUniversalAdapter. setDate binds one
 * MovieModel to a row: its title, type, poster, two scores, and an underline shown only when the
 * film's isChoose flag is set. setChooseView moves that flag from one position to another and
 * redraws the list. The choose-seat button forwards the bound film to a listener registered with
 * setOnBtChooseSeatClick.
 */
package com.welmeto.movie.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.movie.widget.MovieScoreSmallView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.shao.myrecycleview.listview.RecycleViewHolder;
import com.shao.myrecycleview.listview.RecyclerUniversalAdapter;

import java.util.List;

public class MapChooseCinemaBottonAdapter extends RecyclerUniversalAdapter<MovieModel> {

    /**
     * Receiver of choose-seat clicks. It may be null, so each click checks it before use.
     */
    private OnBtChooseSeatClickLinstener onClick;

    public MapChooseCinemaBottonAdapter(Context mContext, List<MovieModel> list, int layoutRes) {
        super(mContext, list, layoutRes);

    }

    /**
     * Clears the old position before setting the new one, so passing the same index for both
     * leaves that film chosen. Both indexes must be inside the list, or get throws.
     * notifyDataSetChanged rebinds every row, so each underline follows the new flags.
     */
    public void setChooseView(int currPositon,int LastPositon){
        list.get(LastPositon).setChoose(false);
        list.get(currPositon).setChoose(true);
        notifyDataSetChanged();
    }

    @Override
    public void setHeadDate(View headView, int position) {

    }

    @Override
    public void setFootDate(View footView, int position) {

    }

    @Override
    public int setBoadyView(MovieModel movieModel, int position) {
        return 0;
    }

    @Override
    public void setDate(RecycleViewHolder helper, final MovieModel movie, int position) {

        // setText returns the holder, which lets the two text bindings be chained.
        helper.setText(R.id.tv_film_title, movie.getFilmName())
                .setText(R.id.tv_film_type, movie.getFilmCatalog());
        MovieScoreSmallView mssvDouban = (MovieScoreSmallView) helper.getView(R.id.mssv_douban);
        MovieScoreSmallView mssvGewala = (MovieScoreSmallView) helper.getView(R.id.mssv_gewala);
        SimpleDraweeView svView = (SimpleDraweeView) helper.getView(R.id.sv_view);
        TextView btChooseSeat=(TextView)helper.getView(R.id.bt_choose_seat);
        RelativeLayout view=(RelativeLayout)helper.getView(R.id.rl_item);
         View vLine=helper.getView(R.id.v_line);

        svView.setImageURI(movie.getFilmImg());
        mssvDouban.setScore(movie.getScoreD());
        mssvGewala.setScore(movie.getScoreG());

         // INVISIBLE instead of GONE keeps the line's space, so the row height does not change
         // when the choice moves.
         if(movie.isChoose()){
             vLine.setVisibility(View.VISIBLE);
         }else{
             vLine.setVisibility(View.INVISIBLE);
         }

        // A new listener is created on every bind so that it captures the film now shown in this
        // row; recycled rows would otherwise report the film they showed before.
        btChooseSeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trace engine calls bracket the click handling, entering before and exiting
                // after.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if(onClick!=null){
                    onClick.setOnChooseSeatClick(movie);

                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setOnBtChooseSeatClick(OnBtChooseSeatClickLinstener onClick){
        this.onClick= onClick;
    }

    /**
     * Callback for row actions; this adapter calls only setOnChooseSeatClick.
     */
    public interface OnBtChooseSeatClickLinstener{
        void setOnChooseSeatClick(MovieModel movie);
        void setItemClick(MovieModel movie,int pos);

    }
}

/*
 * Binds a CommUserModel to an item_comm_user row and forwards taps to an OnCommUserClickListener,
 * such as CommUserListActionbarActivity. A tap on the whole row opens that user's home page. A tap
 * on the status label sends a follow, but only while the status is "1". The label is chosen first
 * by comparing the row's member id with the current member id, read once from CacheManager when
 * the binder is created, and then by follow status. The gender icon is shown only for "1" or "0".
 */
package com.welmeto.community.ui.activity.viewbinder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.ui.activity.model.CommUserModel;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.utils.CacheManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class CommUserViewBinder extends RecyclerViewBinder<CommUserModel, CommUserViewBinder.ViewHolder> {

    private OnCommUserClickListener listener;
    /**
     * Read once in the constructor; if the cached member id changes later, this binder does not
     * see it.
     */
    private String mMid;

    public CommUserViewBinder(OnCommUserClickListener listener) {
        this.listener = listener;
        mMid = CacheManager.getInstance().getCommMemberID();
    }

    @Override
    public ViewHolder provideViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, ViewHolder holder, int position, CommUserModel showCase) {
        holder.bindData(position, showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_user;
    }

    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootVoew;
        private ImageView img, gender;
        private TextView name, post, v_status;

        ViewHolder(View itemView) {
            super(itemView);
            rootVoew = itemView;
            img = (ImageView) itemView.findViewById(R.id.head);
            name = (TextView) itemView.findViewById(R.id.user_name);
            post = (TextView) itemView.findViewById(R.id.post);
            v_status = (TextView) itemView.findViewById(R.id.status);
            gender = (ImageView) itemView.findViewById(R.id.gender);
        }

        public void bindData(final int position,final CommUserModel model) {
            // The row listener is replaced on each bind, so a recycled view always reports the
            // member it now shows.
            rootVoew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    listener.onToPersinalHome(model.getMemberId());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            ImageLoader.loadAndCrop(model.getHeaderImgUrl(), img);
            name.setText(model.getNickName());
            post.setText("发布 " + model.getPostNum());
            String status = model.getFollowStatus();

            // Checked before follow status, so the user's own row always reads "自己" and never
            // offers a follow tap.
            if(TextUtils.equals(mMid,model.getMemberId())){
                v_status.setText("自己");
                v_status.setOnClickListener(null);
                v_status.setTextColor(Color.parseColor("#2e5e96"));
                v_status.setBackgroundResource(R.drawable.comm_rectangle_2e5e96_stroke_corners);
            }else {
                // "1": not followed, "2": followed, "3": mutual follow
                if (TextUtils.equals("1", status)) {
                    v_status.setText("关注TA");
                    v_status.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            // position is the one captured at bind time, which the activity uses
                            // as an index into its users list.
                            listener.onFollow(model.getMemberId(), position);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });

                    v_status.setTextColor(Color.parseColor("#ff884e"));
                    v_status.setBackgroundResource(R.drawable.comm_rectangle_ff884e_stroke_selector);


                } else if (TextUtils.equals("2", status)) {
                    v_status.setText("已关注");
                    // Cleared because a recycled view may still carry the follow listener from an
                    // earlier "1" row.
                    v_status.setOnClickListener(null);
                    v_status.setTextColor(Color.parseColor("#b9b7b7"));
                    v_status.setBackgroundResource(R.drawable.comm_rectangle_b9b7b7_stroke_corners);

                } else if (TextUtils.equals("3", status)) {
                    v_status.setText("互相关注");
                    v_status.setOnClickListener(null);
                    v_status.setTextColor(Color.parseColor("#2e5e96"));
                    v_status.setBackgroundResource(R.drawable.comm_rectangle_2e5e96_stroke_corners);
                }
            }

            // isMan and isWoMan are exclusive, and any other gender value hides the icon.
            if(model.isMan()){
                gender.setImageResource(R.drawable.icon_comm_man);
                gender.setVisibility(View.VISIBLE);
            }else if(model.isWoMan()){
                gender.setImageResource(R.drawable.icon_comm_woman);
                gender.setVisibility(View.VISIBLE);
            }else{
                gender.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the list screen; onFollow receives the row's position so the caller can
     * update that row after the request succeeds.
     */
    public interface OnCommUserClickListener {
        void onFollow(String mId, int position);

        void onToPersinalHome(String mId);
    }
}

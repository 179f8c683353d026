/*
 * Binds one circle card in a recycler list: name, member count, description, image, a join button,
 * a row of member avatars, an optional linked event and an optional horizontal strip of
 * sub-circles. bindView passes each CommunityDetailsModel to ViewHolder.bindData, which rebuilds
 * every section on each call and hides any section whose data is absent, because holders are
 * recycled. The join button calls the outer binder's injoin, which sends the join request and
 * switches the button to its joined state on success. Taps on the card, avatars and sub-circle
 * tiles open the circle, its member list or the sub-community screen.
 */
package com.welmeto.community.ui.cm.viewbinder;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.CommActModel;
import com.welmeto.community.model.CommunityDetailsModel;
import com.welmeto.community.model.CommunityRelationComm;
import com.welmeto.community.model.CommunityRelationUser;
import com.welmeto.community.model.DataBean;
import com.welmeto.community.model.HeadListModel;
import com.welmeto.community.ui.activity.CommCommnityUsersActionbarActivity;
import com.welmeto.community.ui.activity.model.CommUserModel;
import com.welmeto.community.ui.activity.model.RecommendCommunityModel;
import com.welmeto.community.ui.community.CommCommunityActivity;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.adapter.RecyclerViewAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.publicRes.view.HeadListView;
import com.welmeto.xsq.activity.ClassifyActivity;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.ApiToken;
import com.welmeto.xsq.utils.GotoManger;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class CMToquItemViewBinder extends RecyclerViewBinder<CommunityDetailsModel, CMToquItemViewBinder.ViewHolder> {


    @Override
    public CMToquItemViewBinder.ViewHolder provideViewHolder(View itemView) {
        return new CMToquItemViewBinder.ViewHolder(itemView);
    }

    @Override
    public void bindView(IListAdapter adapter, CMToquItemViewBinder.ViewHolder holder, int position, CommunityDetailsModel showCase) {
        holder.bindData(position, showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter adapter) {
        return R.layout.item_comm_main_toqu;
    }

    /**
     * Holds the card's views and the adapter for the sub-circle strip. The adapter is created in
     * the constructor and replaced whenever bindData has sub-circles to show.
     */
    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private View rootView;
        private HeadListView headListView;
        private RecyclerView recyclerView;
        private RecyclerViewAdapter adapter;
        private TextView title;
        private TextView event;
        private TextView injoin;
        private TextView content;
        private ImageView img;
        private View act_layout;
        private ImageView act_img;
        private TextView act_title;
        private View r_comm_line;
        private View r_comm_title_layout;
        private View r_comm_more;
        private View in_line;
        private View in_content;

        ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            headListView = (HeadListView) itemView.findViewById(R.id.icmt_hlv);
            headListView.setSpanCount(7);

            recyclerView = (RecyclerView) itemView.findViewById(R.id.icmt_rlv);
            // The sub-circle strip scrolls horizontally and uses CMToquHeadItemViewBinder with
            // type 2, so each tile opens CommSubCommunityActivity. Every position maps to the same
            // tile layout.
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);

            RecyclerViewAdapter.Builder builder = new RecyclerViewAdapter.Builder();
            adapter = builder.addItemType(new CMToquHeadItemViewBinder(2)).build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                @Override
                public int getItemTypeId(int position, DataBean data) {
                    return R.layout.item_comm_main_toqu_head_item;
                }
            });

            recyclerView.setAdapter(adapter);

            title = (TextView) itemView.findViewById(R.id.title);
            event = (TextView) itemView.findViewById(R.id.event);
            injoin = (TextView) itemView.findViewById(R.id.injoin);

            content = (TextView) itemView.findViewById(R.id.content);
            img = (ImageView) itemView.findViewById(R.id.img);

            act_layout = itemView.findViewById(R.id.act_layout);
            act_img = (ImageView) itemView.findViewById(R.id.act_img);
            act_title = (TextView) itemView.findViewById(R.id.act_title);

            r_comm_line = itemView.findViewById(R.id.r_comm_line);
            r_comm_title_layout = itemView.findViewById(R.id.r_comm_title_layout);
            r_comm_more = itemView.findViewById(R.id.r_comm_more);

            in_line = findViewById(R.id.in_line);
            in_content = findViewById(R.id.in_content);

        }

        /**
         * Binds every section from data. A tap on the card opens CommCommunityActivity for this
         * circle.
         */
        public void bindData(int position, final CommunityDetailsModel data) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommCommunityActivity.launch(v.getContext(), data.getCircleId());
                }
            });
            title.setText(data.getCircleName());
            // The member count gets the Chinese suffix for members, so 12 becomes "12个成员".
            event.setText(data.getMemberNum() + "个成员");

            ImageLoader.loadAndCrop(data.getCircleImgUrl(), img);

            content.setText(data.getCircleDesc());
            // A followed circle shows the joined label on a disabled button. A disabled view does
            // not fire its click listener, so a listener left from an earlier binding of this
            // recycled row has no effect.
            if (data.isFollow()) {
                injoin.setText("已加入");
                injoin.setEnabled(false);
            } else {
                injoin.setText("加 入");
                injoin.setEnabled(true);
                injoin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Joining needs a login. A logged-out user is sent to the login screen
                        // instead, which requires the button's context to be an Activity.
                        if (ApiToken.getInstance().isLogin()) {
                            injoin((TextView) v, data.getCircleId());
                        } else {
                            GotoManger.getInstance().GotoLoginActivity((Activity) v.getContext());
                        }
                    }
                });
            }

            // The avatar row starts hidden and is shown only when the member info has a non-empty
            // user list.
            headListView.setVisibility(View.GONE);
            CommunityRelationUser user = data.getMemberInfo();
            if (user != null) {
                List<CommUserModel> usersList = user.getList();
                if (usersList != null && !usersList.isEmpty()) {
                    int total = user.getMemberNum();
                    int currentSize = usersList.size();
                    List<HeadListModel> list = new ArrayList<HeadListModel>();
                    for (int i = 0; i < currentSize; i++) {
                        CommUserModel model = usersList.get(i);
                        // When the circle has more members than the list holds, the last avatar
                        // also carries the leftover count. For example, a total of 25 with 7
                        // listed users makes the seventh entry carry 18. Otherwise every entry is
                        // a plain avatar.
                        if (total > currentSize) {
                            if (i == currentSize - 1) { //最后
                                HeadListModel headListModel = new HeadListModel(model.getHeaderImgUrl(), model.getMemberId(), total - currentSize);
                                list.add(headListModel);
                            } else {
                                HeadListModel headListModel = new HeadListModel(model.getHeaderImgUrl(), model.getMemberId());
                                list.add(headListModel);
                            }
                        } else {
                            HeadListModel headListModel = new HeadListModel(model.getHeaderImgUrl(), model.getMemberId());
                            list.add(headListModel);
                        }
                    }
                    // Tapping an avatar or the more control opens the same member list for this
                    // circle. The tapped member id is not used.
                    headListView.setData(list, new HeadListView.OnHeadViewClilckListtener() {

                        @Override
                        public void onClickHead(View v, String meberId) {
                            CommCommnityUsersActionbarActivity.launch(v.getContext(), data.getCircleId());
                        }

                        @Override
                        public void onClickMore(View v) {
                            CommCommnityUsersActionbarActivity.launch(v.getContext(), data.getCircleId());
                        }
                    });
                    headListView.setVisibility(View.VISIBLE);
                }
            }

            final CommActModel actModel = data.getActInfo();
            final String type = data.getType();
            // The event block is shown only when type is not "0" and event info exists. Type "1"
            // opens the ticket list with an ActModel that holds only the event code. Type "2"
            // opens ClassifyActivity with that code under the "type" extra. Any other type shows
            // the block but ignores taps.
            if (!TextUtils.equals("0", type) && actModel != null) {
                in_line.setVisibility(View.VISIBLE);
                in_content.setVisibility(View.VISIBLE);

                ImageLoader.loadAndCrop(actModel.getActImg(), act_img);
                act_title.setText(actModel.getActName());
                act_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals("1", type))//有赛事
                        {
                            Intent intent = null;
                            ActModel model = new ActModel();
                            model.setActCode(actModel.getActCode());
                            intent = new Intent(v.getContext(), TicketChooseListActivity.class);
                            // The ActModel is passed under its class's simple name as the extra
                            // key.
                            intent.putExtra(ActModel.class.getSimpleName(), model);
                            v.getContext().startActivity(intent);
                        } else if (TextUtils.equals("2", type))//赛事分类
                        {
                            Intent intent = null;
                            intent = new Intent(v.getContext(), ClassifyActivity.class);
                            intent.putExtra("type", actModel.getActCode());
                            v.getContext().startActivity(intent);
                        }
                    }
                });
            } else {
                in_line.setVisibility(View.GONE);
                in_content.setVisibility(View.GONE);
            }

            // All four sub-circle views are hidden first, so a recycled row shows the strip only
            // when this item has sub-circles.
            r_comm_line.setVisibility(View.GONE);
            r_comm_title_layout.setVisibility(View.GONE);
            r_comm_more.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);

            CommunityRelationComm subCircleInfo = data.getSubCircleInfo();
            if (subCircleInfo != null) {
                List<RecommendCommunityModel> list = subCircleInfo.getSubCircleInfo();
                if (list != null && !list.isEmpty()) {
                    // For each bind that has sub-circles, a new adapter is built and filled with
                    // the list before the strip and its title are made visible.
                    adapter = new RecyclerViewAdapter.Builder().addItemType(new CMToquHeadItemViewBinder(2)).build(new RecyclerViewAdapter.OnGetItemTypeIdListtener() {
                        @Override
                        public int getItemTypeId(int position, DataBean data) {
                            return R.layout.item_comm_main_toqu_head_item;
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    adapter.addAll(list);
                    recyclerView.setVisibility(View.VISIBLE);
                    r_comm_line.setVisibility(View.VISIBLE);
                    r_comm_title_layout.setVisibility(View.VISIBLE);

                    int total = list.size();
                    int currentSize = list.size();
                    if (total > currentSize) {
                        r_comm_more.setVisibility(View.VISIBLE);
                        r_comm_more.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {

                            }
                        });
                    }
                }
            }

        }
    }

    /**
     * Sends the join request for circleId through the shared Request instance, with a
     * LoadingCallback built on the button's context. On success the button switches to the joined
     * label "已加入" and is disabled, matching what bindData shows for followed circles. On failure
     * nothing changes, so the button stays enabled and the user can tap it again.
     */
    private void injoin(final TextView tv_injoin, String circleId) {
        Call<BaseModel> call = Request.getInstance().getCommApi().addCircle(circleId);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(tv_injoin.getContext(), true) {
            @Override
            public void onSuccess(BaseModel response) {
                tv_injoin.setText("已加入");
                tv_injoin.setEnabled(false);
            }

            @Override
            public void onFailed(FlowException e) {

            }
        });
    }


}

/*
 * Binds one footmark row of a personal homepage list: a time and type icon, an optional plan
 * section (pictures, title, emotion-rendered message, delete link) and an optional activity
 * section (activity card plus action button). The adapter gets a ViewHolder from
 * provideViewHolder, then calls bindView, which hands the position and model to
 * ViewHolder.bindData. bindData calls bindBtn only when the activity section is present. The isMe
 * flag is fixed in the constructor, shared by every holder, and gates both the delete link and the
 * action button. Delete and add clicks go to the registered OnHPFootMarkClickListener, while a tap
 * on the activity card starts TicketChooseListActivity directly.
 */
package com.welmeto.community.ui.ph.viewbinder;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.enums.EnumFootMarkType;
import com.welmeto.community.model.CommActModel;
import com.welmeto.community.ui.ph.model.CommPlanModel;
import com.welmeto.community.ui.ph.model.FootmarkModel;
import com.welmeto.community.widget.view.CommButton;
import com.welmeto.community.widget.view.CommItemActView;
import com.welmeto.community.widget.view.CommSquqreGridView;
import com.welmeto.publicRes.commadapter.IListAdapter;
import com.welmeto.publicRes.commadapter.viewbinder.base.RecyclerViewBinder;
import com.welmeto.xsq.activity.buy.TicketChooseListActivity;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.utils.CacheManager;
import com.welmeto.xsq.utils.EmotionsManager;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class HPFootmarkItemViewBinder extends RecyclerViewBinder<FootmarkModel, HPFootmarkItemViewBinder.ViewHolder>   {
    private String visitorUserId;
    /**
     * True when the homepage shown belongs to the logged-in member; computed once in the
     * constructor, so a later change of the cached member id is not picked up by this binder.
     */
    private boolean isMe = false;
    /**
     * Receives the delete and add clicks from every holder; the field is read when the click
     * happens, so a listener set after rows are bound still takes effect.
     */
    private OnHPFootMarkClickListener listener;

    public HPFootmarkItemViewBinder(String visitorUserId) {
        this.visitorUserId = visitorUserId;
        String mMid = CacheManager.getInstance().getCommMemberID();
        // TextUtils.equals treats two nulls as equal, so a null visitor id combined with no cached
        // member id also gives isMe = true.
        isMe = TextUtils.equals(visitorUserId, mMid);
    }

    public void setOnHPFootMarkClickListener(OnHPFootMarkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder provideViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public void bindView(IListAdapter iListAdapter, ViewHolder holder, int i, FootmarkModel showCase) {
        // The position is passed on so the delete callback can report which row was tapped.
        holder.bindData(i, showCase);
    }

    @Override
    public int getItemTypeId(IListAdapter iListAdapter) {
        // Returned as the item type id, so every footmark row shares one view type.
        return R.layout.item_comm_hp_footmark;
    }

    /**
     * Holds views looked up once from item_comm_hp_footmark; because holders are reused across
     * rows, bindData sets the visibility of every section on each call instead of relying on
     * layout defaults.
     */
    class ViewHolder extends RecyclerViewBinder.ViewHolder {
        private CommSquqreGridView squareGridView;
        private TextView v_title;
        private TextView v_content;
        private CommItemActView commItemActView;
        private CommButton commButton;
        //时间
        private TextView time;
        //图标
        private ImageView type_logo;
        private View v_dashLine;
        private TextView del;
        ViewHolder(View rootView) {
            super(rootView);
            squareGridView = (CommSquqreGridView) rootView.findViewById(R.id.icf_sgv);
            type_logo = (ImageView) rootView.findViewById(R.id.icf_type_logo);
            v_title = (TextView) rootView.findViewById(R.id.title);
            v_content = (TextView) rootView.findViewById(R.id.content);
            commItemActView = (CommItemActView) rootView.findViewById(R.id.act);
            // Set once at creation because it does not depend on the bound row.
            commItemActView.setActImgWeight(2);
            commButton = (CommButton) rootView.findViewById(R.id.btn);
            time = (TextView) rootView.findViewById(R.id.time);
            v_dashLine = rootView.findViewById(R.id.dash_line);
            del = (TextView) rootView.findViewById(R.id.del);
        }


        public void bindData(final int position, FootmarkModel model) {
            time.setText(model.getDataTime());
            type_logo.setImageResource(EnumFootMarkType.getItemTypeLogoRes(model.getType()));
            final CommPlanModel commPlanModel = model.getPlan();
            // Reset first so a grid left visible by a recycled row stays hidden unless the plan
            // branch shows it again.
            squareGridView.setVisibility(View.GONE);
            //分类显示
            int count = 0;
            // count ends as 0, 1 or 2, adding one per section present; for example, a plan plus an
            // activity gives 2, the only case that shows the dash line between them.
            if (commPlanModel != null) {
                ++count;
                List<String> piclist = commPlanModel.getPicList();
                // A null picture list and an empty one are both treated as no pictures.
                if(null == piclist || piclist.isEmpty()){
                    squareGridView.setVisibility(View.GONE);
                }else{
                    squareGridView.setVisibility(View.VISIBLE);
                    squareGridView.setData(commPlanModel.getPicList());
                }
                if (TextUtils.isEmpty(commPlanModel.getTitle())) {
                    v_title.setVisibility(View.GONE);
                } else {
                    v_title.setText(commPlanModel.getTitle());
                    v_title.setVisibility(View.VISIBLE);
                }
                // The message goes through EmotionsManager so emotion codes render; the content
                // view is shown even when the message is empty.
                v_content.setText(EmotionsManager.getInstance().getEmotions(commPlanModel.getMessage()));
                v_content.setVisibility(View.VISIBLE);
                // The delete link needs both the member's own page and a non-empty essay id;
                // position and essay id are captured at bind time for the callback.
                if (isMe && !TextUtils.isEmpty(commPlanModel.getEssId())) {
                    //显示删除
                    del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            listener.onDeleteEssayInfo(position, commPlanModel.getEssId());
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    });
                    del.setVisibility(View.VISIBLE);
                } else {
                    del.setVisibility(View.GONE);
                }
            } else {
                // Without a plan, every plan view is hidden so content from an earlier row does
                // not stay visible.
                v_title.setVisibility(View.GONE);
                v_content.setVisibility(View.GONE);
                squareGridView.setVisibility(View.GONE);
                del.setVisibility(View.GONE);
            }
            final CommActModel commActModel = model.getActInfo();
            if (commActModel != null) {
                ++count;
                // The flag is true only when the footprint type is the string "2"; bindBtn uses
                // the same test to choose the memory button.
                commItemActView.setData(commActModel, TextUtils.equals("2", model.getFootprintType()));
                commItemActView.setVisibility(View.VISIBLE);
                // Tapping the card opens ticket selection; only the act code is copied into a new
                // ActModel, which is passed under the key of ActModel's simple class name.
                commItemActView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        ActModel actModel = new ActModel();
                        actModel.setActCode(commActModel.getActCode());
                        Intent intent = new Intent(v.getContext(),TicketChooseListActivity.class);
                        intent.putExtra(ActModel.class.getSimpleName(),actModel);
                        v.getContext().startActivity(intent);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                // bindBtn runs after the plan branch, so when it shows the add button it also
                // hides the delete link that branch may have shown.
                bindBtn(position, model);
            } else {
                // The button is hidden here because bindBtn is not called without an activity.
                commItemActView.setVisibility(View.GONE);
                commButton.setVisibility(View.GONE);
            }
            v_dashLine.setVisibility(count == 2 ? View.VISIBLE : View.GONE);
        }

        /**
         * Shows an add button only on the member's own page when the activity's plan field equals
         * "0". Footprint type "2" selects the memory label and addHuiyi; any other value selects
         * the plan label and addJihua. getActInfo is read again and used without a null test,
         * which holds because bindData calls this only when it is non-null.
         */
        private void bindBtn(int position, FootmarkModel model) {
            final CommActModel commActModel = model.getActInfo();
            if (isMe) {//自己的个人主页
                boolean isPlan = TextUtils.equals("0", commActModel.getPlan());
                //是计划显示
                if (isPlan) {
                    boolean isPass = TextUtils.equals("2",model.getFootprintType());
                    if(isPass) {
                        // Html.fromHtml renders the bracketed hint in grey #999999 after the main
                        // label.
                        commButton.setText(Html.fromHtml("添加回忆<font color='#999999'>（可获取金币）</font>"));
                        commButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                listener.addHuiyi(commActModel);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }else{
                        commButton.setText(Html.fromHtml("添加计划<font color='#999999'>（可获取金币）</font>"));
                        commButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                listener.addJihua(commActModel);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                    // Styling comes after both branches so either label gets the same text colour,
                    // add icon and background.
                    commButton.setTextColor(Color.parseColor("#666666"));
                    commButton.setIcon(R.drawable.icon_comm_add);
                    commButton.setBackgroundResource(R.drawable.comm_style_1_selector);
                    commButton.setVisibility(View.VISIBLE);
                    del.setVisibility(View.GONE);
                } else {
                    commButton.setVisibility(View.GONE);
                }
            } else {//非自己的个人主页，隐藏
                commButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks from footmark rows to the hosting screen; this binder invokes addJihua, addHuiyi
     * and onDeleteEssayInfo.
     */
    public interface OnHPFootMarkClickListener {
        /**
         * 添加我的计划
         */
        void addJihua(CommActModel commActModel);

        /**
         * 添加回忆
         */
        void addHuiyi(CommActModel commActModel);

        void onAppointment(int pos, String actCode);

        void onDeleteEssayInfo(int position, String essId);
    }
}

/*
 * Renders the ticket rows of a price range, one per listing, with price, remaining quantity, seat,
 * delivery text, special-tag badges and a flow of ticket tags. The adapter itself is the click
 * handler for every row and finds the row through the position stored as a view tag. A tap on the
 * tag area fills a reusable dialog with that row's tags and seller score and shows it. A tap on
 * the row hands the model to the registered listener.
 */
package com.welmeto.xsq.widget.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.xsq.model.base.TckTag;
import com.welmeto.xsq.model.buy.TicketMapListModel;
import com.welmeto.xsq.model.enums.TicketTagsEnum;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.widget.dialog.CaptainDialog;
import com.welmeto.xsq.widget.dialog.TicketTagsHolder;
import com.welmeto.xsq.widget.tab.Tab;
import com.welmeto.xsq.widget.view.FlowLayout;
import com.shao.myrecycleview.listview.UniversalAdapter;
import com.shao.myrecycleview.listview.ViewHolder;

import java.util.List;

/**
 * @description: 详细列表的适配
 **/
public class TicketPiceListTickeListAdater extends UniversalAdapter<TicketMapListModel> implements View.OnClickListener {


    private OnTicketListItemClickListener onItemClick;
    /**
     * Created on the first tap on a tag area and reused for later taps, together with the tags
     * holder it displays.
     */
    private Dialog captain;
    private TicketTagsHolder holder;
    /**
     * Selects the badge layout for special tags: 0 uses layout a and any other value uses layout
     * b.
     */
    private int type;

    public interface OnTicketListItemClickListener {
        void onTicketListClick(TicketMapListModel ticketList);

        void onTicketTagClick();
    }

    public TicketPiceListTickeListAdater(Context context, List<TicketMapListModel> datas, int layoutId, int type) {
        super(context, datas, layoutId);
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Every row shares this listener, so the row comes from the position tag set in setDate; a
        // view without that tag gives -1 and a null item.
        Integer tag = (Integer) v.getTag(R.id.item_position);
        int position = tag == null ? -1 : tag;
        TicketMapListModel item = null;
        if (position != -1) {
            item = getItem(position);
        }
        switch (v.getId()) {
            case R.id.ll_ticket_type:
                // The dialog is built once, as wide as the screen minus 24dp and as tall as its
                // content, and it closes on an outside touch.
                if (captain == null) {
                    holder = new TicketTagsHolder(v.getContext());
                    captain = new CaptainDialog.Builder(v.getContext()).cancelTouchout(true)
                            .view(holder.getView())
                            .widthpx(ScreenUtils.getScreenW() - DimenUtils.dip2px(v.getContext(), 24))
                            .heightpx(ViewGroup.LayoutParams.WRAP_CONTENT)
                            .style(R.style.transparentFrameWindowStyle).build();
                }
                // The holder is refilled on every tap, so the shared dialog always shows the
                // tapped row's tags. The dialog is shown only if it is not already visible.
                holder.setData(item.getTicketTags(), item.getSellerScore());
                if (!captain.isShowing()) captain.show();
                if (onItemClick != null) {
                    onItemClick.onTicketTagClick();
                }
                break;
            case R.id.ll_item:
                if (onItemClick != null) {
                    onItemClick.onTicketListClick(item);
                }
                break;
        }

    }

    public void setOnItemClickListener(OnTicketListItemClickListener onItemClickListener) {
        this.onItemClick = onItemClickListener;
    }

    @Override
    public void setDate(ViewHolder holder, TicketMapListModel m, int position) {
        // The price line is "¥ " followed by the deal price, so a deal price of 280 shows "¥ 280".
        holder.setText(R.id.tv_pice, "¥ " + m.getDealPrice())
                .setText(R.id.tv_have_num, "剩余张数：" + m.getTicketLeftQty())
                .setText(R.id.tv_seat, m .getTicketTitle())
                .setText(R.id.tv_send_time, m.getDeliveryInfo());
        TextView tvTicketPice = holder.getView(R.id.tv_ticket_pice);
        TextView tvTag = holder.getView(R.id.tv_tag);
        // A null or empty remark hides the tag with GONE, removing its space from the row.
        if (m.getTicketsRemark() != null && !m.getTicketsRemark().isEmpty()) {
            tvTag.setText(m.getTicketsRemark());
            tvTag.setVisibility(View.VISIBLE);
        } else {
            tvTag.setVisibility(View.GONE);
        }
        //        处理套票文案
        if (m.getPackageInfo()!=null&&!m.getPackageInfo().isEmpty()){
            // A face price of 380 with package info P is shown as "380 (P)"; without package info
            // only the face price appears.
            tvTicketPice.setText(m.getTicketFacePrice()+" (" +m.getPackageInfo() +")");
        }else{
            tvTicketPice.setText(m.getTicketFacePrice());
        }
        LinearLayout llItem = holder.getView(R.id.ll_item);
        LinearLayout llType = holder.getView(R.id.ll_type);
        FlowLayout llTckTags = holder.getView(R.id.ll_ticket_type);
        // Recycled rows keep their old children, so the badge container is emptied before this
        // row's badges are added; addTags does the same for the tag flow.
        llType.removeAllViewsInLayout();
        addPiceTypeView(m, llType);
        addTags(llTckTags, m.getTicketTags());
        llTckTags.setOnClickListener(this);
        llItem.setOnClickListener(this);
        // Storing the position on both clickable views lets the shared onClick find this row's
        // model later.
        llTckTags.setTag(R.id.item_position, position);
        llItem.setTag(R.id.item_position, position);
    }

    /**
     * 添加其余类
     */
    private void addPiceTypeView(TicketMapListModel m, LinearLayout llType) {
        View view;
        TextView tvTag, tvContent;
        for (int i1 = 0; i1 < m.getTicketSpecialTags().size(); i1++) {
            if (type == 0) {
                view = LayoutInflater.from(context).inflate(R.layout.item_ticket_map_list_item_seat_item_a, null, false);
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.item_ticket_map_list_item_seat_item_b, null, false);
            }
            tvTag = (TextView) view.findViewById(R.id.tv_tag);
            tvContent = (TextView) view.findViewById(R.id.tv_content);
            TicketMapListModel.TicketSpecialTagsEntity model = m.getTicketSpecialTags().get(i1);
            tvContent.setText(model.getContent());
            switch (model.getKey()) {
                case 1:
                    tvTag.setText("赔");
                    break;
                case 2:
                    tvTag.setText("荐");
                    break;
                case 3:
                    tvTag.setText("正");
                    break;
                case 4:
                    tvTag.setText("折");
                    break;
            }
            llType.addView(view);
        }
    }

    /**
     * 添加头标签
     */
    private void addTags(FlowLayout flowLayout, List<TckTag> ticketTag) {
        flowLayout.removeAllViews();
        if (ticketTag != null) {
            for (TckTag tag : ticketTag) {
                Tab tab = new Tab(flowLayout.getContext(), R.dimen.dp5);
                TicketTagsEnum tagEnum = TicketTagsEnum.obtainTicketTagsEnum(tag.getTag());
                // When the enum entry's name or short name equals this fixed marker, the tab shows
                // the raw tag text; otherwise it shows the enum's short name.
                if (tagEnum.name.equals("\u053e\u2038\u053e") ||
                        tagEnum.simpleName.equals("\u053e\u2038\u053e")) {
                    tab.setTabTxt(tag.getTag());
                } else {
                    tab.setTabTxt(tagEnum.simpleName);
                }
                tab.setMode(Tab.Mode.ROUND);
                tab.setTabBorderWidth(R.dimen.tab_border_width);
                tab.setTabBorderColor(R.color.gray_66);
                tab.setTabTxtColor(R.color.gray_66);
                tab.setTabBgColor(tagEnum.bgColor);
                flowLayout.addView(tab);
            }
        }
    }

}

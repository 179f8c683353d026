/*
 * Renders one order summary card. It inflates a fixed layout into this LinearLayout and caches its
 * child views. setData then copies an OrderModel's image, title, time, venue, seat, unit price,
 * face price and quantity into them. Ticket tags are rebuilt as rounded Tab chips in a FlowLayout,
 * each styled by the TicketTagsEnum looked up from its tag string.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.xsq.model.base.OrderModel;
import com.welmeto.xsq.model.base.TckTag;
import com.welmeto.xsq.model.enums.TicketTagsEnum;
import com.welmeto.xsq.widget.tab.Tab;

import java.util.List;

public class MemberOdInfoView extends LinearLayout {

    private SimpleDraweeView modInfoImg;
    private TextView modInfoTitle;
    private TextView modInfoTime;
    private TextView modInfoArea;
    private TextView modInfoSeat;
    private FlowLayout modInfoTags;
    private TextView modInfoSumPrice;
    private TextView modInfoFacePrice;
    private TextView modInfoTckCount;

    public MemberOdInfoView(Context context) {
        super(context);
        initWidget(null);
    }

    public MemberOdInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);
        initView();
    }

    private void initAttribute(AttributeSet attrs) {

    }

    private void initView() {
        // Passing this as the root attaches the layout's children directly to this view, so the
        // lookups below run against this view.
        View mView = View.inflate(getContext(), R.layout.view_member_od_info, this);

        modInfoImg = (SimpleDraweeView) mView.findViewById(R.id.modInfoImg);
        modInfoTitle = (TextView) mView.findViewById(R.id.modInfoTitle);
        modInfoTime = (TextView) mView.findViewById(R.id.modInfoTime);
        modInfoArea = (TextView) mView.findViewById(R.id.modInfoArea);
        modInfoSeat = (TextView) mView.findViewById(R.id.modInfoSeat);
        modInfoTags = (FlowLayout) mView.findViewById(R.id.modInfoTags);
        modInfoSumPrice = (TextView) mView.findViewById(R.id.modInfoSumPrice);
        modInfoFacePrice = (TextView) mView.findViewById(R.id.modInfoFacePrice);
        modInfoTckCount = (TextView) mView.findViewById(R.id.modInfoTckCount);
    }

    /**
     * A null model leaves every view as it was. For the time row, the preformatted description
     * wins when present; otherwise a label is prefixed to the raw act time.
     */
    public void setData(OrderModel model) {
        if (model != null) {
            // The image is only replaced when a URL is present, so an empty URL keeps whatever
            // image the view already showed.
            if (!TextUtils.isEmpty(model.getActImgUrl())) {
                modInfoImg.setImageURI(Uri.parse("" + model.getActImgUrl()));
            }

            modInfoTitle.setText(model.getActName());
            if (TextUtils.isEmpty(model.getActTimeDesc())) {
                modInfoTime.setText("演出时间: " + model.getActTime());
            } else {
                modInfoTime.setText(model.getActTimeDesc());
            }
            modInfoArea.setText("演出场馆: " + model.getVeName());
            // An empty seat string hides the seat row instead of showing blank text.
            if (TextUtils.isEmpty(model.getAreaSeat())) {
                modInfoSeat.setVisibility(View.GONE);
            } else {
                modInfoSeat.setText(model.getAreaSeat());
            }
            addTags(model.getTicketTag());

            // Prices and quantity are concatenated as returned by the model, with no number
            // formatting here.
            modInfoSumPrice.setText("￥ " + model.getUnitPrice());
            modInfoFacePrice.setText("票面价￥ " + model.getFacePrice());
            modInfoTckCount.setText("x " + model.getQuantity());
        }
    }

    private void addTags(List<TckTag> ticketTag) {
        // Clearing first makes each call show only the current model's tags rather than appending
        // to earlier ones.
        modInfoTags.removeAllViews();

        // One LayoutParams instance is shared by all chips; its right margin of button_padding
        // spaces adjacent chips apart.
        int margin = getResources().getDimensionPixelOffset(R.dimen.button_padding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, margin, 0);

        if (ticketTag != null) {
            for (TckTag tag : ticketTag ) {
                Tab mTak = new Tab(getContext());
                TicketTagsEnum tagsEnum = TicketTagsEnum.obtainTicketTagsEnum(tag.getTag());
                // When the looked-up enum's name or short name equals this fixed marker string,
                // the chip shows the raw tag text from the model; otherwise it shows the enum's
                // short name.
                if (tagsEnum.name.equals("\u053e\u2038\u053e") || tagsEnum.simpleName.equals("\u053e\u2038\u053e")) {
                    mTak.setTabTxt(tag.getTag());
                } else {
                    mTak.setTabTxt(tagsEnum.simpleName);
                }

                // Border, text and background colours all come from the same enum entry, so every
                // chip for a given tag looks the same.
                mTak.setMode(Tab.Mode.ROUND);
                mTak.setTabBorderWidth(R.dimen.tab_border_width);
                mTak.setTabBorderColor(tagsEnum.borderColor);
                mTak.setTabTxtColor(tagsEnum.txtColor);
                mTak.setTabBgColor(tagsEnum.bgColor);
                modInfoTags.addView(mTak, layoutParams);
            }
        }
    }
}

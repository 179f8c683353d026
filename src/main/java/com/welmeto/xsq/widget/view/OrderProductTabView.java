/*
 * Lists ticket tags vertically, one row per TckTag: a rounded Tab chip styled from TicketTagsEnum,
 * followed by a grey description text. Descriptions come from the TAGS system parameter list,
 * which is loaded once at construction. The first entry whose tag matches supplies a template, and
 * the tag's KV params fill its [key] placeholders. A template that splits on "&" into exactly
 * three parts has its middle part rendered orange through HTML.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.XsqApplicationLike;
import com.welmeto.xsq.model.AppParams;
import com.welmeto.xsq.model.base.KV;
import com.welmeto.xsq.model.base.TckTag;
import com.welmeto.xsq.model.enums.TicketTagsEnum;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.utils.sysparams.EnumSystemParam;
import com.welmeto.xsq.utils.sysparams.ParamLoader;
import com.welmeto.xsq.widget.tab.Tab;

import java.util.List;

public class OrderProductTabView extends LinearLayout {

    /**
     * Filled once in initWidget. If it is null, no row gets a description.
     */
    private List<AppParams.AppParam> tagParams;

    public OrderProductTabView(Context context) {
        super(context);
        initWidget(null);
    }

    public OrderProductTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        initAttribute(attrs);

        setBackgroundResource(android.R.color.white);
        int padding = getResources().getDimensionPixelOffset(R.dimen.app_module_l_and_r_padding);
        int vPadding = getResources().getDimensionPixelOffset(R.dimen.app_module_t_and_b_padding);
        setPadding(padding, 0, padding, 0);

        tagParams = XsqApplicationLike.instance().getListSysParam(new ParamLoader<AppParams.AppParam>(EnumSystemParam.TAGS));

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private void initAttribute(AttributeSet attrs) {

    }

    public void setDatas(List<TckTag> list){
        // Existing rows are removed first, so each call replaces the list. A null list leaves the
        // view empty.
        removeAllViews();
        if (list != null) {
            for (TckTag tab : list) {
                addView(createItem(tab));
            }
        }
    }

    private View createItem(TckTag tag) {
        int padding = getResources().getDimensionPixelOffset(R.dimen.button_padding);

        TicketTagsEnum ticketTagsEnum = TicketTagsEnum.obtainTicketTagsEnum(tag.getTag());

        LinearLayout linearLayout = new LinearLayout(getContext());
        // createItem runs before its row is added, so the first row sees zero children and gets
        // top and bottom padding. Later rows get only bottom padding, so the gap between rows
        // stays single. With three tags, only row 0 has top padding.
        if (getChildCount() > 0) {
            linearLayout.setPadding(0, 0, 0, padding);
        } else {
            linearLayout.setPadding(0, padding, 0, padding);
        }
        linearLayout.setOrientation(HORIZONTAL);

        Tab tab = new Tab(getContext());
        tab.setMode(Tab.Mode.ROUND);
        // Unlike the order card, this chip always shows the enum's full name.
        tab.setTabTxt(ticketTagsEnum.name);
        tab.setTabBorderWidth(R.dimen.tab_border_width);
        tab.setTabBgColor(ticketTagsEnum.bgColor);
        tab.setTabTxtColor(ticketTagsEnum.txtColor);
        tab.setTabBorderColor(ticketTagsEnum.borderColor);

        linearLayout.addView(tab);

        TextView textView = new TextView(getContext());
        textView.setPadding(padding, 0, 0, 0);
        isOrangeColorText(tag, textView);
        // getDimensionPixelOffset already returns pixels, so the size is applied in pixel units to
        // avoid scaling it twice.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.sp12));
        textView.setTextColor(getResources().getColor(R.color.txt_color_lv3));

        linearLayout.addView(textView);
        return linearLayout;
    }

    /**
     * Leaves the text empty when no description is found. Example: "Buy &2& per order" splits into
     * "Buy ", "2", " per order", and the middle part is wrapped by getOrangeTxt before HTML
     * parsing. Any other part count shows the raw text, including the "&" characters.
     */
    private void isOrangeColorText( TckTag tag,TextView textView){
        String msgBody = obtainTips(tag);
        if (msgBody != null && !msgBody.isEmpty()){
            String[] msgBodyList = msgBody.split("&");
            if (msgBodyList.length == 3) {
                String str = msgBodyList[0] + XsqUtils.getOrangeTxt(msgBodyList[1]) + msgBodyList[2];
                textView.setText(Html.fromHtml(str));
            } else {
                textView.setText(msgBody);
            }
        }
    }

    /**
     * 获取标签描述
     */
    private String obtainTips(TckTag ticketTag) {
        // Stops at the first matching parameter. Example: detail "Limit [n] per order" with KV n=2
        // becomes "Limit 2 per order". String.replace substitutes every occurrence of each key.
        String detail = null;
        if (tagParams != null) {
            for (AppParams.AppParam tag : tagParams) {
                if (TextUtils.equals(tag.tag, ticketTag.getTag())) {
                    detail = tag.detail;
                    List<KV> list = ticketTag.getParams();
                    if (list != null) {
                        for (KV mKV : list) {
                            String key = "[" + mKV.getK() + "]";
                            detail = detail.replace(key, mKV.getV());
                        }
                    }
                    break;
                }
            }
        }
        return detail;
    }
}

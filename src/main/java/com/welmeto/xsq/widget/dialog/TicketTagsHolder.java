/*
 * Builds a list of ticket tags plus a score tip and exposes the inflated view. Each row shows the
 * tag's name from TicketTagsEnum and a detail text taken from the TAGS system parameter with the
 * matching tag, with [key] placeholders filled from the tag's params and an optional orange middle
 * section marked by two ampersands.
 */
package com.welmeto.xsq.widget.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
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
import com.shao.myrecycleview.listview.MyChildListView;
import com.shao.myrecycleview.listview.UniversalAdapter;
import com.shao.myrecycleview.listview.ViewHolder;

import java.util.List;

public class TicketTagsHolder {

    private MyChildListView myRecycleView;
    private MyTagAdapter myAdapter;
    private View view;
    private List<TckTag> obj;

    private TextView tvTips;

    public TicketTagsHolder(Context context) {
        view = View.inflate(context, R.layout.dialog_ticket_tags, null);
        initView();
    }

    private void initView() {
        myRecycleView = (MyChildListView) view.findViewById(R.id.mv_mv);
        // obj is still null at this point, so the list content comes from setData.
        myAdapter = new MyTagAdapter(view.getContext(), obj, R.layout.item_ticket_tags);
        myRecycleView.setAdapter(myAdapter);
        tvTips = (TextView) view.findViewById(R.id.tips);
    }

    public View getView() {
        return view;
    }

    public void setData(List<TckTag> obj, String score) {
        // A null list is ignored entirely, leaving rows and tip unchanged; a null or empty score
        // is passed to the tip as an empty string.
        if (obj != null) {
            this.obj = obj;
            myAdapter.setList(obj);
            tvTips.setText(view.getResources().getString(R.string.tips_seller_score, TextUtils.isEmpty(score) ? "" : score));
        }
    }

    public class MyTagAdapter extends UniversalAdapter<TckTag> {
        /**
         * Tag texts are loaded once per adapter, when the holder is created, and reused for every
         * row.
         */
        private List<AppParams.AppParam> tagParams = XsqApplicationLike.instance().getListSysParam(new ParamLoader<AppParams.AppParam>(EnumSystemParam.TAGS));

        public MyTagAdapter(Context mContext, List<TckTag> mList, int mLayoutId) {
            super(mContext, mList, mLayoutId);
        }

        @Override
        public void setDate(ViewHolder viewHolder, TckTag tckTag, int position) {
            viewHolder.setText(R.id.tv_tag, TicketTagsEnum.obtainTicketTagsEnum(tckTag.getTag()).name);

            TextView tvDetails = (TextView) viewHolder.getView(R.id.tv_detail);
            isOrangeColorText(tckTag, tvDetails);
        }

        private void isOrangeColorText(TckTag data, TextView textView) {
            String msgBody = obtainTips(data);
            // When no matching detail exists, the row's text view keeps whatever text it had.
            if (msgBody != null && !msgBody.isEmpty()) {
                // Example: "Rated &98%& by buyers" splits into three parts, and "98%" is wrapped
                // by getOrangeTxt and rendered as HTML; any other part count, including "a&b&",
                // which split trims to two parts, shows plainly.
                String[] msgBodyList = msgBody.split("&");
                if ((msgBodyList.length) == 3) {
                    textView.setText(Html.fromHtml(msgBodyList[0] + XsqUtils.getOrangeTxt(msgBodyList[1]) + msgBodyList[2]));
                } else {
                    textView.setText(msgBody);
                }
            }
        }

        private String obtainTips(TckTag data) {
            String result = null;
            if (tagParams != null) {
                for (AppParams.AppParam param : tagParams) {
                    // The first parameter whose tag equals the row's tag wins; with no match or no
                    // loaded parameters the result is null.
                    if (TextUtils.equals(param.tag, data.getTag())) {
                        result = param.detail;
                        List<KV> paramsList = data.getParams();
                        if (paramsList != null) {
                            for (KV kv : paramsList) {
                                String key = "[" + kv.getK() + "]";
                                // Each param replaces every "[k]" with its value, e.g. detail
                                // "Sold [n] times" with k "n" and v "12" becomes "Sold 12 times".
                                result = result.replace(key, kv.getV());
                            }
                        }
                        break;
                    }
                }
            }
            return result;
        }
    }

}

/*
 * Builds the view for the order delay dialog layout, fills its two info lines from HTML strings
 * and passes its two button clicks to the listener given at construction. Callers take the
 * inflated view through getView and host it themselves.
 */
package com.welmeto.xsq.activity.buy.member;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class OrderDelaySendHolder implements View.OnClickListener{

    private Context mContext;
    private View v;
    private TextView btn1;
    private TextView btn2;
    private TextView info1;
    private TextView info2;
    private OnHolderListtener mL;


    public OrderDelaySendHolder(Context context,OnHolderListtener l) {
        mContext = context;
        mL = l;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE; the view is inflated
        // with no parent.
        v= ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.dialog_order_delay_send,null);
        initView();
    }

    private void initView() {
        info1 = (TextView) v.findViewById(R.id.delay_info_1);
        info2 = (TextView) v.findViewById(R.id.delay_info_2);
        btn1 = (TextView) v.findViewById(R.id.delay_btn_1);
        btn2 = (TextView) v.findViewById(R.id.delay_btn_2);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
    }


    /**
     * With zero strings, info1 is left as it was and info2 is hidden; one string fills info1 and
     * hides info2; two strings fill both and show info2; any extra strings are ignored.
     */
    public void setData(String ...info){
        int length = info.length;
        if(length>0) {
            // Android N and later use the fromHtml overload that takes a flag; older versions have
            // only the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                info1.setText(Html.fromHtml(info[0], Html.FROM_HTML_MODE_COMPACT));
            } else {
                info1.setText(Html.fromHtml(info[0]));
            }
        }
        if(length>1){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                info2.setText(Html.fromHtml(info[1], Html.FROM_HTML_MODE_COMPACT));
            } else {
                info2.setText(Html.fromHtml(info[1]));
            }
            info2.setVisibility(View.VISIBLE);
        }else{
            info2.setVisibility(View.GONE);
        }
    }


    public View getView(){
        return v;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Views are matched by identity: btn1 goes to onCancel and btn2 to onConfirm, so the
        // listener given to the constructor must not be null.
        if(view==btn1){
            mL.onCancel();
        }else if(view==btn2){
            mL.onConfirm();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    public interface OnHolderListtener{
        void onCancel();
        void onConfirm();
    }

}

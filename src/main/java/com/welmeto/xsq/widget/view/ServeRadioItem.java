/*
 * Builds one rating row from a Rating that may be null, once and in the constructor. The row shows
 * the rating's tag, its rate and a verdict line that compares it with peer sellers. The contrast
 * value picks the verdict text and whether the rate and the verdict are drawn in the orange or the
 * blue color.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.Rating;

public class ServeRadioItem extends LinearLayout{

    public ServeRadioItem(Context context) {
        this(context, null);
    }

    /**
     * Inflates the row layout into this LinearLayout itself. There is no setter, so showing other
     * data needs a new instance.
     */
    public ServeRadioItem(Context context, Rating data) {
        super(context);
        initView(data);
    }

    private void initView(Rating data){
        View view = View.inflate(getContext(), R.layout.item_seller_serve_ratio, this);
        TextView serveName = view.findViewById(R.id.serveKey);
        TextView serveRatio = view.findViewById(R.id.serveRatio);
        TextView serveValue = view.findViewById(R.id.serveValue);

        String name = "";
        String ratio = "";
        // This starting value matches no case of the switch below. Null data or an empty contrast
        // therefore shows the default no-rating text in blue.
        Integer contrast = 1111;
        if(data!=null) {
        	if(data!=null&&!TextUtils.isEmpty(data.getTag())){
        		name = data.getTag();
        	}
        	if(data!=null&&!TextUtils.isEmpty(data.getRate())){
        		ratio = data.getRate();
        	}
        	// A non-numeric contrast makes parseInt throw NumberFormatException out of the
        	// constructor.
        	if(data!=null&&!TextUtils.isEmpty(data.getContrast())){
        		contrast = Integer.parseInt(data.getContrast());
        	}
            serveName.setText(name);
            serveRatio.setText(ratio);
        }
        int colorBlue = getResources().getColor(R.color.color_b04);
        int colorOrange = getResources().getColor(R.color.color_b01);

        // Example: contrast "1" parses to 1 and gives the better-than-peers text in orange. "-1"
        // gives the lower-than-peers text in blue, and "2" falls through to the default text.
        switch (contrast){
            case 0:
                serveValue.setText("等于同行卖家");
                serveValue.setTextColor(colorOrange);
                serveRatio.setTextColor(colorOrange);
                break;
            case 1:
                serveValue.setText("优于同行卖家");
                serveValue.setTextColor(colorOrange);
                serveRatio.setTextColor(colorOrange);
                break;
            case -1:
                serveValue.setText("低于同行卖家");
                serveValue.setTextColor(colorBlue);
                serveRatio.setTextColor(colorBlue);
                break;
            default:
                serveValue.setText("暂无评分");
                serveValue.setTextColor(colorBlue);
                serveRatio.setTextColor(colorBlue);
                break;
        }
    }

}

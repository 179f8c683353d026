/*
 * Displays one activity card: an image plus name, time and venue text, with an info row for follow
 * and circle counts. The view inflates comm_tem_act and hides the info row. Either setData
 * overload fills the card. Only the CommActModel overload fills and shows the info row.
 */
package com.welmeto.community.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.community.model.CommActModel;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.xsq.model.Venue;
import com.welmeto.xsq.model.base.ActModel;

public class CommItemActView extends RelativeLayout{
    private ImageView v_act_img;
    private TextView v_act_name;
    private TextView v_act_time;
    private TextView v_act_ve;
    private View v_comm_info_layout;
    private TextView v_act_follw;
    private TextView v_act_toqu;

    public CommItemActView(Context context) {
        this(context,null);
    }
    public CommItemActView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }
    public CommItemActView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.comm_tem_act,this);
        v_act_img = (ImageView) findViewById(R.id.act_img);
        v_act_name = (TextView) findViewById(R.id.act_name);
        v_act_time = (TextView) findViewById(R.id.act_time);
        v_act_ve = (TextView) findViewById(R.id.act_ve);
        v_comm_info_layout = findViewById(R.id.comm_info);
        v_act_follw = (TextView) findViewById(R.id.act_fllow);
        v_act_toqu = (TextView) findViewById(R.id.act_toqu);

        // The info row starts hidden so cards bound from ActModel never show empty counts.
        v_comm_info_layout.setVisibility(View.INVISIBLE);
    }

    /**
     * Only works when act_img sits directly in a LinearLayout. Any other parent makes the cast
     * throw.
     */
    public void setActImgWeight(float weight){
        LinearLayout.LayoutParams lp =(LinearLayout.LayoutParams) v_act_img.getLayoutParams();
        lp.weight = weight;
        v_act_img.setLayoutParams(lp);
    }

    /**
     * With null data, or a null venue, the affected views keep whatever they showed before.
     */
    public void setData(ActModel data){
        if (data!=null){
            ImageLoader.loadAndCrop(data.getActImgUrl(),v_act_img);
            v_act_name.setText(data.getActName());
            v_act_time.setText(data.getActFrom());
            Venue venue = data.getVenue();
            if (venue!=null){
                 v_act_ve.setText(venue.getVeName());
            }
        }
    }

    public void setData(CommActModel data){
        setData(data, false);
    }

    /**
     * isPass only changes the label for bought tickets. Without a ticket the fan count is shown.
     */
    public void setData(CommActModel data,boolean isPass){
        if (data!=null){
            ImageLoader.loadAndCrop(data.getActImg(),v_act_img);
            v_act_name.setText(data.getActName());
            v_act_time.setText(data.getActData());
            v_act_ve.setText(data.getVenueName());

            if (data.isBuyTciket()){
                v_act_follw.setText(isPass?"已观演":"已买票");
            }else {
                v_act_follw.setText("关注 "+data.getFansNum());
            }

            v_act_toqu.setText("同趣 "+data.getCircleNum());
            // The row is shown only after all its texts are set.
            v_comm_info_layout.setVisibility(View.VISIBLE);
        }
    }
}

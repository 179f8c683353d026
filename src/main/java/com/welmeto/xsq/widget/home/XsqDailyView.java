/*
 * Card view for one daily entry: it inflates the daily layout into itself, keeps references to the
 * date, type, image, title and content views, and makes the whole card clickable. setData stores
 * the DailyModel and fills every view. A click opens DailyDetailActivity for that model's id, and
 * a click before setData does nothing.
 */
package com.welmeto.xsq.widget.home;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.xsq.activity.daily.DailyDetailActivity;
import com.welmeto.xsq.model.daily.DailyModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class XsqDailyView extends LinearLayout
{

    private TextView dailyDate;
    private TextView dailyType;
    private TextView dailyTitle;
    private TextView dailyContent;
    private SimpleDraweeView dailyImg;
    private DailyModel dailyModel;


    public XsqDailyView(Context context) {
        super(context);
        initWidget(null);
    }

    public XsqDailyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initWidget(attrs);
    }

    private void initWidget(AttributeSet attrs) {
        // Attributes are read only for XML construction; the code constructor passes null.
        if(attrs != null){
            //自定义属性
            initAttribute(attrs);
        }
        initView();
        initListener();
    }

    private void initListener() {
        XsqDailyView.this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view,this);
                // The model is read at click time, so a later setData changes the target without
                // registering the listener again.
                if(dailyModel != null){
                    DailyDetailActivity.startActivity(getContext(),dailyModel.getDailyId());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void initAttribute(AttributeSet attrs) {
    }

    private void initView() {
        //view生成模板，attach为true
        View v = inflate(getContext(), R.layout.view_xsq_daily, this);

        dailyDate = (TextView) v.findViewById(R.id.dailyDate);
        dailyType = (TextView) v.findViewById(R.id.dailyType);
        dailyImg = (SimpleDraweeView) v.findViewById(R.id.dailyImg);
        // An aspect ratio of 1.33 sets the height to the width divided by 1.33, so a
        // 400-pixel-wide image is about 300 pixels tall.
        dailyImg.setAspectRatio(1.33f);
        dailyTitle = (TextView) v.findViewById(R.id.dailyTitle);
        dailyContent = (TextView) v.findViewById(R.id.dailyContent);
    }


    /**
     * The model must not be null, because every getter is called right away.
     */
    public void setData(DailyModel dailyModel) {
        this.dailyModel = dailyModel;
        dailyDate.setText(dailyModel.getDailyDate());
        dailyType.setText(dailyModel.getDailyType());
        // The concatenation turns a null image URL into the text null rather than passing null to
        // Uri.parse.
        dailyImg.setImageURI(Uri.parse(""+dailyModel.getDailyImageUrl()));
        dailyTitle.setText(dailyModel.getDailyTitle());
        dailyContent.setText(dailyModel.getDailyContent());
    }
}

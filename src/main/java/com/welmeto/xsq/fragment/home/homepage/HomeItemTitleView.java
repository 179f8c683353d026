/*
 * Shows a section title bar with a Chinese title, two English title parts, and a "more" button
 * whose taps go to an OnHomeItemTitleViewLintener. The three text setters can be called at any
 * time after construction. The listener is looked up at click time, so it may be set before or
 * after the view is shown.
 */
package com.welmeto.xsq.fragment.home.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;

public class HomeItemTitleView extends LinearLayout {
    private TextView v_titleCn;
    private TextView v_titleEn_bold;
    private TextView v_titleEn_normal;
    private View v_more_btn;

    public HomeItemTitleView(Context context) {
        this(context, null);
    }

    public HomeItemTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeItemTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreateContentView();
    }

    /**
     * Each setter tolerates a missing view, doing nothing instead of throwing.
     */
    public void setTitleEnBold(CharSequence text){
        if(v_titleEn_bold!=null){
            v_titleEn_bold.setText(text);
        }
    }

    public void setTitleCn(CharSequence text){
        if(v_titleCn!=null){
            v_titleCn.setText(text);
        }
    }

    public void setTitleEnNormal(CharSequence text){
        if(v_titleEn_normal!=null){
            v_titleEn_normal.setText(text);
        }
    }

    private void onCreateContentView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_home_act_item_bar, this);
        v_titleCn = (TextView) findViewById(R.id.lhaib_typeCn);
        v_titleEn_bold = (TextView) findViewById(R.id.lhaib_typeEn1);
        v_titleEn_normal = (TextView) findViewById(R.id.lhaib_typeEn2);
        // The "more" view is cast to TextView but kept as a plain View, since only its visibility
        // and click handling are used.
        v_more_btn = (TextView) findViewById(R.id.lhaib_more);
        v_more_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check runs on each click, so taps before a listener is registered are
                // ignored.
                if (mLintener != null)
                    mLintener.onMore();
            }
        });
    }

    public void bindData(HomeItemModel model){
        // HomeItemType.getType turns a null or unknown code into none, which falls to the default
        // branch.
        HomeItemType type = HomeItemType.getType(model.getType());
        switch (type){
            case TYPE_LAST_ACT:
                break;
            case TYPE_HOT_ACT:
                break;
            case TYPE_ACTIVITIES:
                break;
            default:
                break;
        }

    }

    /**
     * Expects a View visibility constant, VISIBLE, INVISIBLE or GONE, which is passed straight to
     * setVisibility.
     */
    public void setMoreButtonView(int viewType){
        if(v_more_btn!=null){
            v_more_btn.setVisibility(viewType);
        }
    }

    public void setOnHomeItemTitleViewLintener(OnHomeItemTitleViewLintener l) {
        this.mLintener = l;
    }

    /**
     * Unlike setMoreButtonView, this method has no null check. It relies on the button having been
     * found during construction.
     */
    public void hideMoreBtn() {
        v_more_btn.setVisibility(View.GONE);
    }

    private OnHomeItemTitleViewLintener mLintener;

    public interface OnHomeItemTitleViewLintener {
        void onMore();
    }
}

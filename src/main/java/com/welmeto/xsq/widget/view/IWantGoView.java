/*
 * Shows a row of circular avatar images followed by a round count label. The label is added in the
 * constructor, and setAvatars inserts avatar views in front of it, so the label stays the last
 * child. clearView relies on that by removing every child but the last. addAvatar prepends the
 * cached member's avatar to the stored list and rebuilds the row through clearView and then
 * setAvatars.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.xsq.model.base.Member;
import com.welmeto.xsq.utils.CacheManager;

import java.util.ArrayList;
import java.util.List;

public class IWantGoView extends LinearLayout {

    /**
     * Cap on avatars drawn; setMax only affects the next setAvatars call.
     */
    private              int        max              = 5;  // 显示最大头像数量
    /**
     * Side length in dp of each avatar and of the count label.
     */
    private              int        viewSize         = 35;
    private              TextView   tvCount;
    /**
     * Full list last passed to setAvatars, never truncated, so addAvatar prepends to every avatar
     * and not only the visible ones.
     */
    private              List<String> avatars;

    public IWantGoView(Context context) {
        this(context, null);
    }

    public IWantGoView(Context context, AttributeSet attrs) {
        super(context, attrs);

        avatars = new ArrayList<>();

        initView(context);
    }

    private void initView(Context context) {
        tvCount = new TextView(getContext());
        LayoutParams params = new LayoutParams(DimenUtils.dip2px(getContext(),
                viewSize), DimenUtils.dip2px(getContext(), viewSize));
        params.setMargins(getContext().getResources().getDimensionPixelSize(
                R.dimen.app_module_t_and_b_padding), 0, 0, 0);
        tvCount.setLayoutParams(params);
        tvCount.setGravity(Gravity.CENTER);
        tvCount.setBackgroundResource(R.drawable.oval_circular_black);
        tvCount.setTextColor(getContext().getResources().getColor(R.color.color_d03));
        addView(tvCount);
    }

    /**
     * 设置显示最大头像数量
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * 设置总数文字
     */
    public void setTotal(String total) {
        tvCount.setText(total);
    }

    /**
     * 设置头像
     */
    public void setAvatars(List<String> avatars) {
        // The field keeps the whole list; only the local parameter is cut to max below. With 7
        // URLs and max 5, the field holds 7 and 5 views are created.
        this.avatars = avatars;

        if (!avatars.isEmpty()) {
            if (avatars.size() > max) {
                avatars = avatars.subList(0, max);
            }
            // Iterating from the end and inserting each view at index 0 gives list order on
            // screen: for [a, b, c] the children become c, then b c, then a b c, with the label
            // after them.
            for (int i = avatars.size(); i > 0; i--) {
                SimpleDraweeView avatar = new SimpleDraweeView(getContext());

                LayoutParams params = new LayoutParams(DimenUtils.dip2px
                        (getContext(), viewSize), DimenUtils.dip2px
                        (getContext(), viewSize));
                params.setMargins(getContext().getResources().getDimensionPixelSize(
                        R.dimen.app_module_t_and_b_padding), 0, 0, 0);
                avatar.setLayoutParams(params);

                // 头像需要圆形
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setRoundAsCircle(true);
                avatar.getHierarchy().setRoundingParams(roundingParams);
                avatar.getHierarchy().setPlaceholderImage(getContext().getResources().getDrawable(R
                        .drawable.umeng_socialize_default_avatar));

                addView(avatar, 0);

                // An empty URL leaves only the placeholder avatar visible.
                if (!avatars.get(i - 1).isEmpty()) {
                    avatar.setImageURI(Uri.parse(avatars.get(i - 1)));
                }
            }
            invalidate();
        }
    }

    /**
     * 清空头像
     */
    public void clearView() {
        // Removes indices 0 to count-2 and keeps only the count label at the end; with 3 avatars
        // plus the label, children 0 to 2 go.
        removeViews(0, getChildCount() - 1);
        postInvalidate();
    }

    /**
     * 增加我到头像列表
     */
    public void addAvatar() {
        Member member = CacheManager.getInstance().getCacheMember();
        // Adds to the same list object that was given to setAvatars, so that list must accept add.
        avatars.add(0, member.getAvatar());
        clearView();
        setAvatars(avatars);
    }
}

/*
 * Fills a ModuleView with a story introduction block. The constructor sets the title, adds a
 * padded TextView as content and attaches an expand button, and setData later supplies the HTML
 * introduction and the URL. The button does not expand the text in place. Tapping it opens
 * WebJSActivity with the webUrl that the last setData stored. Until setData runs, webUrl is null
 * and is passed on as it is.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.web.WebJSActivity;
import com.welmeto.xsq.activity.web.WebParameter;
import com.welmeto.xsq.model.base.ActModel;
import com.welmeto.xsq.utils.event.OnEventClickListener;

public class StoryModuleHelper extends BaseModuleHelper {

    private final Context context;
    private final ModuleView moduleStory;
    private final String actCode;
    private BaseModuleHelper.ButtonViewHolder moduleStoryButtonHolder;
    private TextView story;

    /**
     * Maximum number of lines shown before the introduction is cut off with an ending ellipsis.
     */
    private static final int limit = 4;
    private ActModel actModel;
    private boolean flag = true;
    private String webUrl;

    public StoryModuleHelper(Context context,String actCode, @NonNull ModuleView moduleStory) {
        this.context = context;
        this.moduleStory = moduleStory;
        this.actCode = actCode;
        initView();
        initListener();
    }

    private void initView() {
        moduleStory.setModuleTitle("剧情介绍");
        moduleStoryButtonHolder = new ButtonViewHolder(context);
        // getStoryContentView creates the story field that setData later writes to, so it must run
        // during construction.
        moduleStory.setModuleContentView(getStoryContentView());
        moduleStory.setModuleButtonView(moduleStoryButtonHolder.getView());
        moduleStoryButtonHolder.bindData("点击展开更多 "
                ,"#999999", context.getResources().getDrawable(R.drawable.detail_more));
    }

    private void initListener() {
        // The page opened is read from webUrl at click time, so a later setData changes where the
        // button leads without re-registering the listener.
        moduleStoryButtonHolder.getView().setOnClickListener(new OnEventClickListener("v20xqy_ycjs") {
            @Override
            public void onClicked(View v) {
                WebParameter webParameter = new WebParameter();
                webParameter.title = "演出详情";
                webParameter.url = StoryModuleHelper.this.webUrl;
                // loadType 1 and the title-only flag are handed to WebJSActivity as they are.
                webParameter.loadType = 1;
                webParameter.isOnlyShowTransmitTitle = true;
                WebJSActivity.startActivity(v.getContext(), webParameter);
            }
        });
    }

    /**
     * actIntroduce is rendered as HTML and limited to four lines. An empty or null introduction
     * shows a fixed placeholder instead and hides the expand button. actModel is only stored here.
     */
    public void setData(ActModel actModel, String actIntroduce, String webUrl) {
        this.actModel = actModel;
        this.webUrl = webUrl;

        if(!TextUtils.isEmpty(actIntroduce)) {
            story.setEllipsize(TextUtils.TruncateAt.END);
            story.setMaxLines(limit);
            story.setText(Html.fromHtml(actIntroduce));
            moduleStory.showButtonView();
        }else{
            story.setText("暂无演出介绍");
            moduleStory.hideButtonView();
        }
    }

    /**
     * Padding comes from the module dimension resources, so the text lines up with other module
     * content.
     */
    private View getStoryContentView() {
        story = new TextView(context);
        story.setTextColor(context.getResources().getColor(R.color.txt_color_lv2));
        story.setTextSize(14f);
        final int l_r_Padding = context.getResources().getDimensionPixelOffset(R.dimen.app_module_l_and_r_padding);
        final int t_b_Padding = context.getResources().getDimensionPixelOffset(R.dimen.app_module_t_and_b_padding);
        story.setPadding(l_r_Padding, t_b_Padding, l_r_Padding, t_b_Padding);
        return story;
    }

}

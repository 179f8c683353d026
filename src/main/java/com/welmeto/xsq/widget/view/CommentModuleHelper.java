package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.bbs.BbsActivity;
import com.welmeto.xsq.model.UserComment;
import com.welmeto.xsq.model.bbs.UserCommentEntity;
import com.welmeto.xsq.utils.ListViewUtils;
import com.welmeto.xsq.utils.event.OnEventClickListener;

import java.util.List;

/**
 * Fills a ModuleView with a user-comment section: a title, a content area showing one comment and
 * a button that opens the full comment list for the activity code. setData switches the content
 * between the first comment and an empty placeholder and decides whether the button is shown.
 */
public class CommentModuleHelper extends BaseModuleHelper {
    private final ModuleView moduleComment;
    private final Context context;
    private final String actCode;

    private UserCommentView userComment;
    private ButtonViewHolder moduleCommentButtonHolder;

    public CommentModuleHelper(Context context, String actCode, @NonNull ModuleView moduleView) {
        this.context = context;
        this.actCode = actCode;
        this.moduleComment = moduleView;
        // initView must run first: it creates the button holder that initListener attaches the
        // click to, and it sets userComment, which setData reads.
        initView();
        initListener();
    }

    private void initView() {
        moduleComment.setModuleTitle("用户评论");
        moduleCommentButtonHolder = new ButtonViewHolder(context);
        moduleComment.setModuleContentView(getCommentContentView());
        moduleComment.setModuleButtonView(moduleCommentButtonHolder.getView());
    }

    private void initListener() {
        moduleCommentButtonHolder.getView().setOnClickListener(new OnEventClickListener("v20xqy_yhpj") {
            @Override
            public void onClicked(View v) {
                // With no activity code the list screen is not opened; a toast reports the data
                // problem.
                if (actCode != null) {
                    BbsActivity.startActivity(v.getContext(), new BbsActivity.BbsEntity(actCode));
                } else {
                    ToastUtils.toast("数据异常, 无法查看");
                }
            }
        });
    }

    public void setData(UserCommentEntity entity) {
        if (entity != null) {
            List<UserComment> datas = entity.getData();
            // An entity whose list is null or empty puts the placeholder in place of the comment
            // view, yet the button is still shown below.
            if (datas == null || datas.isEmpty()) {
                moduleComment.setModuleContentView(ListViewUtils.getImgAndTxtEmptyView(context, R.drawable.detail_ico6, "暂无评论"));
            } else {
                userComment.setData(entity.getData().get(0));
                // The button text carries the total count, e.g. a total of 12 reads as view all 12
                // comments, drawn in the orange #ff5400.
                moduleCommentButtonHolder.bindData("查看全部" + entity.getTotel() + "条评论", "#ff5400", null);
            }
            moduleComment.showButtonView();
        } else {
            moduleComment.setModuleContentView(ListViewUtils.getImgAndTxtEmptyView(context, R.drawable.detail_ico6, "暂无评论"));
            moduleComment.hideButtonView();
        }
    }

    /**
     * Inflates the content layout and, as a side effect, stores the embedded UserCommentView that
     * setData fills.
     */
    private View getCommentContentView() {
        View v = View.inflate(context, R.layout.view_module_user_comment, null);
        userComment = (UserCommentView) v.findViewById(R.id.userComment);
        return v;
    }
}

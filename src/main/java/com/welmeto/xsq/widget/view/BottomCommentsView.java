/*
 * Cycles one row through a list of secondary comments, each shown as an avatar and "name：content"
 * text. Two animator sets chain through their end listeners. aniSet1 waits 2000 ms, then slides
 * the row up and fades it out; after that, changeData moves to the next comment and aniSet2 slides
 * it back in from below and fades it in, which starts aniSet1 again. The loop starts from setData
 * or onAttachedToWindow only when there are at least two comments, and stops when the view is
 * detached.
 */
package com.welmeto.xsq.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.welmeto.xsq.model.buy.SubCommentModel;
import com.welmeto.xsq.utils.AnimationBuild;
import com.welmeto.xsq.utils.EmotionsManager;

import java.util.List;

public class BottomCommentsView extends LinearLayout {
    private View rootView;
    private SimpleDraweeView sdvAvatar;
    private TextView tvComment;
    private int commentIndex = 0;
    private List<SubCommentModel> subComments;
    private LinearLayout llComment;
    private ObjectAnimator animatorHide;
    private ObjectAnimator animatorOut;
    private ObjectAnimator animatorIn;
    private ObjectAnimator animatorShow;
    private AnimatorSet aniSet1;
    private AnimatorSet aniSet2;
    /**
     * Set on detach so end callbacks fired during cancel do not restart the other set.
     */
    private boolean detached;

    public BottomCommentsView(Context context) {
        this(context, null);
    }

    public BottomCommentsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_secondary_comments, this);
        findView();
        initAnimal();
    }

    /**
     * All four animators target llComment, so nothing is built if it is missing. Translation is in
     * pixels, 0 to -50 going out and 50 to 0 coming in, with each set lasting 500 ms.
     */
    private void initAnimal() {
        if (llComment != null) {
            animatorHide = new AnimationBuild.PropertyAnimationBuilder().animation(llComment, "alpha", 1, 0).build();
            animatorOut = new AnimationBuild.PropertyAnimationBuilder().animation(llComment, "translationY", 0, -50).build();
            animatorIn = new AnimationBuild.PropertyAnimationBuilder().animation(llComment, "translationY", 50, 0).build();
            animatorShow = new AnimationBuild.PropertyAnimationBuilder().animation(llComment, "alpha", 0, 1).build();

            this.aniSet1 = new AnimationBuild.AnimatorSetBuilder()
                    .animatorSetTogether(animatorOut, animatorHide)
                    .duration(500)
                    .delay(2000)
                    .addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Cancel on detach still delivers onAnimationEnd, so this return is
                            // what breaks the loop.
                            if (detached) {
                                return;
                            }
                            changeData();
                            // Testing both isRunning and isStarted blocks a second start while a
                            // set is still in its start delay, when it counts as started but not
                            // yet running.
                            if (!aniSet2.isRunning() && !aniSet2.isStarted()) {
                                aniSet2.start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).build();

            this.aniSet2 = new AnimationBuild.AnimatorSetBuilder()
                    .animatorSetTogether(animatorIn, animatorShow)
                    .duration(500)
                    .addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (detached) {
                                return;
                            }
                            if (!aniSet1.isRunning() && !aniSet1.isStarted()) {
                                aniSet1.start();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    }).build();
        }
    }

    /**
     * Advances the index cyclically: with three comments it goes 0, 1, 2, 0. An empty list leaves
     * the row as it is.
     */
    private void changeData() {
        if (subComments.isEmpty()) {
            return;
        }
        if (commentIndex < subComments.size() - 1) {
            commentIndex++;
        } else if (commentIndex == subComments.size() - 1) {
            commentIndex = 0;
        }
        SubCommentModel model = subComments.get(commentIndex);
        tvComment.setText(EmotionsManager.getInstance().getEmotions(model.getName()+"："+model.getContent()));
        sdvAvatar.setImageURI(Uri.parse(model.getHeaderImgUrl()));
    }

    private void findView() {
        sdvAvatar = (SimpleDraweeView) rootView.findViewById(R.id.sdv_avatar);
        tvComment = (TextView) rootView.findViewById(R.id.tv_comment);
        llComment = (LinearLayout) rootView.findViewById(R.id.ll_comment);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        detached = false;
        // Resets the row to fully visible and in place, because a set cancelled on detach can
        // leave it mid-fade. The index is kept, so the loop resumes after the comment last shown.
        if (aniSet1 != null && subComments != null && subComments.size() > 1
                && !aniSet1.isRunning() && !aniSet1.isStarted()) {
            llComment.setAlpha(1);
            llComment.setTranslationY(0);
            aniSet1.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set before cancel because cancel fires onAnimationEnd, whose handlers would
        // otherwise start the other set again.
        detached = true;
        if (aniSet1 != null) {
            aniSet1.cancel();
            aniSet2.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Resets the index and shows the first comment at once; the loop starts only for two or more
     * comments. The list must not be null, since isEmpty is called on it directly.
     */
    public void setData(List<SubCommentModel> subComments) {
        this.subComments = subComments;
        commentIndex = 0;
        if (!subComments.isEmpty()) {
            SubCommentModel model = subComments.get(commentIndex);
            sdvAvatar.setImageURI(Uri.parse(model.getHeaderImgUrl()));
            tvComment.setText(EmotionsManager.getInstance().getEmotions(model.getName()+"："+model.getContent()));
            if (subComments.size() > 1 && !aniSet1.isRunning() && !aniSet1.isStarted()) {
                aniSet1.start();
            }
        }
    }
}

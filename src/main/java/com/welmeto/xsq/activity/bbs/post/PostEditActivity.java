/*
 * Collects a rating, an optional title, content and images for a show, and posts them as a
 * comment. The show arrives as an intent extra, and the publish button in the action bar calls
 * submit, which sends nothing unless getParamMap returns parameters. The content field, its length
 * limit and the counter are hooked up through the EditToolsBarActivity overrides. The image view
 * is registered with the base class through setImageUpLoadView. A successful post returns
 * RESULT_OK to the caller of startActivityForResult and closes the screen.
 */
package com.welmeto.xsq.activity.bbs.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.publicRes.activity.EditToolsBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.buy.ActDetailModel;
import com.welmeto.xsq.widget.actionbar.ActionBar;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.welmeto.xsq.widget.img.upload.ImageUpLoadView;

import java.util.List;

import retrofit2.Call;

/**
 * 写演出评论：评分（5 星，按 10 分制提交）、标题、内容、图片；发表成功以 RESULT_OK 返回。
 * 演出以 ActDetailModel 传入，键为本类类名。
 */
public class PostEditActivity extends EditToolsBarActivity {

    private ActDetailModel detailModel;
    private RatingBar rbScore;
    private EditText vTitle;
    private EditText vContent;
    private TextView vInputLength;
    private ImageUpLoadView imageUpLoadView;

    public static void startActivityForResult(Activity activity, int requestCode, ActDetailModel detailModel) {
        Intent intent = new Intent(activity, PostEditActivity.class);
        // Keyed by this class's simple name, which is the same key onCreateView reads.
        intent.putExtra(PostEditActivity.class.getSimpleName(), detailModel);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_post_edit;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        // This may be null; the show name is then shown blank and getParamMap refuses to submit.
        detailModel = (ActDetailModel) getIntent().getSerializableExtra(PostEditActivity.class.getSimpleName());
        initActionBar();
        ((TextView) findViewById(R.id.tv_act_name)).setText(detailModel == null ? "" : detailModel.getActName());
        rbScore = (RatingBar) findViewById(R.id.rb_score);
        vTitle = (EditText) findViewById(R.id.title);
        vContent = (EditText) findViewById(R.id.content);
        vInputLength = (TextView) findViewById(R.id.input_length);
        // Preview is hidden and onPreview does nothing, so this screen has no preview step.
        findViewById(R.id.preview).setVisibility(View.GONE);
        imageUpLoadView = (ImageUpLoadView) findViewById(R.id.postImgs);
        imageUpLoadView.setFrm(new ImageUpLoadView.From() {
            @Override
            public String uploadFromCode() {
                return "20";
            }
        });
        imageUpLoadView.setDelete(false);
        imageUpLoadView.setUpRepeat(true);
        setImageUpLoadView(imageUpLoadView);
    }

    private void initActionBar() {
        ActionBar actionBar = (ActionBar) findViewById(R.id.actionBar);
        actionBar.setActionBarTitle("写评论");
        actionBar.addBackActionButton();
        ActionbarButton publish = new ActionbarButton(this);
        publish.setText("发表");
        publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        actionBar.addRightActionButton(publish);
    }

    @Override
    protected EditText getContentEditText() {
        return vContent;
    }

    @Override
    protected int getContentMaxLength() {
        // Content limit reported to the base class. onContentLengthChanged shows it as the second
        // number, for example 12/350.
        return 350;
    }

    @Override
    protected void onContentLengthChanged(int inputNum, int maxNum) {
        vInputLength.setText(inputNum + "/" + maxNum + " 字");
    }

    @Override
    protected void onPreview() {
    }

    private void submit() {
        ParamMap map = getParamMap();
        if (map == null) {
            return;
        }
        Call<BaseModel> call = Request.getInstance().getApi().postActComments(map);
        Request.getInstance().request(202, call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                ToastUtils.toast("发表成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    /**
     * 检查输入并组装参数；缺项时提示并返回 null。
     */
    private ParamMap getParamMap() {
        // Checks run in a fixed order and stop at the first failure: show, then rating, then
        // content, then image upload.
        if (detailModel == null) {
            ToastUtils.toast("数据异常, 无法评论");
            return null;
        }
        // Stars are doubled and rounded to a 10-point scale. For example, 3.5 stars give 7, 5
        // stars give 10, and 0 stars give 0, which is rejected.
        int level = Math.round(rbScore.getRating() * 2);
        if (level == 0) {
            ToastUtils.toast("请先评分");
            return null;
        }
        String content = vContent.getText().toString();
        // Content made only of spaces is rejected, but the untrimmed text is what gets sent. The
        // title is not checked and may be empty.
        if (TextUtils.isEmpty(content.trim())) {
            ToastUtils.toast("请输入评论内容");
            return null;
        }
        // Submission waits until the upload view reports that all images are uploaded.
        if (!imageUpLoadView.isUploaded()) {
            ToastUtils.toast("图片正在上传，请稍候");
            return null;
        }
        StringBuilder imgs = new StringBuilder();
        List<String> list = imageUpLoadView.getImageList();
        if (list != null) {
            for (String s : list) {
                // Joins entries with commas and no leading comma, so [a, b, c] gives "a,b,c". A
                // null or empty list gives an empty string.
                imgs.append(imgs.length() == 0 ? "" : ",").append(s);
            }
        }
        ParamMap map = new ParamMap();
        map.put("actCode", detailModel.getActCode());
        map.put("title", vTitle.getText().toString());
        map.put("content", content);
        map.put("commentLevel", String.valueOf(level));
        map.put("imgList", imgs.toString());
        return map;
    }
}

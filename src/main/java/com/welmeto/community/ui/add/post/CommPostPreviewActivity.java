/*
 * Shows a read-only preview of a post and publishes it through addPost. launch passes two JSON
 * strings: the circle, as a CommunityDetailsModel, and the editor's ParamMap. onCreate parses
 * both. The circle header is filled only if the circle parsed to a non-null object; the title,
 * text and pictures always come from the map. submit sends that map unchanged. showPics is public
 * and static, so the diary preview lays out its pictures with the same code.
 */
package com.welmeto.community.ui.add.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.community.model.CommunityDetailsModel;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.publicRes.activity.EditToolsBarActivity;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;

import retrofit2.Call;

/**
 * 帖子预览：圈子、标题、正文和图片；“发布”发送与编辑页相同的参数（addPost），成功后 RESULT_OK，
 * 编辑页随之关闭。
 */
public class CommPostPreviewActivity extends ActionBarActivity {
    /**
     * The editor's parameters, parsed once and reused by submit, so the preview and what is sent
     * always match.
     */
    private ParamMap paramMap;

    /**
     * commJson may describe no circle; only paramsJson has to be a JSON form of a ParamMap.
     */
    static void launch(Activity context, String commJson, String paramsJson) {
        Intent intent = new Intent(context, CommPostPreviewActivity.class);
        intent.putExtra("comm", commJson);
        intent.putExtra("params", paramsJson);
        context.startActivityForResult(intent, EditToolsBarActivity.REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_post_preview);
        mActionBar.setActionBarTitle("预览");
        mActionBar.addBackActionButton();
        ActionbarButton right = new ActionbarButton(this);
        right.setTextColor(R.color.comm_theme_color);
        right.setText("发布");
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mActionBar.addRightActionButton(right);

        // Gson returns null for a null JSON string, so a missing "comm" extra leaves the circle
        // header unfilled instead of failing.
        CommunityDetailsModel comm = new Gson().fromJson(getIntent().getStringExtra("comm"), CommunityDetailsModel.class);
        paramMap = new Gson().fromJson(getIntent().getStringExtra("params"), ParamMap.class);
        if (comm != null) {
            ImageLoader.loadAndCrop(comm.getCircleImgUrl(), (ImageView) findViewById(R.id.comm_img));
            ((TextView) findViewById(R.id.comm_title)).setText(comm.getCircleName());
        }
        ((TextView) findViewById(R.id.title)).setText(String.valueOf(paramMap.get("title")));
        ((TextView) findViewById(R.id.content)).setText(String.valueOf(paramMap.get("content")));
        showPics((LinearLayout) findViewById(R.id.pics), (String) paramMap.get("picList"));
    }

    /**
     * 预览里的图片：picList 为逗号分隔的地址，每张占满宽度、按比例显示。
     */
    public static void showPics(LinearLayout pics, String picList) {
        // Both null and "" mean there are no pictures, and the container is left untouched.
        if (TextUtils.isEmpty(picList)) {
            return;
        }
        // Each comma-separated entry gets its own view: "a,b" adds two images, in that order. The
        // container is never cleared first, so each call appends to whatever it already holds.
        for (String url : picList.split(",")) {
            ImageView iv = new ImageView(pics.getContext());
            // With full width and wrap_content height, adjustViewBounds lets the height follow the
            // image's aspect ratio once it loads.
            iv.setAdjustViewBounds(true);
            pics.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            ImageLoader.loadAndFit(url, iv);
        }
    }

    /**
     * On success the caller gets RESULT_OK; on failure the preview stays open and shows the server
     * message.
     */
    private void submit() {
        Call<BaseModel> call = Request.getInstance().getCommApi().addPost(paramMap);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(this, true) {
            @Override
            public void onSuccess(BaseModel response) {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }
}

/*
 * Runs the screen for writing a post in a community circle. The circle's CommunityDetailsModel
 * arrives as JSON in the "data" extra and supplies the circle image, name and id. getParamMap
 * checks the title, then the content, then that uploads are finished, then that at least one image
 * exists; it shows a toast for the first failure and returns null, otherwise it returns the
 * request map. Preview serializes the circle and the map to JSON for CommPostPreviewActivity.
 * Publish sends the map through addPost, and on success the screen finishes with RESULT_OK for the
 * launcher, which used request code 101.
 */
package com.welmeto.community.ui.add.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.community.model.CommunityDetailsModel;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.framework.widget.SymbolTextView;
import com.welmeto.publicRes.activity.EditToolsBarActivity;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.actionbar.ActionBar;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.welmeto.xsq.widget.img.upload.ImageUpLoadView;

import java.util.List;

import retrofit2.Call;

/**
 * 发表帖子
 */
public class CommEditPostActivity extends EditToolsBarActivity {
    /**
     * The model travels as a Gson string in the extra, and onCreateView parses it back into comm.
     */
    public static void launch(Activity context, CommunityDetailsModel data) {
        Intent intent = new Intent(context, CommEditPostActivity.class);
        intent.putExtra("data", new Gson().toJson(data));
        context.startActivityForResult(intent, 101);
    }

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_comm_edit_post;
    }


    private CommunityDetailsModel comm;
    private ImageUpLoadView imageUpLoadView;
    private EditText v_ContentView;
    private EditText v_TitleView;
    private TextView v_InputLength;
    private SymbolTextView v_CityView;
    private ImageView v_comm_img;
    private TextView v_comm_title;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        getIntent();
        initActionBar();

        String data = getIntent().getStringExtra("data");
        // comm is required: onCreateView reads its image and name, and getParamMap reads its
        // circle id, so the "data" extra set by launch must be present.
        comm = new Gson().fromJson(data, CommunityDetailsModel.class);

        v_ContentView = (EditText) findViewById(R.id.content);
        v_TitleView = (EditText) findViewById(R.id.title);
        v_CityView = (SymbolTextView) findViewById(R.id.city);
        v_InputLength = (TextView) findViewById(R.id.input_length);
        imageUpLoadView = (ImageUpLoadView) findViewById(R.id.postImgs);

        imageUpLoadView.setFrm(new ImageUpLoadView.From() {
            @Override
            public String uploadFromCode() {
                return "30";
            }
        });
        // Configured like the diary editor: upload source "30", no padding, and delete set to
        // false, then handed to the base class.
        imageUpLoadView.setPadding(0, 0, 0, 0);
        imageUpLoadView.setDelete(false);
        setImageUpLoadView(imageUpLoadView);

        v_comm_img = (ImageView) findViewById(R.id.comm_img);
        v_comm_title = (TextView) findViewById(R.id.comm_title);

        ImageLoader.loadAndCrop(comm.getCircleImgUrl(), v_comm_img);
        v_comm_title.setText(comm.getCircleName());
        SymbolTextView city = (SymbolTextView) this.findViewById(R.id.city);
        city.setText(XsqUtils.getCityName());

    }

    @Override
    protected void onPreview() {
        ParamMap paramMap = getParamMap();
        if (paramMap != null) {
            CommPostPreviewActivity.launch(CommEditPostActivity.this, new Gson().toJson(this.comm), new Gson().toJson(paramMap));
        }
    }

    @Override
    protected EditText getContentEditText() {
        return v_ContentView;
    }

    @Override
    protected int getContentMaxLength() {
        // Posts allow 350 characters; the base class reports this limit back through
        // onContentLengthChanged.
        return 350;
    }

    @Override
    protected void onContentLengthChanged(int inputNum, int maxMun) {
        // For example, 40 typed characters display "40/350 字".
        v_InputLength.setText(inputNum + "/" + maxMun + " 字");
    }

    private ActionBar mActionBar;

    private void initActionBar() {
        mActionBar = (ActionBar) findViewById(R.id.actionBar);
        mActionBar.setActionBarTitle("发表帖子");
        ActionbarButton left = new ActionbarButton(this);
        left.setTextColor("#666666");
        left.setText("取消");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitActivity();
            }
        });
        mActionBar.addLeftActionButton(left);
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
    }


    private void submit() {
        ParamMap paramMap = getParamMap();
        if (paramMap != null) {
            // Only a map that passed every check in getParamMap is sent.
            Call<BaseModel> call = Request.getInstance().getCommApi().addPost(paramMap);
            Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(this, true) {
                @Override
                public void onSuccess(BaseModel response) {
                    // The result is set only on success; on failure the server message is shown as
                    // a toast and the screen stays open with its input intact.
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

    /**
     * Returns null after a toast for the first failing check, so callers only need to test for
     * null.
     */
    private ParamMap getParamMap() {
        ParamMap paramMap = null;
        String title = v_TitleView.getText().toString();
        if (TextUtils.isEmpty(title)) {
            ToastUtils.toast("来个标题先··");
        } else {
            String content = v_ContentView.getText().toString();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.toast("我还不知道您想说什么呢！！？？？");
            } else if (!imageUpLoadView.isUploaded()) {
                ToastUtils.toast("正在上传您的美照，请稍等一下啦〜〜");
            } else {
                StringBuilder builder = new StringBuilder();
                List<String> pics = imageUpLoadView.getImageList();
                // Unlike the diary screen, a post needs at least one image; with none, paramMap
                // stays null and the toast asks for a picture.
                if (pics != null && !pics.isEmpty()) {
                    for (String pic : pics) {
                        // The leading comma is removed by substring(1), so ["a","b"] is sent as
                        // "a,b".
                        builder.append(",");
                        builder.append(pic);
                    }
                    String picList = builder.toString().substring(1);
                    // The circle id comes from the model passed at launch, which ties the new post
                    // to that circle.
                    String circleId = comm.getCircleId();


                    paramMap = new ParamMap();
                    paramMap.put("title", title);
                    paramMap.put("content", content);
                    paramMap.put("picList", picList);
                    paramMap.put("circleId", circleId);


                } else {
                    ToastUtils.toast("无图无真相，求图");
                }
            }
        }

        return paramMap;
    }


    private void exitActivity() {
        finish();
    }


}

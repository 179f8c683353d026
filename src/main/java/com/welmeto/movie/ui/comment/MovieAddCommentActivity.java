/*
 * Screen for writing a movie comment with a title, body text and uploaded pictures, then posting
 * it. The movie arrives as a JSON extra, is parsed into a MovieModel, and is shown in a header
 * item. The publish button calls submit, which asks getParamMap to validate the input and build
 * the request. Only a non-null parameter map is sent to addFilmComment. On success the screen
 * returns RESULT_OK and closes; on failure the server or error message is shown as a toast and the
 * screen stays open.
 */
package com.welmeto.movie.ui.comment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.movie.model.MovieModel;
import com.welmeto.publicRes.activity.EditToolsBarActivity;
import com.welmeto.publicRes.view.movie.MovieListItemView;
import com.welmeto.xsq.http.core.ParamMap;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.widget.actionbar.ActionBar;
import com.welmeto.xsq.widget.actionbar.ActionbarButton;
import com.welmeto.xsq.widget.img.upload.ImageUpLoadView;

import java.util.List;

import retrofit2.Call;

public class MovieAddCommentActivity extends EditToolsBarActivity {
    /**
     * Parsed from the "movie_model" extra in onCreateView. getParamMap reads filmId from it, so it
     * must be parsed before anything is submitted.
     */
    private MovieModel data;
    private TextView v_InputLength;
    private EditText v_content;
    private EditText v_title;
    private ImageUpLoadView imageUpLoadView;
    private ActionBar mActionBar;
    private MovieListItemView movieItem;

    @Override
    protected int getContentViewLayoutId() {
        return R.layout.activity_add_moive_comment;
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        String dataStr = getIntent().getStringExtra("movie_model");
        Gson gson = new Gson();
        data=gson.fromJson(dataStr, MovieModel.class);
        // Sets up the action bar before the content views are looked up; nothing else depends on
        // this order.
        initActionBar();
        v_content=(EditText) findViewById(R.id.content);
        v_title=(EditText) findViewById(R.id.title);
        // The preview view is hidden, and onPreview below is left empty to match.
        findViewById(R.id.preview).setVisibility(View.GONE);
        v_InputLength=(TextView) findViewById(R.id.input_length);
        imageUpLoadView=(ImageUpLoadView) findViewById(R.id.postImgs);
        imageUpLoadView.setFrm(new ImageUpLoadView.From() {
            @Override
            public String uploadFromCode() {
                return "33";
            }
        });
        imageUpLoadView.setPadding(0,0,0,0);
        // The image uploader is configured before being passed to setImageUpLoadView, so the base
        // activity receives a fully set-up view.
        imageUpLoadView.setDelete(false);
        imageUpLoadView.setUpRepeat(true);
        setImageUpLoadView(imageUpLoadView);
        movieItem=(MovieListItemView) findViewById(R.id.movie_item);
        movieItem.setData(data);
    }

    private void initActionBar() {
        mActionBar=(ActionBar) findViewById(R.id.actionBar);
        mActionBar.setActionBarTitle("写评论");
        ActionbarButton ac_right=new ActionbarButton(this);
        ac_right.setTextColor("#666666");
        ac_right.setText("取消");
        ac_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cancel button goes on the left side of the bar even though its variable is named
        // ac_right. The publish button goes on the right.
        mActionBar.addLeftActionButton(ac_right);

        ActionbarButton ac_left=new ActionbarButton(this);
        ac_left.setTextColor(R.color.comm_theme_color);
        ac_left.setText("发布");
        ac_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
       mActionBar.addRightActionButton(ac_left);
    }

    @Override
    protected void onPreview() {

    }

    @Override
    protected EditText getContentEditText() {
        return v_content;
    }

    @Override
    protected int getContentMaxLength() {
        return 350;
    }

    @Override
    protected void onContentLengthChanged(int inputNum, int maxMun) {

        // Shows the count against the limit, for example 12 characters with the 350 limit reads
        // "12/350 字".
        v_InputLength.setText(inputNum+"/"+maxMun+" 字");
    }

    private void submit(){
        // A null map means validation already showed a toast, so no request is made.
        ParamMap map=getParamMap();
        if(map!=null){
            Call<BaseModel> call= Request.getInstance().getMovieApi().addFilmComment(map);
            Request.getInstance().requestComm(call, new LoadingCallback<BaseModel>(this,true) {
                @Override
                public void onSuccess(BaseModel response) {
                    ToastUtils.toast(response.getMsg());
                    // The result is set before finish so that the calling screen receives
                    // RESULT_OK.
                    setResult(RESULT_OK);
                    finish();
                }

                @Override
                public void onFailed(FlowException e) {
                    ToastUtils.toast(e.getMessage());
                }
            });
        }
    }

    /**
     * Validates the input and builds the request parameters; returns null if something is missing.
     */
    private ParamMap getParamMap() {
        // Stays null unless every check passes. Each failed check shows its own toast.
        ParamMap paramMap = null;
        // The checks run in a fixed order: title, then content, then whether uploads have
        // finished, then whether at least one image exists. Only the first failing check is
        // reported.
        String title=v_title.getText().toString();
        if(TextUtils.isEmpty(title)){
            ToastUtils.toast("来个标题先··");
        }else {
            String content=v_content.getText().toString();
            if(TextUtils.isEmpty(content)){
                ToastUtils.toast("我还不知道您想说什么呢！！？？？");
            }else {
                if(!imageUpLoadView.isUploaded()){
                    ToastUtils.toast("正在上传您的美照，请稍等一下啦〜〜");
                }else {
                    StringBuilder builder=new StringBuilder();
                    List<String> list=imageUpLoadView.getImageList();
                    if(list==null||list.isEmpty()){
                        ToastUtils.toast("无图无真相，求图");
                    }else {
                        // Each image is written with a leading comma. For ["a.jpg","b.jpg"] the
                        // builder holds ",a.jpg,b.jpg", and substring(1) turns that into
                        // "a.jpg,b.jpg". The list was checked to be non-empty, so the builder
                        // always has a first character to drop.
                        for (String s : list) {
                                builder.append(",");
                                builder.append(s);
                        }
                        String picList=builder.toString().substring(1);
                        int filmId=data.getFilmId();
                        paramMap=new ParamMap();
                        paramMap.put("filmId", filmId);
                        paramMap.put("cTitle",title);
                        paramMap.put("cContent",content);
                        paramMap.put("picList",picList);
                    }
                }
            }
        }
        return paramMap;
    }
}

/*
 * Chat screen for one private or companion conversation. onCreate reads the extras and waits for
 * login, and only a successful login runs init, which builds the list and the send and photo
 * buttons and loads the first page. getData pages older messages in, send posts a text or image
 * message and prepends the reply, and uploadAndSend uploads an image first and then sends its
 * address. The messages list mirrors what the adapter shows and is used to rebuild the adapter
 * whenever a page arrives, and the actCode from the first page goes into every later list and send
 * request.
 */
package com.welmeto.community.ui.msg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.welmeto.community.model.CommActModel;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.activity.base.BaseActivity;
import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.http.core.callback.LoadingCallback;
import com.welmeto.xsq.http.core.exception.FlowException;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.msg.DatingMessageMessageListItemModel;
import com.welmeto.xsq.model.msg.DatingMessageModel;
import com.welmeto.xsq.model.photo.UpLoadResult;
import com.welmeto.xsq.widget.img.upload.UploadHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;
import retrofit2.Call;

/**
 * 私信（type 2）或约伴（type 3）的对话。extras："title"、"type"、"msgId"、"toMid"。需要登录
 * （LoginListener）。消息按新到旧排列，列表倒着显示；滚到最上面加载更早的一页（20 条）。
 * 文字消息 mType 0，图片消息 mType 1（先上传，消息内容是图片地址）。
 */
public class CommMsgUserTalkActivity extends ActionBarActivity {
    private static final int ROWS = 20;
    private int type;
    /**
     * actCode starts empty and is replaced by the activity code from the first page's actInfo.
     */
    private String msgId, toMid, actCode = "";
    private CommActModel actInfo;
    private RecyclerView recyclerView;
    private EditText input;
    private View photoPanel;
    private CommMsgUserTalkPhotoFragment photoFragment;
    private CommMsgUserTalkAdapter adapter;
    private List<DatingMessageMessageListItemModel> messages = new ArrayList<>();
    private int page = 1;
    private boolean hasMore = true, loading;
    /**
     * call holds the latest page request and sendCall the latest send, and both are cancelled in
     * onDestroy.
     */
    private Call call, sendCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_msg_user_talk);
        Intent intent = getIntent();
        // A missing type defaults to 2, the private-message case.
        type = intent.getIntExtra("type", 2);
        msgId = intent.getStringExtra("msgId");
        toMid = intent.getStringExtra("toMid");
        mActionBar.setActionBarTitle(intent.getStringExtra("title"));
        mActionBar.addBackActionButton();
        // Nothing else is set up here: the views and the first load wait for LoginListener, and a
        // failed login closes the screen.
        checkLlogin(new LoginListener(this));
    }

    void init() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // With reverseLayout true, position 0, the newest message, sits at the bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // 倒着显示：往上翻到头（列表末尾）时取更早的一页。
                if (dy < 0 && !rv.canScrollVertically(-1) && hasMore && !loading) {
                    getData();
                }
            }
        });
        input = (EditText) findViewById(R.id.input);
        photoPanel = findViewById(R.id.photo_panel);
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.toast("请输入内容");
                    return;
                }
                send(0, text);
            }
        });
        findViewById(R.id.photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The photo fragment is created and added to photo_panel only on the first click,
                // and every click then flips the panel between shown and gone.
                if (photoFragment == null) {
                    photoFragment = new CommMsgUserTalkPhotoFragment();
                    getSupportFragmentManager().beginTransaction().add(R.id.photo_panel, photoFragment).commit();
                }
                photoPanel.setVisibility(photoPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        getData();
    }

    private void getData() {
        loading = true;
        final int p = page;
        call = Request.getInstance().getCommApi().postDatingMessage(type, ROWS, p, toMid, actCode, msgId, 0);
        Request.getInstance().requestComm(call, new LoadingCallback<BaseModel<DatingMessageModel>>(this, p == 1) {
            @Override
            public void onSuccess(BaseModel<DatingMessageModel> response) {
                loading = false;
                DatingMessageModel data = response.getData();
                List<DatingMessageMessageListItemModel> list = data == null ? null : data.getMessageList();
                // actInfo and actCode are taken only from page 1, so later pages cannot replace
                // them.
                if (p == 1 && data != null) {
                    actInfo = data.getActInfo();
                    if (actInfo != null && actInfo.getActCode() != null) {
                        actCode = actInfo.getActCode();
                    }
                }
                if (list != null) {
                    messages.addAll(list);
                }
                // Paging continues only after a full page: 20 older messages keep it going, while
                // fewer or none stop it.
                hasMore = list != null && list.size() >= ROWS;
                page = p + 1;
                // 较早的一页接在列表末尾：适配器只能在前面加，所以用全部消息重建。
                adapter = new CommMsgUserTalkAdapter(CommMsgUserTalkActivity.this, new ArrayList<>(messages),
                        R.layout.comm_item_user_talk_left, actInfo);
                // The head row is added only when there is activity information to show.
                if (actInfo != null) {
                    adapter.setHeadView(R.layout.comm_item_user_talk_head);
                }
                recyclerView.setAdapter(adapter);
                if (p > 1 && list != null) {
                    // After an older page arrives, the list scrolls to the first new item, whose
                    // index is the previous count. For example, with 20 shown and 20 loaded it
                    // goes to position 20, the row just beyond the previously oldest message.
                    recyclerView.scrollToPosition(messages.size() - list.size());
                }
            }

            @Override
            public void onFailed(FlowException t) {
                loading = false;
                // Any failure stops further paging. On page 1 an adapter is still installed,
                // without activity information, so that send has one to prepend to.
                hasMore = false;
                if (p == 1) {
                    adapter = new CommMsgUserTalkAdapter(CommMsgUserTalkActivity.this, new ArrayList<>(messages),
                            R.layout.comm_item_user_talk_left, null);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * mType 0 文字，1 图片地址。
     */
    private void send(int mType, String msg) {
        sendCall = Request.getInstance().getCommApi().postDatingMessageSend(type, mType, toMid, msg, actCode, msgId, 0);
        // Only a text send clears the input box, so text typed while an image is being sent is
        // kept.
        final boolean isText = mType == 0;
        Request.getInstance().requestComm(sendCall, new LoadingCallback<BaseModel<DatingMessageMessageListItemModel>>(this, true) {
            @Override
            public void onSuccess(BaseModel<DatingMessageMessageListItemModel> response) {
                if (isText) {
                    input.setText("");
                }
                DatingMessageMessageListItemModel m = response.getData();
                if (m != null && adapter != null) {
                    // The new message goes to index 0 of messages as well as of the adapter, so
                    // the next page rebuild still includes it, and the list jumps to the newest
                    // row. If no adapter exists yet, the message is neither stored nor shown.
                    messages.add(0, m);
                    adapter.addFirstList(m);
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFailed(FlowException t) {
                ToastUtils.toast(t.getMessage());
            }
        });
    }

    private void uploadAndSend(String path) {
        // The upload callbacks switch to the UI thread with runOnUiThread before touching views or
        // sending.
        UploadHelper.upload("30", new UploadHelper.OnUploadImageCallback() {
            @Override
            public void onSuccess(Response response, String p) {
                UpLoadResult result = null;
                try {
                    // A body that can't be read or parsed leaves result null, which is reported as
                    // a failed upload.
                    result = new Gson().fromJson(response.body().string(), UpLoadResult.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final UpLoadResult r = result;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is sent once the screen is finishing.
                        if (isFinishing()) {
                            return;
                        }
                        // Only the code "000" counts as success, and any other code shows the
                        // server's message.
                        if (r != null && TextUtils.equals("000", r.getCode())) {
                            send(1, r.getImgUrl());
                        } else {
                            ToastUtils.toast(r == null ? "图片上传失败" : r.getMsg());
                        }
                    }
                });
            }

            @Override
            public void onFailure(okhttp3.Call c, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.toast("图片上传失败");
                    }
                });
            }
        }, null, path);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled pick, are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // A camera shot is read back from the photo fragment. A gallery pick delivers a "paths"
        // list, and each path is uploaded and sent as its own message.
        if (requestCode == UploadHelper.REQUEST_CODE_CAMERA && photoFragment != null) {
            File file = photoFragment.getPicFile();
            if (file != null) {
                uploadAndSend(file.getAbsolutePath());
            }
        } else if (requestCode == UploadHelper.REQUEST_CODE_PHOTO && data != null && data.getExtras() != null) {
            List<String> paths = data.getExtras().getStringArrayList("paths");
            if (paths != null) {
                for (String path : paths) {
                    uploadAndSend(path);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        Request.getInstance().requestCancel(call, sendCall);
        super.onDestroy();
    }

    /**
     * Static nested listener holding the activity: a successful login runs init and a failed one
     * finishes the screen.
     */
    static class LoginListener implements BaseActivity.OnLoginListener {
        final CommMsgUserTalkActivity activity;

        LoginListener(CommMsgUserTalkActivity communitymsguserTalkActivity) {
            this.activity = communitymsguserTalkActivity;
        }

        @Override
        public void onLogin(boolean loginSucess) {
            if (loginSucess) {
                this.activity.init();
            } else {
                this.activity.finish();
            }
        }
    }
}

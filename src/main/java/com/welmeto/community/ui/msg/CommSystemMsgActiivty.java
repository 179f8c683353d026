/*
 * System-message list that reuses the message page with row mode 1 and its own request keyed by
 * the member id. It loads once at creation instead of on every resume.
 */
package com.welmeto.community.ui.msg;

import android.os.Bundle;

import com.welmeto.xsq.http.core.Request;
import com.welmeto.xsq.model.base.BaseModel;
import com.welmeto.xsq.model.msg.MsgListModel;

import java.util.List;

import retrofit2.Call;

/**
 * 系统消息（extra "memberId"），每页 20 条，滚到底部加载下一页。行用 CommMsgMainAdapter（frm 1）。
 * 与消息页同样的列表，只在打开时载入。
 */
public class CommSystemMsgActiivty extends CommMsgMainActivity {
    private String memberId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate and the first getData, so getPageCall already has it.
        memberId = getIntent().getStringExtra("memberId");
        super.onCreate(savedInstanceState);
        mActionBar.setActionBarTitle("系统消息");
        getData();
    }

    @Override
    protected int getFrm() {
        return 1;
    }

    @Override
    protected boolean reloadsOnResume() {
        return false;
    }

    @Override
    protected Call<BaseModel<List<MsgListModel>>> getPageCall(int rows, int pageNum) {
        return Request.getInstance().getCommApi().postSystemMessageList(rows, pageNum, parseId(memberId));
    }

    /**
     * A null or non-numeric id, for example "abc", becomes 0.
     */
    private static int parseId(String id) {
        try {
            return Integer.parseInt(id);
        } catch (Exception e) {
            return 0;
        }
    }
}

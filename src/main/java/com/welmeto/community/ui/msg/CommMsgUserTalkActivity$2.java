package com.welmeto.community.ui.msg;

import com.welmeto.xsq.activity.base.BaseActivity;

class CommMsgUserTalkActivity$2 implements BaseActivity.OnLoginListener {
    final CommMsgUserTalkActivity this$0;

    CommMsgUserTalkActivity$2(CommMsgUserTalkActivity communitymsguserTalkActivity) {
        this.this$0 = communitymsguserTalkActivity;
    }

    @Override
    public void onLogin(boolean loginSucess) {
        if (loginSucess) {
            this.this$0.init();
        } else {
            this.this$0.finish();
        }
    }
}

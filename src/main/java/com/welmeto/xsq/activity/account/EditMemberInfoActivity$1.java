package com.welmeto.xsq.activity.account;

import android.content.DialogInterface;

class EditMemberInfoActivity$1 implements DialogInterface.OnClickListener {
    final EditMemberInfoActivity activity;

    EditMemberInfoActivity$1(EditMemberInfoActivity editMemberInfoActivity) {
        this.activity = editMemberInfoActivity;
    }

    /**
     * Only dismisses the dialog; which button was pressed, given by which, is ignored.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

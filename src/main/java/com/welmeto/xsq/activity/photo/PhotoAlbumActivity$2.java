package com.welmeto.xsq.activity.photo;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class PhotoAlbumActivity$2 implements AdapterView.OnItemClickListener {
    final PhotoAlbumActivity activity;

    PhotoAlbumActivity$2(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view,position,this);
        Intent intent = new Intent(this.activity, PhotoWallActivity.class);
        // Position 0 reads nothing from list and sends code 200; other rows send code 100 with the
        // folder path from the same index of list.
        if(position == 0) {
            intent.putExtra("code", 200);
        } else {
            intent.putExtra("code", 100);
            intent.putExtra("folderPath", this.activity.list.get(position).getPathName());
        }

        intent.putExtra("max_num", this.activity.maxNum);
        // The picker's result comes back under request code 1001.
        this.activity.startActivityForResult(intent, 1001);
        NBSEventTraceEngine.onItemClickExit();
    }


}

/*
 * Shows a grid of device images to pick from and returns the chosen file paths. Images come from
 * PhotoAlbumActivity.queryImages. When code is 100, an image is kept only if its parent directory
 * string equals folderPath exactly. The adapter tracks the selection up to max_num. The done
 * button reads that selection and finishes with it, or asks the user to pick when the adapter
 * reports none.
 */
package com.welmeto.xsq.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.model.PhotoWallData;

import java.io.File;
import java.util.ArrayList;

/**
 * 照片墙：code 200 列出所有图片，code 100 列出文件夹 "folderPath" 里的图片；最多选 "max_num" 张，
 * 点"完成"以 RESULT_OK 带回 "paths"（ArrayList<String>）。
 */
public class PhotoWallActivity extends ActionBarActivity {

    private PhotoWallAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_wall);
        Intent intent = getIntent();
        int code = intent.getIntExtra("code", 200);
        String folderPath = intent.getStringExtra("folderPath");
        // The folder's name is the title only in folder mode with a path given; every other case
        // uses the all-images title.
        mActionBar.setActionBarTitle(code == 100 && folderPath != null ? new File(folderPath).getName() : "所有图片");
        mActionBar.addBackActionButton();
        TextView done = new TextView(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> paths = adapter.getSelectImagePaths();
                // A null list counts as nothing selected, and the screen stays open.
                if (paths == null) {
                    ToastUtils.toast("请选择图片");
                    return;
                }
                Intent result = new Intent();
                result.putStringArrayListExtra("paths", paths);
                setResult(RESULT_OK, result);
                finish();
            }
        });
        mActionBar.addRightActionButton(done);

        GridView gridView = (GridView) findViewById(R.id.photo_wall_grid);
        adapter = new PhotoWallAdapter(this);
        // Defaults to 9 when the caller passes no limit.
        adapter.setMaxNum(intent.getIntExtra("max_num", 9));
        gridView.setAdapter(adapter);

        ArrayList<PhotoWallData> datas = new ArrayList<>();
        for (String path : PhotoAlbumActivity.queryImages(this)) {
            // The check is an exact string comparison, so a folderPath with a trailing separator
            // matches nothing. In mode 100 with no folderPath, equals(null) is false and the grid
            // stays empty. In any other mode getParent is never called.
            if (code != 100 || new File(path).getParent().equals(folderPath)) {
                PhotoWallData data = new PhotoWallData();
                data.setPath(path);
                datas.add(data);
            }
        }
        adapter.addAll(datas);
    }
}

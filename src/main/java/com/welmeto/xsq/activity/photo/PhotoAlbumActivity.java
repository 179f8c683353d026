/*
 * Lists local image folders for picking photos. Nothing is read until READ_EXTERNAL_STORAGE is
 * granted; postPermissionsSuccess then calls loadAlbums, which queries the media store, groups the
 * paths by parent folder and fills the shared list that AlbumAdapter reads. Tapping a row starts
 * PhotoWallActivity for a result, passing the maximum count. When it returns OK with data, its
 * "paths" list becomes this activity's result and the activity finishes. Back, from either the
 * action bar or the system key, goes through backAction and finishes without setting a result.
 */
package com.welmeto.xsq.activity.photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.model.photo.PhotoAlbumModel;
import com.welmeto.xsq.utils.SDCardImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地相册：第 0 项为"所有图片"，其后每个含图片的文件夹一项；点一项进入 PhotoWallActivity 选图（"max_num" 张以内），
 * 选好的路径（"paths"）原样交回调用者。
 */
public class PhotoAlbumActivity extends ActionBarActivity {

    /**
     * Row 0 is the all-images entry and later rows are folders. AlbumAdapter and
     * AlbumItemClickListener both index into this list by the same position.
     */
    List<PhotoAlbumModel> list = new ArrayList<>();
    int maxNum;

    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_album);
        mActionBar.setActionBarTitle("选择相册");
        mActionBar.addBackActionButton(new BackClickListener(this));
        // Defaults to 9 when the caller passes no "max_num".
        maxNum = getIntent().getIntExtra("max_num", 9);
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter = new AlbumAdapter(this));
        listView.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    @Override
    protected void postPermissionsSuccess() {
        loadAlbums();
    }

    private void loadAlbums() {
        List<String> paths = queryImages(this);
        // A LinkedHashMap keeps folders in the order their first image appears; since paths are
        // newest first, the folder holding the most recent image comes first.
        Map<String, PhotoAlbumModel> folders = new LinkedHashMap<>();
        for (String path : paths) {
            String folder = new File(path).getParent();
            PhotoAlbumModel album = folders.get(folder);
            // The first image met in a folder becomes its cover, which is its newest image.
            // Example: /a/1.jpg, /b/2.jpg, /a/3.jpg give /a with count 2 and cover 1.jpg, then /b
            // with count 1.
            if (album == null) {
                folders.put(folder, new PhotoAlbumModel(folder, 1, path));
            } else {
                album.setFileCount(album.getFileCount() + 1);
            }
        }
        list.clear();
        // Row 0 uses a label rather than a folder path, and its cover is the newest image overall,
        // or null when there are none.
        list.add(new PhotoAlbumModel("所有图片", paths.size(), paths.isEmpty() ? null : paths.get(0)));
        list.addAll(folders.values());
        // Row 0 exists even when no images were found, showing a count of 0.
        adapter.notifyDataSetChanged();
    }

    /**
     * 媒体库里的全部图片路径，新的在前。
     */
    static List<String> queryImages(Context context) {
        List<String> paths = new ArrayList<>();
        // The only column requested is DATA, so the path is read at index 0, with rows sorted
        // newest modified first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor gives an empty list.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows with a null path, or whose path is not an existing regular file, are
                    // skipped, so folder counts match files actually on disk.
                    if (path != null && new File(path).isFile()) {
                        paths.add(path);
                    }
                }
            } finally {
                // The cursor is closed even if reading throws.
                cursor.close();
            }
        }
        return paths;
    }

    void backAction() {
        finish();
    }

    @Override
    public void onBackPressed() {
        backAction();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return, or one without data, keeps this screen open so another album can be
        // chosen.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            Intent result = new Intent();
            // The picked paths are passed through unchanged.
            result.putStringArrayListExtra("paths", data.getStringArrayListExtra("paths"));
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private class AlbumAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final SDCardImageLoader loader = new SDCardImageLoader();
        private final int size;

        AlbumAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            // Covers are requested square, with the dp60 dimension in pixels used for both width
            // and height.
            size = context.getResources().getDimensionPixelSize(R.dimen.dp60);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public PhotoAlbumModel getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cv, ViewGroup parent) {
            if (cv == null) {
                cv = inflater.inflate(R.layout.item_photo_album, parent, false);
            }
            PhotoAlbumModel item = getItem(position);
            ImageView cover = (ImageView) cv.findViewById(R.id.iv_album_cover);
            TextView name = (TextView) cv.findViewById(R.id.tv_album_name);
            TextView count = (TextView) cv.findViewById(R.id.tv_album_count);
            // Row 0 shows its label as is; folder rows show only the last path segment, so
            // /a/b/Camera is shown as Camera.
            name.setText(position == 0 ? item.getPathName() : new File(item.getPathName()).getName());
            count.setText(item.getFileCount() + "张");
            // The old image is cleared and the tag is set to the path this row now needs before
            // loading, so a recycled row does not keep the previous album's cover.
            cover.setImageDrawable(null);
            cover.setTag(item.getFirstImagePath());
            // A row with no cover path, which only happens for row 0 when there are no images,
            // loads nothing.
            if (item.getFirstImagePath() != null) {
                loader.loadImage(size, size, item.getFirstImagePath(), cover);
            }
            return cv;
        }
    }

    @NBSInstrumented
    static class BackClickListener implements View.OnClickListener {
        final PhotoAlbumActivity activity;

        BackClickListener(PhotoAlbumActivity activity) {
            this.activity = activity;
        }

        /**
         * Back clicks go to backAction; the trace enter and exit calls bracket it and must stay
         * paired.
         */
        public void onClick(View v) {
            NBSEventTraceEngine.onClickEventEnter(v,this);
            this.activity.backAction();
            NBSEventTraceEngine.onClickEventExit();
        }
    }

    @NBSInstrumented
    static class AlbumItemClickListener implements AdapterView.OnItemClickListener {
        final PhotoAlbumActivity activity;

        AlbumItemClickListener(PhotoAlbumActivity activity) {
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

            // The limit given to this screen is passed on to the picker unchanged.
            intent.putExtra("max_num", this.activity.maxNum);
            // The picker's result comes back under request code 1001.
            this.activity.startActivityForResult(intent, 1001);
            NBSEventTraceEngine.onItemClickExit();
        }


    }
}

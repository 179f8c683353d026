/*
 * Backs a grid of images picked for upload, kept in one list of PhotoModel items in which an item
 * whose getType() is 0 stands for the "add" tile and any other type is a picked image. With the
 * plus tile in use it sits last, and addPlusBtn keeps it there only while fewer than maxCount
 * images are held. Each image item shows its upload progress and a close button that removes it.
 * notifyData finds an item by its local path and updates or drops it when an upload ends.
 */
package com.welmeto.xsq.widget.img.upload;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.photo.PhotoModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class ImgUpLoadAdapter extends BaseAdapter {

    /**
     * View-type ids returned by getItemViewType; they must stay below getViewTypeCount(), which is
     * 2.
     */
    private final int PLUS = 0;
    private final int IMG = 1;
    private List<PhotoModel> datas = new ArrayList<>();
    /**
     * When false, bindData hides the close button before the upload-status switch runs.
     */
    private boolean isDelete = true;
    private LayoutInflater inflater;
    /**
     * 0 picks the first plus layout and sets imgResId as the image source; any other value picks
     * the second layout and sets it as the background.
     */
    private int type = 0;
    private int imgResId;
    /**
     * 0 turns addPlusBtn into a no-op, so no plus tile is added or removed by the count.
     */
    private int maxCount = 0;
    private boolean isNeedPlusBtn = true;

    public ImgUpLoadAdapter(Context context) {
        datas.clear();
        // Seeds the list with a fresh PhotoModel as the plus tile, so an empty adapter still shows
        // one cell.
        datas.add(new PhotoModel());
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }


    public void setNeedPlusBtn(boolean isNeedPlusBtn) {
        this.isNeedPlusBtn = isNeedPlusBtn;
        // Setting true does not add a tile at once; one appears at the next addData, addAll or
        // removal that calls addPlusBtn.
        if (!isNeedPlusBtn) {
            removePlusBtn();
        }

    }

    public boolean isNeedPlusBtn() {
        return isNeedPlusBtn;
    }

    public void setMaxCount(int max) {
        maxCount = max;
    }

    public void setImgType(int type) {
        this.type = type;
    }

    public void setImgType(int type, int imgResId) {
        this.type = type;
        this.imgResId = imgResId;
    }

    @Override
    public int getCount() {

        return datas != null ? datas.size() : 0;
    }

    @Override
    public PhotoModel getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        PhotoModel item = getItem(position);
        return item.getType() == 0 ? PLUS : IMG;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        // getViewTypeCount() of 2 makes the list recycle only views of the same type, so the tag
        // cast below matches the holder class.
        switch (getItemViewType(position)) {
            case IMG:
                ImgViewHolder imgVh;
                if (cv != null) {
                    imgVh = (ImgViewHolder) cv.getTag();
                } else {
                    cv = inflater.inflate(R.layout.item_imageupload_img, null);
                    imgVh = new ImgViewHolder(cv);
                    cv.setTag(imgVh);
                }
                imgVh.bindData(position);
                break;
            case PLUS:
            default:
                PlusViewHolder plusVh;
                if (cv != null) {
                    plusVh = (PlusViewHolder) cv.getTag();
                } else {
                    // The plus layout is picked only when a view is inflated, so setImgType should
                    // be called before the first bind.
                    cv = inflater.inflate(type == 0 ? R.layout.item_imageupload_plus : R.layout.item_imageupload_plus2, null);
                    plusVh = new PlusViewHolder(cv);
                    cv.setTag(plusVh);
                }
                plusVh.bindData(position);
                break;
        }

        return cv;
    }

    public void addData(PhotoModel data) {
        if (null != data) {

            if (isNeedPlusBtn) {
                // Inserts before the last slot, where the plus tile sits, then lets addPlusBtn
                // drop the tile if the limit is reached.
                datas.add(datas.size() > 0 ? datas.size() - 1 : 0, data);
                addPlusBtn();
            } else {
                datas.add(data);
            }
            notifyDataSetChanged();
        }
    }

    public void addAll(List<PhotoModel> models) {
        // Replaces every item, plus tile included; addPlusBtn appends a new tile only when
        // maxCount is above 0 and the list is below it.
        datas.clear();
        if (models != null) {
            datas.addAll(models);
        }

        if (isNeedPlusBtn) {
            addPlusBtn();
        }
        notifyDataSetChanged();
    }

    public List<PhotoModel> getDatas() {
        // Without the plus tile this returns the adapter's own list, so changes by the caller
        // change the adapter; with it, a new list of the non-plus items is returned.
        List<PhotoModel> list = datas;
        if (isNeedPlusBtn) {
            list = new ArrayList<>();
            if (datas != null) {
                for (PhotoModel model : datas) {
                    if (model.getType() != 0) {
                        list.add(model);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Keeps the plus tile in line with the image count, e.g. maxCount 3 and [a, b, +]: addData(c)
     * gives [a, b, c, +], getDatas() has 3 items, 3 >= 3, so the last tile is removed to leave [a,
     * b, c].
     */
    private void addPlusBtn() {
        if (maxCount > 0) {
            List<PhotoModel> pms = getDatas();
            // An empty list gets just a new plus tile.
            if (pms == null || datas.isEmpty()) {
                datas.clear();
                datas.add(new PhotoModel());
            } else {
                int size = pms.size();
                if (datas.get(datas.size() - 1).getType() == 0) {
                    if (size >= maxCount) {
                        datas.remove(datas.get(datas.size() - 1));
                    }
                } else {
                    if (size < maxCount) {
                        datas.add(new PhotoModel());
                    }
                }
            }
        }
    }

    private void removePlusBtn() {
        int len = datas.size();
        // Removes only the first type-0 item; the break ends the loop right after the removal, so
        // the shifted indexes are never read.
        for (int i = 0; i < len; i++) {
            if (datas.get(i).getType() == 0) {
                datas.remove(i);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Compares against every item's path, the plus tile's included.
     */
    public boolean checkRepeatImg(String uri) {
        if (datas != null) {
            for (PhotoModel photoModel : datas) {
                if (TextUtils.equals(uri, photoModel.getPath())) {
                    return true;
                }
            }
        }
        return false;
    }

    public int searchUriIndex(String localPath) {
        // Returns the index of the first item whose path matches, or -1 when none does.
        int photoModelIndex = -1;
        if (datas != null) {
            PhotoModel photoModel;
            for (int i = 0, len = datas.size(); i < len; i++) {
                photoModel = datas.get(i);
                if (TextUtils.equals(localPath, photoModel.getPath())) {
                    photoModelIndex = i;
                    break;
                }
            }
        }
        return photoModelIndex;
    }

    public void notifyData(String localPath, String url, int status) {
        int photoModelIndex = searchUriIndex(localPath);
        if (-1 < photoModelIndex) {
            PhotoModel photoModel;
            // -1 drops the item and restores the plus tile; 1 marks it uploaded and stores the
            // returned url; any other status is ignored.
            switch (status) {
                case -1:
                    datas.remove(photoModelIndex);
                    if (isNeedPlusBtn) {
                        addPlusBtn();
                    }
                    notifyDataSetChanged();
                    break;
                case 1:
                    photoModel = getItem(photoModelIndex);
                    photoModel.setStatus(status);
                    photoModel.setUrl(url);
                    notifyDataSetChanged();
                    break;
            }

        }

    }

    class ImgViewHolder {
        private ImageView imguploadImg;
        private View imguploadClose;
        private ProgressBar imguploadPb;

        public ImgViewHolder(View cv) {
            imguploadImg = (ImageView) cv.findViewById(R.id.imguploadImg);
            imguploadClose = cv.findViewById(R.id.imguploadClose);
            imguploadPb = (ProgressBar) cv.findViewById(R.id.imguploadPb);
            imguploadClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    // The position comes from the tag that bindData sets on each bind, so it
                    // points at the item shown now.
                    int position = (int) view.getTag();
                    datas.remove(position);
                    if (isNeedPlusBtn) {
                        addPlusBtn();
                    }
                    notifyDataSetChanged();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        public void bindData(int position) {
            PhotoModel item = getItem(position);
            if (isDelete) {
                imguploadClose.setVisibility(View.VISIBLE);
            } else {
                imguploadClose.setVisibility(View.GONE);
            }
            imguploadClose.setTag(position);

            // Clears the previous picture first so a recycled view does not show an old image
            // while the new one loads.
            imguploadImg.setImageDrawable(new BitmapDrawable());

            ImageLoader.loadAndCrop(item.getPath(), imguploadImg);
            // Runs after the isDelete choice above, so for status 0 or 1 it has the last word on
            // the close button.
            switch (item.getStatus()) {
                case 0:
                    // still uploading
                    ViewUtils.changeVisibility(imguploadClose, View.GONE);
                    ViewUtils.changeVisibility(imguploadPb, View.VISIBLE);
                    imguploadImg.setBackgroundColor(Color.parseColor("#fff2f2f2"));
                    break;
                case 1:
                    // upload finished
                    ViewUtils.changeVisibility(imguploadClose, View.VISIBLE);
                    ViewUtils.changeVisibility(imguploadPb, View.GONE);
                    break;
            }
        }
    }

    class PlusViewHolder {
        private ImageView img;

        public PlusViewHolder(View cv) {
            img = (ImageView) cv.findViewById(R.id.img);
        }

        public void bindData(int position) {

            if (type == 0) {
                // An imgResId of 0 leaves the picture from the layout as it is.
                if (imgResId > 0) {
                    img.setImageResource(imgResId);
                }
            } else {
                if (imgResId > 0) {
                    img.setBackgroundResource(imgResId);
                }
            }
        }
    }
}

/*
 * Backs a photo-picking grid built from a list of PhotoWallData. Checked items live in a
 * SparseBooleanArray keyed by list position, so a mark belongs to whatever item sits at that
 * index. Each checkbox tap toggles that mark, capped by maxNum, and redraws the grid. Tapping a
 * tile opens PhotoViewerActivity. If the tapped photo is among the selected ones, the viewer gets
 * all selected photos. Otherwise it gets only the tapped one. Callers read the result through
 * getSelectImagePaths.
 */
package com.welmeto.xsq.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ToastUtils;
import com.welmeto.xsq.model.PhotoWallData;
import com.welmeto.xsq.model.photo.PhotoModel;
import com.welmeto.xsq.utils.SDCardImageLoader;
import com.welmeto.xsq.utils.ScreenUtils;
import com.welmeto.xsq.utils.XsqUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoWallAdapter extends BaseAdapter {
    private LayoutInflater inflater; //视图容器
    private SparseBooleanArray selectionMap; //选中项 //Map<Integer, boolean>
    private SDCardImageLoader loader; //图片加载
    private ArrayList<PhotoWallData> imagePathList = new ArrayList<PhotoWallData>();
    private Handler handler = new Handler();
    /**
     * Starts at -1. With that value, the check size >= maxNum holds for every size, so setMaxNum
     * must be given a positive value before any item can be checked.
     */
    int maxNum = -1;
    private int outWH;//正方形的一遍长度


    @SuppressWarnings("deprecation")
    public PhotoWallAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The context is cast to Activity, so any other Context throws. The screen is initialised
        // here because bindData sizes thumbnails from ScreenUtils.getScreenW().
        ScreenUtils.initScreen((Activity) context);
        loader = new SDCardImageLoader();
        selectionMap = new SparseBooleanArray();
        outWH = XsqUtils.getScreenWH((Activity) context)[0] / 4;
    }

    @Override
    public int getCount() {
        return imagePathList == null ? 0 : imagePathList.size();
    }

    @Override
    public PhotoWallData getItem(int position) {
        return imagePathList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder vh;
        // A recycled row reuses the holder stored in its tag, so views are looked up only once per
        // row.
        if (cv != null) {
            vh = (ViewHolder) cv.getTag();
        } else {
            cv = inflater.inflate(R.layout.photo_wall_item, null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }
        vh.bindData(position);
        return cv;
    }

    private class ViewHolder {
        private TextView checkBox; //复选框
        private ImageView imageView; //图片控件
        private View parent;

        public ViewHolder(View cv) {

            parent = cv.findViewById(R.id.parent);
            imageView = (ImageView) cv.findViewById(R.id.photo_wall_item_photo);
            checkBox = (TextView) cv.findViewById(R.id.photo_wall_item_cb);
            // This listener is created once per row view and outlives rebinding. It therefore
            // reads the current position from the tag that bindData sets, not from a captured
            // variable.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSEventTraceEngine.onClickEventEnter(view, this);
                    Integer position = (Integer) view.getTag(R.id.tag_first);
                    Intent it = new Intent(view.getContext(),PhotoViewerActivity.class);
                    Bundle bundle = new Bundle();
                    List<PhotoModel> models = getSelectImagePaths2();
                    // Walks the selected list to find the tapped photo's index. The last path
                    // match wins. For example, if positions 2 and 5 are selected and 5 is tapped,
                    // the index is 1.
                    int imgPositionByist = -1;

                    if (models != null && !models.isEmpty()) {
                        for (int i = 0, len = models.size(); i < len; i++) {
                            if (TextUtils.equals(models.get(i).getPath(), getItem(position).getPath())) {
                                imgPositionByist = i;
                            }
                        }
                    }

                    // The tapped photo was selected, so the viewer gets the whole selection,
                    // opened at the tapped photo's index.
                    if (imgPositionByist >= 0) {
                        bundle.putSerializable("urls", (Serializable) models);
                        bundle.putInt("position", imgPositionByist);
                    } else {
                        // The photo is unselected or nothing is selected, so a one-item list
                        // opened at index 0 is sent instead.
                        List<PhotoModel> models1 = new ArrayList<>();
                        PhotoModel model =new PhotoModel();
                        model.setPath(getItem(position).getPath());
                        models1.add(model);
                        bundle.putSerializable("urls", (Serializable) models1);
                        bundle.putInt("position", 0);
                    }


                    bundle.putInt("op_tp", 101);
                    it.putExtras(bundle);
                    view.getContext().startActivity(it);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }

        /**
         * The checkbox listener is replaced on every bind, so it always toggles the position now
         * shown in this row.
         */
        public void bindData(final int position) {
            final PhotoWallData item = getItem(position);
            //注册选择按钮监听事件
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                	// A set mark is removed with delete, so every stored value is true and the
                	// map's size equals the count of checked items.
                	if(selectionMap.get(position)) {
	                //判断当前position是否已被选中，如果已选中则取消选择并更新checkBox
                        selectionMap.delete(position);
                    }else {
                    	// When maxNum is 1, picking another photo clears the old mark and replaces
                    	// it, like a radio button.
                    	if(maxNum == 1) {
                    		selectionMap.clear();
                    	}else if(selectionMap.size() >= maxNum) {
                    		ToastUtils.toast("最多只能选择 " + maxNum + " 张");
                            NBSEventTraceEngine.onClickEventExit();
                            return;
	                    }
                	  //选择当前position
                        selectionMap.put(position, true);
                    }
                    // Redraws every visible row, so the cleared mark in the single-pick case also
                    // updates.
                    notifyDataSetChanged();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            parent.setTag(R.id.tag_first, position);
            imageView.setTag(item.getPath());
            checkBox.setBackgroundResource(selectionMap.get(position) ? R.drawable.check_box_t : R.drawable.check_box_f);
            // Loads a square thumbnail, a quarter of the screen width on each side, to match four
            // columns.
            loader.loadImage(ScreenUtils.getScreenW() / 4, ScreenUtils.getScreenW() / 4, item.getPath(), imageView);
        }
    }


    //添加所有元素
    public void addAll(ArrayList<PhotoWallData> arrayList) {
        // The adapter keeps the passed list itself, not a copy. A null argument leaves the adapter
        // with its now-empty list.
        this.imagePathList.clear();
        if (arrayList != null) {
            this.imagePathList = arrayList;
        }
        notifyDataSetChanged();
    }

    //获取所有元素
    public ArrayList<PhotoWallData> getImagePathList() {
        return imagePathList;
    }

    //获取选择项
    public ArrayList<String> getSelectImagePaths() {
        // Returns null, not an empty list, when nothing is selected. Paths come in ascending
        // position order because SparseBooleanArray keeps its keys sorted.
        ArrayList<String> selectedImageList = null;
        if (imagePathList != null && selectionMap.size() != 0) {
            selectedImageList = new ArrayList<String>();
            for (int i = 0; i < selectionMap.size(); i++) {
                selectedImageList.add(imagePathList.get(selectionMap.keyAt(i)).getPath());
            }
        }
        return selectedImageList;
    }

    //获取选择项
    private List<PhotoModel> getSelectImagePaths2() {
        // Builds the same selection as PhotoModel objects for the viewer's "urls" extra. It also
        // returns null when the selection is empty, and the click handler checks for that.
        List<PhotoModel> PhotoModels = null;
        if (selectionMap.size() == 0) {
            PhotoModels = null;
        } else {
            PhotoModels = new ArrayList<PhotoModel>();
            for (int i = 0; i < selectionMap.size(); i++) {
                PhotoModel model = new PhotoModel();
                model.setPath(imagePathList.get(selectionMap.keyAt(i)).getPath());
                PhotoModels.add(model);
            }
        }
        return PhotoModels;
    }

    /**
     * Has no effect on marks already set. Lowering the cap only blocks new selections until the
     * count drops below it.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}

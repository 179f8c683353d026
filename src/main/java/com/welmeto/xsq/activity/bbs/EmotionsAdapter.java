/*
 * Grid adapter for emotion items: addAll replaces the whole list and refreshes, and getView reuses
 * rows through a ViewHolder kept in the view's tag. Each row shows the emotion's name. For items
 * whose isCommon value is not "0", it also shows an image looked up by name from EmotionsManager.
 */
package com.welmeto.xsq.activity.bbs;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.model.Emotions;
import com.welmeto.xsq.utils.EmotionsManager;

import java.util.ArrayList;
import java.util.List;

public class EmotionsAdapter extends BaseAdapter {
    private LayoutInflater        inflater;
    /**
     * Owned by the adapter; addAll copies the entries in, so later changes to the caller's list
     * are not seen.
     */
    private ArrayList<Emotions> datas = new ArrayList<Emotions>();

    public EmotionsAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return datas.size();
    }

    public Emotions getItem(int position) {
        return datas.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View cv, ViewGroup parent) {
        ViewHolder vh;
        if (cv != null) {
            vh = (ViewHolder) cv.getTag();
        } else {
            // Inflated with no parent, so layout attributes on the item's root view are not
            // applied by the grid.
            cv = inflater.inflate(R.layout.item_pop_emotions, null);
            vh = new ViewHolder(cv);
            cv.setTag(vh);
        }
        vh.bindData(position);
        return cv;
    }

    public void addAll(List<Emotions> datas) {
        // Clearing first means a null list empties the grid instead of keeping the old items.
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView emotions;
        private TextView emotionName;

        public ViewHolder(View cv) {
            emotions = (ImageView) cv.findViewById(R.id.emotions);
            emotionName = (TextView) cv.findViewById(R.id.emotionName);
        }

        public void bindData(int position) {
            Emotions data = getItem(position);
            if (data != null) {
                emotionName.setText(data.getEmotionName());
                //如果为0说明，此条数据为文字列表数据 ，显示emotionName，否则显示图标
                if (!TextUtils.equals("0", data.getIsCommon())) {
                    try {
                        // The "_2x" suffix is added to the image name before lookup. When the
                        // lookup throws, or when isCommon is "0", the ImageView keeps whatever it
                        // showed before, which for a reused row is the earlier item's image.
                        int id = EmotionsManager.getInstance().getEmotionsResId(data.getImageName() + "_2x");
                        emotions.setImageResource(id);
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}

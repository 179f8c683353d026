/*
 * Feeds quick-search suggestions to a list: setData stores the result list and the typed key, and
 * getView renders each activity name after passing it and the key through
 * StringUtils.textDecorator and parsing the result as HTML. Rows are recycled through the view
 * tag, and the divider is hidden on the first row.
 */
package com.welmeto.xsq.widget.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.StringUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.xsq.model.base.ActModel;

import java.util.List;

public class QuickSearchAdapter extends BaseAdapter {
    private String key;
    private List<ActModel> actModels;
    private Context context;

    public QuickSearchAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is stored as given, not copied, so later changes by the caller show up on the next
     * redraw.
     */
    public void setData(List<ActModel> actModels, String key) {
        this.actModels = actModels;
        this.key = key;
        notifyDataSetChanged();
    }

    /**
     * Clearing empties the same list object handed to setData, so the caller's list is emptied
     * too; with no list yet only a redraw is requested.
     */
    public void clear() {
        if (actModels != null) {
            actModels.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return actModels == null ? 0 : actModels.size();
    }

    @Override
    public ActModel getItem(int i) {
        return actModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_quick_search, null);
            holder = new QuickSearchAdapter.ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (QuickSearchAdapter.ViewHolder) view.getTag();
        }
        holder.bindData(getItem(i), i, key);
        return view;
    }

    class ViewHolder {
        private TextView tvName;
        private ImageView line;

        ViewHolder(View view) {
            initView(view);
        }

        private void initView(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_name);
            line = (ImageView) view.findViewById(R.id.line);
        }

        public void bindData(ActModel bean, int position, String key) {
            // The divider sits between rows, so the first row has none; the else branch restores
            // it on a recycled row that was last shown at position 0.
            if (position == 0) {
                ViewUtils.changeVisibility(line, View.GONE);
            } else {
                ViewUtils.changeVisibility(line, View.VISIBLE);
            }
            tvName.setText(Html.fromHtml(StringUtils.textDecorator(bean.getActName(), key)));
        }
    }
}

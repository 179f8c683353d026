/*
 * Wraps one inflated list row and stores itself as the row view's tag, so QuickAdapter can reuse
 * it for a recycled view. It also memoises findViewById lookups per id. Setters return the helper
 * for chaining. get chooses between reuse and fresh inflation by comparing the stored layout id.
 */
package com.welmeto.framework.widget.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmeto.framework.utils.ImageLoader;

/**
 * Holds one row view of a QuickAdapter and caches its child views by id.
 */
public class BaseAdapterHelper {

    /**
     * Cache from view id to child view. A missing id is cached as null, so it is looked up again
     * on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;
    int layoutId;

    private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
        this.layoutId = layoutId;
        // Inflated without attaching, so the parent's layout params apply while the list attaches
        // the row itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // get reads this tag back to find the helper of a recycled row.
        convertView.setTag(this);
    }

    /**
     * Reuses the helper of convertView when it was made for the same layout, else inflates anew.
     */
    static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView != null) {
            BaseAdapterHelper existing = (BaseAdapterHelper) convertView.getTag();
            // A recycled row of another layout is discarded and a fresh one inflated, so one
            // adapter can mix layouts.
            if (existing.layoutId == layoutId) {
                return existing;
            }
        }
        return new BaseAdapterHelper(context, parent, layoutId);
    }

    public View getView() {
        return convertView;
    }

    public View retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public BaseAdapterHelper setText(int viewId, CharSequence value) {
        ((TextView) retrieveView(viewId)).setText(value);
        return this;
    }

    /**
     * A Fresco-backed view (DraweeViewInterface, e.g. GoodsImg) is given the address as a Uri;
     * a plain ImageView is loaded through ImageLoader.
     */
    public BaseAdapterHelper setImageUrl(int viewId, String imageUrl) {
        View view = retrieveView(viewId);
        if (view instanceof DraweeViewInterface) {
            ((DraweeViewInterface) view).setImageURI(Uri.parse("" + imageUrl));
            return this;
        }
        // Any other view is cast to ImageView, so viewId must name either an ImageView or a
        // DraweeViewInterface view.
        ImageLoader.load(imageUrl, (ImageView) view);
        return this;
    }
}

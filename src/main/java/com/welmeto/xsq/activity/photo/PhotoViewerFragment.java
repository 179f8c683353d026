/*
 * Displays one photo, whose path is given through the constructor, inside a fragment: onCreateView
 * inflates the layout and initView picks how to load the image. For matching remote paths it swaps
 * a size segment for "/o/" and shows the given path as a placeholder. Any other path is loaded
 * directly, fitted to the view.
 */
package com.welmeto.xsq.activity.photo;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.ImageLoader;
import com.welmeto.xsq.fragment.BaseFragment;

public class PhotoViewerFragment extends BaseFragment {

    private ImageView imageView;
    private String path;

    /**
     * The path goes through the constructor and is kept only in a field, not in an arguments
     * Bundle.
     */
    public static PhotoViewerFragment newInstance(String path) {
        PhotoViewerFragment fragment = new PhotoViewerFragment(path);
        return fragment;
    }

    /**
     * Leaves path null, so initView skips loading and the image view stays empty.
     */
    public PhotoViewerFragment() {
    }

    @SuppressLint("ValidFragment")
    public PhotoViewerFragment(String path) {
        this.path = path;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = getActivity().getLayoutInflater().inflate(R.layout.fragment_photo_viewer, container, false);
        initView(rootview);
        return rootview;
    }

    private void initView(View v) {
        imageView = (ImageView) v.findViewById(R.id.img);
        // Clears any drawable left in the view before the new load starts.
        imageView.setImageDrawable(null);
        if (!TextUtils.isEmpty(path)) {
                // Remote thumbnails: load the original ("/o/") image with the thumbnail as placeholder
                if (path.contains("http") && path.contains("xishiqu")) {
                    // "/m/" is checked before "/b/". For example, ".../m/a.jpg" loads
                    // ".../o/a.jpg" and uses ".../m/a.jpg" as the thumbnail.
                    if (path.contains("/m/")) {
                        String url = path.replace("/m/", "/o/");
                        ImageLoader.loadAndThumbnail(url, path, imageView);
                    } else if (path.contains("/b/")) {
                        String url = path.replace("/b/", "/o/");
                        ImageLoader.loadAndThumbnail(url, path, imageView);
                    } else {
                        // Remote paths with neither segment are loaded as given.
                        ImageLoader.loadAndFit(path, imageView);
                    }
                } else {
                    ImageLoader.loadAndFit(path, imageView);
                }
        }
    }
}

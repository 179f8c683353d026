/*
 * Reads an ExhibitList from the intent and pages through its image URLs in a ViewPager. Each page
 * is a fresh ImageView filled by afinal's FinalBitmap. The page view itself is the adapter's page
 * key, so destroyItem can remove it directly.
 */
package com.dalralor.androidxsq001.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalralor.androidxsq001.R;
import com.dalralor.androidxsq001.model.ExhibitList;

import net.tsz.afinal.FinalBitmap;

import java.util.List;

/**
 * Shows the photos of the ExhibitList extra (key: its simple class name) page by page, starting
 * at its index.
 */
public class ImgViewPagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_view_pager);
        // The extra key is the simple class name, "ExhibitList". The extra must be present,
        // because the next lines dereference it.
        ExhibitList exhibitList = (ExhibitList) getIntent().getSerializableExtra(
                ExhibitList.class.getSimpleName());
        ViewPager viewPager = (ViewPager) findViewById(R.id.imgViewPager);
        viewPager.setAdapter(new ImgPagerAdapter(exhibitList.exhibitBeans));
        // Opens at the list's own index. ViewPager clamps an index outside 0..count−1 to the
        // nearest page.
        viewPager.setCurrentItem(exhibitList.index);
    }

    private class ImgPagerAdapter extends PagerAdapter {

        private final List<String> imgs;
        /**
         * One FinalBitmap serves every page of this adapter.
         */
        private final FinalBitmap fb = FinalBitmap.create(ImgViewPagerActivity.this);

        ImgPagerAdapter(List<String> imgs) {
            this.imgs = imgs;
        }

        @Override
        public int getCount() {
            // A null URL list gives zero pages instead of failing.
            return imgs == null ? 0 : imgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are their own keys, since instantiateItem returns the view it added.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imgV = new ImageView(ImgViewPagerActivity.this);
            imgV.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Loads the URL for this position into the new view, scaled to fit inside the page.
            fb.display(imgV, imgs.get(position));
            container.addView(imgV, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            return imgV;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view when the pager drops it, so only nearby pages stay in the
            // container.
            container.removeView((View) object);
        }
    }
}

/*
 * Shows a list of photos full screen in a swipeable pager, one fragment per photo, with a
 * "current/total" counter. startActivity packs the list, the start position and the mode into the
 * intent, and onCreate reads them back into the urls list. The pager adapter, the counter and the
 * delete action all share that list. In delete mode a toolbar button removes the current photo and
 * forces the pager to rebuild, and leaving by either back route returns the remaining list to the
 * caller.
 */
package com.welmeto.xsq.activity.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.model.photo.PhotoModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 看大图：extras "urls"（List&lt;PhotoModel&gt;）、"position"、"op_tp"。op_tp 101 只看；
 * 100（上传控件）可删除，以请求码 23333 打开，返回时以 RESULT_OK 带回剩下的 "urls"。
 */
public class PhotoViewerActivity extends ActionBarActivity {

    public static final int OP_DELETE = 100;
    public static final int OP_VIEW = 101;
    public static final int REQUEST_CODE = 23333;

    /**
     * Shared by the adapter, showIndex and deleteCurrent; removing an entry is what deletion
     * means, and this same list is sent back in onBackPressed.
     */
    private ArrayList<PhotoModel> urls = new ArrayList<>();
    private int opTp;
    private ViewPager viewPager;
    private TextView tvIndex;
    private PagerAdapter pagerAdapter;

    /**
     * The list is copied into an ArrayList so it can travel as a Serializable extra whatever List
     * type the caller holds. Only delete mode from an Activity uses startActivityForResult,
     * because a result needs an Activity to receive it; delete mode from any other Context starts
     * plainly and no result reaches the caller.
     */
    public static void startActivity(Context context, List<PhotoModel> urls, int opTp, int position) {
        Intent intent = new Intent(context, PhotoViewerActivity.class);
        intent.putExtra("urls", new ArrayList<>(urls));
        intent.putExtra("position", position);
        intent.putExtra("op_tp", opTp);
        if (opTp == OP_DELETE && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        } else {
            // A Context that is not an Activity has no task to start into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK here.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_viewer);
        Intent intent = getIntent();
        // The unchecked cast relies on startActivity having stored an ArrayList of PhotoModel; a
        // missing extra leaves urls empty.
        List<PhotoModel> list = (List<PhotoModel>) intent.getSerializableExtra("urls");
        if (list != null) {
            urls.addAll(list);
        }
        // Any value other than OP_DELETE behaves as view-only, and a missing extra defaults to
        // view.
        opTp = intent.getIntExtra("op_tp", OP_VIEW);
        mActionBar.setActionBarTitle("查看图片");
        // The back action goes through onBackPressed so that it sets the same result as the
        // hardware back key.
        mActionBar.addBackActionButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (opTp == OP_DELETE) {
            TextView delete = new TextView(this);
            delete.setText("删除");
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
            mActionBar.addRightActionButton(delete);
        }
        tvIndex = (TextView) findViewById(R.id.tv_index);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PhotoModel model = urls.get(position);
                // An empty local path falls back to the url; otherwise the path is shown.
                return PhotoViewerFragment.newInstance(TextUtils.isEmpty(model.getPath()) ? model.getUrl() : model.getPath());
            }

            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // Returning POSITION_NONE for every page makes notifyDataSetChanged recreate all
                // pages; otherwise the pager could keep showing the fragment of a removed photo at
                // its old position.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // ViewPager clamps an out-of-range position, and showIndex is called right after so the
        // counter is set even if no page-change event fires.
        viewPager.setCurrentItem(intent.getIntExtra("position", 0));
        showIndex();
    }

    private void showIndex() {
        // For example, the second of five photos shows "2/5". The counter is blank when the list
        // is empty.
        tvIndex.setText(urls.isEmpty() ? "" : (viewPager.getCurrentItem() + 1) + "/" + urls.size());
    }

    /**
     * Removing the only remaining photo closes the screen, and in delete mode an empty list is
     * returned. Otherwise the pager clamps its current item after the refresh. For example,
     * deleting item 4 of 5 leaves item 3 current, and the counter reads "4/4".
     */
    private void deleteCurrent() {
        if (urls.isEmpty()) {
            return;
        }
        urls.remove(viewPager.getCurrentItem());
        if (urls.isEmpty()) {
            onBackPressed();
            return;
        }
        pagerAdapter.notifyDataSetChanged();
        showIndex();
    }

    @Override
    public void onBackPressed() {
        // Only delete mode sets a result; view mode finishes with the default canceled result.
        if (opTp == OP_DELETE) {
            Intent result = new Intent();
            // urls is an ArrayList, so it goes in as a Serializable in the same form startActivity
            // sent.
            result.putExtra("urls", urls);
            setResult(RESULT_OK, result);
        }
        finish();
    }
}

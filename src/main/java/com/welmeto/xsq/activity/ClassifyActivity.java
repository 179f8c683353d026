/*
 * Hosts ClassifyCodeFragment under three filter buttons and keeps the filters in step with it.
 * Category headings come from a JSON asset that is parsed once in onCreate. They feed both the
 * page title and the category popup, so they must load before either. Each popup's choice updates
 * its button text and calls a setter on the fragment. The chosen date is also kept in actDate, so
 * the calendar reopens on it and a category change keeps it.
 */
package com.welmeto.xsq.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welmeto.xsq.activity.base.ActionBarActivity;
import com.welmeto.xsq.fragment.home.ClassifyCodeFragment;
import com.welmeto.xsq.model.ListPopItem;
import com.welmeto.xsq.model.PageHead;
import com.welmeto.xsq.utils.XsqUtils;
import com.welmeto.xsq.widget.popupwindow.AsDropDownListPopupWindow;
import com.welmeto.xsq.widget.popupwindow.CaldroidPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类演出列表：extra "type" 为分类码（asset data/actFromCate 的 pageCode），"open_calendar" 为 true 时打开日历。
 * 顶部三个按钮：分类、排序、日期，选中后交给 ClassifyCodeFragment 重新加载。
 */
public class ClassifyActivity extends ActionBarActivity {

    public static final String TYPE = "type";
    public static final String OPEN_CALENDAR = "open_calendar";

    private ClassifyCodeFragment fragment;
    private TextView v_classify, v_sort, v_date;
    private AsDropDownListPopupWindow classifyPop, sortPop;
    private CaldroidPopupWindow caldroid;
    private String actDate;
    private List<PageHead> pageHeads;

    /**
     * Sets no type extra, so the page opens on all categories; when the context is not an
     * Activity, the new-task flag is needed to start one.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ClassifyActivity.class);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);
        mActionBar.addBackActionButton();
        String type = getIntent().getStringExtra(TYPE);
        boolean openCalendar = getIntent().getBooleanExtra(OPEN_CALENDAR, false);
        pageHeads = loadPageHeads();

        v_classify = (TextView) findViewById(R.id.ac_classify);
        v_sort = (TextView) findViewById(R.id.ac_sort);
        v_date = (TextView) findViewById(R.id.ac_date);
        String title = getPageTitle(type);
        mActionBar.setActionBarTitle(title);
        v_classify.setText(title);

        Bundle args = new Bundle();
        args.putString(ClassifyCodeFragment.KEY, type);
        args.putBoolean(ClassifyCodeFragment.KEY_OPEN_CALENDER, openCalendar);
        fragment = new ClassifyCodeFragment();
        fragment.setArguments(args);
        // The list loads only once it is told it is shown, as a pager page would be.
        fragment.setUserVisibleHint(true);
        // replace puts the fragment in the container and drops any fragment already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.ac_container, fragment).commit();

        initPops();
        if (openCalendar) {
            // Posted so the popup is shown once the button is in the window; the isFinishing check
            // stops it if the activity is already closing. actDate is still null at this point.
            v_date.post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        caldroid.showAsDropDown(v_date, actDate);
                    }
                }
            });
        }
    }

    private void initPops() {
        classifyPop = new AsDropDownListPopupWindow(this);
        List<ListPopItem> classifyItems = new ArrayList<>();
        // The all entry comes first, with id 0 and an empty code; heading i follows with id i+1,
        // so two headings give ids 0, 1 and 2.
        classifyItems.add(new ListPopItem("全部", 0, ""));
        if (pageHeads != null) {
            for (int i = 0; i < pageHeads.size(); i++) {
                PageHead head = pageHeads.get(i);
                classifyItems.add(new ListPopItem(head.getPageTitle(), i + 1, head.getPageCode()));
            }
        }
        classifyPop.setDatas(classifyItems);
        classifyPop.setOnItemClickListener(new AsDropDownListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ListPopItem item) {
                // The title bar and the button both take the chosen category's title.
                v_classify.setText(item.getTittle());
                mActionBar.setActionBarTitle(item.getTittle());
                fragment.setClassifyCode(item.getItemID());
                // The current date is sent again with the new category, so the date filter is
                // kept.
                fragment.setActDate(actDate);
                classifyPop.dismiss();
            }
        });

        sortPop = new AsDropDownListPopupWindow(this);
        List<ListPopItem> sortItems = new ArrayList<>();
        sortItems.add(new ListPopItem("默认排序", 0, "1"));
        sortItems.add(new ListPopItem("时间排序", 1, "0"));
        sortItems.add(new ListPopItem("价格排序", 2, "3"));
        sortPop.setDatas(sortItems);
        sortPop.setOnItemClickListener(new AsDropDownListPopupWindow.OnItemClickListener() {
            @Override
            public void onItemClick(ListPopItem item) {
                v_sort.setText(item.getTittle());
                fragment.setActSort(item.getItemID());
                sortPop.dismiss();
            }
        });

        caldroid = new CaldroidPopupWindow(this);
        caldroid.setOnCalendarClickListener(new CaldroidPopupWindow.OnCalendarClickListener() {
            @Override
            public void onClick(String date) {
                // An empty date shows 全部日期 on the button and is still passed on unchanged.
                actDate = date;
                v_date.setText(TextUtils.isEmpty(date) ? "全部日期" : date);
                fragment.setActDate(date);
                caldroid.dismiss();
            }
        });

        v_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classifyPop.showAsDropDown(v);
            }
        });
        v_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sortPop.showAsDropDown(v);
            }
        });
        v_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens on the last chosen date, or on none before a date has been chosen.
                caldroid.showAsDropDown(v, actDate);
            }
        });
    }

    /**
     * Finds the heading whose pageCode equals type; with no headings, an empty type or no match,
     * the title is 全部.
     */
    private String getPageTitle(String type) {
        if (pageHeads != null && !TextUtils.isEmpty(type)) {
            for (PageHead head : pageHeads) {
                if (TextUtils.equals(type, head.getPageCode())) {
                    return head.getPageTitle();
                }
            }
        }
        return "全部";
    }

    private List<PageHead> loadPageHeads() {
        // Any failure reading or parsing the asset gives null, which leaves only the all entry in
        // the category popup and 全部 as the title.
        try {
            String s = XsqUtils.loadJSONFromAsset(this, "data/actFromCate");
            return new Gson().fromJson(s, new TypeToken<List<PageHead>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Shows a titled grid of selectable tags, with a tip area that either spins while loading or shows
 * a tappable error text. TagAdapter holds a copy of the list and draws each TagModel by its
 * clicked flag. Grid taps and setClicked change those flags in single- or multi-select mode and
 * refresh the grid. load clears the grid, shows the spinner and calls the OnTabLoadListener, which
 * answers with setData or setLoadErr. Tapping the error text calls load again. Optional
 * description lines appear either in the cell or in a confirm dialog shown before a tap takes
 * effect.
 */
package com.welmeto.xsq.widget.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.framework.utils.DimenUtils;
import com.welmeto.framework.utils.ViewUtils;
import com.welmeto.framework.widget.AtMostGridView;
import com.welmeto.framework.widget.RotateLoading;
import com.welmeto.xsq.utils.ConfirmDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义通用Tab组件
 *
 */
public class TagLayout extends RelativeLayout {

    /**
     * Grid adapter over a private list of TagModel. The models are the caller's own objects, so
     * selection flags set here show up in the caller's models too.
     */
    class TagAdapter extends BaseAdapter {

        private Context context;
        private LayoutInflater inflater;
        private List<TagModel> datas = new ArrayList<TagModel>();

        public TagAdapter(Context context) {
            this.inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
        }

        @Override
        public int getCount() {

            return datas.size();
        }

        @Override
        public TagModel getItem(int arg0) {

            return datas.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {

            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Reuses a recycled cell and its cached holder. A new cell is inflated without a
            // parent, so the grid supplies its layout params.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_tag, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.initData(datas.get(position));

            return convertView;
        }

        /**
         * Keeps a copy of the caller's list, so clear() from load() or setLoadErr() leaves the
         * caller's list untouched.
         */
        public void setDatas(List<TagModel> datas) {
            this.datas = new ArrayList<TagModel>(datas);
        }

        /**
         * Returns the live list, not a copy; getData and getClickData read it directly.
         */
        public List<TagModel> getDatas() {
            return datas;
        }

        public void clear() {
            datas.clear();
        }

        class ViewHolder {
            private View bgView;
            TextView title;
            TextView desc;

            public ViewHolder(View view) {
                bgView = view.findViewById(R.id.linearLayout1);
                title = (TextView) view.findViewById(R.id.title);
                desc = (TextView) view.findViewById(R.id.desc);
            }

            /**
             * A clicked item gets white text and the btn_style_3 background (-1 is the ARGB int of
             * opaque white). Any other item gets the second-level text color and the btn_style_7
             * background.
             */
            public void initData(final TagModel item) {

                int txtRes = R.color.txt_color_lv2;
                int txtRes2 = R.drawable.btn_style_7;
                int color = context.getResources().getColor(txtRes);
                if (item.isClicked()) {
                    color = -1;
                    txtRes2 = R.drawable.btn_style_3;
                }

                bgView.setBackgroundResource(txtRes2);
                title.setTextColor(color);
                title.setText(item.getTitle());
                // With descriptions on, the cell is at least 50dp tall. It shows the item's tag
                // when descriptions go to the dialog, and its desc otherwise, and hides that line
                // when the text is empty or null. With descriptions off, the cell is 36dp and the
                // line is always hidden.
                if (isShowDesc) {
                    desc.setTextColor(color);
                    if (isShowDescInDialog) {
                        desc.setVisibility(TextUtils.isEmpty(item.getTag()) ? View.GONE : View.VISIBLE);
                        desc.setText(item.getTag());
                    } else {
                        desc.setVisibility(TextUtils.isEmpty(item.getDesc()) ? View.GONE : View.VISIBLE);
                        desc.setText(item.getDesc());
                    }
                    bgView.setMinimumHeight(DimenUtils.dip2px(getContext(), 50));
                } else {
                    bgView.setMinimumHeight(DimenUtils.dip2px(getContext(), 36));
                    desc.setVisibility(View.GONE);
                }

            }
        }
    }

    private TagAdapter adapter;

    private ImageView rimgView;

    private AtMostGridView mGridView;

    private TextView err;

    private RelativeLayout tips;

    private RotateLoading progressBar;

    /**
     * Column count used when the XML gives none. Counts above it also get horizontal spacing
     * between columns.
     */
    private final int defaultNumColumns = 2;

    private int numColumns = defaultNumColumns;

    private OnTabCilckListener onTabCilckListener;

    private OnTabLoadListener onTabLoadListener;
    private TextView title;

    /**
     * Both description flags start false and change only through their setters, never from XML.
     */
    private boolean isShowDesc;
    private boolean isShowDescInDialog;

    /**
     * With isCanClearAll false, a tap on the selected item in single-select mode is ignored, so it
     * cannot be deselected. With isMultiselect true, several items can stay selected at once.
     */
    private boolean isCanClearAll;
    private boolean isMultiselect;

    public TagLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // 将xml文件作为布局添加到该类中
        LayoutInflater mInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's own layout params are dropped and addView below
        // supplies MATCH_PARENT by WRAP_CONTENT.
        View root = mInflater.inflate(R.layout.layout_tag, null);
        title = (TextView) root.findViewById(R.id.textView1);
        rimgView = (ImageView) root.findViewById(R.id.rimgView);
        err = (TextView) root.findViewById(R.id.textView2);
        tips = (RelativeLayout) root.findViewById(R.id.relativeLayout2);
        progressBar = (RotateLoading) root.findViewById(R.id.progressBar);
        mGridView = (AtMostGridView) root.findViewById(R.id.customGridView1);
        isShowDesc = false;
        isShowDescInDialog = false;
        TypedArray s1 = null;
        if (attrs != null) {
            // Styleable indices as read below: 0 is the title, 1 multi-select, 2 clear-all and 3
            // the column count. Without attrs, both booleans keep their field default of false, so
            // clearing is then disallowed, unlike the XML default of true.
            s1 = getContext().obtainStyledAttributes(attrs, R.styleable.TagLayout);
        }
        if (s1 != null) {
            setTitle(s1.getString(0));
            numColumns = s1.getInt(3, defaultNumColumns);
            isCanClearAll = s1.getBoolean(2, true);
            isMultiselect = s1.getBoolean(1, false);

            s1.recycle();
        }
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Runs after the attributes are read because it uses numColumns, which they may have
        // changed.
        init();
    }

    public TagLayout(Context context) {
        this(context, null);
    }

    public TagLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {

        adapter = new TagAdapter(getContext());
        mGridView.setNumColumns(numColumns);
        if (numColumns > defaultNumColumns) {
            mGridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin));
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view,
                                    final int position, long id) {
                // The old state is read before anything changes. The new state is its inverse even
                // after the single-select loop has cleared every flag, including this one.
                final boolean isClicked = adapter.getItem(position).isClicked();
                // When descriptions go to the dialog and the item has a non-empty desc, the tap
                // only opens a confirm dialog. The selection changes only if the user confirms.
                if (isShowDesc && isShowDescInDialog && !TextUtils.isEmpty(adapter.getItem(position).getDesc())) {
                    TagModel item = adapter.getItem(position);
                    // The desc is reshaped for display: each ") (" becomes a line break, then " ("
                    // and all remaining parentheses are removed. Example: "(a) (b)" becomes
                    // "(a)\n(b)", then "a" and "b" on two lines.
                    ConfirmDialogUtil.showConfirmDialog(getContext(), item.getTitle(),
                            item.getDesc().
                                    replace(") (", ")\n(").
                                    replace(" (", "").
                                    replace(")", "").
                                    replace("(", "")
                            , "选择", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Same single-select rule as the direct tap path below,
                                    // applied only after the user confirms.
                                    if (!isMultiselect) {
                                        if (!isCanClearAll && adapter.getItem(position).isClicked()) {
                                            return;
                                        }
                                        for (int i = 0; i < adapter.getCount(); i++) {
                                            adapter.getItem(i).setClicked(false);
                                        }
                                    }
                                    adapter.getItem(position).setClicked(!isClicked);
                                    adapter.notifyDataSetChanged();
                                    if (onTabCilckListener != null) {
                                        onTabCilckListener
                                                .onClick(adapter.getItem(position), position);
                                    }
                                }
                            }, "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    // In single-select mode with clearing disallowed, tapping the selected item
                    // returns with nothing changed. Otherwise every flag is cleared and the tapped
                    // item is set to the inverse of its old state. Example: A is selected and B is
                    // tapped, so only B ends up selected. Tapping B again with clearing allowed
                    // leaves none selected.
                    if (!isMultiselect) {
                        if (!isCanClearAll && adapter.getItem(position).isClicked()) {
                            return;
                        }
                        for (int i = 0; i < adapter.getCount(); i++) {
                            adapter.getItem(i).setClicked(false);
                        }
                    }

                    adapter.getItem(position).setClicked(!isClicked);
                    adapter.notifyDataSetChanged();
                    // The listener gets the item after its flag has changed, so its isClicked
                    // tells whether the tap selected or deselected it.
                    if (onTabCilckListener != null) {
                        onTabCilckListener
                                .onClick(adapter.getItem(position), position);
                    }
                }
            }

        });
        mGridView.setAdapter(adapter);

        // Tapping the error text retries through load, which calls the load listener again.
        err.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                load();
            }
        });

    }

    public void setRImgVisibility(int visibility) {
        ViewUtils.changeVisibility(rimgView, visibility);
    }

    public void setRImgClickListener(OnClickListener listener) {
        rimgView.setOnClickListener(listener);
    }

    /**
     * Returns the first selected item in list order. When none is selected it returns a new empty
     * TagModel, never null.
     */
    public TagModel getClickData() {

        List<TagModel> data = adapter.getDatas();
        for (TagModel tagModel : data) {
            if (tagModel.isClicked()) {
                return tagModel;
            }
        }
        return new TagModel();
    }

    /**
     * Index of the first item whose itemId matches. Null data, a null id or no match all give 0.
     */
    protected int getIndexByData(String itemId) {
        List<TagModel> data = getData();
        if (data == null || itemId == null) {
            return 0;
        }
        for (int i = 0; i < data.size(); i++) {
            if (itemId.equals(data.get(i).getItemId())) {
                return i;
            }
        }
        return 0;

    }

    public boolean isExistItemId(String itemId) {
        boolean isExist = false;
        List<TagModel> data = getData();
        if (data == null || itemId == null) {
            return isExist;
        }
        for (TagModel tagModel : data) {
            if (itemId.equals(tagModel.getItemId())) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * An id that is not found maps to index 0, so the first item gets selected.
     */
    public void setClicked(final String itemId) {
        setClicked(getIndexByData(itemId));
    }

    /**
     * Unlike a tap, this only ever selects and never calls the click listener. Out-of-range
     * indices and an empty list are ignored. In single-select mode the other flags are cleared
     * first, and an item that is already selected stays selected.
     */
    public void setClicked(final int item) {

        List<TagModel> data = getData();
        // 检查数据合法性
        if (data == null || data.size() == 0
                || item < 0 || item > data.size() - 1) {
            return;
        }

        boolean isClicked = adapter.getItem(item).isClicked();

        if (!isMultiselect) {
            if (!isCanClearAll && adapter.getItem(item).isClicked()) {
                return;
            }

            for (int i = 0; i < adapter.getCount(); i++) {
                adapter.getItem(i).setClicked(false);
            }
        }

        adapter.getItem(item).setClicked(true);
        adapter.notifyDataSetChanged();
    }

    public void setShowDesc(boolean isShowDesc) {
        this.isShowDesc = isShowDesc;
    }

    public void setShowDescInDialog(boolean isShowDescInDialog) {
        this.isShowDescInDialog = isShowDescInDialog;
    }

    public void setTitle(String txt) {
        title.setText(txt);
    }

    /**
     * A null or empty list clears the grid and shows a tappable retry message in the tip area. Any
     * other list hides the tip area and shows a copy of the list.
     */
    public void setData(List<TagModel> data) {
        if (data == null || data.size() == 0) {
            adapter.clear();
            setLoadErr("暂无数据，点击重新加载");
        } else {
            hideTips();
            adapter.setDatas(data);
        }
        adapter.notifyDataSetChanged();

    }

    /**
     * Never returns null. The list returned is the adapter's own, so changing it changes what the
     * grid holds.
     */
    public List<TagModel> getData() {
        List<TagModel> datas = adapter.getDatas();
        if (datas == null) {
            datas = new ArrayList<TagModel>();
        }
        return datas;
    }

    public int getNumColumns() {
        return numColumns;
    }

    /**
     * Spacing is only added for counts above two. The refresh redraws the cells under the new
     * column count.
     */
    public void setNumColumns(int numColumns) {
        this.numColumns = numColumns;
        mGridView.setNumColumns(numColumns);
        if (numColumns > defaultNumColumns) {
            mGridView.setHorizontalSpacing(getResources().getDimensionPixelOffset(R.dimen.activity_vertical_margin));
        }
        adapter.notifyDataSetChanged();
    }

    public void showTitle() {
        title.setVisibility(View.VISIBLE);
    }

    public void hideTitle() {
        title.setVisibility(View.GONE);
    }

    /**
     * Clears the grid and shows the spinner before calling the listener. A listener that answers
     * at once with setData or setLoadErr therefore replaces that loading state.
     */
    public void load() {
        loadTips();
        if (onTabLoadListener != null) {
            onTabLoadListener.onLoad(getContext(), this);
        }
    }

    public void setLoadErr() {
        setLoadErr("加载失败，点击重新加载");
    }

    /**
     * Clears the items, stops and hides the spinner, and shows txt as a tappable error in the tip
     * area.
     */
    public void setLoadErr(String txt) {
        adapter.clear();
        adapter.notifyDataSetChanged();
        progressBar.stop();
        progressBar.setVisibility(View.GONE);
        err.setVisibility(View.VISIBLE);
        err.setText(txt);
        tips.setVisibility(View.VISIBLE);
    }

    protected void hideTips() {
        tips.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner in the tip area with the error text hidden. The tip area stays visible
     * until setData receives items.
     */
    protected void loadTips() {
        adapter.clear();
        adapter.notifyDataSetChanged();

        progressBar.setVisibility(View.VISIBLE);
        progressBar.start();

        err.setVisibility(View.GONE);
        tips.setVisibility(View.VISIBLE);
    }

    public void setOnTabCilckListener(OnTabCilckListener onTabCilckListener) {
        this.onTabCilckListener = onTabCilckListener;
    }

    public void setOnTabLoadListener(OnTabLoadListener onTabLoadListener) {
        this.onTabLoadListener = onTabLoadListener;
    }

    /**
     * Called after a tap, or a confirmed dialog, changes an item's flag, with that item and its
     * position.
     */
    public interface OnTabCilckListener {
        public void onClick(TagModel item, int index);
    }

    /**
     * Called by load with this layout, so the listener can answer with setData or setLoadErr on
     * it.
     */
    public interface OnTabLoadListener {
        public void onLoad(Context context, TagLayout tabLayout);
    }

    /**
     * One tag cell: title is the main text, tag and desc are the optional second lines, and
     * isClicked is the selection flag that the grid draws and changes. id and isEnabled are only
     * stored and read back here.
     */
    public static class TagModel {
        private int id;
        private String itemId;
        private String tag;
        private String desc;
        private boolean isClicked;
        private boolean isEnabled;
        private String title;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public boolean isClicked() {
            return isClicked;
        }

        public void setClicked(boolean isClicked) {
            this.isClicked = isClicked;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        public void setEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
        }

        public TagModel() {
            super();
        }

        /**
         * Leaves tag and desc null, which hides the description line in the cell.
         */
        public TagModel(int id, String itemId, boolean isClicked,
                        boolean isEnabled, String title) {
            super();
            this.id = id;
            this.itemId = itemId;
            this.isClicked = isClicked;
            this.isEnabled = isEnabled;
            this.title = title;
        }

        public TagModel(int id, String itemId, boolean isClicked,
                        boolean isEnabled, String title, String tag, String desc) {
            super();
            this.id = id;
            this.itemId = itemId;
            this.isClicked = isClicked;
            this.isEnabled = isEnabled;
            this.title = title;
            this.tag = tag;
            this.desc = desc;
        }


    }

}

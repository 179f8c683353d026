/*
 * Lays out clickable tag labels built from TagEntity items in one of three ways: freely wrapping
 * rows, rows cut off at a maximum line count, or a single line that can end with an overflow text
 * and a right-hand arrow image. setTags inflates one TextView per entity, stores the entity under
 * a keyed tag and marks the view as a normal tag through its plain tag. The measuring code uses
 * that mark to tell tags apart from the end text and the image. All child positioning happens in
 * onMeasure, which calls child.layout directly through one of three height routines, so positions
 * depend on a measure pass having run. Clicks reach OnTagClickListener with the tag's index, or -1
 * for the end text.
 */
package com.welmeto.xsq.widget.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalralor.androidxsq001.R;
import com.welmeto.xsq.activity.bbs.post.TagEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class FlowTagView extends ViewGroup {

    private static final String TAG = FlowTagView.class.getSimpleName();
    private static final boolean DEFAULT_CAN_TAG_CLICK = true;
    private static final int DEFAULT_MAX_LINES = -1;
    private static final int TYPE_TEXT_NORMAL = 1;
    private static final boolean DEFAULT_SINGLE_LINE = false;
    private static final boolean DEFAULT_SHOW_END_TEXT = true;
    private static final boolean DEFAULT_SHOW_RIGHT_IMAGE = true;
    private static final String DEFAULT_END_TEXT_STRING = " … ";
    private static final int DEFAULT_RIGHT_IMAGE = R.drawable.ic_arrow_r_grey;
    /**
     * Opaque white, used for both checked and unchecked text when the color attributes are absent.
     */
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_TAG_RESID = R.layout.item_tag_style;
    private static final int DEFAULT_TEXT_BACKGROUND = R.drawable.tag_background;
    private static final int DEFAULT_TEXT_SIZE = 14;
    /**
     * These three defaults go to getDimensionPixelSize as raw pixel counts, not dp.
     */
    private static final int DEFAULT_VIEW_BORDER = 6;
    private static final int DEFAULT_TEXT_BORDER_HORIZONTAL = 8;
    private static final int DEFAULT_TEXT_BORDER_VERTICAL = 5;

    /**
     * Taken from the latest measure specs. The height routines treat sizeWidth as the width
     * available to a row.
     */
    private int sizeWidth;
    private int sizeHeight;
    private int maxLines;
    private ImageView imageView = null;
    private TagEntity[] tags;
    private OnTagClickListener onTagClickListener;
    private LayoutInflater mInflater;
    /**
     * Stays zero while there is no end text, so the single-line fit checks reserve no room for it.
     */
    private int endTextWidth = 0;
    private int endTextHeight = 0;
    /**
     * Zero until the image is first created and measured.
     */
    private int imageWidth;
    private int imageHeight;
    private TextView endText = null;
    /***********支持的自定义参数*************/
    private int mTagColorCheck;
    private int mTagColorUnCheck;
    private int mBackgroundCheck;
    private int mBackgroundUnCheck;
    private int mViewBorder;
    private float mTagSize;
    private int mTagBorderHor;
    private int mTagBorderVer;

    private boolean mCanTagClick;
    private boolean mShowRightImage;
    private boolean mShowEndText;
    private boolean mSingleLine;

    private int mTagResId;
    private int mRightImageResId;

    private String endTextString;

    public FlowTagView(Context context) {
        this(context, null);
    }

    public FlowTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mInflater = LayoutInflater.from(context);
        // 获取自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.FlowTagView, defStyle, defStyle);
        // 获取自定义属性和默认值
        mTagSize = typedArray.getDimension(5, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                DEFAULT_TEXT_SIZE, getResources().getDisplayMetrics()));
        // Each index is a position in R.styleable.FlowTagView, so it must match the attribute
        // order declared there. The tag size default is 14sp converted to pixels.
        mTagColorCheck = typedArray.getColor(3, DEFAULT_TEXT_COLOR);
        mTagColorUnCheck = typedArray.getColor(2, DEFAULT_TEXT_COLOR);
        mBackgroundCheck = typedArray.getResourceId(1, DEFAULT_TEXT_BACKGROUND);
        mBackgroundUnCheck = typedArray.getResourceId(0, DEFAULT_TEXT_BACKGROUND);
        mViewBorder = typedArray.getDimensionPixelSize(4, DEFAULT_VIEW_BORDER);
        mTagBorderHor = typedArray.getDimensionPixelSize(7, DEFAULT_TEXT_BORDER_HORIZONTAL);
        mTagBorderVer = typedArray.getDimensionPixelSize(6, DEFAULT_TEXT_BORDER_VERTICAL);
        mCanTagClick = typedArray.getBoolean(14, DEFAULT_CAN_TAG_CLICK);
        mRightImageResId = typedArray.getResourceId(13, DEFAULT_RIGHT_IMAGE);
        mSingleLine = typedArray.getBoolean(8, DEFAULT_SINGLE_LINE);
        maxLines = typedArray.getInt(9, DEFAULT_MAX_LINES);
        // Runs after the single-line attribute is read, so a max-lines value of 0 or 1 overrides
        // that attribute to true, and 2 or more overrides it to false.
        setMaxLines(maxLines);
        mShowRightImage = typedArray.getBoolean(11, DEFAULT_SHOW_RIGHT_IMAGE);
        mShowEndText = typedArray.getBoolean(10, DEFAULT_SHOW_END_TEXT);
        endTextString = typedArray.getString(12);
        mTagResId = typedArray.getResourceId(15, DEFAULT_TAG_RESID);
        typedArray.recycle();
    }

    /**
     * -1, or any other negative value, means no limit and leaves the single-line flag unchanged.
     * For example, setMaxLines(1) turns single-line mode on and setMaxLines(3) turns it off.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        if (-1 < maxLines) {
            mSingleLine = 2 > maxLines;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When tags are not clickable in single-line mode, this view takes every touch, so child
        // tags never get clicks.
        return (!mCanTagClick && mSingleLine) || super.onInterceptTouchEvent(ev);
    }

    /**
     * Children are already placed by the height routines during onMeasure.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Children must be measured first because the height routines and getTextTotalWidth read
        // their measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        initSingleLineView(widthMeasureSpec, heightMeasureSpec);
        // 是否使用多行
        int allHeight = 0, allWidth = 0;
        // Only a starting value: each routine replaces it with the first child's height plus a
        // border once a child exists. With no children, the wrapping layout therefore comes out
        // mTagBorderVer + mViewBorder high.
        allHeight = mTagBorderVer;//初始高度
        if (mSingleLine) {
            allHeight = getSingleTotalHeight(allWidth, allHeight);
        } else if (-1 < maxLines) {
            if (mShowEndText) {
                createEndText(widthMeasureSpec, heightMeasureSpec);
            }
            allHeight = getMultiTotalHeightByLines(maxLines, allWidth, allHeight);
        } else {
            allHeight = getMultiTotalHeight(allWidth, allHeight);
        }
        // 自适应高度
        setMeasuredDimension(sizeWidth, modeHeight == MeasureSpec.EXACTLY ? sizeHeight : allHeight);
    }

    /**
     * createRightImage adds its ImageView only while it is not a child yet. createEndText adds its
     * view only while endText is null.
     */
    private void initSingleLineView(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSingleLine) {
            if (mShowRightImage) {
                createRightImage(widthMeasureSpec, heightMeasureSpec);
            }
            if (mShowEndText) {
                createEndText(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * The end text is created once and kept until clear() or a single-line pass removes it. Its
     * click reports position -1 so listeners can tell it from a tag.
     */
    private void createEndText(int widthMeasureSpec, int heightMeasureSpec) {
        if (endText == null) {
            endText = (TextView) mInflater.inflate(mTagResId, null);
            // Attribute styling applies only to the default item layout; a custom layout keeps its
            // own look.
            if (mTagResId == DEFAULT_TAG_RESID) {
                endText.setBackgroundResource(mBackgroundUnCheck);
                //设置字体大小
                endText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagSize);
                endText.setTextColor(mTagColorUnCheck);
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            endText.setLayoutParams(layoutParams);
            endText.setText(TextUtils.isEmpty(endTextString) ? DEFAULT_END_TEXT_STRING : endTextString);
            // Measured before it is added, so endTextWidth already counts in the fit checks of
            // this same pass.
            measureChild(endText, widthMeasureSpec, heightMeasureSpec);
            endTextHeight = endText.getMeasuredHeight();
            endTextWidth = endText.getMeasuredWidth();
            // Added without a new layout request, as a pass with room for every tag removes it again.
            addViewInLayout(endText, -1, layoutParams);
            endText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(v, -1);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    /**
     * Returns early while the image is still a child. Once clear() removes it, the next
     * single-line pass builds and adds a fresh one.
     */
    private void createRightImage(int widthMeasureSpec, int heightMeasureSpec) {
        if (indexOfChild(imageView) >= 0) {
            return;
        }
        imageView = new ImageView(getContext());
        imageView.setImageResource(mRightImageResId);
        LayoutParams imgLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(imgLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Measured before it is added, so imageWidth already counts in this pass.
        measureChild(imageView, widthMeasureSpec, heightMeasureSpec);
        imageWidth = imageView.getMeasuredWidth();
        imageHeight = imageView.getMeasuredHeight();
        addView(imageView);
    }

    /**
     * Walks the children left to right, starting the running width at mViewBorder, and places
     * normal tags until one would leave no room for a gap, two borders, the end text and the
     * image. The image and the end text add their widths to the running total but are placed
     * separately after the loop. Returns the first child's height plus a border above and below.
     */
    private int getSingleTotalHeight(int allWidth, int allHeight) {
        allWidth = allWidth + mViewBorder;
        int textTotalWidth = getTextTotalWidth();
        //有足够的空间完全展示时，去掉后面的文字
        if (textTotalWidth < sizeWidth - imageWidth) {
            removeViewInLayout(endText);
            endText = null;
            endTextWidth = 0;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            if (i == 0) {
                allWidth = allWidth + measuredWidth;
                // Every child is bottom-aligned to this height, which comes from the first child.
                allHeight = mViewBorder + measuredHeight;
            } else {
                allWidth = allWidth + mTagBorderHor + measuredWidth;
            }
            if (child.getTag() != null && (int) child.getTag() == TYPE_TEXT_NORMAL) {
                // On overflow, allWidth is pulled back by that tag's width and one border, so the
                // end text starts right after the last tag placed.
                if (allWidth + mTagBorderHor + 2 * mViewBorder + endTextWidth + imageWidth >= sizeWidth) {
                    allWidth = allWidth - mViewBorder - measuredWidth;
                    break;
                }
                int left = allWidth - measuredWidth + mTagBorderVer;
                int top = allHeight - measuredHeight;
                int right = mTagBorderVer + allWidth;
                int bottom = allHeight;
                child.layout(left, top, right, bottom);
            }
        }
        if (endText != null) {
            endText.layout(mViewBorder + allWidth + mTagBorderVer, allHeight - endTextHeight,
                    mViewBorder + allWidth + mTagBorderVer + endTextWidth, allHeight);
        }
        allHeight = allHeight + mViewBorder;
        if (imageView != null) {
            // The image sits one border inside the right edge and is centred vertically on the
            // final height.
            imageView.layout(sizeWidth - imageWidth - mViewBorder,
                    (allHeight - imageHeight) / 2, sizeWidth - mViewBorder,
                    (allHeight - imageHeight) / 2 + imageHeight);
        }
        return allHeight;
    }

    /**
     * Example: sizeWidth 200, tags 80 by 30, mViewBorder 6, mTagBorderHor 8, mTagBorderVer 5. Tag
     * 0 ends at 86 and is placed at 14–94. Tag 1 ends at 172 and is placed at 100–180. For tag 2,
     * 258 + 14 > 200, so it wraps to 14–94 with its bottom at 36 + 5 + 30 = 71, and the result is
     * 71 + 6 = 77.
     */
    private int getMultiTotalHeight(int allWidth, int allHeight) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            allWidth += measuredWidth + mViewBorder;
            if (i == 0) {
                allHeight = measuredHeight + mViewBorder;
            }
            // A tag wraps when its right end plus one gap and one border would pass the available
            // width.
            if (allWidth + mTagBorderHor + mViewBorder > sizeWidth) {
                allWidth = mViewBorder;
                allHeight = allHeight + mTagBorderVer + measuredHeight;
                child.layout(allWidth + mTagBorderHor, allHeight - measuredHeight,
                        allWidth + measuredWidth + mTagBorderHor, allHeight);
                allWidth = allWidth + measuredWidth;
            } else {
                child.layout(allWidth - measuredWidth + mTagBorderHor,
                        allHeight - measuredHeight, allWidth + mTagBorderHor, allHeight);
            }
        }
        allHeight = allHeight + mViewBorder;
        return allHeight;
    }

    /**
     * Wraps exactly like getMultiTotalHeight until the line count reaches maxLines; the tag that
     * causes that last wrap is placed at the start of the last line. The next child goes to the
     * last-line branch. There, a normal tag is placed only if it still leaves room for the end
     * text and the image, and the loop then ends.
     */
    private int getMultiTotalHeightByLines(int maxLines, int allWidth, int allHeight) {
        int lines = 1;
        int len = getChildCount();
        for (int i = 0; i < len; i++) {
            View child = getChildAt(i);
            int measuredWidth = child.getMeasuredWidth();
            int measuredHeight = child.getMeasuredHeight();
            allWidth += measuredWidth + mViewBorder;
            if (i == 0) {
                allHeight = measuredHeight + mViewBorder;
            }
            if (lines != maxLines) {
                if (allWidth + mTagBorderHor + mViewBorder > sizeWidth) {
                    lines++;
                    allWidth = mViewBorder;
                    allHeight = allHeight + mTagBorderVer + measuredHeight;
                    child.layout(allWidth + mTagBorderHor, allHeight - measuredHeight,
                            allWidth + measuredWidth + mTagBorderHor, allHeight);
                    allWidth = allWidth + measuredWidth;
                } else {
                    child.layout(allWidth - measuredWidth + mTagBorderHor,
                            allHeight - measuredHeight, allWidth + mTagBorderHor, allHeight);
                }
            } else {
                if (lines == maxLines||tags.length==len-1) {
                    if (child.getTag() != null && (int) child.getTag() == TYPE_TEXT_NORMAL) {
                        if (allWidth + mTagBorderHor + 2 * mViewBorder + endTextWidth + imageWidth >= sizeWidth) {
                            allWidth = allWidth - mViewBorder - measuredWidth;
                            break;
                        }
                        child.layout(allWidth - measuredWidth + mTagBorderVer, allHeight - measuredHeight,
                                mTagBorderVer + allWidth, allHeight);
                    }
                    if (endText != null) {
                        child.layout(allWidth - measuredWidth + mTagBorderVer, allHeight - measuredHeight,
                                mTagBorderVer + allWidth, allHeight);
                    }
                    break;
                }
            }
        }
        allHeight = allHeight + mViewBorder;
        return allHeight;
    }

    /**
     * Adds each normal tag's width plus one border, then two horizontal gaps. The image and the
     * end text are left out, and the result is zero with no children.
     */
    private int getTextTotalWidth() {
        int textWidth = 0;
        if (getChildCount() != 0) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getTag() != null && (Integer) child.getTag() == TYPE_TEXT_NORMAL) {
                    textWidth += child.getMeasuredWidth() + mViewBorder;
                }
            }
            textWidth = textWidth + mTagBorderHor * 2;
        }
        return textWidth;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return super.generateLayoutParams(attrs);
    }

    /**
     * Add a set of items to flowtagview with custom item layout
     */
    public void setTags(List<TagEntity> tags) {
        // A null list is ignored and the current tags stay.
        if (tags != null) {
            setTags(tags.toArray(new TagEntity[]{}));
        }
    }

    /**
     * Overrides View.getTag(int key), so on this view the int is read as a child index. Returns
     * the entity stored on that child, or null when the index is out of range or the child has no
     * entity; the exception is caught and logged.
     */
    @Override
    public TagEntity getTag(int position) {
        TagEntity tag = null;
        try {
            tag = (TagEntity) getChildAt(position).getTag(R.id.label_tag_check);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tag;
    }

    /**
     * Add a set of items to flowtagview with custom item layout
     */
    public void setTags(TagEntity... tags) {
        // New tags are added after any existing children, so call clear() first to replace them.
        // The array is kept for getMultiTotalHeightByLines.
        this.tags = tags;
        if (tags != null && tags.length > 0) {
            for (int i = 0; i < tags.length; i++) {
                final TagEntity entity = tags[i];
                final TextView flowTagView = (TextView) mInflater.inflate(mTagResId, null);
                flowTagView.setTag(R.id.label_tag_check, entity);
                if (mTagResId == DEFAULT_TAG_RESID) {
                    flowTagView.setBackgroundResource(entity.isChecked() ?
                            mBackgroundCheck : mBackgroundUnCheck);
                    //设置字体大小
                    flowTagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagSize);
                    flowTagView.setTextColor(entity.isChecked() ?
                            mTagColorCheck : mTagColorUnCheck);
                }
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                flowTagView.setLayoutParams(layoutParams);
                flowTagView.setText(entity.getTag());
                // The plain tag holds TYPE_TEXT_NORMAL, the mark the measure routines look for.
                // The entity stays under the keyed tag, where getTag(position) and notifyChange
                // read it.
                flowTagView.setTag(TYPE_TEXT_NORMAL);
                // This is the index within this call's array. It equals the child index only if
                // the view was empty beforehand.
                final int position = i;
                flowTagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (onTagClickListener != null) {
                            onTagClickListener.onTagClick(v, position);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                addView(flowTagView);
            }
        }
        postInvalidate();
    }

    /**
     * Removes every child, including the image and the end text. Resetting endText lets the next
     * measure pass recreate it.
     */
    public void clear() {
        removeAllViews();
        tags = null;
        endText = null;
        postInvalidate();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    /**
     * Re-applies the checked or unchecked background and text color after the caller has changed
     * the entity's checked state, whatever the item layout. A position that is out of range or not
     * a TextView is caught and logged.
     */
    public void notifyChange(int position) {
        try {
            TextView flowTagView = ((TextView) getChildAt(position));
            final TagEntity entry = (TagEntity) flowTagView.getTag(R.id.label_tag_check);
            flowTagView.setBackgroundResource((entry != null && entry.isChecked()) ?
                    mBackgroundCheck : mBackgroundUnCheck);
            flowTagView.setTextColor((entry != null && entry.isChecked()) ?
                    mTagColorCheck : mTagColorUnCheck);
            postInvalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flowtagView Click event
     */
    public interface OnTagClickListener {
        /**
         * Click event
         *
         * @param view     trigger flowtagview
         * @param position trigger view's position
         */
        void onTagClick(View view, int position);
    }
}

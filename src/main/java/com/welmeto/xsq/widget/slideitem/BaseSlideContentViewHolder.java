package com.welmeto.xsq.widget.slideitem;

/**
 * RecyclerView滑动Item基类
 */

public class BaseSlideContentViewHolder {

}

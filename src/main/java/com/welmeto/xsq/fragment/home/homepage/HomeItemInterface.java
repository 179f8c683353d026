/*
 * Callbacks for sharing an activity and binding a home item model.
 */
package com.welmeto.xsq.fragment.home.homepage;

public interface HomeItemInterface {
     void onShare(String actName,String particulars,String actImgUrl,String shareUrl);
     void bindData(HomeItemModel model);
}

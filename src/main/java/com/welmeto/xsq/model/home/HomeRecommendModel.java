/*
 * Pairs a single recommendation entry in module1 with a list of further entries in module2; both
 * are plain properties with no checks and stay null until set.
 */
package com.welmeto.xsq.model.home;

import com.welmeto.xsq.model.HomeRecommend;

import java.util.List;

/**
 * 首页—最新活动和热点活动
 */
public class HomeRecommendModel {
    private HomeRecommend module1;
    private List<HomeRecommend> module2;
    public HomeRecommend getModule1() {
        return module1;
    }

    public void setModule1(HomeRecommend module1) {
        this.module1 = module1;
    }

    public List<HomeRecommend> getModule2() {
        return module2;
    }

    public void setModule2(List<HomeRecommend> module2) {
        this.module2 = module2;
    }
}

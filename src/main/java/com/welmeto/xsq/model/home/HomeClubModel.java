/*
 * Holds one membership record and a list of club activities, filled through setters and read back
 * through getters; nothing is checked or copied, so either value may be null.
 */
package com.welmeto.xsq.model.home;

import com.welmeto.xsq.model.ClubActivity;
import com.welmeto.xsq.model.MemberShip;

import java.util.List;

/**
 * 首页—私有管家和最新话题
 */
public class HomeClubModel {
    private MemberShip membership;
    private List<ClubActivity> activities;

    public MemberShip getMembership() {
        return membership;
    }

    public void setMembership(MemberShip membership) {
        this.membership = membership;
    }

    public List<ClubActivity> getActivities() {
        return activities;
    }

    public void setActivities(List<ClubActivity> activities) {
        this.activities = activities;
    }
}

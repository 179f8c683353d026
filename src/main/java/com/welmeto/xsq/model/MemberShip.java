/*
 * Holds a member count, kept as a string, and a list of Clubber entries; both have getters only.
 */
package com.welmeto.xsq.model;

import java.util.List;

public class MemberShip {

    private String count;
    private List<Clubber> clubber;

    public List<Clubber> getClubber() {
        return clubber;
    }

    public String getCount() {
        return count;
    }
}

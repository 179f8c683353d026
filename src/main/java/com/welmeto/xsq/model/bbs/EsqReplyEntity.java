/*
 * One page of EsqReply items plus an int totel count, which is 0 when not set; data is null when
 * no list was given.
 */
package com.welmeto.xsq.model.bbs;

import com.welmeto.xsq.model.EsqReply;
import java.util.List;

public class EsqReplyEntity {
    private List<EsqReply> data;
    private int totel;

    public List<EsqReply> getData() {
        return data;
    }

    public int getTotel() {
        return totel;
    }
}

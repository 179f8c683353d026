/*
 * Holds one shared, lazily created store of daily comments, a total string, the reply being
 * composed and an EditText. Callers load a fresh page with setAll, or append with addAll and add.
 * isLoadMore compares the list size with a row count. free resets the list, the total and the
 * reply, but keeps the EditText.
 */
package com.welmeto.xsq.utils.daily;

import android.widget.EditText;

import com.welmeto.xsq.model.bbs.daily.DailyComment;

import java.util.ArrayList;
import java.util.List;

public class DailyCommentDataManager {
    /**
     * Created on the first getInstance call and reused by every later caller.
     */
    private static DailyCommentDataManager instance;
    /**
     * Never null: it is created in the constructor and only ever cleared, and getDatas hands out
     * this same list, so changes made through it show up here.
     */
    private List<DailyComment> datas;

    private String total;

    /**
     * Null until setCurrReply is called; free sets it back to null.
     */
    private Reply currReply;

    private EditText edit;

    private DailyCommentDataManager() {
        datas = new ArrayList<>();
    }

    public static DailyCommentDataManager getInstance() {
        if (instance == null) {
            instance = new DailyCommentDataManager();
        }
        return instance;
    }


    /**
     * Appends to what is already loaded; a null list is ignored and leaves the contents unchanged.
     */
    public void addAll(List<DailyComment> datas) {
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    /**
     * Clears first, so a null argument leaves the list empty rather than untouched.
     */
    public void setAll(List<DailyComment> datas) {
        this.datas.clear();
        if (datas != null) {
            this.datas.addAll(datas);
        }
    }

    public List<DailyComment> getDatas() {
        return datas;
    }

    public void add(DailyComment data) {
        if (data != null) {
            datas.add(data);
        }
    }

    /**
     * Returns null instead of throwing when out of range: with 3 items, both position 3 and
     * position -1 give null.
     */
    public DailyComment get(int position) {
        return (position >= 0 && datas.size() > position) ? datas.get(position) : null;
    }

    public void clear() {
        datas.clear();
    }

    public void free() {
        datas.clear();
        total = null;
        currReply = null;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public Reply getCurrReply() {
        return currReply;
    }

    public void setCurrReply(Reply currReply) {
        this.currReply = currReply;
    }

    /**
     * True when at least rownum items are held: with rownum 20, 20 items gives true and 19 gives
     * false. The null check always passes, since datas is never null.
     */
    public boolean isLoadMore(int rownum) {
        return datas != null && datas.size() >= rownum;
    }

    /**
     * Needs setEditText to have been called first; otherwise it throws. The effect comes from
     * whatever click handling the EditText has.
     */
    public void showKeyboard() {
        if (edit == null) throw new NullPointerException("EditText is null");
        edit.performClick();

    }

    public void setEditText(EditText edit) {
        this.edit = edit;
    }

    /**
     * Mutable holder for a reply's ids and nickname; every field is null until it is set.
     */
    public static class Reply {
        private String replyId;
        private String replyCmtId;
        private String replyNickNm;

        public String getReplyId() {
            return replyId;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public String getReplyCmtId() {
            return replyCmtId;
        }

        public void setReplyCmtId(String replyCmtId) {
            this.replyCmtId = replyCmtId;
        }

        public String getReplyNickNm() {
            return replyNickNm;
        }

        public void setReplyNickNm(String replyNickNm) {
            this.replyNickNm = replyNickNm;
        }
    }
}

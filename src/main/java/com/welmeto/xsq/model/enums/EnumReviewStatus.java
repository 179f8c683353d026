/*
 * Maps review status codes to constants with display names.
 */
package com.welmeto.xsq.model.enums;

/**
 * 评论状态
 */
public enum EnumReviewStatus {
    UNREVIEW("0", "未评论"),//未评论
    PENDING_AUDIT("1", "评论待审核"),//评论待审核
    AUDIT_PASS("2","评论已审核通过"),//评论已审核通过
    UN_PENDING_AUDIT("9","评论未审核通过"),//评论未审核通过
    NONE("-1", "")
    ;

    public String status;
    public String name;

    EnumReviewStatus(String s,String s1) {
        this.status = s;
        this.name = s1;
    }


    /**
     * Looks up a status by code: "9" gives UN_PENDING_AUDIT, and null or any code not declared,
     * such as "3", gives NONE.
     */
    public static EnumReviewStatus obtainActivityStatus(String status) {
        for (EnumReviewStatus unKnow : EnumReviewStatus.values()) {
            if (unKnow.status.equals(status))
                return unKnow;
        }
        return NONE;
    }
}

/*
 * Declares no members, so it behaves exactly as CommUserModel.
 */
package com.welmeto.community.ui.activity.model;

public class CommHPUserModel extends CommUserModel {
}

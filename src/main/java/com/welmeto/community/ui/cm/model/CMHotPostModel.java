/*
 * Adds no fields or behaviour: a hot post is exactly a CommunityPostModel under its own type name.
 */
package com.welmeto.community.ui.cm.model;

import com.welmeto.community.model.CommunityPostModel;

public class CMHotPostModel extends CommunityPostModel {
}

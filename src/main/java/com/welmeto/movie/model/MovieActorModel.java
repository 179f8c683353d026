/*
 * A director or actor shown for a film: a name, an image URL and a numeric role that is turned
 * into a display label.
 */
package com.welmeto.movie.model;

import com.welmeto.community.model.DataBean;

public class MovieActorModel extends DataBean {

  private String name;
  private String imgUrl;
  private int actorType;//1:导演,2:主演

  public MovieActorModel() {
  }

  public MovieActorModel(String name, String imgUrl, int actorType) {
    this.name = name;
    this.imgUrl = imgUrl;
    this.actorType = actorType;
  }

  public String getName() {
    return name;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  /**
   * Maps 1 to director and 2 to lead actor. Any other value becomes the generic actor label,
   * including the 0 left by the no-argument constructor.
   */
  public String getActorTypeName() {
    String typeName;
    switch (actorType) {
      case 1:
        typeName = "导演";
        break;
      case 2:
        typeName = "主演";
        break;
      default:
        typeName = "演员";
        break;
    }
    return typeName;
  }
}

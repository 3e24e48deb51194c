package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$newapp implements IRouteGroup {
  /**
   * Load route meta.
   *
   * @param atlas
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map keys compare case-sensitively: the key equals the path stored in its meta.
    atlas.put("/newapp/videoplaycc", RouteMeta.build(RouteType.ACTIVITY, com.daltelor.communityedu.module.videoplaycc.CourseVideoPlayerCCActivity.class, "/newapp/videoplaycc", "newapp", null, -1, Integer.MIN_VALUE));
  }
}

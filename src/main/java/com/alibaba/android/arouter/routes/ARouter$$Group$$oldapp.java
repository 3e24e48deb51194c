/*
 * Registers five activity routes in the "oldapp" group: loadInto adds to the caller's path-keyed
 * map one RouteMeta per path, naming the activity class, that same path and the group.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$oldapp implements IRouteGroup {
  /**
   * Load route meta.
   *
   * @param atlas
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key repeats the meta's path, and its first segment is the group name "oldapp"; all five
    // share no parameter map, priority -1 and extra Integer.MIN_VALUE, and putting a path already
    // in the map replaces its earlier meta.
    atlas.put("/oldapp/activity", RouteMeta.build(RouteType.ACTIVITY, com.pelvivel.app.SignUpActivity.class, "/oldapp/activity", "oldapp", null, -1, Integer.MIN_VALUE));
    atlas.put("/oldapp/courseexam", RouteMeta.build(RouteType.ACTIVITY, com.pelvivel.app.CourseExamActivity.class, "/oldapp/courseexam", "oldapp", null, -1, Integer.MIN_VALUE));
    atlas.put("/oldapp/coursenoti", RouteMeta.build(RouteType.ACTIVITY, com.pelvivel.app.CourseNoticeActivity.class, "/oldapp/coursenoti", "oldapp", null, -1, Integer.MIN_VALUE));
    atlas.put("/oldapp/download", RouteMeta.build(RouteType.ACTIVITY, com.mozillaonline.providers.downloads.ui.DownloadList.class, "/oldapp/download", "oldapp", null, -1, Integer.MIN_VALUE));
    atlas.put("/oldapp/videoplay", RouteMeta.build(RouteType.ACTIVITY, com.pelvivel.app.CourseVideoPlayerActivity.class, "/oldapp/videoplay", "oldapp", null, -1, Integer.MIN_VALUE));
  }
}

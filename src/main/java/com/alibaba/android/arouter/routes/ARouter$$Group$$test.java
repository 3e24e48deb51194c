/*
 * Adds the single activity route "/test/1" to the caller's map under group "test"; its first path
 * segment matches that group name, which ARouter$$Root$$oldapp registers.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$test implements IRouteGroup {
  /**
   * Load route meta.
   *
   * @param atlas
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/test/1", RouteMeta.build(RouteType.ACTIVITY, com.pelvivel.app.SplashActivity.class, "/test/1", "test", null, -1, Integer.MIN_VALUE));
  }
}

/*
 * Maps the group name "newapp" to the class that loads its routes, so the caller can find that
 * group's loader class by name.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("newapp", ARouter$$Group$$newapp.class);
  }
}

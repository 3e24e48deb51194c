/*
 * Maps two group names, "oldapp" and "test", to their loader classes; putting a name already in
 * the map replaces its earlier class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$oldapp implements IRouteRoot {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("oldapp", ARouter$$Group$$oldapp.class);
    routes.put("test", ARouter$$Group$$test.class);
  }
}

/*
 * Two parameterless hooks, update and get, that return nothing.
 */
package com.ls.framework;

/**
 * 
 * @描述：更新回调接口
 * @所属包名：com.ls.framework
 */
public interface AbHttpCallback {
    void update();
    void get();
}

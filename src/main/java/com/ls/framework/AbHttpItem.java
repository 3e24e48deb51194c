/*
 * Pairs an integer position with an AbHttpCallback in public mutable fields.
 */
package com.ls.framework;

/**
 * 
 * @描述：请求项
 * @所属包名：com.ls.framework
 */
public class AbHttpItem {
    public int position;
    public AbHttpCallback callback;

}

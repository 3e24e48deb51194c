/*
 * Gives the address of the version information file to fetch.
 */
package com.daltelor.updatemodule.lib;

public interface IUpdateRequest {
    String getVersionInfoUrl();
}

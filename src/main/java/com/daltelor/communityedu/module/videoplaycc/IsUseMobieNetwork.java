/*
 * Callback pair: one method continues playing and one exits.
 */
package com.daltelor.communityedu.module.videoplaycc;

public interface IsUseMobieNetwork {
    void continuePlay();
    void exit();
}

/*
 * Carries one integer state that is set at construction and cannot change afterwards.
 */
package com.daltelor.communityedu.event;

public class VideoPlayEvent {

    public VideoPlayEvent(int STATE) {
        this.STATE = STATE;
    }

    public final int STATE;
}

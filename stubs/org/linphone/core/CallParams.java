// Stand-in for the Linphone SDK's CallParams (org.linphone.core): the options of a call.
package org.linphone.core;

public class CallParams {
    boolean videoEnabled;

    CallParams(CallParams from) {
        this.videoEnabled = from != null && from.videoEnabled;
    }

    public void setVideoEnabled(boolean enabled) {
        this.videoEnabled = enabled;
    }
}

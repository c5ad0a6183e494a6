// Stand-in for the Linphone SDK's Call (org.linphone.core): one call's state; no media flows.
package org.linphone.core;

public class Call {
    /**
     * Holds only the states this stub reaches, at the SDK's values; the SDK's enum has more, such
     * as Paused and OutgoingEarlyMedia.
     */
    public enum State {
        IncomingReceived(1),
        OutgoingInit(3),
        OutgoingProgress(4),
        OutgoingRinging(5),
        Connected(7),
        StreamsRunning(8),
        Error(13),
        End(14),
        Released(19);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    private final Core core;
    final Address remoteAddress;
    CallParams params;
    State state;
    boolean ending;

    Call(Core core, Address remoteAddress, CallParams params) {
        this.core = core;
        this.remoteAddress = remoteAddress;
        this.params = new CallParams(params);
    }

    /**
     * Answers a call that is ringing here; it connects and its streams run on the next iterations.
     */
    public int acceptWithParams(CallParams params) {
        if (state != State.IncomingReceived) {
            return -1;
        }
        this.params = new CallParams(params);
        core.post(this, State.Connected, "Connected");
        core.post(this, State.StreamsRunning, "Streams running");
        return 0;
    }

    /**
     * Hangs up: the call ends, then is released. A call already ending is left as it is.
     */
    public int terminate() {
        if (ending || state == State.Released || state == State.Error) {
            return -1;
        }
        ending = true;
        core.post(this, State.End, "Call terminated");
        core.post(this, State.Released, "Call released");
        return 0;
    }

    @Override
    public String toString() {
        return "Call " + remoteAddress + " " + state;
    }
}

package unnamed;

import android.os.Handler;

public final class ServiceState {
    public static final int STATE_IDLE = 0;

    public ProtocolCodec codec;
    public FetchKey buffer;
    public ShapeStateData session;
    public Handler handler;
    public SelectionState stateMachine;
    public boolean connected;
    public boolean running;
    public Handler uiHandler;
    public ServiceTimer timer;
    public Callback primaryCallback;
    public Callback secondaryCallback;
    public Callback tertiaryCallback;
}

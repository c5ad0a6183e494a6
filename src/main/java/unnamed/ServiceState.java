/*
 * Bare holder of service state: codec, buffer, session, handlers, state machine, connected and
 * running flags, and three callback slots. It has no methods, so other code sets and reads every
 * field directly.
 */
package unnamed;

import android.os.Handler;

import com.journeyapps.barcodescanner.camera.CameraSettings;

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
    public CameraSettings timer;
    public Runnable primaryCallback;
    public Runnable secondaryCallback;
    public Runnable tertiaryCallback;
}

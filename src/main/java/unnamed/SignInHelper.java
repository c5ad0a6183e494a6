/*
 * Holds what the sign-in callback binder needs once a result arrives: the handler to run the work
 * on, the connection to report to, the sign-in client and the requested scopes. All four are fixed
 * at construction.
 */
package unnamed;

import android.os.Handler;

import java.util.Set;

/**
 * Sign-in callbacks of one connection: results arrive on the binder and are handled on handler.
 */
public final class SignInHelper extends ServiceStub {
    public final Handler handler;
    public final ClientConnection callback;
    public final SignInClient signInClient;
    public final Set scopes;

    public SignInHelper(Handler handler, ClientConnection callback, SignInClient signInClient, Set scopes) {
        // The descriptor string passed to the stub names the remote callbacks interface this
        // binder answers for.
        super("com.google.android.gms.signin.internal.ISignInCallbacks", (byte) 0);
        this.handler = handler;
        this.callback = callback;
        this.signInClient = signInClient;
        this.scopes = scopes;
    }
}

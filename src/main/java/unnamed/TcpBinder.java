/*
 * A Binder whose only state is a public Tcpservice reference, which is assigned from outside.
 */
package unnamed;

import android.os.Binder;

import com.lanrovo.driver.service.Tcpservice;

public final class TcpBinder extends Binder {

    public Tcpservice service;
}

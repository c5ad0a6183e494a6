package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import javax.net.ServerSocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * 由指定的 SSLContext 建立 SSL ServerSocket 的工廠。<br />
 * 建立出的 ServerSocket 一律設定為用戶端模式，接受連線後會以用戶端身分進行交握。<br />
 */
public final class SslServerSocketFactory extends ServerSocketFactory {
	//region 屬性
	/**
	 * 連線安全用的關鍵內容。
	 */
	public final SSLContext sslContext;
	//endregion

	//region 公開方法
	/**
	 * 使用安全層關鍵內容來初始化工廠。<br />
	 * @param sslContext 安全層關鍵內容。
	 */
	public SslServerSocketFactory(final SSLContext sslContext) {
		// The context is stored without a null check, so a null context fails only when the first
		// socket is created.
		this.sslContext = sslContext;
	}

	/**
	 * 建立未繫結的 SSL ServerSocket，並設定為用戶端模式。<br />
	 * @return ServerSocket
	 * @throws IOException 建立 Socket 失敗時。
	 */
	@Override
	public final ServerSocket createServerSocket() throws IOException {
		// Client mode applies to connections accepted from this server socket: they start the
		// handshake as the TLS client. The cast relies on the context's factory returning
		// SSLServerSocket instances.
		final ServerSocket socket = sslContext.getServerSocketFactory().createServerSocket();
		((SSLServerSocket) socket).setUseClientMode(true);
		return socket;
	}

	/**
	 * 建立繫結在指定連接埠的 SSL ServerSocket，並設定為用戶端模式。<br />
	 * @param port 指定監聽的連接埠號碼。
	 * @return ServerSocket
	 * @throws IOException 建立 Socket 失敗時。
	 */
	@Override
	public final ServerSocket createServerSocket(final int port) throws IOException {
		// A port of 0 lets the system pick a free port.
		final ServerSocket socket = sslContext.getServerSocketFactory().createServerSocket(port);
		((SSLServerSocket) socket).setUseClientMode(true);
		return socket;
	}

	/**
	 * 建立繫結在指定連接埠的 SSL ServerSocket，並設定為用戶端模式。<br />
	 * @param port 指定監聽的連接埠號碼。
	 * @param backlog 等待中連線的最大數量。
	 * @return ServerSocket
	 * @throws IOException 建立 Socket 失敗時。
	 */
	@Override
	public final ServerSocket createServerSocket(final int port, final int backlog) throws IOException {
		// A backlog of zero or less uses the platform default queue length.
		final ServerSocket socket = sslContext.getServerSocketFactory().createServerSocket(port, backlog);
		((SSLServerSocket) socket).setUseClientMode(true);
		return socket;
	}

	/**
	 * 建立繫結在指定位址與連接埠的 SSL ServerSocket，並設定為用戶端模式。<br />
	 * @param port 指定監聽的連接埠號碼。
	 * @param backlog 等待中連線的最大數量。
	 * @param address 要繫結的本地端位址。
	 * @return ServerSocket
	 * @throws IOException 建立 Socket 失敗時。
	 */
	@Override
	public final ServerSocket createServerSocket(final int port, final int backlog, final InetAddress address) throws IOException {
		// A null address binds to all local addresses.
		final ServerSocket socket = sslContext.getServerSocketFactory().createServerSocket(port, backlog, address);
		((SSLServerSocket) socket).setUseClientMode(true);
		return socket;
	}
	//endregion
}

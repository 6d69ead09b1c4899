/*
 * Attaches connection-state handlers to the manager's current Socket and drives connect, reconnect
 * and disconnect. The handlers report back through MsgPushManager.getInstance(): connect sets the
 * flag and calls the configured connect listener, disconnect clears the flag, and errors or
 * timeouts go to onConnectError. The manager must build its Socket before initSocket or reConnect,
 * since both read it through getSocket().
 */
package com.aldelin.appcloud.msgpush.sdk;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

public class NewMsgPushService {

	/**
	 * Copy of the manager's Socket taken in initSocket or reConnect; disconnect acts on this copy.
	 */
	private Socket mSocket;

	private Emitter.Listener onConnect = new Emitter.Listener() {
		@Override
		public void call(Object... args) {

			MsgPushManager.getInstance().setConnect(true);
			if (MsgPushManager.getInstance().getConnectListener() != null) {
				MsgPushManager.getInstance().getConnectListener().call(args);
			}
		}
	};

	private Emitter.Listener onDisconnect = new Emitter.Listener() {
		@Override
		public void call(Object... args) {

			MsgPushManager.getInstance().setConnect(false);
		}
	};

	private Emitter.Listener onConnectError = new Emitter.Listener() {
		@Override
		public void call(Object... args) {
			MsgPushManager.getInstance().onConnectError(args);
		}
	};

	public void initSocket() {

		mSocket = MsgPushManager.getInstance().getSocket();
		if (mSocket != null) {
			mSocket.on(Socket.EVENT_CONNECT, onConnect);
			mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
			mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
			// Timeouts share the error handler, so the error listener receives both kinds of
			// event.
			mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
			mSocket.connect();
		}
	}

	/**
	 * Emits "leaveAndDisConnect" before disconnecting, then takes each handler off and puts it
	 * back so it stays attached once, and connects again.
	 */
	public void reConnect() {
		mSocket = MsgPushManager.getInstance().getSocket();
		if (mSocket != null) {
			mSocket.emit("leaveAndDisConnect","");
			mSocket.disconnect();
			mSocket.off(Socket.EVENT_CONNECT, onConnect);
			mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
			mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
			mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
			mSocket.on(Socket.EVENT_CONNECT, onConnect);
			mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
			mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
			mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
			mSocket.connect();
		}
	}

	/**
	 * Order matters: the leave event goes out while still connected, and logout runs before
	 * doDisConnect because logout emits through the manager's mSocket, which doDisConnect sets to
	 * null.
	 */
	public void disconnect() {
		if (mSocket != null) {
			mSocket.emit("leaveAndDisConnect","");
			MsgPushManager.getInstance().logout();
			mSocket.disconnect();
			mSocket.off(Socket.EVENT_CONNECT, onConnect);
			mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
			mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
			mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
			MsgPushManager.getInstance().doDisConnect();
			// Clearing the field makes a second disconnect a no-op.
			mSocket = null;
		}

	}
    /**
     * 收到了onDestroy()方法时调用
     */
	public void onDestroy() {

		disconnect();
	}
}

/*
 * MsgPushManager keeps one shared socket.io connection to a push server and routes its events to
 * caller listeners. init builds the Socket from MsgConfig, hands it to a NewMsgPushService that
 * attaches connection-state handlers and connects, and then starts MsgPushService; reconnect and
 * doDisConnect rebuild or tear down that Socket. Event handlers added through the regListener
 * family are stored in listenerMap by event name, so one handler per event is kept and all of them
 * can be detached later. Login and logout travel over the socket, while messages and room requests
 * are HTTP posts run on a worker thread, each gated by the isConnect flag.
 */
package com.aldelin.appcloud.msgpush.sdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.Gson;
import com.aldelin.appcloud.msgpush.sdk.bean.PushNotifyRequestBean;
import com.aldelin.appcloud.msgpush.sdk.bean.RoomBaseBean;
import com.aldelin.appcloud.msgpush.sdk.bean.RoomBean;
import com.aldelin.appcloud.msgpush.sdk.bean.RoomOperateBean;
import com.aldelin.appcloud.msgpush.sdk.listener.IConnectListener;
import com.aldelin.appcloud.msgpush.sdk.listener.ILoginListener;
import com.aldelin.appcloud.msgpush.sdk.listener.IMsgListener;
import com.aldelin.appcloud.msgpush.sdk.listener.IRoomOperateListener;
import com.aldelin.appcloud.msgpush.sdk.listener.ISendListener;
import com.aldelin.appcloud.msgpush.sdk.notification.NotificationConfig;
import com.aldelin.appcloud.msgpush.sdk.notification.NotificationUtil;
import com.aldelin.appcloud.msgpush.sdk.util.ClientNameSpaceUtil;
import com.aldelin.appcloud.msgpush.sdk.util.HttpUtil;
import com.aldelin.appcloud.msgpush.sdk.util.IconUtil;
import com.aldelin.appcloud.msgpush.sdk.util.MessageUtil;
import com.aldelin.appcloud.msgpush.sdk.util.PermissionPageUtils;
import com.aldelin.appcloud.lib.common.utils.ThreadUtil;
import com.aldelin.messagecenter.api.MessageInfo;
import com.aldelin.messagecenter.api.Result;
import com.aldelin.messagecenter.api.util.StringUtil;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter.Listener;

import java.util.Iterator;
import java.util.Map.Entry;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * 消息推送连接管理类
 * 
 *
 */
public class MsgPushManager {
	
	/**
	 * Set true by the connect event and false by the disconnect event or onDestroy; login and the
	 * HTTP senders test this flag, not isConnect(), which asks the Socket itself.
	 */
	private boolean isConnect = false;
	private Socket mSocket;
	/**
	 * Maps an event name to the socket.io Listener registered for it; it is used both to refuse a
	 * second registration for the same event and to call off for each handler when the Socket is
	 * replaced or dropped.
	 */
	private ConcurrentMap<String, Listener> listenerMap = new ConcurrentHashMap<String, Listener>();
	private static MsgPushManager instance;
	private boolean isInited = false;
	private boolean isDoneConnect = false;
	private String mUserName;
	  
	/**消息推送配置参数**/
	private MsgConfig msgConfig;
    NewMsgPushService newMsgPushService; 
    
    /** json解析服务对象*/
    Gson gson=new Gson();
   
	/**
	 * Created on first call; NewMsgPushService's handlers reach the manager only through this
	 * method.
	 */
	public static MsgPushManager getInstance() {
		if (instance == null) {
			instance = new MsgPushManager();
		} 
		return instance;
	}
	
    /**
     * Locks the map around the put so it does not interleave with doDisConnect's loop, which holds
     * the same lock while it detaches and clears.
     */
    private void putListenerMap(String eventType,Listener l) {
        if(listenerMap!=null){
        	synchronized (listenerMap) {
        		listenerMap.put(eventType,l);
			}
        }
	}
	
	/**初始化Socket
	 * @param msgConfig 消息推送配置对象
	 **/
	public void init(MsgConfig msgConfig) {
		// A null or not-ready config makes init a no-op, leaving any earlier Socket and config in
		// place.
		if (msgConfig==null||!msgConfig.isReady()) {//如果msgConfig还没初始化
			return;
		}
		// The default listener only sets the flag; a caller's own listener replaces it and is
		// invoked by NewMsgPushService's connect handler.
		if (msgConfig.getConnectListener() == null) {//默认添加连接成功事件监听
			msgConfig.setConnectListener(new IConnectListener() {
				@Override
				public void call(Object... args) {
					setConnect(true);
				}
			});
		}
		//重新连接
		if (this.isInited && isConnect() && this.msgConfig != null
				&& !msgConfig.getSocketUrl().equals(this.msgConfig.getSocketUrl())) {
			//如果修改了socket则断开，重连
			this.msgConfig = msgConfig;
			// Reached only when already initialised, connected and given a different socket URL;
			// reConnect reuses the Socket from getSocket(). Any other call after initialisation,
			// for example with the same URL or while disconnected, leaves the stored config
			// unchanged.
			newMsgPushService.reConnect();
		} else if (!this.isInited) {
			if (this.listenerMap == null) {
				this.listenerMap = new ConcurrentHashMap<String, Listener>();
			}
			this.msgConfig = msgConfig;
			try {
				IO.Options mOptions = new IO.Options();
				// The Socket must exist before initSocket, because NewMsgPushService reads it back
				// through getSocket().
				mSocket = IO.socket(msgConfig.getSocketUrl4Params(),mOptions);
				// 创建连接
				newMsgPushService = new NewMsgPushService();
				newMsgPushService.initSocket();

				// isInited becomes true only after the Socket has started connecting; on an
				// exception it is reset and the error rethrown unchecked, so a later init can try
				// again.
				this.isInited = true;
				startService();
			} catch (Exception e) {
				this.isInited = false;
				throw new RuntimeException(e);
			}
		}
	}
	/**获得消息推送配置参数**/
	public MsgConfig getMsgConfig() {
		return msgConfig;
	}
	/** 当网络断开重连时调用 */
	public void reconnect() {
		// Every stored handler is detached from the old Socket and the map emptied before a new
		// Socket and NewMsgPushService take their place. Callers must therefore register their
		// event listeners again afterwards, since regListener works only against the current map.
		if (this.isInited&&msgConfig!=null&&msgConfig.isReady()) {
			try {
				if (listenerMap != null) {
					if (mSocket != null) {
						for (Entry<String, Listener> entry : listenerMap.entrySet()) {
							mSocket.off(entry.getKey(), entry.getValue());
						}
					}
					listenerMap.clear();
				}
				IO.Options mOptions = new IO.Options();
				mSocket = IO.socket(msgConfig.getSocketUrl4Params(),mOptions);
				// 创建连接
				 newMsgPushService = new NewMsgPushService();
				 newMsgPushService.initSocket();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	
	/**
	 * Read by NewMsgPushService's connect handler right after it sets the flag.
	 */
	protected IConnectListener getConnectListener() {
		return msgConfig.getConnectListener();
	}
	
	protected void setConnect(boolean b) {
		
		isConnect = b;
	}
	/**
	 * Reports the live Socket state; it is false before init and after doDisConnect has cleared
	 * mSocket.
	 */
	public boolean isConnect() {

		return mSocket!=null&&mSocket.connected();
	}
	/**
	 * Receives both connect-error and connect-timeout events from NewMsgPushService and forwards
	 * them to the configured error listener, if one is set.
	 */
	protected void onConnectError(Object... args){
		if(msgConfig.getmIConnectErrorListner()!=null){
			msgConfig.getmIConnectErrorListner().call(args);
		}
	}
	/**
	 * Only closes the Socket; the field, stored listeners, flags and user name stay as they are,
	 * unlike onDestroy.
	 */
	public void destroy() {
		if (mSocket != null) {
			mSocket.close();
		}
	}
	protected Socket getSocket() {
		return mSocket;
	}
	/**
	 * 登录
	 * 
	 * @param userName
	 *            用户名
	 */
	public void login(final String userName,final ILoginListener l) {
		
		// Does nothing when not connected, so the listener is never called and no user name is
		// kept. The old entry must be removed because regListener skips events already in the map,
		// which would otherwise keep the first login's listener.
		if(isConnect){
			// The user name is recorded only when the server answers the login event, not when it
			// is sent; the previous "login" handler is taken off first, so only the latest login's
			// listener is called.
			Listener oldLogin = listenerMap != null ? listenerMap.remove("login") : null;
			if (oldLogin != null) {
				mSocket.off("login", oldLogin);
			}
			regListener("login", new IMsgListener() {
				
				@Override
				public void call(Object... args) {
					mUserName = userName;
					l.call(args);
				}
			});
			// The reply arrives as the "login" event handled by the listener registered just
			// above.
			mSocket.emit("login", ClientNameSpaceUtil.generateClientId(msgConfig.getClientNameSpace(), userName));
		}
		
	}

	public String getUserName() {
		return mUserName;
	}

	/**
	 * True only after a server login reply; a login whose reply has not yet arrived still reads
	 * false.
	 */
	public boolean isLogined() {
		return mUserName!=null&&mUserName.length()>0;
	}
	
	/**
	 * Emits "logout" only when a user name was recorded, then clears the name either way; mSocket
	 * must be non-null whenever a name is set.
	 */
	public void logout(){
		
		if(mUserName!=null){
			mSocket.emit("logout", ClientNameSpaceUtil.generateClientId(msgConfig.getClientNameSpace(), mUserName));
		}
		
		mUserName=null;
	}
	
	/**
	 * Ignored before init (no Socket) and for "connect", which NewMsgPushService handles. A second
	 * registration for an event already in the map is dropped and the first listener kept, so
	 * replacing one means removing the entry and taking the Socket handler off first, as login
	 * does.
	 */
	public void regListener(final String evenType,final IMsgListener listner) {
	
		if(mSocket!=null&&(!"connect".equals(evenType))){
			if(listenerMap==null){
			    listenerMap = new ConcurrentHashMap<String, Listener>();
			}else if(listenerMap.containsKey(evenType)){
				return;
			}
			Listener o = null;
            if (0 == 0) {
                // Wrapping the caller's listener in a socket.io Listener gives one object that can
                // be stored in the map and later passed to off.
                o = new Listener() {
                    @Override
                    public void call(Object... args) {
                        listner.call(args);
                    }
                };
            }
            putListenerMap(evenType,o);
            mSocket.on(evenType, o);
            
		}
		
	
	}
    /**
     * Follows the same single-registration rule as regListener under the "joined" key. The payload
     * is parsed into a RoomOperateBean, and the listener is called only when parsing yields a
     * non-null bean.
     */
    public void regJoinRoomListener(final IRoomOperateListener listner) {
	
		if(mSocket!=null){
			if(listenerMap==null){
			    listenerMap = new ConcurrentHashMap<String, Listener>();
			}else if(listenerMap.containsKey("joined")){
				return;
			}
			Listener o = null;
            if (0 == 0) {
                o = new Listener() {
                    @Override
                    public void call(Object... args) {
                    	String msg = MessageUtil.getMessage(args);
						RoomOperateBean roomOperateBean = RoomOperateBean.toRoomOperateBean(msg);
                    	if(roomOperateBean!=null){
                    		listner.call(roomOperateBean);
                    	}
                    }
                };
            }
            putListenerMap("joined",o);
            mSocket.on("joined", o);
		}
	}
    
    /**
     * Mirrors regJoinRoomListener for the "leaved" event.
     */
    public void regLeaveRoomListener(final IRoomOperateListener listner) {
	
		if(mSocket!=null){
			if(listenerMap==null){
			    listenerMap = new ConcurrentHashMap<String, Listener>();
			}else if(listenerMap.containsKey("leaved")){
				return;
			}
			Listener o = null;
            if (0 == 0) {
                o = new Listener() {
                    @Override
                    public void call(Object... args) {
                    	String msg = MessageUtil.getMessage(args);
						RoomOperateBean roomOperateBean = RoomOperateBean.toRoomOperateBean(msg);
                    	if(roomOperateBean!=null){
                    		listner.call(roomOperateBean);
                    	}
                    }
                };
            }
            putListenerMap("leaved",o);
            mSocket.on("leaved", o);
		}
	}
	
	/**
	 * Like the two-argument regListener, but after the caller's listener runs, the payload is also
	 * shown as a system notification. The config must pass isReady (type, context, SmallIcon); if
	 * it does not, an exception is built and only its stack trace printed, so no notification
	 * appears.
	 */
	public void regListener(final String evenType,final IMsgListener listner, final NotificationConfig config) throws Exception {
    	
    		if(mSocket!=null&&(!"connect".equals(evenType))){
    			if(listenerMap==null){
    			    listenerMap = new ConcurrentHashMap<String, Listener>();
    			}else if(listenerMap.containsKey(evenType)){
				return;
			}
    			Listener o = null;
                if (0 == 0) {
                    o = new Listener() {
                        @Override
                        public void call(Object... args) {
                            // The caller's listener runs first, so it still gets the event when
                            // notifications are off, the config is incomplete or the payload fails
                            // to parse.
                            listner.call(args);
                            if (!config.isReady()){
                            	try {
									throw new Exception("创建通知栏参数不全：必须设置type,context,SmallIcon");
								} catch (Exception e) {
									e.printStackTrace();
								}
                            }else{
                              try {
                                //notification通知参数设置
                                String notify = MessageUtil.getMessage(args);
                                //使用GSON框架解析数据
                                PushNotifyRequestBean pushNotifyRequestBean = gson.fromJson(notify, PushNotifyRequestBean.class);
                                // Without notification permission, only an error is logged and
                                // nothing is shown.
                                if (!PermissionPageUtils.isNotificationEnabled(config.context)) {
                                	Log.e("msgpush notify","未开启通知栏权限,请在系统设置中开启通知栏权限");
                                	return;
								}
                                // A fresh config per message copies only SmallIcon, context and
                                // type from the shared one, so one message's target, remind type
                                // and text never leak into the captured config or into later
                                // messages.
                                NotificationConfig mNotificationConfig = new NotificationConfig();
                                
                                mNotificationConfig.SmallIcon = config.SmallIcon;
                                mNotificationConfig.context = config.context;
                                mNotificationConfig.type = config.type;
                                
                                mNotificationConfig.targetType = pushNotifyRequestBean.getOpenAppType();
                                mNotificationConfig.targetString = pushNotifyRequestBean.getOpenAppPath();
                                mNotificationConfig.targetParams = pushNotifyRequestBean.getOpenAppParams();
                                mNotificationConfig.remindType = pushNotifyRequestBean.getRemindType();
                                String titile = pushNotifyRequestBean.getTitle();
                                String content = pushNotifyRequestBean.getContent();
                                pushNotifyRequestBean.getIcon();
                                String image = pushNotifyRequestBean.getImage();
                                // An empty title or content leaves the NotificationConfig default
                                // in place.
                                if (!StringUtil.isEmpty(titile)) {
                                	mNotificationConfig.title = pushNotifyRequestBean.getTitle();
								}
                                if (!StringUtil.isEmpty(content)) {
                                	mNotificationConfig.body = pushNotifyRequestBean.getContent();
								}
                                
                                // Only an image value starting with "http" (which also matches
                                // "https") is fetched as the large icon; any other value notifies
                                // straight away without one.
                                if (!StringUtil.isEmpty(image)&&image.startsWith("http")) {
                                	// 下载大图标是网络操作，主线程上需转到子线程执行
                                	if(ThreadUtil.isMainThread()) {
                                		final String finalImage = image;
                                		final NotificationConfig finalNotificationConfig = mNotificationConfig;
										ThreadUtil.executThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            doLargIconNotify(finalImage, evenType, finalNotificationConfig);
                                        }
                                    });
									}else {
                                        // Already off the main thread, so the download runs
                                        // inline.
                                        doLargIconNotify(image, evenType, mNotificationConfig);
									}
								}else {
									NotificationUtil.notification(mNotificationConfig,evenType);
								}
							} catch (Throwable e) {
								e.printStackTrace();
							}
                            }
                        }
                    };
                }
                putListenerMap(evenType,o);
                mSocket.on(evenType, o);
    		}
    	}

    	/**
    	 * Blocks while IconUtil fetches the bitmap; when it returns null, the notification still
    	 * goes out without a large icon.
    	 */
    	private void doLargIconNotify(String image, String evenType, NotificationConfig notificationConfig) {
			final Bitmap largeBitmap = IconUtil.getIcon(image, notificationConfig.context);
			if (largeBitmap != null) {
				notificationConfig.LargeIcon = largeBitmap;
			}
			NotificationUtil.notification(notificationConfig,evenType);
		}

	/**
	 * Does nothing, and never calls the listener, when not connected or when the send URL is
	 * blank. A configured namespace overwrites the one in info. The post runs on a worker thread
	 * and the listener is called on that thread; if an exception occurs, it is printed and the
	 * listener is not called.
	 */
	public void sendMsg(final MessageInfo info,final ISendListener l){
		
		if(isConnect&&msgConfig.getSendUrl()!=null&&(msgConfig.getSendUrl().trim().length()!=0)){
			if(msgConfig.getClientNameSpace()!=null&&msgConfig.getClientNameSpace().length()>0){
				info.setClientNamespace(msgConfig.getClientNameSpace());
			}
			ThreadUtil.executThread(new Runnable() {
				@Override
				public void run() {
					try {
					     Result mResult = HttpUtil.sendMsg(msgConfig.getSendUrl(), info);
					if(l!=null){
						l.call(mResult);
					}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			
		}
		
	}
	  //主动加入聊天室
    public void joinRoom(final RoomBean info, final ISendListener l) {
		// Uses the same guard and threading as sendMsg; msgType "join" is written into the
		// caller's RoomBean before it is converted.
		if (isConnect && msgConfig.getSendUrl() != null && (msgConfig.getSendUrl().trim().length() != 0)) {
			if (msgConfig.getClientNameSpace() != null && msgConfig.getClientNameSpace().length() > 0) {
				info.setClientNamespace(msgConfig.getClientNameSpace());
			}
			
			info.setMsgType("join");
			ThreadUtil.executThread(new Runnable() {
				@Override
				public void run() {
					try {
						Result mResult = HttpUtil.sendMsg(msgConfig.getSendUrl(), info.toMessageInfo());
						if (l != null) {
							l.call(mResult);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

	}
	  //主动离开聊天室
    public void leaveRoom(final RoomBean info, final ISendListener l) {
		// Same as joinRoom, but writes msgType "leave".
		if (isConnect && msgConfig.getSendUrl() != null && (msgConfig.getSendUrl().trim().length() != 0)) {
			if (msgConfig.getClientNameSpace() != null && msgConfig.getClientNameSpace().length() > 0) {
				info.setClientNamespace(msgConfig.getClientNameSpace());
			}
			
			info.setMsgType("leave");
			ThreadUtil.executThread(new Runnable() {
				@Override
				public void run() {
					try {
						Result mResult = HttpUtil.sendMsg(msgConfig.getSendUrl(), info.toMessageInfo());
						if (l != null) {
							l.call(mResult);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

	}
	
	//获取聊天室成员列表
	 public void getRoomMembers(final RoomBaseBean info, final ISendListener l) {
		// The guard checks the send URL, while the post goes to the room-members URL.
		if (isConnect && msgConfig.getSendUrl() != null && (msgConfig.getSendUrl().trim().length() != 0)) {
			if (msgConfig.getClientNameSpace() != null && msgConfig.getClientNameSpace().length() > 0) {
				info.setClientNamespace(msgConfig.getClientNameSpace());
			}
			
			ThreadUtil.executThread(new Runnable() {
				@Override
				public void run() {
					try {
						Result mResult = HttpUtil.sendMsg(msgConfig.getGetRoomMembersUrl(), info.toMessageInfo());
						if (l != null) {
							l.call(mResult);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

	}
	
	//获取我参与的所有聊天室
	 public void getMyRooms(final RoomBaseBean info, final ISendListener l) {
		// The guard checks the send URL, while the post goes to the my-rooms URL.
		if (isConnect && msgConfig.getSendUrl() != null && (msgConfig.getSendUrl().trim().length() != 0)) {
			if (msgConfig.getClientNameSpace() != null && msgConfig.getClientNameSpace().length() > 0) {
				info.setClientNamespace(msgConfig.getClientNameSpace());
			}
			
			ThreadUtil.executThread(new Runnable() {
				@Override
				public void run() {
					try {
						Result mResult = HttpUtil.sendMsg(msgConfig.getGetMyRoomsUrl(), info.toMessageInfo());
						if (l != null) {
							l.call(mResult);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});

		}

	}
	   /**
	    * NewMsgPushService's disconnect emits the leave event, logs out and calls doDisConnect;
	    * the flags are then reset so a later init builds everything anew.
	    */
	   public void onDestroy(){
		if (newMsgPushService != null) {
			newMsgPushService.onDestroy();
		}
		    this.isInited = false;
			isConnect = false;
			mUserName=null;
		}
	  /**
	   * Under the map lock, each stored handler is taken off the Socket and the map emptied;
	   * failures are printed and teardown continues. Afterwards config, Socket and service are
	   * null, so methods that read msgConfig must not run until init is called again.
	   */
	  public void  doDisConnect(){
	  if(listenerMap!=null){
		  synchronized (listenerMap) {
			try {
				 Iterator<Entry<String, Listener>> iterator = listenerMap.entrySet().iterator();
			    while (iterator.hasNext()) {
			        Entry<String, Listener> entry = iterator.next();
			        String key = entry.getKey();
			        Listener listener = entry.getValue();
			   
			        mSocket.off(key, listener);
			         }
			  listenerMap.clear();
           } catch (Throwable e) {
           e.printStackTrace();
           }
       }
      }
	  msgConfig =null;
	   mSocket =null;
	   newMsgPushService =null;
    }
    /**启动信息推送服务**/
	private void startService() {	
		// 启动后台服务
		Intent serviceintent = new Intent(msgConfig.getContext(),
				MsgPushService.class);
		// Uses the context from the config stored by init.
		msgConfig.getContext().startService(serviceintent);
	}
  
}

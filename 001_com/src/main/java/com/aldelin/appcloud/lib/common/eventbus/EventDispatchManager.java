/*
 * Routes events through two buses: an in-process greenrobot EventBus owned by one eagerly created
 * instance, and the shared cross-process HermesEventBus. postEvent queues each event on a
 * main-looper Handler, and its handleMessage posts the event to the private bus, so in-process
 * delivery starts on the main thread after the caller has returned. The Hermes methods bypass that
 * Handler and call HermesEventBus.getDefault() directly. The two buses are separate: subscribers
 * added with register get postEvent traffic, and subscribers added with registerByHermes get the
 * Hermes posts.
 */
package com.aldelin.appcloud.lib.common.eventbus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.aldelin.appcloud.library.hermeseventbus.HermesEventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * 事件分发
 */

public class EventDispatchManager {
    
    public static EventDispatchManager mInstance = new EventDispatchManager();
    /**
     * A private EventBus instance rather than EventBus.getDefault(), so only subscribers
     * registered through this manager see the events posted here.
     */
    private EventBus mEventBus = new EventBus();
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        
        @Override
        public void handleMessage(Message msg) {
            Object event = msg.obj;
            if (event != null) {
                // Anything that is not an IAldelinEvent is silently dropped here.
                if (event instanceof IAldelinEvent) {
                    mEventBus.post(event);
                } 
            }
        }
    };
    
    private EventDispatchManager() {
        
    }
    
    public static EventDispatchManager instance() {
        
        return mInstance;
    }
    
    public void register(Object o) {
        try {
            mEventBus.register(o);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void unregister(Object o) {
        try {
            mEventBus.unregister(o);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void postEvent(IAldelinEvent event) {
        // Even when called on the main thread, the event is queued for the Handler rather than
        // delivered synchronously.
        Message msg = Message.obtain(mHandler);
        msg.obj = event;
        mHandler.sendMessage(msg);
    }

    //跨进程事件传递
    public void initHermes(Context context)
    {
        HermesEventBus.getDefault().init(context);
    }

    public void registerByHermes(Object o) {
        try {
            HermesEventBus.getDefault().register(o);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregisterByHermes(Object o) {
        try {
            HermesEventBus.getDefault().unregister(o);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cross-process posts skip the main-thread handler and the IAldelinEvent check used by
     * postEvent.
     */
    public void postEventByHermes(Object event) {
        HermesEventBus.getDefault().post(event);
    }

    public void postStickByHermes(Object event) {
        HermesEventBus.getDefault().postSticky(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return HermesEventBus.getDefault().getStickyEvent(eventType);
    }

    public void removeAllStickyEvents() {
        HermesEventBus.getDefault().removeAllStickyEvents();
    }

    public Boolean removeStickyEvent(Object event) {
        return HermesEventBus.getDefault().removeStickyEvent(event);
    }

    public void destroy() {
        HermesEventBus.getDefault().destroy();
    }

}

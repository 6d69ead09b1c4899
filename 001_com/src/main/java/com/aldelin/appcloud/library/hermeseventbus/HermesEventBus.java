package com.aldelin.appcloud.library.hermeseventbus;

import android.content.Context;

import org.greenrobot.eventbus.EventBus;

/**
 * 应用各部分之间的事件总线。所有部分运行在同一进程中，事件经由 EventBus 默认实例分发。
 */
public class HermesEventBus {

    private static volatile HermesEventBus sInstance;

    private final EventBus mEventBus;

    private Context mContext;

    private HermesEventBus() {
        mEventBus = EventBus.getDefault();
    }

    public static HermesEventBus getDefault() {
        if (sInstance == null) {
            synchronized (HermesEventBus.class) {
                if (sInstance == null) {
                    sInstance = new HermesEventBus();
                }
            }
        }
        return sInstance;
    }

    /**
     * Keeps the application context of the part that starts the bus.
     */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        mContext = app != null ? app : context;
    }

    public void register(Object subscriber) {
        mEventBus.register(subscriber);
    }

    public void unregister(Object subscriber) {
        mEventBus.unregister(subscriber);
    }

    public void post(Object event) {
        mEventBus.post(event);
    }

    public void postSticky(Object event) {
        mEventBus.postSticky(event);
    }

    public <T> T getStickyEvent(Class<T> eventType) {
        return mEventBus.getStickyEvent(eventType);
    }

    public void removeAllStickyEvents() {
        mEventBus.removeAllStickyEvents();
    }

    public boolean removeStickyEvent(Object event) {
        return mEventBus.removeStickyEvent(event);
    }

    /**
     * Ends the bus for the part that started it: the kept context is released. Subscribers stay
     * registered with the shared EventBus until they unregister.
     */
    public void destroy() {
        mContext = null;
    }
}

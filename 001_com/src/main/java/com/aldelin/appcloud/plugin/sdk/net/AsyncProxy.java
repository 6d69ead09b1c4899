/*
 * Turns a subclass into an asynchronous implementation of its interface type T. async() builds a
 * dynamic proxy for T, and each call on that proxy is queued on an executor, which then invokes
 * the same method on this object while the caller returns at once.
 */
package com.aldelin.appcloud.plugin.sdk.net;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncProxy<T> implements InvocationHandler {

	private static final ExecutorService THREAD_POOL;

	static {
		// Create a thread pool to handle asynchronous task.
		THREAD_POOL = Executors.newFixedThreadPool(3);
	}

	/**
	 * Instances built with the no-argument constructor share one fixed pool of three threads.
	 */
	private final ExecutorService mThreadPool;

	public AsyncProxy() {
		this(THREAD_POOL);
	}

	public AsyncProxy(ExecutorService executorService) {
		this.mThreadPool = executorService;
	}

	@SuppressWarnings("unchecked")
	public T async() {
		// Climbs the superclass chain until a parameterized type appears, for example
		// AsyncProxy<IRequest> for EasyNet, and takes its first type argument as the interface to
		// proxy.
		Type type = getClass().getGenericSuperclass();
		while (type instanceof Class) {
			type = ((Class<?>) type).getGenericSuperclass();
		}
		Type[] args = ((ParameterizedType) type).getActualTypeArguments();
		return (T) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { (Class) args[0] }, this);
	}

	@Override
	public Object invoke(Object proxy, final Method method, final Object[] args)
			throws Throwable {
		// Only void methods are accepted, because the real call runs later on a pool thread and
		// has no result to hand back.
		if (method.getReturnType() != void.class) {
			throw new RuntimeException(
					"The return type of proxy method must be void.");
		}
		mThreadPool.submit(new Runnable() {

			@Override
			public void run() {
				try {
					method.invoke(AsyncProxy.this, args);
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		});
		return null;
	}

}

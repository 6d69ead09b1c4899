/*
 * Base class that turns its subclass's generic argument into a Retrofit API proxy and holds two
 * side resources: an optional weak activity reference and a lazily created CompositeDisposable.
 * Each constructor calls init, which gets the shared Retrofit from HttpClientManager, passing the
 * converter through even when it is null. init then reads the subclass's type argument via
 * getSuperClassGenricType and stores the Retrofit.create result in api. Callers add RxJava
 * subscriptions with addDisposable and release them all together with cancel.
 */
package com.aldelin.appcloud.lib.common.http;

import android.app.Activity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public abstract class ApiHandle<T> {

    private Retrofit mRetrofit;
    private CompositeDisposable compositeDisposable;
    private WeakReference<Activity> holdActivity;
    public T api;

    public ApiHandle() {
        init(null, null);
    }

    public ApiHandle(Activity activity) {
        init(null, activity);
    }

    public static void setDefaultBaseUrl(Converter.Factory convert) {
    }

    public ApiHandle(Converter.Factory convert) {
        init(convert, null);
    }

    public ApiHandle(Converter.Factory convert, Activity activity) {
        init(convert, activity);
    }

    public void init(Converter.Factory convert, Activity activity) {
        this.mRetrofit = HttpClientManager.getIns().getDefaultRetrofit(convert);
        this.api = (T) mRetrofit.create(this.getSuperClassGenricType(getClass(), 0));
        // Without an activity holdActivity stays null, and getActivity then returns null.
        if (activity != null)
            holdActivity = new WeakReference<Activity>(activity);
    }

    public T getApi() {
        return api;
    }

    public void setApi(T api) {
        this.api = api;
    }


    /**
     * 获取类的超类的参数化类型
     *
     * @param clazz
     * @param index 泛型索引值
     * @return
     */
    public static Class<Object> getSuperClassGenricType(Class clazz, int index) {
        // For class UserHandle extends ApiHandle<UserApi>, genType is ApiHandle<UserApi> and index
        // 0 gives UserApi.class; a class extending UserHandle sees a plain Class here and gets
        // Object.class, which Retrofit.create rejects because it is not an interface.
        Type genType = clazz.getGenericSuperclass();
        if (!(genType instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] params = ((ParameterizedType) genType).getActualTypeArguments();
        if (index >= params.length || index < 0) {
            return Object.class;
        }
        // A type argument that is itself parameterized or a type variable is not a Class, so it
        // also falls back to Object.class.
        if (!(params[index] instanceof Class)) {
            return Object.class;
        }
        return (Class) params[index];
    }

    public void setActivity(Activity activity) {
        holdActivity = new WeakReference<Activity>(activity);
    }

    public Activity getActivity() {
        // The weak reference lets the activity be garbage-collected, so this can return null even
        // after setActivity.
        return holdActivity == null ? null : holdActivity.get();
    }

    //取消rxJava任务
    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            if (compositeDisposable == null) {
                compositeDisposable = new io.reactivex.disposables.CompositeDisposable();

            }
            compositeDisposable.add(disposable);
        }
    }

    public void cancel() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }


}

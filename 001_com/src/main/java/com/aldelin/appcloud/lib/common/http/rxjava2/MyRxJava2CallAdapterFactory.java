package com.aldelin.appcloud.lib.common.http.rxjava2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava2 call adapter whose streams run the call on the io scheduler and deliver on the main
 * thread, so callers subscribe without choosing schedulers.
 */
public final class MyRxJava2CallAdapterFactory extends CallAdapter.Factory {

    private final RxJava2CallAdapterFactory original;

    private MyRxJava2CallAdapterFactory() {
        original = RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io());
    }

    public static MyRxJava2CallAdapterFactory create() {
        return new MyRxJava2CallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        @SuppressWarnings("unchecked")
        CallAdapter<Object, Object> adapter =
                (CallAdapter<Object, Object>) original.get(returnType, annotations, retrofit);
        if (adapter == null) {
            return null;
        }
        return new MainThreadCallAdapter(adapter);
    }

    private static final class MainThreadCallAdapter implements CallAdapter<Object, Object> {
        private final CallAdapter<Object, Object> wrapped;

        MainThreadCallAdapter(CallAdapter<Object, Object> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return wrapped.responseType();
        }

        @Override
        public Object adapt(Call<Object> call) {
            Object result = wrapped.adapt(call);
            if (result instanceof Observable) {
                return ((Observable<?>) result).observeOn(AndroidSchedulers.mainThread());
            }
            if (result instanceof Flowable) {
                return ((Flowable<?>) result).observeOn(AndroidSchedulers.mainThread());
            }
            if (result instanceof Single) {
                return ((Single<?>) result).observeOn(AndroidSchedulers.mainThread());
            }
            if (result instanceof Maybe) {
                return ((Maybe<?>) result).observeOn(AndroidSchedulers.mainThread());
            }
            if (result instanceof Completable) {
                return ((Completable) result).observeOn(AndroidSchedulers.mainThread());
            }
            return result;
        }
    }
}

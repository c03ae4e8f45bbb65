// Stands in for the vendor HTTP client's Retrofit: services made from annotated interfaces (java.lang.reflect.Proxy), sent through okhttp.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.Query;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.retrofit2.mime.TypedByteArray;
import com.bytedance.retrofit2.mime.TypedInput;
import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class Retrofit {
    static final ExecutorService WORKER = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "retrofit-worker");
        t.setDaemon(true);
        return t;
    });
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
            .addNetworkInterceptor(SsHttpCall::recordRemoteIp)
            .build();

    final String baseUrl;
    final List<Interceptor> interceptors;
    private final List<CallAdapter.Factory> adapterFactories;
    final Executor callbackExecutor = new MainThreadExecutor();
    final OkHttpClient client = BASE_CLIENT;
    private final Gson gson = new Gson();

    private Retrofit(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.adapterFactories = new ArrayList<>(builder.adapterFactories);
    }

    @SuppressWarnings("unchecked")
    public <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals": return proxy == args[0];
                    case "hashCode": return System.identityHashCode(proxy);
                    default: return service.getName() + "@" + baseUrl;
                }
            }
            Object[] callArgs = args == null ? new Object[0] : args;
            // Service methods returning Call never reach the registered factories in this stub.
            // Retrofit asks its factories in order for these methods too, with its built-in Call
            // factory last.
            if (method.getReturnType() != Call.class) {
                for (CallAdapter.Factory factory : adapterFactories) {
                    CallAdapter adapter = factory.get(method.getGenericReturnType(), method.getAnnotations(), this);
                    if (adapter != null) return adapter.adapt(new SsHttpCall<>(this, method, callArgs, adapter.responseType()));
                }
            }
            // If no factory adapts a non-Call return type, this stub still builds a plain call, so
            // the cast in responseType or on return fails with ClassCastException. Retrofit
            // instead throws IllegalArgumentException because no call adapter fits.
            return new SsHttpCall<>(this, method, callArgs, responseType(method));
        });
    }

    /** The request a service method describes with these arguments. */
    RequestBuilder requestBuilder(Method method, Object[] args) {
        String httpMethod;
        String path;
        if (method.isAnnotationPresent(GET.class)) {
            httpMethod = "GET";
            path = method.getAnnotation(GET.class).value();
        } else if (method.isAnnotationPresent(POST.class)) {
            httpMethod = "POST";
            path = method.getAnnotation(POST.class).value();
        } else {
            throw new IllegalArgumentException("no HTTP method on " + method);
        }
        Annotation[][] annotations = method.getParameterAnnotations();
        for (int i = 0; i < args.length; i++) {
            for (Annotation a : annotations[i]) {
                if (a instanceof Url && args[i] != null) path = String.valueOf(args[i]);
            }
        }
        RequestBuilder builder = new RequestBuilder(httpMethod, resolve(path));
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            for (Annotation a : annotations[i]) {
                if (a instanceof Query) {
                    if (arg != null) builder.addQueryParam(((Query) a).value(), String.valueOf(arg), false);
                } else if (a instanceof QueryMap) {
                    // A null map, or a null value in it, is skipped in this stub, and the same
                    // holds in the @FieldMap branch below. Retrofit throws
                    // IllegalArgumentException for each of these cases.
                    if (arg != null) {
                        for (Map.Entry<?, ?> q : ((Map<?, ?>) arg).entrySet()) {
                            if (q.getValue() != null) builder.addQueryParam(String.valueOf(q.getKey()), String.valueOf(q.getValue()), ((QueryMap) a).encode());
                        }
                    }
                } else if (a instanceof FieldMap) {
                    // @FormUrlEncoded is not checked in this stub. Retrofit rejects a @FieldMap on
                    // a method that lacks it.
                    if (arg != null) {
                        for (Map.Entry<?, ?> f : ((Map<?, ?>) arg).entrySet()) {
                            if (f.getValue() != null) builder.addFormField(String.valueOf(f.getKey()), String.valueOf(f.getValue()));
                        }
                    }
                } else if (a instanceof HeaderList) {
                    if (arg != null) {
                        for (Object h : (List<?>) arg) builder.addHeader(((Header) h).getName(), ((Header) h).getValue());
                    }
                } else if (a instanceof Body) {
                    builder.setBody((TypedInput) arg);
                } else if (a instanceof AddCommonParam) {
                    builder.setAddCommonParams(Boolean.TRUE.equals(arg));
                }
            }
        }
        return builder;
    }

    /** An absolute URL stands alone; a relative one goes under the base URL. */
    private String resolve(String path) {
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        String base = baseUrl == null ? "" : baseUrl.replaceAll("/+$", "");
        return base + "/" + path.replaceAll("^/+", "");
    }

    /** The T of a method returning Call<T>. */
    static Type responseType(Method method) {
        return ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
    }

    /** The body as a TypedInput, a String, or an object read from JSON. */
    Object convert(Type type, TypedByteArray body) throws Exception {
        if (type == TypedInput.class) return body;
        String text = new String(body.getBytes(), "UTF-8");
        if (type == String.class) return text;
        // This stub always decodes other types with Gson. Retrofit converts bodies only through
        // the converter factories registered on its builder.
        return gson.fromJson(text, type);
    }

    private static final class MainThreadExecutor implements Executor {
        private Handler handler;

        @Override
        public synchronized void execute(Runnable command) {
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            handler.post(command);
        }
    }

    public static final class Builder {
        private String baseUrl;
        private final List<Interceptor> interceptors = new ArrayList<>();
        private final List<CallAdapter.Factory> adapterFactories = new ArrayList<>();

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** Runs after the interceptors registered with the network settings (frameworks.baselib.network.http.e). */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        /** Adapts the service methods that return something other than a Call. */
        public Builder addCallAdapterFactory(CallAdapter.Factory factory) {
            adapterFactories.add(factory);
            return this;
        }

        public Retrofit build() {
            return new Retrofit(this);
        }
    }
}

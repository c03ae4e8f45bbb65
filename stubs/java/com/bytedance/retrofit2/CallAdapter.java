// Stands in for the vendor HTTP client's call adapter: turns a call into what a service method returns.
package com.bytedance.retrofit2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

public interface CallAdapter<R, T> {
    /** The body type the call reads. */
    Type responseType();

    T adapt(Call<R> call);

    abstract class Factory {
        /** An adapter for this return type, or null when this factory has none. */
        public abstract CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit);
    }
}

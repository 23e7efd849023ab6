/*
 * Stand-in for the Shopify Mobile Buy SDK's calls: each runs once on the client's worker thread
 * against the stand-in shop and answers on the given handler.
 */
package com.shopify.buy3;

import android.os.Handler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public class GraphCall<T> {

    public interface Callback<T> {
        /**
         * Gets the data itself here, unlike the SDK, whose onResponse gets a GraphResponse
         * wrapping the data and any GraphQL errors.
         */
        void onResponse(T data);

        void onFailure(GraphError error);
    }

    private final Executor executor;
    private final Callable<T> work;
    private volatile boolean canceled;

    GraphCall(Executor executor, Callable<T> work) {
        this.executor = executor;
        this.work = work;
    }

    public GraphCall<T> enqueue(Handler handler, Callback<T> callback) {
        executor.execute(() -> {
            Runnable answer;
            try {
                T data = work.call();
                answer = () -> callback.onResponse(data);
            } catch (Exception e) {
                GraphError error = e instanceof GraphError ? (GraphError) e : new GraphError(String.valueOf(e.getMessage()));
                answer = () -> callback.onFailure(error);
            }
            Runnable deliver = answer;
            Runnable unlessCanceled = () -> {
                if (!canceled) deliver.run();
            };
            if (handler != null) handler.post(unlessCanceled);
            else unlessCanceled.run();
        });
        return this;
    }

    public void cancel() {
        canceled = true;
    }
}

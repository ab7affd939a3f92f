package com.my.target.core.async.commands;

/**
 * A piece of work that runs off the main thread and reports its result to a listener.
 */
public interface Command<T> extends Runnable {

    void start();

    void setListener(Listener<T> listener);

    /**
     * BaseAd reads this when onComplete delivers a null result.
     */
    String getErrorMessage();

    interface Listener<T> {
        void onComplete(T result, Command<T> command);

        void onError(String error, Command<T> command);
    }
}

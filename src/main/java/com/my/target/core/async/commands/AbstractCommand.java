/*
 * Gives every command the same life cycle: start() hands the command to one of two shared
 * single-thread executors, and run() does the subclass work there and then delivers the outcome to
 * the listener on the main thread. Subclasses only fill result or errorMessage inside doWork.
 */
package com.my.target.core.async.commands;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.my.target.Tracer;

import strings.StringDecoder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Abstract Command realization. Contains algorithm of work command
 */
abstract class AbstractCommand<T> implements Command<T> {

    /**
     * Both executors are static, so all commands share them; each runs one command at a time in
     * queue order, and priority commands have their own queue instead of waiting behind background
     * ones.
     */
    private static final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
    private static final ExecutorService priorityExecutor = Executors.newSingleThreadExecutor();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected boolean priority;

    T result;
    String errorMessage;
    Listener<T> listener;
    final Context context;

    /**
     * Constructor
     * @param context application context
     */
    AbstractCommand(Context context) {
        // Keeps the application context, so a queued command holds no reference to a shorter-lived
        // context such as an activity.
        this.context = context.getApplicationContext();
    }

    AbstractCommand(Context context, byte priority) {
        this.context = context.getApplicationContext();
        // Commands built with this constructor run on the priority executor.
        this.priority = true;
    }

    @Override
    public final void run() {
        doWork();
        // Locks the same monitor as setListener, so a listener set before this point is seen, and
        // one set after it gets no callback for this run.
        synchronized (this) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // An error message wins over a result, so a subclass that sets both
                        // reports only the error.
                        if (errorMessage != null) {
                            listener.onError(errorMessage, AbstractCommand.this);
                        } else {
                            listener.onComplete(result, AbstractCommand.this);
                        }
                    }
                });
            }
        }
    }

    @Override
    public final void start() {
        Tracer.d(new StringBuilder().append(StringDecoder.decode("")).
                append(priority ? StringDecoder.decode("") : StringDecoder.decode("")).append(StringDecoder.decode("")).toString());
        if (priority) {
            priorityExecutor.execute(this);
        } else {
            backgroundExecutor.execute(this);
        }
    }

    @Override
    public final synchronized void setListener(Listener<T> listener) {
        this.listener = listener;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Method that make all work what command should do
     */
    protected abstract void doWork();
}

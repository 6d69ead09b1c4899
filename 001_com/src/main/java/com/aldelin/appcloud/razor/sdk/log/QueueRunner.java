package com.aldelin.appcloud.razor.sdk.log;

import java.util.concurrent.BlockingQueue;

/**
 * Takes items from a blocking queue in an endless loop and hands each one to exc on the calling
 * thread.
 */
public abstract class QueueRunner implements Runnable {

    BlockingQueue blockingQueue;

    @Override
    public void run() {
        // Used a while(true) in order for thread to continuously exist
        while (true) {
            try {
                // Note, this take() method is a blocking method. If there is
                // no object available, it will block until there is an
                // available object.
                Object objToUse = take();

                try {
                    // A failing item is logged and skipped so the loop keeps going.
                    exc(objToUse);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public QueueRunner(BlockingQueue queue) {
        this.blockingQueue = queue;
    }

    public Object take() throws InterruptedException {
        return blockingQueue.take();
    }

    protected abstract void exc(Object take);

}

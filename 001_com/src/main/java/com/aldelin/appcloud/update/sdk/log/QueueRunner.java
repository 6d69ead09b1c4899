/*
 * Endless consumer loop: takes items from the given blocking queue one at a time and hands each to
 * exc, which subclasses implement.
 */
package com.aldelin.appcloud.update.sdk.log;

import java.util.concurrent.BlockingQueue;

public abstract class QueueRunner implements Runnable {

    BlockingQueue blockingQueue;

    public QueueRunner(BlockingQueue queue) {
        blockingQueue = queue;
    }

    @Override
    public void run() {
        while (true) {
            try {
                Object e = take();
                // Both kinds of failure are only printed, so an error in exc or in take never
                // stops the loop.
                try {
                    exc(e);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            } catch (Throwable e2) {
                e2.printStackTrace();
            }
        }
    }

    public Object take() throws InterruptedException {
        return blockingQueue.take();
    }

    protected abstract void exc(Object daemonBean);

}

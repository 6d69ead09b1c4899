/*
 * Abstract consumer loop. run blocks in take for each queued item and hands it to exc. Exceptions
 * from exc or take are printed and the loop continues, so run never returns.
 */
package com.aldelin.appcloud.plugin.sdk.log;

import java.util.concurrent.BlockingQueue;

public abstract class QueueRunner implements Runnable {
    BlockingQueue blockingQueue ;

    public QueueRunner(BlockingQueue blockingQueue) {
        this.blockingQueue = blockingQueue;
    }

    public Object take() throws InterruptedException {
        return blockingQueue.take();
    }


    protected abstract void exc(Object obj);

    @Override
    public void run() {
        while (true){
            try {
                Object object = take();
                try {
                    exc(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Runs each enqueued task on one background thread in submission order, passing every task the
 * same Handler, which is bound to the thread that constructed this executor.
 */
package com.seldero.urms.android;

import android.os.Handler;

import com.seldero.urms.android.task.IUrmsTask;
import com.seldero.urms.android.task.IUrmsTaskExecutor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SerialTaskExecutor implements IUrmsTaskExecutor {

    private Handler handler = new Handler();
    
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public boolean enqueue(final IUrmsTask targetTask) {
        
        executor.submit(new Runnable() {
            
            @Override
            public void run() {
                targetTask.executeWithHandler(handler);
            }
        });
        return true;
    }

}

/*
 * Dispatches online tasks to four TaskWorker threads by task type and clears their queues by the
 * same type codes, while also tracking download listeners. A lazily created singleton builds and
 * starts all four workers in its constructor. Types 65536, 65539 and 65540 share worker 0; 65537
 * is split between workers 1 and 2 by a Boolean extra; 65538 goes to worker 3. destroy tears
 * everything down only while no worker is busy.
 */
package com.daldato.launcher2.online;

import android.content.Context;

import java.util.List;
import java.util.Vector;

public class OnlineTaskManager implements OnlineTaskListener {

    private static OnlineTaskManager sInstance = null;

    private OnlineServiceAgent serviceAgent = null;

    protected Context mContext = null;

    /**
     * The index of each worker is fixed by the type-to-worker mapping used in onResult and
     * onTaskUpdated.
     */
    private TaskWorker workers[] = new TaskWorker[4];

    /**
     * The Vector is synchronized, and the contains checks keep each listener in it at most once.
     */
    private Vector listeners;

    private OnlineTaskManager( final Context context ){
        listeners = new Vector();
        serviceAgent = OnlineServiceAgent.getInstance( context );
        mContext = context.getApplicationContext();
        init();
    }

    /**
     * Not synchronized; the application context is stored so that the singleton does not hold on
     * to an Activity.
     */
    public static OnlineTaskManager getInstance( final Context context ){
        if( sInstance == null ){
            sInstance = new OnlineTaskManager( context.getApplicationContext());
        }

        return sInstance;
    }

    @Override
    public void onDownloadStarted(final DownloadListener listener) {
        if( listener != null && !listeners.contains( listener ) ){
            listeners.add( listener );
        }
    }

    @Override
    public void onDownloadFinished(final DownloadListener listener) {
        if( listener != null && listeners.contains( listener ) ){
            listeners.remove( listener );
        }
    }

    /**
     * Returns the live Vector, so callers see later additions and removals and can modify it.
     */
    public List getListeners(){
        return listeners;
    }

    protected OnlineServiceAgent getServiceAgent(){
        return serviceAgent;
    }

    public void init() {
        // The null check on the first worker stops a repeated call from starting a second set of
        // threads.
        if( workers[0] == null ){
            for( int i=0; i<workers.length; ++i ){
                workers[i] = new TaskWorker(this);
                workers[i].start();
            }
        }
    }

    @Override
    public void onStatusChanged( final int status ) {
        onResult(status, true);
    }

    /**
     * Clears the worker's pending queue and, only when cancelRunning is set, flags the running
     * task as cancelled. Type 65538 only clears worker 3's queue and never sets its cancelled
     * flag; unknown codes do nothing.
     */
    @Override
    public void onResult(final int op, final boolean cancelRunning) {
        switch (op) {
            case 65536:
            case 65539:
            case 65540:
                workers[0].clearQueue();
                if( cancelRunning ) workers[0].cancelled = true;
                break;
            case 65537:
                workers[1].clearQueue();
                workers[2].clearQueue();
                if( cancelRunning ){
                    workers[1].cancelled = true;
                    workers[2].cancelled = true;
                }
                break;
            case 65538:
                workers[3].clearQueue();
                break;
            default:
        }
    }

    public boolean isWorking() {
        if( sInstance == null || workers[0] == null ) return false;

        for( int i=0; i<workers.length; ++i ){
            if( workers[i].isBusy() ) return true;
        }

        return false;
    }

    @Override
    public void onTaskUpdated( final OnlineTask task ){
        if( task != null ){
            switch( task.getType() ){
                case 65536:
                case 65539:
                case 65540:
                    workers[0].submit(task);
                    break;
                case 65537:{
                    // The boolean extra selects which of the two workers takes the task
                    final Object extra = task.getExtra();
                    // An extra that is not a Boolean throws ClassCastException here; a null extra
                    // goes to worker 2.
                    if( extra != null && ((Boolean)extra).booleanValue() ){
                        workers[1].submit(task);
                    } else {
                        workers[2].submit(task);
                    }
                    break;
                }

                case 65538:
                    workers[3].submit(task);
                    break;

                default:

            }
        }
    }

    public void destroy() {
        // Does nothing while any worker is busy, so a caller must retry later for the teardown to
        // happen.
        if( sInstance == null || isWorking() ) return;

        for( int i=0; i<workers.length; ++i ){
            workers[i].clearQueue();
            workers[i].running = false;
            workers[i].cancelled = true;
            // Interrupting wakes a worker that is blocked waiting, so that it can observe running
            // set to false.
            workers[i].interrupt();
            workers[i] = null;
        }

        mContext = null;
        if( serviceAgent != null ){
            serviceAgent.mContext = null;
            serviceAgent = null;
        }

        sInstance = null;
    }

    @Override
    public void finalize(){
        destroy();
        try{
            super.finalize();
        }catch( Throwable th ){

        }
    }
}

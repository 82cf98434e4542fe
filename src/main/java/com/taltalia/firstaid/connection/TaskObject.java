/*
 * Unit of work run by a TaskThread: runTask does the job and may throw InterruptedException when
 * stopped, while onCancelTask reacts to cancellation.
 */
package com.taltalia.firstaid.connection;

/**
 * 任务执行代码
 */
public interface TaskObject
{
    public static final int RESPONSE_SUCCESS = 0;
    public static final int RESPONSE_TIMEOUT_ONRUN = 1;
    public static final int RESPONSE_TIMEOUT_RUNNING = 2;
    
    public void runTask() throws InterruptedException;
    
    public void onCancelTask();
}

/*
 * Handle to one queued task that exposes its state, its TaskObject and a cancel call; the
 * constants name the states a task passes through, from initialize to finished or cancelled.
 */
package com.taltalia.firstaid.connection;

public interface TaskHandle
{
    /** 等待队列 */
    public static final int TASK_STATE_WAITING = 1;
    /** 已经开始执行任务 */
    public static final int TASK_STATE_RUNNING = 2;
    /** 任务结束 */
    public static final int TASK_STATE_FINISHED = 3;
    /** 任务取消 */
    public static final int TASK_STATE_CANCEL = 4;
    /** 任务取消等待中取消 */
    public static final int TASK_STATE_CANCELRUNNING = 5;
    /** 任务初始化 */
    public static final int TASK_STATE_INITIALIZE = 0;
    
    public boolean cancel();
    
    public int getState();
    
    public TaskObject getTaskObject();
}

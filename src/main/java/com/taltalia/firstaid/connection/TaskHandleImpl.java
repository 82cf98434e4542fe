/*
 * Pairs a TaskObject with the TaskQueue that schedules it and the TaskThread running it. The queue
 * and the thread move the task forward through setState and setTaskThread. cancel reads that state
 * to decide whether to pull the task from the queue's waiting list or to stop its running thread.
 */
package com.taltalia.firstaid.connection;

/**
 * 任务句柄：代表一个任务单元
 */
public class TaskHandleImpl implements TaskHandle
{
    private TaskQueue taskQueue = null;
    
    private TaskObject taskObject = null;
    
    private TaskThread taskThread = null;
    
    /**
     * Starts at initialize and changes only through setState; cancel reads it but never updates
     * it.
     */
    private int state = TASK_STATE_INITIALIZE;
    
    protected TaskHandleImpl(TaskQueue taskQueue, TaskObject taskObject)
    {
        this.taskQueue = taskQueue;
        this.taskObject = taskObject;
    }
    
    // 取消任务
    @Override
    public boolean cancel()
    {
        boolean ret = false;
        if (this.taskQueue == null)
        {
            return ret;
        }
        
        // For initialize and any unlisted state, cancel returns false without calling
        // onCancelTask; a handle already in the cancel state reports true.
        switch (state)
        {
            case TASK_STATE_INITIALIZE:
                break;
            case TASK_STATE_WAITING:
                ret = this.taskQueue.removeTask(this);
                this.taskObject.onCancelTask();
                break;
            case TASK_STATE_RUNNING:
                this.taskQueue.terminateTaskRunning(this.taskThread, this);
                this.taskObject.onCancelTask();
                ret = true;
                break;
            case TASK_STATE_CANCEL:
                ret = true;
                break;
            default:
                break;
        }
        
        // Every path past the null-queue check drops the TaskObject, so getTaskObject then returns
        // null and a TaskThread that obtains this handle skips running it.
        this.taskObject = null;
        return ret;
    }
    
    @Override
    public TaskObject getTaskObject()
    {
        return taskObject;
    }
    
    protected TaskThread getTaskThread()
    {
        return taskThread;
    }
    
    protected void setTaskThread(TaskThread taskThread)
    {
        this.taskThread = taskThread;
    }
    
    protected void setState(int state)
    {
        this.state = state;
    }
    
    @Override
    public int getState()
    {
        return this.state;
    }
}

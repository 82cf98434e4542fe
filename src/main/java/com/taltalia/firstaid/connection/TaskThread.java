/*
 * Worker loop that pulls TaskHandleImpl entries from a shared TaskQueue until the queue returns
 * none, the thread count exceeds the maximum, or the thread is terminated. It keeps the queue's
 * idle count in step: up on entry and after each task, down while a task runs and again on exit.
 * After that final decrement, the queue deletes this thread.
 */
package com.taltalia.firstaid.connection;

/**
 * 本类继承自Thread，从TaskQueue中获取任务执行
 */
public class TaskThread extends Thread
{
	private static final String TAG = "===============TaskThread===============";
	
	private TaskQueue taskQueue = null;

	private boolean isTerminate = false;
	
	protected TaskThread(TaskQueue queue)
	{
		taskQueue = queue;
	}
	
	public void run()
	{
	   
		taskQueue.increaseIdleCount();
		for (;;) 
		{
			try
			{
				// 超出线程能控制的范围，结束线程
				if (taskQueue.getThreadCount() > taskQueue.getMaxThreadCount()) 
				{
					break;
				}
				
				// 获取任务
				TaskHandleImpl taskHandleImpl = taskQueue.obtainTask(this);
				// A null task ends this worker rather than being skipped, so the loop exits
				// instead of spinning.
				if (taskHandleImpl == null) 
				{
					break;
				}
				
				taskQueue.decreaseIdleCount();
				// 执行任务
				try
				{
					TaskObject taskObject = taskHandleImpl.getTaskObject();
					if (taskObject != null) 
					{
                        // sleep(1) throws at once if an interrupt is already pending, so a task
                        // stopped before it starts lands in the inner catch and runTask is never
                        // entered.
                        sleep(1);
						taskObject.runTask();
						taskHandleImpl.setState(TaskHandle.TASK_STATE_FINISHED);
						taskQueue.increaseIdleCount();
					}
				}
				catch (InterruptedException e)
				{
				    // The thread becomes idle again either way. Interrupted but not terminated means
				    // only the task was stopped, and the thread takes the next task.
				    taskQueue.increaseIdleCount();
				    if(!isTerminate())
                    {
                        continue;
                    }
					break;
				}
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
		
		// 删除线程集，数量减一
		taskQueue.decreaseIdleCount();
		taskQueue.deleteThread(this);
	}
	
     public void setTerminate(boolean isTerminate)
     {
         synchronized (this)
         {
            this.isTerminate = isTerminate;
        }
     }
     
     public synchronized boolean isTerminate()
     {
         return isTerminate;
     }
	
}

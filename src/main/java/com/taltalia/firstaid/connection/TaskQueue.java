package com.taltalia.firstaid.connection;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 任务队列：按到达顺序把任务交给最多 maxThreadCount 个 TaskThread 执行
 */
public class TaskQueue
{
	private final LinkedList<TaskHandleImpl> mTaskList = new LinkedList<TaskHandleImpl>();

	private final ArrayList<TaskThread> mThreadList = new ArrayList<TaskThread>();

	private final int mMaxThreadCount;

	private int mIdleCount = 0;

	public TaskQueue(int maxThreadCount)
	{
		mMaxThreadCount = maxThreadCount;
	}

	/**
	 * Queues the task in TASK_STATE_WAITING and starts a thread when the idle ones cannot take it
	 * and fewer than the maximum run.
	 */
	public synchronized TaskHandle addTask(TaskObject taskObject)
	{
		TaskHandleImpl taskHandleImpl = new TaskHandleImpl(this, taskObject);
		taskHandleImpl.setState(TaskHandle.TASK_STATE_WAITING);
		mTaskList.add(taskHandleImpl);
		if (mIdleCount < mTaskList.size() && mThreadList.size() < mMaxThreadCount)
		{
			TaskThread taskThread = new TaskThread(this);
			mThreadList.add(taskThread);
			taskThread.start();
		}
		notifyAll();
		return taskHandleImpl;
	}

	public synchronized boolean removeTask(TaskHandleImpl taskHandleImpl)
	{
		taskHandleImpl.setState(TaskHandle.TASK_STATE_CANCEL);
		return mTaskList.remove(taskHandleImpl);
	}

	/**
	 * Interrupts the thread running the task; the thread then takes the next task.
	 */
	public void terminateTaskRunning(TaskThread taskThread, TaskHandleImpl taskHandleImpl)
	{
		taskHandleImpl.setState(TaskHandle.TASK_STATE_CANCELRUNNING);
		if (taskThread != null)
		{
			taskThread.interrupt();
		}
	}

	/**
	 * Waits for the next queued task and hands it out running on this thread. Null tells a
	 * terminated thread to stop.
	 */
	public synchronized TaskHandleImpl obtainTask(TaskThread taskThread) throws InterruptedException
	{
		while (mTaskList.isEmpty() && !taskThread.isTerminate())
		{
			wait();
		}
		if (taskThread.isTerminate())
		{
			return null;
		}
		TaskHandleImpl taskHandleImpl = mTaskList.removeFirst();
		taskHandleImpl.setTaskThread(taskThread);
		taskHandleImpl.setState(TaskHandle.TASK_STATE_RUNNING);
		return taskHandleImpl;
	}

	public synchronized void increaseIdleCount()
	{
		mIdleCount++;
	}

	public synchronized void decreaseIdleCount()
	{
		mIdleCount--;
	}

	public synchronized int getThreadCount()
	{
		return mThreadList.size();
	}

	public int getMaxThreadCount()
	{
		return mMaxThreadCount;
	}

	public synchronized void deleteThread(TaskThread taskThread)
	{
		mThreadList.remove(taskThread);
	}
}

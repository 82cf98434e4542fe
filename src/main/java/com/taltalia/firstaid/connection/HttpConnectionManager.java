/*
 * Lazily creates one shared instance holding a TaskQueue built with the value 5, and hands each
 * non-null request task to that queue. Null tasks are dropped silently.
 */
package com.taltalia.firstaid.connection;

public class HttpConnectionManager {
   /** 允许的最大请求队列 */
   private final int MAX_QUEUE_NUM = 5;
   private TaskQueue mTaskQueue = null;
   private static HttpConnectionManager mConnectionManager = null;

   private HttpConnectionManager() {
      mTaskQueue = new TaskQueue(MAX_QUEUE_NUM);
   }

   public static HttpConnectionManager getInstance() {
      if (mConnectionManager == null) {
         mConnectionManager = new HttpConnectionManager();
      }
      return mConnectionManager;
   }

   public void addRequestTask(TaskObject task) {
      if (task != null) {
         mTaskQueue.addTask(task);
      }
   }
}

/*
 * Lazily created singleton holding a SparseArray of task entries keyed by int; getInstance builds
 * it under the class lock on first use.
 */
package app.task;

import android.util.SparseArray;

import java.util.ArrayList;

public class TaskManager2 {

  public static TaskManager2 instance;

  public SparseArray<TaskEntry> tasks;
  public static class TaskEntry {
  }

  public TaskManager2() {
    new ArrayList<RunningTask>();
    this.tasks = new SparseArray<TaskEntry>();
  }

  public static TaskManager2 getInstance() {
    if (instance == null) {
      synchronized (TaskManager2.class) {
        if (instance == null) {
          instance = new TaskManager2();
        }
      }
    }
    return instance;
  }

}

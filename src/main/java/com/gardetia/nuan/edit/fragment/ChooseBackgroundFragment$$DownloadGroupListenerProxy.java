/*
 * Forwards Aria download-group callbacks to the matching onGroup methods of a
 * ChooseBackgroundFragment. setListener must be given that fragment before any callback arrives,
 * because every handler dereferences obj.
 */
package com.gardetia.nuan.edit.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadGroupTask;

public final class ChooseBackgroundFragment$$DownloadGroupListenerProxy extends AptNormalTaskListener<DownloadGroupTask> {
  private ChooseBackgroundFragment obj;

  public void setListener(Object obj) {
    this.obj = ((ChooseBackgroundFragment) (obj));
  }

  public void onTaskComplete(DownloadGroupTask task) {
    obj.onGroupComplete(task);
  }

  public void onTaskFail(DownloadGroupTask task, Exception e) {
    // The exception is dropped, so onGroupFail receives only the task.
    obj.onGroupFail(task);
  }

  public void onTaskRunning(DownloadGroupTask task) {
    obj.onGroupRunning(task);
  }

  public void onTaskStop(DownloadGroupTask task) {
    obj.onGroupStop(task);
  }
}

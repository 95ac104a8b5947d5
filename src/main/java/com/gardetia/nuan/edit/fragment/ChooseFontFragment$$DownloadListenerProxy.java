/*
 * Forwards Aria download-task callbacks to a ChooseFontFragment. setListener stores the target,
 * and the completion, failure, running and stop callbacks each pass the same task to the matching
 * fragment method, so setListener has to run before any callback arrives.
 */
package com.gardetia.nuan.edit.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class ChooseFontFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private ChooseFontFragment obj;

  @Override()
  public void setListener(Object obj) {
    this.obj = (ChooseFontFragment) obj;
  }

  @Override()
  public void onTaskComplete(DownloadTask task) {
    obj.onDownloadComplete(task);
  }

  @Override()
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.onDownloadFail(task,e);
  }

  @Override()
  public void onTaskRunning(DownloadTask task) {
    obj.onDownloadProgress(task);
  }

  @Override()
  public void onTaskStop(DownloadTask task) {
    obj.onDownloadStop(task);
  }
}

/*
 * Forwards Aria download events for DownloadTask to an EditTextFragment. setListener stores the
 * fragment, and each of the four task callbacks (complete, fail, running, stop) calls the matching
 * onDownload method on it, so setListener must run before any event arrives.
 */
package com.gardetia.nuan.home.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class EditTextFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private EditTextFragment obj;

  @Override
  public void setListener(Object obj) {
    this.obj = (EditTextFragment)obj;
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.onDownloadComplete(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.onDownloadFail(task, e);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.onDownloadRunning(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.onDownloadStop(task);
  }
}

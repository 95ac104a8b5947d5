package com.gardetia.nuan.edit.fragment;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Routes Aria download events to the matching ChooseStickerFragment handlers. Aria finds it by
 * this exact name, beside its fragment.
 */
public final class ChooseStickerFragment$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private ChooseStickerFragment obj;

  @Override
  public void setListener(Object obj) {
    this.obj = (ChooseStickerFragment) obj;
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

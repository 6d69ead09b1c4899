/*
 * Checks a plugin server for updates to installed plugins and passes the results to a download
 * engine. A single instance, reached through getInstance, runs checks on a single-thread scheduler
 * at an interval given in hours. Checks can also be started on demand, through request for all
 * plugins or requestSinglePlugin for one. Each check builds a request body, sends it
 * asynchronously with EasyNet, and then reports an error, reports no update, or hands plugins to
 * the engine. The volatile isRequesting flag allows only one outstanding check of either kind, and
 * each PluginConfig callback runs inside a Runnable posted through HandlerUtil.
 */
package com.aldelin.appcloud.plugin.sdk.server;

import android.os.Bundle;
import android.util.Log;

import com.aldelin.appcloud.plugin.sdk.PluginConfig;
import com.aldelin.appcloud.plugin.sdk.PluginManager;
import com.aldelin.appcloud.plugin.sdk.PluginSdkContext;
import com.aldelin.appcloud.plugin.sdk.download.IDownloadEngine;
import com.aldelin.appcloud.plugin.sdk.download.OkDownloadEngine;
import com.aldelin.appcloud.plugin.sdk.model.Condition;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.appcloud.plugin.sdk.model.request.DispatchRequest;
import com.aldelin.appcloud.plugin.sdk.model.request.UpdateRequest;
import com.aldelin.appcloud.plugin.sdk.model.response.PluginData;
import com.aldelin.appcloud.plugin.sdk.model.response.PluginList;
import com.aldelin.appcloud.plugin.sdk.net.EasyNet;
import com.aldelin.appcloud.plugin.sdk.net.HandlerUtil;
import com.aldelin.appcloud.plugin.sdk.net.IRequest;
import com.aldelin.appcloud.plugin.sdk.net.IResponseListener;
import com.aldelin.messagecenter.api.util.StringUtil;
import com.aldelin.appcloud.plugin.sdk.utils.PluginUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class DispatchServer {

  private final String TAG = DispatchServer.class.getSimpleName();
  /**
   * Not final because startCheckTask and restartCheckTask replace it with a new executor once the
   * old one has been shut down.
   */
  private ScheduledExecutorService scheduledExecutorService =
      Executors.newSingleThreadScheduledExecutor();
  /**
   * Volatile so the double-checked locking in getInstance never hands another thread a partly
   * built instance.
   */
  private static volatile DispatchServer dispatchServer = null;
  /**
   * Set just before a check request is sent. It is cleared in the listener's finally block or in
   * onError, so request and requestSinglePlugin refuse to start while a reply is pending.
   */
  private volatile boolean isRequesting = false;
  /**
   * Keeps startCheckTask from scheduling the periodic check twice. Only stopCheckTask resets it;
   * restartCheckTask leaves it unchanged.
   */
  private volatile boolean isStartCheckTask = false;
  /**
   * The catch matters because scheduleAtFixedRate suppresses every later run once a task throws.
   * Without it, one failed check would end the periodic schedule.
   */
  private Runnable checkTask = new Runnable() {
    @Override public void run() {
      try {
        request();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  };

  private IDownloadEngine downloadEngine;

  private DispatchServer() {
    // The engine is created once and shared by batch and single downloads. It is also passed to
    // the single-check callback.
    downloadEngine = new OkDownloadEngine();
  }

  public static DispatchServer getInstance() {
    // The second null check inside the lock stops two threads that both saw null from creating two
    // instances.
    if (dispatchServer == null) {
      synchronized (DispatchServer.class) {
        if (dispatchServer == null) {
          dispatchServer = new DispatchServer();
        }
      }
    }
    return dispatchServer;
  }

  /**
   * 检测下载引擎是否在下载和获取是否在请求操作
   */

  public boolean isRequesting() {
    // Stays true from the moment a check is sent, through the whole download the engine performs
    // afterwards, because it ORs in the engine's state.
    return isRequesting || downloadEngine.isDownloading();
  }

  /**
   * 开启定时更新任务
   */

  public void startCheckTask(long time) {
    // The interval is in hours, so 0 or a negative value is logged and ignored.
    if (time < 1) {
      Log.e(TAG, "检测升级间隔时间不能小于1个小时");
      return;
    }
    if (!isStartCheckTask) {
      isStartCheckTask = true;
      Log.d(TAG, "starting checkTask ...");
      try {
        // After stopCheckTask the old executor is shut down and cannot accept tasks, so a fresh
        // one is built here.
        if (scheduledExecutorService == null || scheduledExecutorService.isShutdown()) {
          scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        // The initial delay is 0, so the first check runs immediately. With time 6, checks start
        // at hours 0, 6, 12 and so on. The single thread never runs two ticks at once, but request
        // only sends the call and returns, so a tick does not wait for the reply.
        scheduledExecutorService.scheduleAtFixedRate(checkTask, 0, time, TimeUnit.HOURS);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 设置间隔时间，重启检测任务
   */
  public void restartCheckTask(long time) {
    if (time < 1) {
      Log.e(TAG, "检测升级间隔时间不能小于1个小时");
      return;
    }
    try {
      // Shutting the old executor down cancels its periodic task, and the new executor takes over
      // the schedule with a fresh first run at delay 0. The method does nothing if the field is
      // null.
      if (scheduledExecutorService != null) {
        if (!scheduledExecutorService.isShutdown()) {
          scheduledExecutorService.shutdown();
        }
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(checkTask, 0, time, TimeUnit.HOURS);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * 取消定时更新任务
   */

  public void stopCheckTask() {
    try {
      if (scheduledExecutorService != null) {
        // Shutdown stops future periodic runs, but a check already in flight still completes.
        scheduledExecutorService.shutdown();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Resetting the flag lets a later startCheckTask schedule again.
    isStartCheckTask = false;
  }

  public void request() {
    // A check already in flight causes this call to be dropped, not queued, whether the pending
    // check came from the timer or a manual call.
    if (isRequesting) {
      Log.e(TAG, "正在请求更新，请稍候再试！");
      return;
    }
    List<Plugin> pluginList = PluginUtil.listPlugin();
    // Returns before the flag is set and before any callback, so with nothing installed no
    // onCheckStart is ever posted.
    if (pluginList == null || pluginList.size() == 0) {
      Log.d(TAG, "no plugin installed");
      return;
    }

    if (PluginConfig.getPluginCheckCallback() != null) {
      HandlerUtil.post(new Runnable() {
        @Override public void run() {
          PluginConfig.getPluginCheckCallback().onCheckStart();
        }
      });
    }
    // Set only after the plugin list is known to be non-empty. It must be set before the
    // asynchronous send so that a second call cannot start in the meantime.
    isRequesting = true;
    DispatchRequest dispatchRequest = generateDispatchRequest(pluginList);
    EasyNet easyNet = EasyNet.newInstance();
    IRequest request = easyNet.async();
    request.request(PluginManager.getInstance().getUrlDispatch(), dispatchRequest,
        new IResponseListener<PluginList>() {
          // Shared reply handler for onSuccess. The finally block clears isRequesting whether the
          // reply is an error or startDownload throws.
          public void run(final PluginList data) {
            try {
              // A null body and a body whose isSuccess is false are both reported as check errors,
              // with the server's message and code added when a body exists.
              if (data == null || !data.isSuccess()) {
                Log.e(TAG, "check plugins update request error :" + (data == null ? ""
                    : data.getErrmsg() + " " + data.getCode()));
                if (PluginConfig.getPluginCheckCallback() != null) {
                  HandlerUtil.post(new Runnable() {
                    @Override public void run() {
                      PluginConfig.getPluginCheckCallback()
                          .onCheckError(new Exception(
                              "check plugins update request error :" + (data == null ? ""
                                  : data.getErrmsg() + " " + data.getCode())));
                    }
                  });
                }
              } else {
                // The returned list may be null or empty; startDownload turns that into noUpdate.
                startDownload(data.getData());
              }
            } finally {
              isRequesting = false;
            }
          }

          @Override
          public void onSuccess(final PluginList obj) {
            run(obj);
          }

          @Override
          public void onError(int errorCode, int subErrorCode, final String errorMessage,
              Bundle bundle) {
            // Cleared before the error callback is posted, so a new check may be started from
            // inside onCheckError.
            isRequesting = false;
            Log.e(TAG, "check plugins update request error :" + errorCode + " " + subErrorCode);
            if (PluginConfig.getPluginCheckCallback() != null) {
              HandlerUtil.post(new Runnable() {
                @Override public void run() {
                  PluginConfig.getPluginCheckCallback().onCheckError(new Exception(errorMessage));
                }
              });
            }
          }
        });
  }

  /**
   * 初始化检查更新的请求参数
   */
  private DispatchRequest generateDispatchRequest(List<Plugin> pluginList) {
    DispatchRequest dispatchRequest = new DispatchRequest();
    dispatchRequest.setAppKey(PluginConfig.getAppKey());
    dispatchRequest.setPluginList(pluginList);
    dispatchRequest.setPackageName(PluginSdkContext.getContext().getPackageName());
    Condition condition = Condition.createCondition();
    dispatchRequest.setConditions(condition);
    return dispatchRequest;
  }

  /**
   * 检查单个插件的更新
   */
  public void requestSinglePlugin(String name) {
    // Shares the isRequesting flag with request, so a single check is refused while a full check
    // is pending, and the reverse also holds.
    if (isRequesting) {
      Log.e(TAG, "正在请求更新，请稍候再试！");
      return;
    }
    final Plugin targetPlugin = PluginUtil.getPlugin(name);
    if (PluginConfig.getPluginSingleCheckCallback() != null) {
      HandlerUtil.post(new Runnable() {
        @Override public void run() {
          PluginConfig.getPluginSingleCheckCallback().onCheckStart();
        }
      });
    }
    // Unlike request, this method makes no empty-install check; the plugin found by name goes into
    // the request as it is.
    isRequesting = true;
    UpdateRequest updateRequest = generateUpdateRequest(targetPlugin);
    EasyNet easyNet = EasyNet.newInstance();
    IRequest request = easyNet.async();
    request.request(PluginManager.getInstance().getUrlSingle(), updateRequest,
        new IResponseListener<PluginData>() {
          public void run(final PluginData data) {
            try {
              if (data == null || !data.isSuccess()) {
                Log.e(TAG, "check plugins update request error :" + (data == null ? ""
                    : data.getErrmsg() + " " + data.getCode()));
                if (PluginConfig.getPluginSingleCheckCallback() != null) {
                  HandlerUtil.post(new Runnable() {
                    @Override public void run() {
                      PluginConfig.getPluginSingleCheckCallback()
                          .onCheckError(new Exception(
                              "check plugins update request error :" + (data == null ? ""
                                  : data.getErrmsg() + " " + data.getCode())));
                    }
                  });
                }
              } else {
                // When a single-check callback is set, it decides on the main thread: returning
                // true from hasNewVersion means it handles the download itself, and false lets the
                // SDK download. If no callback is set, or the data is null, has no src or carries a
                // server error, startSingleDownload handles the rest, including reporting noUpdate
                // for null.
                if (data.getData() != null
                    && data.getData().getSrc() != null
                    && !(data.getData().getVersionCode() == -1
                        && !StringUtil.isEmpty(data.getData().getUpdateContent()))
                    && PluginConfig.getPluginSingleCheckCallback() != null) {
                  HandlerUtil.post(new Runnable() {
                    @Override public void run() {
                      // The engine is passed along so the callback can run the download itself
                      // when it returns true.
                      if (!PluginConfig.getPluginSingleCheckCallback()
                          .hasNewVersion(data.getData(), downloadEngine)) {
                        startSingleDownload(data.getData());
                      }
                    }
                  });
                } else {
                  startSingleDownload(data.getData());
                }
              }
            } finally {
              // Cleared once run returns, which can happen before the posted hasNewVersion call
              // has run.
              isRequesting = false;
            }
          }

          @Override
          public void onSuccess(final PluginData obj) {
            run(obj);
          }

          @Override
          public void onError(int errorCode, int subErrorCode, final String errorMessage,
              Bundle bundle) {
            isRequesting = false;
            Log.e(TAG, "check plugins update request error :" + errorCode + " " + subErrorCode);
            if (PluginConfig.getPluginSingleCheckCallback() != null) {
              HandlerUtil.post(new Runnable() {
                @Override public void run() {
                  PluginConfig.getPluginSingleCheckCallback()
                      .onCheckError(new Exception(errorMessage));
                }
              });
            }
          }
        });
  }

  /**
   * 初始化参数
   */
  private UpdateRequest generateUpdateRequest(Plugin targetPlugin) {
    UpdateRequest updateRequest = new UpdateRequest();
    updateRequest.setAppKey(PluginConfig.getAppKey());
    updateRequest.setPlugin(targetPlugin);
    updateRequest.setPackageName(PluginSdkContext.getContext().getPackageName());
    Condition condition = Condition.createCondition();
    updateRequest.setConditions(condition);
    return updateRequest;
  }

  /**
   * The list is non-empty here. A single entry with versionCode -1 and non-empty update text is
   * treated as a server error, not as an update. For example, [{versionCode -1, updateContent
   * "expired"}] leads to onCheckError("expired"). With two or more entries, no such check is made
   * and the whole list goes to the engine.
   */
  private void startDownload(final List<Plugin> pluginList) {
    if (pluginList != null && pluginList.size() > 0) {
      if (pluginList.size() == 1) {
        Plugin plugin = pluginList.get(0);
        if (plugin != null
            && plugin.getVersionCode() == -1
            && !StringUtil.isEmpty(plugin.getUpdateContent())) {
          final String errMsg = plugin.getUpdateContent();
          Log.e(TAG, "check plugins update request error :" + errMsg);
          if (PluginConfig.getPluginCheckCallback() != null) {
            HandlerUtil.post(new Runnable() {
              @Override public void run() {
                PluginConfig.getPluginCheckCallback().onCheckError(new Exception(errMsg));
              }
            });
          }
          return;
        }
      }

      // The engine owns the download from this point and reports through its own callbacks.
      if (downloadEngine != null) {
        downloadEngine.startDownload(pluginList);
      } else {
        if (PluginConfig.getPluginDownloadCallback() != null) {
          HandlerUtil.post(new Runnable() {
            @Override public void run() {
              PluginConfig.getPluginDownloadCallback()
                  .onDownloadError(new Exception("內部错误，没有下载引擎"));
            }
          });
        }
      }
    } else {
      // A null or empty list means the server had nothing newer, which is reported as noUpdate.
      if (PluginConfig.getPluginCheckCallback() != null) {
        HandlerUtil.post(new Runnable() {
          @Override public void run() {
            PluginConfig.getPluginCheckCallback().noUpdate();
          }
        });
      }
    }
  }

  private void startSingleDownload(final Plugin plugin) {
    // A null plugin, or a plugin with no src, is reported as noUpdate. This covers a reply whose
    // data field is null.
    if (plugin != null && plugin.getSrc() != null) {
      // The same versionCode -1 rule as the batch path, applied to the single plugin: onCheckError
      // receives the server's update text and nothing is downloaded.
      if (plugin.getVersionCode() == -1
          && !StringUtil.isEmpty(plugin.getUpdateContent())) {
        final String errMsg = plugin.getUpdateContent();
        Log.e(TAG, "check plugins update request error :" + errMsg);
        if (PluginConfig.getPluginSingleCheckCallback() != null) {
          HandlerUtil.post(new Runnable() {
            @Override public void run() {
              PluginConfig.getPluginSingleCheckCallback().onCheckError(new Exception(errMsg));
            }
          });
        }
        return;
      }
      if (downloadEngine != null) {
        // The download runs on the shared engine, so isRequesting() keeps returning true until it
        // finishes.
        downloadEngine.startSingleDownload(plugin);
      } else {
        if (PluginConfig.getPluginSingleDownloadCallback() != null) {
          HandlerUtil.post(new Runnable() {
            @Override public void run() {
              PluginConfig.getPluginSingleDownloadCallback()
                  .onDownloadError(new Exception("內部错误，没有下载引擎"));
            }
          });
        }
      }
    } else {
      if (PluginConfig.getPluginSingleCheckCallback() != null) {
        HandlerUtil.post(new Runnable() {
          @Override public void run() {
            PluginConfig.getPluginSingleCheckCallback().noUpdate();
          }
        });
      }
    }
  }
}

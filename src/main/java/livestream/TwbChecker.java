/*
 * Runs reachability checks against a configured URL one at a time and logs each outcome with its
 * origin and elapsed time. check() either starts a task at once or queues it. Each finished task
 * logs its result and calls runNext(), which starts the next queued task or clears running, so at
 * most one check is in flight through this instance. Log lines are tagged with the running request
 * total.
 */
package livestream;

import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.thread.TaskExecutor;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;

public class TwbChecker {

  private static volatile TwbChecker instance;
  private final TaskExecutor executor = com.quanevan.thread.ThreadPools.defaultExecutor();
  private final LinkedList<CheckTask> pending = new LinkedList<>();
  private boolean running;
  /**
   * Static count of check() calls. Logs read its current value, so a queued task's log can show a
   * higher index than it had when it was queued.
   */
  private static long requestCount;

  private TwbChecker() {

  }

  public static TwbChecker getInstance() {
    if (instance == null) {
      synchronized (TwbChecker.class) {
        if (instance == null) {
          instance = new TwbChecker();
        }
      }
    }

    return instance;
  }

  /**
   * Synchronized with check() so that a task cannot be queued between finding the queue empty and
   * clearing running.
   */
  private synchronized void runNext() {
    if (!pending.isEmpty()) {
      executor.execute(pending.removeFirst());
    } else {
      running = false;
    }
  }

  private void onCheckResult(CheckResult result) {
    if (result == null) {
      logError("CHECK_TWB_API response is null.");
      return;
    }

    // Elapsed time is measured from task creation, so it includes time spent waiting in the queue.
    long elapsed = System.currentTimeMillis() - result.stamp.startTime;
    String tag = result.success ? "LS_ANDROID_TWB INFO" : "LS_ANDROID_TWB ERROR";
    String message = String.format(
        "index:%s, CHECK_TWB_API status: %s, time: %s ms, origin: %s",
        requestCount,
        result.success,
        elapsed,
        result.stamp.origin);
    LSLogUtils.dTwbTag(tag, message);

    runNext();
  }

  private static void logError(String error) {
    LSLogUtils.dTwbTag("LS_ANDROID_TWB ERROR", String.format("index:%s, CHECK_TWB_API Exception message: %s", requestCount, error));
  }

  public synchronized void check(String origin) {
    ++requestCount;
    if (!running) {
      running = true;
      // Nothing is running, so run this task straight away.
      executor.execute(createTask(origin, this::onCheckResult));
    } else {
      pending.addLast(createTask(origin, this::onCheckResult));
    }
  }

  private CheckTask createTask(String origin, ResultCallback callback) {
    return new CheckTask(getUrl(), new RequestStamp(origin), callback);
  }

  private String getUrl() {
    // a setting points the check at this machine (the service's own page is outside the run's reach)
    return com.quanevan.tyty.common.app.AppConfig.settings.twbCheckUrl;
  }

  static void reportError(final String message) {
    logError(message);
  }

  private static class RequestStamp {

    String origin;
    long startTime;

    RequestStamp(String origin) {
      this.origin = origin;
      startTime = System.currentTimeMillis();
    }
  }

  private interface ResultCallback {

    void onResult(CheckResult result);
  }

  private static class CheckResult {

    RequestStamp stamp;
    boolean success;

    public CheckResult(boolean success, RequestStamp stamp) {
      this.success = success;
      this.stamp = stamp;
    }
  }

  private static class CheckTask implements Runnable {

    String url;
    RequestStamp stamp;
    ResultCallback callback;

    public CheckTask(String url, RequestStamp stamp, ResultCallback callback) {
      this.url = url;
      this.stamp = stamp;
      this.callback = callback;
    }

    private void fetch(ResultCallback callback) {
      HttpURLConnection connection = null;
      try {
        URL url = new URL(this.url);
        connection = (HttpURLConnection) url.openConnection();
        connection.setRequestMethod("GET");
        connection.connect();
        int code = connection.getResponseCode();
        // Only status 200 counts as success; any other code, such as 204 or a redirect, is
        // reported as a failure.
        callback.onResult(new CheckResult(code == 200, stamp));
      } catch (Exception exception) {
        exception.printStackTrace();
        callback.onResult(new CheckResult(false, stamp));
        TwbChecker.reportError(exception.getMessage());
      } finally {
        // connection stays null if building the URL or opening the connection throws, hence this
        // check.
        if (connection != null) {
          connection.disconnect();
        }
      }
    }

    @Override
    public void run() {
      fetch(callback);
    }
  }
}

package com.vallalix.android.tapzoo.persistence;

/**
 * A runner thread for data persistence work.
 *
 */
public class PersistenceExecutor {
  /**
   * Created lazily on first use by getInstance; initInstance replaces any existing instance.
   */
  private static PersistenceExecutor instance;
  private final BackgroundThread executor;

  protected PersistenceExecutor() {
    executor = new BackgroundThread(PersistenceExecutor.class.getSimpleName());
  }

  public static void initInstance() {
    instance = new PersistenceExecutor();
  }

  /**
   * Run the task sometime soon.
   *
   * @param task task to run
   */
  public static void submit(Runnable task) {
    // Tasks run on a single background thread, so they run in the order they were submitted.
    getInstance().executor.post(task);
  }

  public static PersistenceExecutor getInstance() {
    if (instance == null) {
      initInstance();
    }
    return instance;
  }

  /**
   * Flush the queue of persists.
   */
  public void flush() {
    executor.flush();
  }

  /**
   * Stop the thread of data persistence.
   */
  public void shutdown() {
    executor.pause();
  }

  /**
   * Restart the thread of data persistence.
   */
  public void resume() {
    executor.resume();
  }

}

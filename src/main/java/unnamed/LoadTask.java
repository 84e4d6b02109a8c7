package unnamed;

import TigerWoodsPGATOUR07.EASports.Mobile;

/**
 * Loads the series' next event, the course after the one in play, on its own thread.
 * getProgress climbs to 100, gives 99 while the load finishes and a value below 0 when it
 * fails: -3 when the course's data is not there, -1 when it cannot be read.
 */
public final class LoadTask implements Runnable {

    /** The pause after each step, which leaves the game loop time to draw the loading band. */
    private static final int STEP_PAUSE = 60;

    /** The time (ms) past which the load has timed out; -1 for none. */
    public long deadline = -1L;
    /** The loaded course, once progress is 100. */
    public CourseData course;

    private int index;
    private volatile int progress;
    private volatile boolean waiting;
    private volatile boolean running;

    /**
     * Starts the load.
     *
     * @param code The loading screen's entry code.
     * @param param An Integer: the time the load may take, in tenths of a second.
     */
    public final void start(int code, Object param) {
        // The course after the current one is loaded. There is no upper bound here: a course with
        // no data shows up as progress -3.
        index = Mobile.getInstance().settings.course + 1;
        // The parameter is in tenths of a second, so 50 gives a deadline 5000 ms from now.
        deadline = System.currentTimeMillis() + ((Integer) param).intValue() * 100L;
        // Both flags are set before the thread starts, so isRunning is already true and isWaiting
        // stays true until run begins.
        waiting = true;
        running = true;
        new Thread(this).start();
    }

    public final void run() {
        waiting = false;
        try {
            step(10);
            CourseData loaded = CourseData.read(index);
            // A null result means the course has no data, unlike a read that throws.
            if (loaded == null) {
                progress = -3;
                return;
            }
            step(98);
            // Progress 99 is published first. The course is handed over only if neither finish nor
            // cancel has cleared running, and then progress stays at 99.
            progress = 99;
            if (running) {
                course = loaded;
                progress = 100;
            }
        } catch (Exception e) {
            // Any exception, an interrupted pause included, reports -1.
            progress = -1;
        } finally {
            // This runs on every exit, the -3 return included.
            running = false;
        }
    }

    private void step(int reached) throws InterruptedException {
        // Progress is published before the pause so that the loading band can show it.
        progress = reached;
        Thread.sleep(STEP_PAUSE);
    }

    public final int getProgress() {
        return progress;
    }

    /** True until the task's thread has begun. */
    public final boolean isWaiting() {
        return waiting;
    }

    public final boolean isRunning() {
        return running;
    }

    /** Stops the thread, keeping what it has loaded. */
    public final void finish() {
        running = false;
    }

    /** Stops the thread and drops what it has loaded. */
    public final void cancel() {
        running = false;
        // This also drops a course that was already handed over.
        course = null;
    }
}

package prepare;

import java.util.HashSet;
import java.util.Set;

/** Keeps the steps that started and have not finished, so that a step is not started twice. */
public final class PrepareHelper {
    private static final Set<PrepareFinishCallback> running = new HashSet<>();

    private PrepareHelper() {
    }

    /** The step starts. */
    public static void onPrepare(PrepareFinishCallback step) {
        running.add(step);
    }

    /** The step finished. */
    public static void onFinished(PrepareFinishCallback step) {
        running.remove(step);
    }

    public static boolean isRunning(PrepareFinishCallback step) {
        return running.contains(step);
    }
}

package rc;

import com.quanevan.service.media.model.eTaskType;

/** A row of a punch card's detail: one task of the card and one student's record of it. */
public class TaskEntry {
    /** The task type's name, as the row's label shows it. */
    public String typeName;
    public Element element;

    /** A student's record of a task: the task, its days, and whether the work is done and shown (shared). */
    public static class Element {
        public Task task;
        /** The days the task can be done on ("yyyy-MM-dd"). */
        public String startDate;
        public String endDate;
        public boolean done;
        /** Whether the teacher has checked the work. */
        public boolean checked;
        public boolean shared;

        public boolean isDone() {
            return done;
        }
    }

    /** A task of a punch card; deleted when the teacher took it off the card. */
    public static class Task {
        public String taskId;
        public eTaskType taskType;
        public boolean deleted;
    }
}

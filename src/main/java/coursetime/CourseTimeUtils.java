package coursetime;

import com.quanevan.service.social.model.course.ArrangeTime;

import java.util.List;

/** Dates and periods of course schedules as the schedule lists show them. */
public final class CourseTimeUtils {
    private CourseTimeUtils() {
    }

    /** The days ("MM/dd") of the slots, in their order, comma separated. */
    public static String formatDates(List<ArrangeTime> times) {
        StringBuilder days = new StringBuilder();
        for (ArrangeTime time : times) {
            if (days.length() > 0) days.append(", ");
            days.append(shortDay(time.lectureDate));
        }
        return days.toString();
    }

    /** A period from one "yyyy-MM-dd HH:mm" to another, as "MM/dd HH:mm - MM/dd HH:mm". */
    public static String formatTimeRange(String start, String end) {
        return shortDay(start) + " - " + shortDay(end);
    }

    private static String shortDay(String date) {
        return date != null && date.length() >= 10 ? date.substring(5, 7) + "/" + date.substring(8) : String.valueOf(date);
    }
}

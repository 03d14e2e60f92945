package planwheel;

/** Told the daily word count the user settles on in a plan wheel: its index among the counts, and the count. */
public interface PlanSelectListener {
    void onSelected(int wheelIndex, int eachDayCount);
}

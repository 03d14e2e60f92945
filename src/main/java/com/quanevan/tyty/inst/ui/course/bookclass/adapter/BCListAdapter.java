/*
 * Binds reservations to rows: time span, course with class, teacher and a line about the students.
 * The list is held by reference, so its owner adds items and calls notifyDataSetChanged; taps go
 * to the optional listener. studentsText fills the last line, and a subclass overrides it to show
 * something other than the booked count.
 */
package com.quanevan.tyty.inst.ui.course.bookclass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.service.social.model.bookclass.ReservationBeanBase;
import com.quanevan.tyty.inst.R;

import java.util.List;

import util.NameUtils;

/** Rows of a day's bookable classes: time, course and class, teacher, how many booked; a tap opens the row. */
public class BCListAdapter extends RecyclerView.Adapter<BCListAdapter.Holder> {
    public interface ItemClickListener {
        void onItemClick(ReservationBeanBase reservation);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView time;
        final TextView course;
        final TextView teacher;
        final TextView students;

        Holder(View view) {
            super(view);
            time = view.findViewById(R.id.tv_time);
            course = view.findViewById(R.id.tv_course);
            teacher = view.findViewById(R.id.tv_teacher);
            students = view.findViewById(R.id.tv_students);
        }
    }

    /**
     * Protected so that subclasses can format their own strings.
     */
    protected final Context context;
    private final List<ReservationBeanBase> reservations;
    private final ItemClickListener listener;

    public BCListAdapter(Context context, List<ReservationBeanBase> reservations, ItemClickListener listener) {
        this.context = context;
        // Kept by reference, not copied, so the owner's later additions show after a notify.
        this.reservations = reservations;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.bc_item_reservation, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ReservationBeanBase reservation = reservations.get(position);
        holder.time.setText(context.getString(R.string.bc_time, clock(reservation.startTime), clock(reservation.endTime)));
        // Without a class name only the course title shows; a course "Math" with class "A1" gives
        // "Math · A1".
        holder.course.setText(reservation.className == null ? reservation.courseTitle : reservation.courseTitle + " · " + reservation.className);
        // A reservation with no teacher still shows the label, with an empty name.
        holder.teacher.setText(context.getString(R.string.bc_teacher, reservation.teacher == null ? "" : NameUtils.getDisplayName(reservation.teacher)));
        holder.students.setText(studentsText(reservation));
        // The lambda captures this row's reservation, so a recycled holder gets a fresh listener
        // on every bind.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(reservation);
        });
    }

    protected String studentsText(ReservationBeanBase reservation) {
        // No student list counts as 0 booked; 3 students in a class of 10 places fill the string
        // with 3 and 10.
        int booked = reservation.students == null ? 0 : reservation.students.size();
        return context.getString(R.string.bc_booked_count, booked, reservation.maxStudents);
    }

    @Override
    public int getItemCount() {
        return reservations.size();
    }

    /** "HH:mm" of a "yyyy-MM-dd HH:mm:ss" time. */
    private static String clock(String time) {
        // Text of 16 or more characters gives its characters 11 to 15, the HH:mm of a full
        // date-time; shorter or null text comes back unchanged, so a bare "09:30" stays "09:30".
        return time != null && time.length() >= 16 ? time.substring(11, 16) : time;
    }
}

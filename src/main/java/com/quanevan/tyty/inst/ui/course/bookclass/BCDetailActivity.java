/*
 * Lists one teacher's bookable classes for one day. start passes the teacher id and the day
 * ("yyyy-MM-dd") as extras. onCreate queries the reservation service from 00:00:00 to 23:59:59 of
 * that day, adds the results to the list the adapter shares, and names the teacher in the title
 * from the first result.
 */
package com.quanevan.tyty.inst.ui.course.bookclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.social.model.bookclass.ReservationBeanBase;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.bookclass.adapter.BCListAdapter;

import java.util.ArrayList;
import java.util.List;

import util.NameUtils;

/** A teacher's bookable classes of one day. */
public class BCDetailActivity extends BaseActivity {
    public static void start(Activity activity, String teacherId, String date) {
        activity.startActivity(new Intent(activity, BCDetailActivity.class).putExtra("teacherId", teacherId).putExtra("date", date));
    }

    /**
     * The adapter holds this same list, so adding to it and then notifying is how rows appear.
     */
    private final List<ReservationBeanBase> reservations = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bc_activity_detail);
        String date = getIntent().getStringExtra("date");
        RecyclerView list = findViewById(R.id.rv_data);
        list.setLayoutManager(new LinearLayoutManager(this));
        // With a null listener, tapping a row does nothing on this screen.
        list.setAdapter(new BCListAdapter(this, reservations, null));
        CommonServices.reservationService.queryReservationList(date + " 00:00:00", date + " 23:59:59", 0, 99, null, null,
                getIntent().getStringExtra("teacherId"), (response, error) -> {
                    // A failed or empty response leaves the list empty and the title as laid out;
                    // the error is not shown.
                    if (response == null || response.getReservationCourseList() == null) return;
                    reservations.addAll(response.getReservationCourseList());
                    list.getAdapter().notifyDataSetChanged();
                    // The title needs a teacher name, taken from the first reservation, so it
                    // stays as laid out when the day has no classes.
                    if (!reservations.isEmpty()) {
                        TextView title = findViewById(R.id.tv_title);
                        title.setText(getString(R.string.bc_teacher_classes, NameUtils.getDisplayName(reservations.get(0).getTeacher()), date));
                    }
                });
    }
}

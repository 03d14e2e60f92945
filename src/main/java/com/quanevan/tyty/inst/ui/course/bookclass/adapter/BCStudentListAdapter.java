/*
 * Reuses the reservation rows of the parent adapter but replaces the booked count with the names
 * of the students and the reservation's status.
 */
package com.quanevan.tyty.inst.ui.course.bookclass.adapter;

import android.content.Context;

import com.quanevan.service.social.model.bookclass.ReservationBeanBase;
import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.List;

import util.NameUtils;

/** The booking rows as students see them: who booked, and the booking's status. */
public class BCStudentListAdapter extends BCListAdapter {
    public BCStudentListAdapter(Context context, List<ReservationBeanBase> reservations, ItemClickListener listener) {
        super(context, reservations, listener);
    }

    @Override
    protected String studentsText(ReservationBeanBase reservation) {
        List<String> names = new ArrayList<>();
        // A reservation without students leaves the list empty, so the label shows no names.
        if (reservation.students != null) {
            for (SUser student : reservation.students) names.add(NameUtils.getDisplayName(student));
        }
        String text = context.getString(R.string.bc_students, String.join(", ", names));
        // The status's type name follows a " · " only when a status is set; without one just the
        // names are shown.
        return reservation.status == null ? text : text + " · " + reservation.status.getTypeName();
    }
}

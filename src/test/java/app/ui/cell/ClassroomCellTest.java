/*
 * Checks that the classroom cell job lists only the classrooms of the signed-in teacher's
 * institution, binds each room's name and seat count, and reports its delete button to the host.
 */
package app.ui.cell;

import static app.profile.JobHost.report;
import static app.ui.cell.CellsHost.count;
import static app.ui.cell.CellsHost.data;
import static app.ui.cell.CellsHost.open;
import static app.ui.cell.CellsHost.row;
import static app.ui.cell.CellsHost.tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The classroom cells in their host list: the institution's classrooms, their seats, edit and delete. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomCellTest {
    @Test
    public void showsTheInstitutionsClassroomsAndReportsTheirButtons() {
        // Room A belongs to i1, the teacher's institution. The other room belongs to i2 and must
        // not be listed, which the count of 1 checks.
        HostActivity host = open(data("", "", "'classrooms': [{'classroomId': 'c1', 'institutionId': 'i1', 'name': 'Room A', 'capacity': 8},"
                + " {'classroomId': 'c2', 'institutionId': 'i2', 'name': 'Elsewhere', 'capacity': 3}]"), "Cells: classrooms");
        assertEquals(1, count(host));
        View room = row(host, 0);
        assertEquals("Room A", ((TextView) room.findViewById(R.id.tv_classroom_name)).getText().toString());
        assertEquals("8 seats", ((TextView) room.findViewById(R.id.tv_capacity)).getText().toString());
        tap(room.findViewById(R.id.ll_del));
        // The report begins with the app's delete label, so the test reads it from resources
        // instead of spelling it out.
        assertEquals(host.getString(R.string.button_delete) + ": Room A", report(host));
    }
}

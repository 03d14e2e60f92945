package app.ui.cell;

import android.view.View;
import android.widget.ListView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;

import app.profile.JobHost;

/** Test helper: the data the cell jobs run on, and the rows of a host list. */
final class CellsHost {
    /** The institution (with its features), a teacher (the signed-in account) and two students. */
    static String data(String features, String account, String more) {
        return "{'account': {'userId': 't1'},"
                + "'institutions': [{'id': 'i1', 'title': 'Riverside', 'features': {" + features + "}}],"
                + "'users': [{'userId': 't1', 'username': 'li', 'nickname': 'Ms Li', 'role': 'groupAdmin', 'institutionId': 'i1'" + account + "},"
                + " {'userId': 's1', 'username': 'amy', 'nickname': 'Amy', 'role': 'groupMember', 'institutionId': 'i1', 'userType': 'member', 'level': 'Lv3'},"
                + " {'userId': 's2', 'username': 'ben', 'nickname': 'Ben', 'role': 'groupMember', 'institutionId': 'i1'}],"
                + "'groups': [{'id': 'g1', 'title': 'Piano', 'teacherId': 't1', 'memberIds': ['s1', 's2']}]," + more + "}";
    }

    /** Seeds the server with the data, loads the signed-in account and opens the cell job. */
    static HostActivity open(String data, String job) {
        JobHost.seed(data);
        return JobHost.openJob(job);
    }

    /** Row n of the host's list, made and bound by the host. */
    static View row(HostActivity host, int n) {
        ListView list = host.findViewById(R.id.cells_list);
        return list.getAdapter().getView(n, null, list);
    }

    static int count(HostActivity host) {
        return ((ListView) host.findViewById(R.id.cells_list)).getAdapter().getCount();
    }

    static void tap(View view) {
        view.performClick();
        JobHost.settle();
    }

    private CellsHost() {
    }
}

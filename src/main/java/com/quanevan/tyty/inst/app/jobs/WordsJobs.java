package com.quanevan.tyty.inst.app.jobs;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.app.HostActivity;
import com.quanevan.tyty.inst.app.Jobs;
import com.quanevan.tyty.inst.ui.word.GateSubmitHelper;

/** Launcher entries of the word jobs whose first-commit screens are not in the build. */
public final class WordsJobs {
    private WordsJobs() {
    }

    public static void add() {
        Jobs.add("Submit a word book's gates", from -> HostActivity.open(from, (host, container) -> {
            View form = host.getLayoutInflater().inflate(R.layout.job_word_book_submit, container, true);
            TextView report = form.findViewById(R.id.job_report);
            form.findViewById(R.id.word_book_submit).setOnClickListener(v -> new GateSubmitHelper(host).submitWordbook(
                    Integer.parseInt(((EditText) form.findViewById(R.id.word_book_id)).getText().toString().trim()),
                    ok -> report.setText("Submitted")));
        }));
    }
}

/*
 * Lists the institution's course cards by title and returns the tapped card's id. start opens the
 * page for a result only when a listener is given. onCreate reads the Serializable param and
 * builds a title and a list in code. It then loads the cards into the cards field and the adapter
 * in the same order, so a list position indexes its card. With a student in the param, a tap also
 * opens the course deal page for that student and card before finishing.
 */
package com.quanevan.tyty.inst.ui.group.lesson_card;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.social.model.course.CourseTimeCard;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.course.deal.way.CourseDealActivity;

import java.util.ArrayList;
import java.util.List;

import resource.ResourceUtils;
import util.NameUtils;

/**
 * The institution's lesson (course) cards, to pick one for the student of the parameter; the
 * picked card's id is the result ("courseCardId"). Opened for a student, the pick goes on to buying
 * the card's course for them.
 */
public class SelectLessonCardActivity extends BaseActivity {
    /**
     * Kept in step with the adapter's rows: row i of the list is cards.get(i).
     */
    private final List<CourseTimeCard> cards = new ArrayList<>();

    public static void start(BaseActivity activity, SelectLessonCardParam param, ActivityResults.ActivityResultListener listener) {
        Intent intent = new Intent(activity, SelectLessonCardActivity.class).putExtra("param", param);
        // Without a listener the page opens with plain startActivity, so the courseCardId result
        // reaches no caller.
        if (listener == null) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, listener);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SelectLessonCardParam param = (SelectLessonCardParam) getIntent().getSerializableExtra("param");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(ResourceUtils.getString(R.string.description_course_card_select)
                + (param != null && param.student != null ? ": " + NameUtils.getDisplayName(param.student) : ""));
        root.addView(title);
        ListView list = new ListView(this);
        root.addView(list);
        setContentView(root);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The result is set before finish so it is delivered. The course deal page is started
            // before finishing, so it opens once this page is gone.
            setResult(RESULT_OK, new Intent().putExtra("courseCardId", cards.get(position).getCourseCardId()));
            if (param != null && param.student != null) CourseDealActivity.Companion.start(this, param.student, cards.get(position));
            finish();
        });
        CommonServices.courseService.queryCourseCards(null, 0, 0, 0, 99, (data, e) -> {
            if (ResponseChecker.check(this, data, e, ResourceUtils.getString(R.string.description_course_card_select))) {
                // cards is filled before any title is added to the adapter, so a tap on any shown
                // row finds its card.
                cards.addAll(data.getCourseCards());
                for (CourseTimeCard card : cards) adapter.add(card.getTitle());
            }
        });
    }
}

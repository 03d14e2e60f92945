/*
 * A two-tab screen for an existing study plan. launch puts the plan into the intent through
 * IntentUtils, along with a flag. onCreate restores both and builds an edit-plan view from the
 * plan's book and progress, plus a change-word-book view. Both views are pushed onto a ViewStack
 * and registered as tabs. The flag chooses the opening tab, tab clicks switch tabs, and event 169
 * closes the screen.
 */
package com.quanevan.tyty.inst.ui.memorizeWords;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.user.model.ReciteWordStudyPlan;
import com.quanevan.tyty.common.tools.IntentUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.customView.TabMenuTop;
import com.quanevan.tyty.inst.ui.common.header.HeaderTopMenuActivity;

import event.ActionListener;

import resource.ResourceUtils;

import viewstack.ViewStack;

public class EditPlanToWordsActivity extends HeaderTopMenuActivity {

    private EditPlanSubView editFragment;
    private ChangeWordBookSubView changeFragment;
    private ReciteWordStudyPlan plan;
    private boolean fromChange;

    public static void launch(BaseActivity activity, ReciteWordStudyPlan plan, boolean fromChange) {
        Intent intent = new Intent(activity, EditPlanToWordsActivity.class);
        IntentUtils.putObject(intent, plan);
        intent.putExtra("isFromChange", fromChange);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTabTitles(ResourceUtils.getString(R.string.description_edit_planning), ResourceUtils.getString(R.string.description_change_word_book));

        // Close this screen when event 169 is posted
        getActivity().registerEvent(169, new ActionListener() {
            @Override
            public void onAction(int id, Object param) {
                getActivity().finish();
            }
        });

        // The plan is dereferenced right away below, so it must be present in the intent.
        plan = IntentUtils.getObject(getIntent(), ReciteWordStudyPlan.class);
        fromChange = getIntent().getBooleanExtra("isFromChange", false);
        ViewStack viewStack = new ViewStack(this);
        // The book's word count is passed as a string, the same form the plan-creation screen
        // takes. The order of addTabView calls makes edit tab 0 and change tab 1, the indexes
        // selectTab relies on.
        viewStack.push(editFragment = new EditPlanSubView(getActivity(), plan.studyPlanId, String.valueOf(plan.getWordBook().wordsCount), plan.getWordBook(), plan.getStringLearnedWordNum(), plan.wordNum));
        addTabView(editFragment);
        viewStack.push(changeFragment = new ChangeWordBookSubView(getActivity()));
        addTabView(changeFragment);

        // A screen opened from a change action starts on the change-word-book tab.
        if(fromChange) {
            selectTab(1);
        }else{
            selectTab(0);
        }

        getTopMenu().getTabMenu().setOnItemClickListener(new TabMenuTop.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The tab menu position is passed straight through, so menu positions must match
                // the order the tabs were added.
                selectTab(position);
            }
        });
        // The skin background is enabled first, then its image is replaced with the word-book
        // background.
        setSkinBackgroundEnabled(true);

        ((ImageView) findView(R.id.base_skin_background_image)).setImageResource(R.drawable.ls_wordbook_bg);
    }
}

/*
 * Lets the user pick pages of lessons for a task, either by editing one saved STaskSetting or by
 * choosing from a map of lessons. initData reads the intent extras and adds one SelectLessonPages
 * subview per lesson. Each page calls back into this activity to get the checked assets of every
 * page, to get the titles of pages with nothing selected, and to submit. submitAssets writes the
 * chosen page indexes and point-read items into taskSetting and returns it with RESULT_OK. Both
 * the back button and the back key go through finishWithConfirm, which asks before leaving while
 * something is checked, unless fromType is set.
 */
package com.quanevan.tyty.inst.ui.select.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.dialog.MessageDialog;

import com.quanevan.common.UI.activity.ActivityResults;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.LessonAssets;
import com.quanevan.service.media.model.PagePointReadItemArgus;
import com.quanevan.service.media.model.SLessonMapExpress;
import com.quanevan.service.media.model.SSimpleLesson;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.utils.LSLogUtils;
import com.quanevan.tyty.common.customView.SheetScrollView;
import com.quanevan.tyty.common.ui.base.SubviewSplitActivity;
import com.quanevan.tyty.inst.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tracking.ClickTracker;
import resource.ResourceUtils;

/**
 * Hosts one SelectLessonPages subview per lesson and acts as their callback. In edit mode
 * (a saved STaskSetting was passed) it shows a single page built from it; in create mode it shows
 * one page per lesson in the passed map.
 */
public class SelectLessonPagesActivity extends SubviewSplitActivity implements SelectLessonPages.SelectPagesCallback {

    /**
     * One page per subview, kept in the order the subviews were added, so index 0 is the page that
     * selectSubview(0) shows; finishWithConfirm, getCheckedPagesMap and getUnfinishedPageNames
     * iterate it.
     */
    private List<SelectLessonPages> pageItems;
    /**
     * Set only in addTaskSettingPage; submitAssets overwrites its indexes and read items and
     * returns it under "updatePages".
     */
    private STaskSetting taskSetting;
    private eTaskType taskType;
    private SheetScrollView scrollView;
    /**
     * Read from the "fromType" extra; when it is true, finishWithConfirm closes the screen without
     * showing the dialog.
     */
    private boolean fromType; //表示是否是创建课后作业完成之后，调用修改的情况

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The split layout is set up before initData, which looks up the scroll view and adds
        // subviews into it.
        setupSplitView();

        initData();

    }

    private void initData(){
        pageItems = new ArrayList<>();
        scrollView = (SheetScrollView) findView(R.id.scrollview);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.onClick(v);
                finishWithConfirm();
            }
        });

        Intent intent = getIntent();
        // The mode depends on whether the "updateTaskSetting" extra is present; without it, the
        // intent must carry a "selectMap" extra whose map is read.
        if (intent != null){
            fromType = intent.getBooleanExtra("fromType", false);
            taskType = (eTaskType) intent.getSerializableExtra("key_taskType");
            if (intent.hasExtra("updateTaskSetting")){ //修改
                STaskSetting setting = (STaskSetting) intent.getSerializableExtra("updateTaskSetting");
                addTaskSettingPage(setting, true);
            }else {//新建
                SLessonMapExpress selectMap = (SLessonMapExpress) intent.getSerializableExtra("selectMap");
                addLessonPages(selectMap.getMap());
            }
        }else {
            finish();
        }
    }

    /**
     * Builds a single page from the saved lesson id, lesson title, content indexes and point-read
     * items, titles its subview with taskTitle and shows it.
     */
    private void addTaskSettingPage(STaskSetting setting, boolean fromType){
        taskSetting = setting;
        SelectLessonPages fragment = new SelectLessonPages(this, setting.lessonId, setting.lessonTitle, setting.contentIndexs,
                setting.workReadItems, fromType, this);
        pageItems.add(fragment);

        addSubview(scrollView.createItem(this), setting.taskTitle, fragment);
        selectSubview(0);
    }

    /**
     * Adds one subview per entry in the map's insertion order, titled with lesson.title, and
     * passes the activity's taskType to each page.
     */
    private void addLessonPages(LinkedHashMap<String, SSimpleLesson> lessonMap){
        for (HashMap.Entry<String, SSimpleLesson> entry : lessonMap.entrySet()) {
            SSimpleLesson lesson = entry.getValue();

            SelectLessonPages fragment = new SelectLessonPages(this, lesson, taskType, this);
            pageItems.add(fragment);

            addSubview(scrollView.createItem(this), lesson.title, fragment);
        }
        selectSubview(0);
    }

    /**
     * Starts the screen in create mode; the result goes to the given listener instead of to
     * onActivityResult.
     */
    public static void startWithLessonMap(BaseActivity activity, SLessonMapExpress selectMap, eTaskType taskType, ActivityResults.ActivityResultListener listener){
        Intent intent = new Intent(activity, SelectLessonPagesActivity.class);
        intent.putExtra("selectMap", selectMap);
        intent.putExtra("key_taskType", taskType);
        activity.startActivityForResult(intent, listener);
    }

    /**
     * Starts the screen in edit mode with the fixed request code 9999, so the caller receives the
     * result in its own onActivityResult.
     */
    public static void startWithTaskSetting(Activity activity, STaskSetting setting, boolean fromType){
        Intent intent = new Intent(activity, SelectLessonPagesActivity.class);
        intent.putExtra("updateTaskSetting", setting);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, 9999);
    }

    public static void startWithTaskSettingForResult(BaseActivity activity, STaskSetting setting, boolean fromType, ActivityResults.ActivityResultListener listener){
        Intent intent = new Intent(activity, SelectLessonPagesActivity.class);
        intent.putExtra("updateTaskSetting", setting);
        intent.putExtra("fromType", fromType);
        activity.startActivityForResult(intent, listener);
    }

    /**
     * Stops scanning at the first page that has anything checked. For example, with two pages
     * where only the second has a check and fromType is false, the dialog appears, and its
     * listener finishes the activity; with fromType true, the activity finishes at once.
     */
    private void finishWithConfirm(){
        boolean hasChecked = false;
        for (SelectLessonPages page : pageItems){
            if (page.hasAnyChecked()){
                hasChecked = true;
                break;
            }
        }
        if (hasChecked && !fromType){
            MessageDialog.showWithCustomButton(this, ResourceUtils.getString(R.string.title_t_shi), ResourceUtils.getString(R.string.on_page_finish_message),
                    ResourceUtils.getString(R.string.button_q_xiao), ResourceUtils.getString(R.string.button_q_ding), new MessageDialog.ClickListener(){
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
        }else {
            finish();
        }
    }

    @Override
    public Map<String, List<LessonAssets>> getCheckedPagesMap() {
        // The map is keyed by lessonId, so if two pages share a lessonId, the later page's list
        // replaces the earlier one.
        Map<String, List<LessonAssets>> map = new HashMap<>();
        for (SelectLessonPages page : pageItems){
            map.put(page.lessonId, page.getCheckedAssets());
        }
        return map;
    }

    /**
     * Collects, in page order, the non-empty titles that pages report for having no selection.
     */
    @Override
    public List<String> getUnfinishedPageNames() {
        List<String> list = new ArrayList<>();
        for (SelectLessonPages page : pageItems){
            String title = page.getEmptySelectionTitle();
            if (!TextUtils.isEmpty(title)){
                list.add(title);
            }
        }
        return list;
    }

    @Override
    public void submitAssets(List<LessonAssets> lessonAssets) {
        Intent intent = new Intent();
        // When lessonAssets is null, taskSetting is returned unchanged.
        if (lessonAssets != null){  //存在回显的情况 lessonAssets会为空
            List<Integer> indexList = new ArrayList<>();
            ArrayList<PagePointReadItemArgus> workReadItems = new ArrayList<>();

            // Example: assets with content indexes "3", "x" and "7" give [3, 7]; "x" is only
            // logged. Its select items can still enter workReadItems under the string index.
            for (int i = 0; i < lessonAssets.size(); i++){
                LessonAssets pageItem = lessonAssets.get(i);
                //转换成 int 防止传 null
                try {
                    indexList.add(Integer.parseInt(pageItem.getContentIndex()));
                }catch (NumberFormatException e){
                    LSLogUtils.d("页面的index有误 =doneUpdate= lessonAssets.getContentIndex()");
                }
                //挑点点读
                if (pageItem.getSelectItems() != null && pageItem.getSelectItems().size() > 0){
                    workReadItems.add(new PagePointReadItemArgus(pageItem.getContentIndex(), pageItem.getSelectItems()));
                }
            }

            // The previous contentIndexs array is replaced entirely, not merged.
            Integer[] pageList = indexList.toArray(new Integer[indexList.size()]);
            taskSetting.contentIndexs = pageList;

            taskSetting.workReadItems = workReadItems;
        }
        intent.putExtra("updatePages", taskSetting);

        // The result is set on the activity returned by getActivity(), which is then finished; if
        // that is null, no result is set and nothing finishes.
        if (getActivity() != null){
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithConfirm();
    }

}

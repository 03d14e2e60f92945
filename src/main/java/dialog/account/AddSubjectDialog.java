/*
 * Works in one of two modes, chosen by constructor. Single-user mode takes one user's course
 * records, with hasSubject flags, and offers only the courses that user lacks. Batch mode takes
 * lists of users and courses. onCreate looks up the views, builds allSubjects and the initial
 * adapter data in loadSubjects, then wires the clicks and the account-type radios. The picker
 * dialog returns its choice through onSubjectsPicked, which replaces the adapter data and enables
 * confirm. On confirm, adapter items are matched by instId back to the source records, packed with
 * validity and account type into an argument object, passed to the mode's callback, and the dialog
 * is dismissed.
 */
package dialog.account;

import picker.SubjectPickerDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eAccountType;
import com.quanevan.service.user.model.CreateSubjectUserArgu;
import com.quanevan.service.user.model.SSubject;
import com.quanevan.service.user.model.SUser;
import com.quanevan.service.user.model.StudentSubjectResponse;
import com.quanevan.service.user.model.UserSubjectArgu;
import com.quanevan.service.user.model.eSubjectType;
import com.quanevan.service.user.model.eTimeType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioButtonGroup;
import com.quanevan.tyty.common.model.eValidityType;
import com.quanevan.tyty.common.tools.DrawableUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.manage.validily.ValidityPolicy;
import com.quanevan.tyty.inst.ui.user.cell.SubjectAddAdapter;

import callback.Callback;

import java.util.ArrayList;
import java.util.List;

import subject.SubjectItem;

import tracking.ClickTracker;

import app.dialog.AbstractPresenterDialog;

import resource.ResourceUtils;

import text.StringUtils;
import style.ViewStyler;

import toast.ToastUtils;

/**
 * 为单个用户添加课程，或为多个用户批量创建课程的dialog
 */
public class AddSubjectDialog extends AbstractPresenterDialog {

    /**
     * Single-user mode source: one record per course, holding instId, courseName and the
     * hasSubject flag.
     */
    private List<StudentSubjectResponse.UserVos> userVosList;
    private List<SUser> userList;
    /**
     * Set only by the single-user constructor. When batchMode is false, initViews and loadSubjects
     * read its nicknameNote, or its nickname if the note is blank.
     */
    private SUser user;
    /**
     * Batch-mode courses, converted into allSubjects and matched by instId on submit.
     */
    private List<SSubject> subjectList;
    /**
     * Snapshot of the adapter's items, taken at submit time.
     */
    private List<SubjectItem> selectedSubjects;
    private TextView titleView;
    private RecyclerView subjectRecycler;
    private ColorFiltButton dialogCancelButton;
    private ColorFiltButton dialogConfirmButton;
    /**
     * The single-user constructor leaves this false. It chooses the title text, how subjects load
     * and which submit method runs.
     */
    private boolean batchMode;
    /**
     * Only one of the two callbacks is set, depending on the constructor. Each submit method calls
     * the one for its own mode.
     */
    private Callback<UserSubjectArgu> userSubjectCallback;
    private Callback<CreateSubjectUserArgu> createSubjectCallback;
    private SubjectAddAdapter subjectAdapter;
    /**
     * Every course the picker can offer, built once in loadSubjects. The selected flags on its
     * items are rewritten each time the picker opens.
     */
    private final ArrayList<SubjectItem> allSubjects = new ArrayList<>();
    /**
     * Filled only when useAccountTypeFlag is false, with watermelon or attainment courses. These
     * become the adapter's starting data.
     */
    private final ArrayList<SubjectItem> defaultSubjects = new ArrayList<>();
    private LinearLayout addSubjectLayout;
    private View addSubjectView;
    private View selectedSubjectView;
    private TextView subjectNameView;
    /**
     * instIds of the current adapter items, rebuilt each time the picker opens.
     */
    ArrayList<String> selectedSubjectIds = new ArrayList<>();
    private eAccountType accountType;
    private TextView accountTypeTitleView;
    private View accountTypeLayout;
    private CustomLayoutRadioButton standardAccountRadio;
    private CustomLayoutRadioButton homeschoolAccountRadio;
    /**
     * Starts as no limit with value "0". Both values are passed unchanged into ValidityPolicy on
     * every submit.
     */
    private eValidityType validityType = eValidityType.noLimit;
    private String validityValue = "0";
    /**
     * While true, submits carry the homeschool flag and no default courses are preselected.
     */
    private boolean useAccountTypeFlag = true;

    /**
     * Single-user mode: batchMode keeps its default of false.
     */
    public AddSubjectDialog(@NonNull BaseActivity activity, List<StudentSubjectResponse.UserVos> userVosList, SUser user, Callback<UserSubjectArgu> userSubjectCallback) {
        super(activity, R.style.common_dialog_style);
        this.userVosList = userVosList;
        this.user = user;
        this.userSubjectCallback = userSubjectCallback;
    }

    /**
     * Batch mode: the user and userVosList fields stay null, so this path only works when
     * batchMode is true.
     */
    public AddSubjectDialog(BaseActivity activity, boolean batchMode, List<SUser> userList, List<SSubject> subjectList, Callback<CreateSubjectUserArgu> createSubjectCallback) {
        super(activity, R.style.common_dialog_style);
        this.batchMode = batchMode;
        this.userList = userList;
        this.subjectList = subjectList;
        this.createSubjectCallback = createSubjectCallback;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setNoTitle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_expand_subject);
        ViewStyler.applyDefaultStyle(this);
        // Taps outside the dialog do not dismiss it, so a half-made selection is not lost.
        setCanceledOnTouchOutside(false);
        // initViews must run before loadSubjects, because loadSubjects writes to titleView and
        // subjectAdapter, which initViews creates.
        initViews();
        loadSubjects();
        bindEvents();
    }


    /**
     * The add-subject row opens the picker in add mode. The empty placeholder and the
     * selected-subject row both open it in more-subjects mode.
     */
    private void bindEvents() {
        addSubjectLayout.setOnClickListener(v->onAddSubjectClicked(v));

        View.OnClickListener listener = this::onMoreSubjectClicked;
        addSubjectView.setOnClickListener(listener);
        selectedSubjectView.setOnClickListener(listener);

        // A null type defaults to standard, so a radio is selected and submit can read
        // accountType.isHomeschoolAccount().
        if (accountType == null){
            accountType = eAccountType.standardAccount;
        }
        RadioButtonGroup<eAccountType> accountRadioGroup = new RadioButtonGroup<>();
        accountRadioGroup.setOnItemSelectedListener(this::setAccountType);
        accountRadioGroup.addButton(standardAccountRadio, eAccountType.standardAccount);
        accountRadioGroup.addButton(homeschoolAccountRadio, eAccountType.homeschoolAccount);
        accountRadioGroup.select(accountType);
        dialogCancelButton.setOnClickListener(v -> onCancelClicked(v));
        dialogConfirmButton.setOnClickListener(v -> onConfirmClicked(v));
    }
    /**
     * A null selection is ignored, so accountType keeps its previous value.
     */
    private void setAccountType(eAccountType type) {
        if (type != null){
            accountType = type;
        }
    }

    private void initViews() {
        TextView title = (TextView) findView(R.id.common_dialog_title);
        dialogCancelButton = (ColorFiltButton) findView(R.id.dialog_cancel);
        dialogConfirmButton = (ColorFiltButton) findView(R.id.dialog_sure);
        // Confirm stays disabled until onSubjectsPicked delivers a choice.
        dialogConfirmButton.setCustomEnable(false);
        titleView = (TextView) findView(R.id.tv_title);
        subjectRecycler = (RecyclerView) findView(R.id.rv_subjects);
        addSubjectLayout = (LinearLayout) findView(R.id.add_subject_layout);
        // In single-user mode the title names the user, preferring nicknameNote over nickname.
        if(!batchMode){
            title.setText(String.format(ResourceUtils.getString(R.string.description_add_subject_title),
                    StringUtils.isBlank(user.nicknameNote) ? user.nickname : user.nicknameNote));
        }else{
            title.setText(ResourceUtils.getString(R.string.title_batch_add_course));
        }
        // Two-column grid. Tapping an item removes it from the selection.
        subjectRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        subjectRecycler.setAdapter(subjectAdapter = new SubjectAddAdapter(R.layout.item_formal_subject));
        subjectAdapter.setOnItemClickListener(this::removeSubjectAt);
        TextView subjectTitle = (TextView) findView(R.id.tv_subject_title);
        // Appends a full-width colon to the "more subjects" label.
        subjectTitle.setText(String.format("%s%s", ResourceUtils.getString(R.string.title_more_subject), "："));
        addSubjectView = findView(R.id.layout_add_subject);
        // Rounded theme-colored background with a radius of 10.
        addSubjectView.setBackground(DrawableUtils.createRoundBackground(10, R.color.ls_color_theme));
        selectedSubjectView = findView(R.id.layout_selected_subject);
        subjectNameView = (TextView) findView(R.id.tv_subject);
        accountTypeTitleView = (TextView) findView(R.id.account_type_title);
        accountTypeLayout = findView(R.id.layout_account_type);
        standardAccountRadio = (CustomLayoutRadioButton) findView(R.id.radio_account_standard);
        homeschoolAccountRadio = (CustomLayoutRadioButton) findView(R.id.radio_account_family_school);
    }

    /**
     * Opens the picker in add mode, or shows a toast if there are no courses to offer.
     */
    private void onAddSubjectClicked(View view) {
        ClickTracker.onClick(view);
        if(allSubjects != null && allSubjects.size() > 0){
            showSubjectPicker(false);
        }else{
            getActivity().showToast(R.string.message_no_subjects);
        }
    }

    private void onMoreSubjectClicked(View view) {
        ClickTracker.onClick(view);
        if(allSubjects != null && allSubjects.size() > 0){
            showSubjectPicker(true);
        }else{
            getActivity().showToast(R.string.message_no_subjects);
        }
    }

    private void onCancelClicked(View view) {
        ClickTracker.onClick(view);
        dismiss();
    }

    /**
     * Picks the submit path that matches the mode.
     */
    private void onConfirmClicked(View view) {
        ClickTracker.onClick(view);
        if(batchMode){
            submitCreateSubjects();
        }else{
            submitUserSubjects();
        }
    }

    /**
     * Expects a non-empty list of SubjectItem, because it reads item 0. The first item's name
     * labels the selected row, and its course type, passed through
     * AppConfig.shouldHideAccountType, decides whether the account-type title and radios are
     * shown.
     */
    private void onSubjectsPicked(ArrayList subjects) {
        subjectAdapter.setNewData(subjects);
        addSubjectView.setVisibility(View.GONE);
        selectedSubjectView.setVisibility(View.VISIBLE);
        subjectNameView.setText(((SubjectItem) subjects.get(0)).getCourseName());
        if (AppConfig.shouldHideAccountType(eSubjectType.getSubjectTypeEnum(((SubjectItem) subjects.get(0)).getCourseType()))){
            accountTypeTitleView.setVisibility(View.GONE);
            accountTypeLayout.setVisibility(View.GONE);
        }else {
            accountTypeTitleView.setVisibility(View.VISIBLE);
            accountTypeLayout.setVisibility(View.VISIBLE);
        }
        // From here on confirm is clickable, even if the user later removes every item. The submit
        // methods guard that case.
        dialogConfirmButton.setCustomEnable(true);
    }

    /**
     * Marks each item in allSubjects as selected if its instId is already in the adapter, so the
     * picker opens with the current picks checked. For example, if the adapter holds A and C and
     * allSubjects is A, B, C, then A and C are checked and B is not.
     */
    private void showSubjectPicker(boolean moreSubjects) {
        List<SubjectItem> adpterData = subjectAdapter.getData();
        selectedSubjectIds.clear();
        for (SubjectItem subjectItem : adpterData) {
            selectedSubjectIds.add(subjectItem.getInstId());
        }
        for (SubjectItem subjectItem : allSubjects) {
            subjectItem.setSelected(selectedSubjectIds.contains(subjectItem.getInstId()));
        }
        SubjectPickerDialog subjectPickerDialog = new SubjectPickerDialog(getActivity(), allSubjects, moreSubjects,  this::onSubjectsPicked);
        // Multi-select is set before show.
        subjectPickerDialog.multiSelect = true;
        subjectPickerDialog.show();
        if(moreSubjects){
            subjectPickerDialog.setTitle(ResourceUtils.getString(R.string.title_more_subject));
        }else{
            subjectPickerDialog.setTitle(ResourceUtils.getString(R.string.title_add_formal_subjects));
        }
    }

    /**
     * Removes the tapped item by its position in the adapter.
     */
    private void removeSubjectAt(BaseQuickAdapter adapter, View view, int position) {
        subjectAdapter.remove(position);
    }


    /**
     * Keeps each userVosList record whose instId matches a selected item, in userVosList order.
     * For example, records [A,B,C] with selection [C,A] give [A,C]. With no break in the inner
     * loop, a record is added once for every selected item that matches it.
     */
    private void submitUserSubjects() {
        selectedSubjects = subjectAdapter.getData();

        List<StudentSubjectResponse.UserVos> subjects = new ArrayList<>();
        for (StudentSubjectResponse.UserVos subject : userVosList) {
            for (SubjectItem selectedSubject : selectedSubjects) {
                if (selectedSubject.getInstId().equals(subject.instId)) {
                    subjects.add(subject);
                }
            }
        }
        // An empty selection shows a toast and leaves the dialog open.
        if (selectedSubjects.size() <= 0) {
            ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.message_select_subject), 0).show();
            return;
        }
        ValidityPolicy validityPolicy = new ValidityPolicy(validityType, validityValue, false);
        UserSubjectArgu.UserSubjectVos userVos = new UserSubjectArgu.UserSubjectVos();
        userVos.subjects = subjects;
        userVos.userId = user.userId;
        userVos.userName = user.username;
        userVos.role = user.role;
        // Active-day validity sends a start and end. Any other time type sends only an end date.
        if (validityPolicy.timeType == eTimeType.active_day) {
            userVos.setActiveDay(validityPolicy.activeStart, validityPolicy.activeEnd);
        } else {
            userVos.setEndDate(validityPolicy.endDate);
        }
        if (useAccountTypeFlag) {
            userVos.ishomeschoolAccount = accountType.isHomeschoolAccount();
        }
        UserSubjectArgu userSubjectArgu = new UserSubjectArgu(userVos);
        userSubjectCallback.onResult(userSubjectArgu);
        dismiss();
    }

    /**
     * Like submitUserSubjects, but it uses the batch course list and users. The break adds each
     * course at most once, even if several selected items share its instId.
     */
    private void submitCreateSubjects() {
        selectedSubjects = subjectAdapter.getData();

        List<SSubject> subjects = new ArrayList<>();
        for (SSubject subject : subjectList) {
            for (SubjectItem selectedSubject : selectedSubjects) {
                if (selectedSubject.getInstId().equals(subject.instId)) {
                    subjects.add(subject);
                    break;
                }
            }
        }
        if (selectedSubjects.size() <= 0) {
            ToastUtils.makeText(getActivity(), ResourceUtils.getString(R.string.message_select_subject), 0).show();
            return;
        }

        ValidityPolicy validityPolicy = new ValidityPolicy(validityType, validityValue, false);
        CreateSubjectUserArgu.CreateSubjectUserInner userVos = new CreateSubjectUserArgu.CreateSubjectUserInner();
        userVos.setUser(userList);
        userVos.subjects = subjects;

        if (validityPolicy.timeType == eTimeType.active_day) {
            userVos.setActiveDay(validityPolicy.activeStart, validityPolicy.activeEnd);
        } else {
            userVos.setEndDate(validityPolicy.endDate);
        }
        if (useAccountTypeFlag) {
            userVos.ishomeschoolAccount = accountType.isHomeschoolAccount();
        }
        CreateSubjectUserArgu createSubjectUser = new CreateSubjectUserArgu(userVos);
        createSubjectCallback.onResult(createSubjectUser);
        dismiss();
    }

    private void loadSubjects() {
        // Batch mode hides the owned-course line. A null subjectList leaves allSubjects empty, so
        // both picker buttons only show the no-subjects toast.
        if (batchMode) {//批量创建课程
            titleView.setVisibility(View.GONE);
            if (subjectList != null) {
                for (SSubject sSubject : subjectList) {
                    SubjectItem subjectItem = new SubjectItem();
                    subjectItem.setInstId(sSubject.instId);
                    subjectItem.setCourseName(sSubject.courseName);
                    subjectItem.setCourseType(sSubject.courseType);
                    allSubjects.add(subjectItem);
                    if (!useAccountTypeFlag && isWatermelonOrAttainment(subjectItem.getCourseType())) {
                        defaultSubjects.add(subjectItem);
                    }
                }
            }
        } else {//为单个用户添加尚未拥有的课程
            // Splits the user's records into owned (hasSubject) and not owned. Only the courses
            // the user does not own become pickable.
            List<StudentSubjectResponse.UserVos> exceptList = new ArrayList<>();
            List<StudentSubjectResponse.UserVos> containList = new ArrayList<>();
            for (StudentSubjectResponse.UserVos subjectVos : userVosList) {
                if (subjectVos.hasSubject) {
                    containList.add(subjectVos);
                } else {
                    exceptList.add(subjectVos);
                }
            }
            StringBuilder namesBuilder = new StringBuilder();
            namesBuilder.append(String.format(ResourceUtils.getString(R.string.description_user_subject_have),
                    StringUtils.isBlank(user.nicknameNote) ? user.nickname : user.nicknameNote));
            // Lists owned courses in brackets separated by tabs, for example "[Math]\t[Art]", with
            // no tab after the last one.
            for (int i = 0; i < containList.size(); i++) {
                namesBuilder.append("[").append(containList.get(i).courseName).append("]");
                if (i < containList.size() - 1) {
                    namesBuilder.append("\t");
                }
            }
            titleView.setText(namesBuilder);
            for (StudentSubjectResponse.UserVos userSubject : exceptList) {
                SubjectItem subjectItem = new SubjectItem();
                subjectItem.setInstId(userSubject.instId);
                subjectItem.setCourseName(userSubject.courseName);
                // The course type here comes from the record's subject field. Batch mode uses
                // courseType instead.
                subjectItem.setCourseType(userSubject.subject);
                allSubjects.add(subjectItem);
                if (!useAccountTypeFlag && isWatermelonOrAttainment(subjectItem.getCourseType())) {
                    defaultSubjects.add(subjectItem);
                }
            }
        }
        // Seeds the adapter. It stays empty unless default courses were collected.
        subjectAdapter.setNewData(defaultSubjects);
    }

    /**
     * Compares the type string with each enum's toString. A null type matches neither and returns
     * false.
     */
    private boolean isWatermelonOrAttainment(String type) {
        return TextUtils.equals(type, eSubjectType.watermelon.toString()) || TextUtils.equals(type, eSubjectType.attainment.toString());
    }
}

/*
 * Runs a form that adds a student account to the institution or edits an existing one, with a
 * presenter doing the network work and calling back through AddStudentView. onCreate reads the
 * intent extras, inflates one of two layouts, loads region data and binds views. In add mode,
 * moving focus off the account field triggers presenter.checkAccount, which answers through
 * showError or fillUserInfo; the accountChecked flag these set gates both submit buttons. Class
 * selection goes through the companion's selectedGroup, which this activity and the picker's
 * SelectGroupToAddStu listener both read and write. After a successful add the activity opens a
 * fresh copy of itself and finishes.
 */
package com.quanevan.tyty.inst.ui.manage

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.quanevan.common.UI.activity.ActivityHost as ActivityHolder
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.service.social.model.eAccountType
import com.quanevan.service.social.model.eGroupRole
import com.quanevan.service.user.model.Gson_UserInfo
import com.quanevan.service.user.model.RegisterOption
import com.quanevan.service.user.model.SUser
import com.quanevan.service.user.model.eRegisterType
import com.quanevan.service.user.model.eTimeType
import com.quanevan.tyty.common.app.AppConfig
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.tools.ActivityDelegate
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.Utils.CityDataLoader
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.group.list.SelectClassConfig
import com.quanevan.tyty.inst.ui.intention.GradeManager
import com.quanevan.tyty.inst.ui.manage.validily.ValidityConstants
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity
import com.zhy.autolayout.AutoCardView
import com.zhy.autolayout.AutoLinearLayout

import dialog.account.AccountTypeDialog
import app.dialog.MessageDialog
import ui.dialog.EnumChildDialog

import dialogs.DialogUtils
import tracking.ClickTracker
import touch.ClearTextTouchListener
import picker.PickerItem
import titlebar.CourseTitleBar
import resource.ResourceUtils
import uiutils.SpanUtils
import text.StringUtils
import toast.ToastUtils

import java.io.Serializable
import java.util.Date

/**
 * Form screen for adding or editing a student; as AddStudentView it receives the presenter's
 * results through onAddSuccess, onEditSuccess, showError and fillUserInfo.
 */
class AddStudentToInstActivity : ViewBaseActivity<AddStudentView, AddStudentToInstPresenter>(), AddStudentView {
    lateinit var tvError: TextView
    lateinit var edAccountNumber: EditText
    lateinit var edUserNickname: EditText
    lateinit var edNoteNickname: EditText
    lateinit var layoutClass: AutoLinearLayout
    lateinit var layoutClassInfo: AutoLinearLayout
    lateinit var tvClass: TextView
    lateinit var ivClass: ImageView
    lateinit var ivDeleteClass: ImageView
    lateinit var layoutClassHour: AutoLinearLayout
    lateinit var edClassHour: EditText

    /**
     * 0 after showGenderMale and 1 after showGenderFemale; it starts at 0, so 0 is submitted
     * unless the female card is chosen.
     */
    private var gender: Int = 0
    lateinit var layoutGenderMale: AutoCardView
    lateinit var tvMale: TextView
    lateinit var ivMale: ImageView
    lateinit var layoutGenderFemale: AutoCardView
    lateinit var tvFemale: TextView
    lateinit var ivFemale: ImageView
    lateinit var layoutBirthdayInfo: AutoLinearLayout
    lateinit var tvBirthday: TextView
    /**
     * Stored in dashed yyyy-MM-dd form for submission; empty until setBirthday or fillUserInfo
     * sets it.
     */
    private var birthday = ""

    lateinit var layoutGradeInfo: AutoLinearLayout
    lateinit var tvGrade: TextView

    lateinit var edSchool: EditText

    lateinit var tvAddressTip: TextView
    lateinit var layoutCity: AutoLinearLayout
    lateinit var tvAddress: TextView
    lateinit var edAddress: EditText
    /**
     * Written by the city picker; the submitted address is built from tvAddress text, not from
     * these three fields.
     */
    private var province = ""
    private var city = ""
    private var district = ""
    /**
     * Nested to feed the picker's three linked columns; all three start empty and stay empty for
     * any level the loader returns as null.
     */
    private var provinceOptions: MutableList<PickerItem<String>> = mutableListOf()
    private var cityOptions: MutableList<MutableList<PickerItem<String>>> = mutableListOf()
    private var districtOptions: MutableList<MutableList<MutableList<PickerItem<String>>>> = mutableListOf()

    lateinit var edNote: EditText
    /**
     * Account text at the time of the last check result; compared with the field so an unchanged
     * account is not checked again.
     */
    private var lastAccountNumber: String? = null
    /**
     * Becomes true only in fillUserInfo and false in showError; both submit buttons refuse to
     * proceed while it is false.
     */
    private var accountChecked: Boolean = false

    lateinit var sureBtn: ColorFiltButton
    /**
     * Created only in add mode, so it stays null while editing.
     */
    private var confirmButton: ColorFiltButton? = null

    private var isEdit = false
    private var isGroupAdd = false
    /**
     * Set by onAddSuccess so onDestroy leaves selectedGroup for the relaunched instance.
     */
    private var relaunched = false

    /**
     * Last nickname generated from the account; lets fillUserInfo replace it when the account
     * changes while keeping a nickname the user typed.
     */
    private var defaultNickname = ""

    // Once the keyboard closes, drop focus from the account field so the account gets checked
    val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val rect = Rect()
        getBaseActivity().window.decorView.getWindowVisibleDisplayFrame(rect)
        val screenHeight = getBaseActivity().window.decorView.rootView.height
        // Screen height minus the bottom of the visible frame is the covered area; e.g. root 1920
        // and bottom 1100 give 820, which is over 640, so the keyboard counts as open.
        val keyboardHeight = screenHeight - rect.bottom
        val isOpen = keyboardHeight > screenHeight / 3
        // Clearing focus fires the account field's focus listener in bindViews, which runs the
        // account check.
        if (edAccountNumber.isFocused && !isOpen && !TextUtils.isEmpty(edAccountNumber.text.toString()) && lastAccountNumber != edAccountNumber.text.toString()) {
            edAccountNumber.clearFocus()
        }
    }
    private val helper = ActivityDelegate(this)
    /**
     * Serializable factory handed to the class picker so it can build a SelectGroupToAddStu inside
     * its own activity.
     */
    private val selectListenerCreator = Companion.AddUserToInstParameter()

    private var accountType: eAccountType = eAccountType.standardAccount

    private var editUser: SUser? = null      //编辑学生信息是的实例

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        isEdit = intent.getBooleanExtra("K_Edit", false)
        isGroupAdd = intent.getBooleanExtra("K_GROUP_ADD", false)
        // Overwrites the shared companion group with the one put in the intent by launchGroupAdd.
        selectedGroup = IntentUtils.getObject(intent, SGroupInfo::class.java)
        editUser = IntentUtils.getObject(intent, SUser::class.java)

        // The simple layout lacks the account-type views, which is why bindViews only wires them
        // outside the simple version.
        inflateContainer(if (AppConfig.isSimpleVersion()) R.layout.activity_add_student_to_inst else R.layout.activity_add_student_to_inst_all)
        loadCityData()
        bindViews()

        // A group given at launch is locked: the arrow is hidden and the row loses its click
        // listener, so selectClassGroup cannot run.
        if (null != selectedGroup) {
            tvClass.text = selectedGroup?.title
            layoutClassInfo.background = null
            ivClass.visibility = View.GONE
            layoutClassInfo.setOnClickListener(null)
        }

        val titleBar = CourseTitleBar(if (isEdit) R.string.description_course_xgxyxx else R.string.button_tjxy)
        bindHeader(titleBar)

        if (isEdit) {
            // Edit mode never runs an account check, since the account field is disabled;
            // fillUserInfo marks the account as checked instead.
            fillUserInfo(editUser)
        } else {
            // Extra add-mode button with the same checks as sureBtn, but it calls
            // addStudentAndContinue with true.
            confirmButton = titleBar.addTextButton(ResourceUtils.getString(R.string.button_wcbtjxyg))
            confirmButton?.setOnClickListener {
                ClickTracker.onClick(it)
                if (TextUtils.isEmpty(edAccountNumber.text.toString())) {
                    ToastUtils.show(getBaseActivity(), R.string.description_xyzhbnwk)
                } else if (TextUtils.isEmpty(edUserNickname.text.toString())) {
                    ToastUtils.show(getBaseActivity(), R.string.description_xyncbnwk)
                } else if (!accountChecked) {
                    ToastUtils.show(getBaseActivity(), tvError.text.toString())
                } else {
                    // The class-hour row is hidden in bindViews, so the text is normally empty;
                    // parsing "" throws and hour stays 0.
                    var hour = 0
                    try {
                        hour = Integer.parseInt(edClassHour.text.toString())
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }
                    presenter.addStudentAndContinue(this, buildRegisterOption(), selectedGroup, hour, true)
                }
            }
        }

        sureBtn = titleBar.addLongerBtn(R.string.button_w_cheng)
        sureBtn.setOnClickListener {
            ClickTracker.onClick(it)
            // Checks run in order: empty account, empty nickname, then a failed or pending account
            // check, whose message is taken from tvError.
            if (TextUtils.isEmpty(edAccountNumber.text.toString())) {
                ToastUtils.show(getBaseActivity(), R.string.description_xyzhbnwk)
            } else if (TextUtils.isEmpty(edUserNickname.text.toString())) {
                ToastUtils.show(getBaseActivity(), R.string.description_xyncbnwk)
            } else if (!accountChecked) {
                ToastUtils.show(getBaseActivity(), tvError.text.toString())
            } else if (isEdit) {
                // An unchanged form closes without sending any request.
                if (!isFormChanged) {
                    finish()
                } else {
                    val data = Gson_UserInfo()
                    editUser?.let { user ->
                        val address = (if (TextUtils.isEmpty(StringUtils.trimText(edAddress.text.toString()))) "" else "-" + StringUtils.trimText(edAddress.text.toString()))
                        val fullAddress = tvAddress.text.toString() + address
                        data.UserProfile.userId = user.userId
                        data.UserProfile.nickname = edUserNickname.text.toString()
                        data.UserProfile.nicknameNote = edNoteNickname.text.toString()
                        data.UserProfile.remark = StringUtils.trimText(edNote.text.toString())
                        data.UserProfile.gender = gender
                        data.UserProfile.birthday = birthday
                        data.UserProfile.school = edSchool.text.toString()
                        data.UserProfile.grade = tvGrade.text.toString()
                        data.UserProfile.homeAddress = fullAddress
                        data.UserProfile.ishomeschoolAccount = accountType.isHomeschoolAccount
                        presenter.updateStudent(data)
                    }
                }
            } else {
                var hour = 0
                try {
                    hour = Integer.parseInt(edClassHour.text.toString())
                } catch (e: NumberFormatException) {
                    e.printStackTrace()
                }
                // Add without continuing; the hour is 0 unless the hidden field holds a number.
                presenter.addStudent(this, buildRegisterOption(), selectedGroup, hour)
            }
        }
    }

    /**
     * Each level is replaced only when the loader gives it, so a null keeps the empty list.
     */
    private fun loadCityData() {
        CityDataLoader().load(this) { provinces, cities, districts ->
            if (provinces != null) provinceOptions = provinces
            if (cities != null) cityOptions = cities
            if (districts != null) districtOptions = districts
        }
    }

    private fun showAccountTypeInfo() {
        val dialog = MessageDialog.createDialog(getBaseActivity())
        dialog.setHideCloseButton(true)
        dialog.setTitleText(ResourceUtils.getString(R.string.title_account_type))
        val title1 = ResourceUtils.getString(R.string.title_standard_account_sub)
        val title2 = ResourceUtils.getString(R.string.title_homeschool_account_sub)
        // Message reads title, description, title, description on separate lines; both titles are
        // then drawn in the main color.
        val message = StringBuffer(title1)
        message.append("\n").append(ResourceUtils.getString(R.string.description_standard_account))
        message.append("\n").append(title2).append("\n")
            .append(ResourceUtils.getString(R.string.description_homeschool_account))
        val messageSpanned = SpanUtils.highlightAll(
            message.toString(),
            ResourceUtils.getColor(R.color.ls_new_color_main),
            title1,
            title2
        )
        dialog.setMessageColorRes(R.color.ls_new_color_assist)
        dialog.setSpannedMessage(messageSpanned)
        dialog.setTitleGravity(Gravity.LEFT)
        dialog.addConfirmButtonRes(R.string.button_zdl) { _ ->
            dialog.dismiss()
        }.show()
    }

    /**
     * Opens with the current type selected; a choice goes through updateAccountType so the field
     * and label change together.
     */
    private fun showAccountTypeSelector() {
        val accountTypeDialog = AccountTypeDialog(getBaseActivity())
        accountTypeDialog.setAccountType(accountType)
        accountTypeDialog.setOnAccountTypeListener { accountType ->
            updateAccountType(accountType)
        }
        accountTypeDialog.show()
    }

    /**
     * Sets the value and swaps the two cards' colors and icons; fillUserInfo reaches this through
     * performClick.
     */
    private fun showGenderMale() {
        gender = 0
        layoutGenderMale.setCardBackgroundColor(Color.parseColor("#1A3291FA"))
        layoutGenderFemale.setCardBackgroundColor(Color.parseColor("#33C9CDD4"))
        ResourceUtils.setTextColorRes(tvMale, R.color.ls_color_theme)
        ResourceUtils.setImage(ivMale, R.drawable.ls_gender_male_select)
        ResourceUtils.setTextColorRes(tvFemale, R.color.ls_color_course_place_text)
        ResourceUtils.setImage(ivFemale, R.drawable.ls_gender_female)
    }

    private fun showGenderFemale() {
        gender = 1
        layoutGenderFemale.setCardBackgroundColor(Color.parseColor("#1AFC7CCB"))
        layoutGenderMale.setCardBackgroundColor(Color.parseColor("#33C9CDD4"))
        tvFemale.setTextColor(Color.parseColor("#FC7CCB"))
        ResourceUtils.setImage(ivFemale, R.drawable.ls_gender_female_select)
        ResourceUtils.setTextColorRes(tvMale, R.color.ls_color_course_place_text)
        ResourceUtils.setImage(ivMale, R.drawable.ls_gender_male)
    }

    /**
     * Grades are fetched once into AppConfig.app.gradeList under a loading indicator and then
     * reused.
     */
    private fun showGrade() {
        if (null == AppConfig.app.gradeList) {
            getBaseActivity().showLoading()
            GradeManager.getInstance().loadGrades { _ ->
                getBaseActivity().hideLoading()
                showGradePicker()
            }
        } else {
            showGradePicker()
        }
    }

    private fun showGradePicker() {
        val grades = AppConfig.app.gradeList
        // Still null after a load attempt means the picker is not shown at all.
        if (grades == null) {
            // 年级数据未加载，直接返回
            return
        }
        // Opens with the current grade text selected; picking writes the item title and closes the
        // dialog.
        EnumChildDialog(
            getBaseActivity(),
            grades,
            tvGrade.text.toString(),
            ResourceUtils.getString(R.string.button_xznj)
        ).apply {
            setOnChildSelectedListener { item ->
                tvGrade.text = item.title
                if (isShowing) dismiss()
            }
            show()
        }
    }

    private fun showCityPicker() {
        val cityPicker = DialogUtils<String>(getBaseActivity())
        // A pick writes "province-city-district" into tvAddress, hides the tip and shows the
        // detail field.
        cityPicker.setOnSelectListener { options1, options2, options3, _ ->
            province = options1.pickerViewText
            city = options2.pickerViewText
            district = options3.pickerViewText
            tvAddress.text = "${options1.pickerViewText}-${options2.pickerViewText}-${options3.pickerViewText}"
            tvAddressTip.visibility = View.GONE
            edAddress.visibility = View.VISIBLE
        }
            .showPicker(provinceOptions, cityOptions, districtOptions, ResourceUtils.getString(R.string.description_please_choose_city))
    }

    private fun showBirthdayPicker(date: String?) {
        val the = date
        val year: Int
        val month: Int
        val day: Int
        if (!TextUtils.isEmpty(the)) {
            // A value shorter than 10 characters gets a day added before parsing, e.g. "2015-06"
            // becomes "2015-06-01".
            val date = if ((the ?: "").length < 10) "$the-01" else the
            val calendar = java.util.Calendar.getInstance()
            calendar.time = DateUtils.shared.parseDate(date)
            year = calendar.get(java.util.Calendar.YEAR)
            // Calendar months are zero-based, matching what the picker expects.
            month = calendar.get(java.util.Calendar.MONTH)
            day = calendar.get(java.util.Calendar.DAY_OF_MONTH)
        } else {
            year = DateUtils.getDateParts(-1)[0]
            // The minus one puts this month into the same zero-based form as the Calendar branch;
            // the second date passed below gets the same adjustment.
            month = DateUtils.getDateParts(-1)[1] - 1
            day = DateUtils.getDateParts(-1)[2]
        }

        DialogUtils.showDatePicker(this, "",
            year, month, day,
            DateUtils.getDateParts(-1)[0], DateUtils.getDateParts(-1)[1] - 1, DateUtils.getDateParts(-1)[2]
        ) { selectedDate, _ -> setBirthday(selectedDate) }
    }

    private fun setBirthday(date: Date) {
        // Kept dashed for submission and shown with slashes, e.g. 2015-06-01 appears as
        // 2015/06/01.
        birthday = DateUtils.shared.formatDate(date, "yyyy-MM-dd")
        tvBirthday.text =
            if (TextUtils.isEmpty(birthday)) "-" else birthday.replace("-", "/")
    }

    private fun showBirthdayInfo() {
        showBirthdayPicker(birthday)
    }

    private fun selectClassGroup() {
        // While a group is selected the delete icon is visible, so the user must clear it before
        // choosing another.
        if (ivDeleteClass.visibility == View.VISIBLE) return
        val intent = Intent(mContext, SelectMyClassActivity::class.java)
        val selectClassConfig = SelectClassConfig()
        selectClassConfig.setMultipleSelect(false)
        selectClassConfig.setAddStudentAddGroup(true)
        selectClassConfig.setSelectGroupListenerCreator(selectListenerCreator)
        // Single-select picker whose listener writes the choice into the companion's selectedGroup
        // instead of returning it in the result intent.
        intent.putExtra("kSelectClassConfig", selectClassConfig)
        startActivityForResult(intent, 1)
    }

    private fun deleteClassGroup() {
        ivDeleteClass.visibility = View.GONE
        ivClass.visibility = View.VISIBLE
        // Clears the shared value so neither submit path sends a group.
        selectedGroup = null
        tvClass.text = ""
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code, result code and data are not examined; the group is read from the shared
        // field that SelectGroupToAddStu set before finishing the picker.
        if (null != selectedGroup) {
            tvClass.text = selectedGroup?.title
            ivDeleteClass.visibility = View.VISIBLE
            ivClass.visibility = View.GONE
        }
    }

    private fun updateAccountType(type: eAccountType) {
        accountType = type
        findViewById<TextView?>(R.id.tv_account_type)?.text = type.getName()
    }

    override fun onAddSuccess(isContinue: Boolean) {
        // Only a screen opened through launchGroupAdd keeps its group for the next student.
        if (!isGroupAdd) {
            selectedGroup = null
        }
        CommonServices.userService.recordAccount(edAccountNumber.text.toString()) { _, _ -> }
        AppConfig.app.eventBus.post(161, "addSuccess")
        // Must be set before finish; Android runs the new instance's onCreate before this
        // instance's onDestroy, which would otherwise null the group the new instance just read.
        relaunched = true
        if (selectedGroup == null) {
            launch(this)
        } else {
            launchGroupAdd(this, selectedGroup!!)
        }

        finish()
    }

    /**
     * In edit mode the edited SUser is updated in place and posted so other screens can refresh;
     * gender is stored as a string there.
     */
    override fun onEditSuccess(isSuccess: Boolean) {
        AppConfig.app.eventBus.post(161, "addSuccess")
        if (!isEdit) {
            CommonServices.userService.recordAccount(edAccountNumber.text.toString()) { _, _ -> }
        } else {
            editUser?.let { user ->
                user.username = edAccountNumber.text.toString()
                user.nickname = edUserNickname.text.toString()
                user.nicknameNote = edNoteNickname.text.toString()
                user.remark = edNote.text.toString()
                user.gender = gender.toString()
                user.birthday = birthday
                user.school = edSchool.text.toString()
                user.grade = tvGrade.text.toString()
                val address = (if (TextUtils.isEmpty(StringUtils.trimText(edAddress.text.toString()))) "" else "-" + StringUtils.trimText(edAddress.text.toString()))
                val fullAddress = tvAddress.text.toString() + address
                user.homeAddress = fullAddress
                user.ishomeschoolAccount = accountType.isHomeschoolAccount
                AppConfig.app.eventBus.post(162, user)
            }
        }
        finish()
    }

    override fun showError(msg: String, notEmpty: Boolean) {
        // Records the rejected account so the same text is not checked again; notEmpty false hides
        // the label but still stores msg, which the submit buttons show in a toast.
        accountChecked = false
        lastAccountNumber = edAccountNumber.text.toString()
        tvError.visibility = if (!notEmpty) View.GONE else View.VISIBLE
        tvError.text = msg
    }

    /**
     * Must run after inflateContainer and before fillUserInfo, which writes into these views.
     */
    fun bindViews() {
        tvError = findView(R.id.tv_input_error_message)
        edAccountNumber = findView(R.id.ed_account_number)
        if (!isEdit) {
            // Stops landscape keyboards from replacing the layout with a full-screen editor.
            edAccountNumber.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
            edAccountNumber.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
                ClickTracker.onFocusChange(v, hasFocus)
                if (hasFocus) {
                    // The keyboard listener is attached only while the account field has focus.
                    edAccountNumber.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                } else {
                    edAccountNumber.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                    // Checks only non-empty text that differs from the last checked account.
                    if (!TextUtils.isEmpty(edAccountNumber.text.toString()) && getLastAccountNumber() != edAccountNumber.text.toString()) {
                        presenter.checkAccount(edAccountNumber.text.toString())
                    }
                }
            }
        }
        if (!AppConfig.isSimpleVersion()) {
            findViewById<TextView?>(R.id.tv_account_type_title)?.text =
                ResourceUtils.getString(R.string.title_account_type) + ":"
            findViewById<AppCompatImageView>(R.id.iv_account_type_help).setOnClickListener {
                ClickTracker.onClick(it)
                showAccountTypeInfo()
            }
            findViewById<AutoLinearLayout>(R.id.layout_account_type_info).setOnClickListener {
                ClickTracker.onClick(it)
                showAccountTypeSelector()
            }
            // The full layout starts from the presenter's default type.
            accountType = presenter.getDefaultAccountType()
            findViewById<TextView?>(R.id.tv_account_type)?.text = accountType.getName()
        }
        edUserNickname = findView(R.id.ed_user_nickname)
        edNoteNickname = findView(R.id.ed_note_nickname)
        layoutClassInfo = findView(R.id.layout_class_info)
        layoutClassInfo.setOnClickListener {
            ClickTracker.onClick(it)
            selectClassGroup()
        }
        layoutClass = findView(R.id.layout_class)
        ivClass = findView(R.id.iv_class)
        tvClass = findView(R.id.tv_class)
        ivDeleteClass = findView(R.id.iv_delete_class)
        ivDeleteClass.setOnClickListener {
            ClickTracker.onClick(it)
            deleteClassGroup()
        }
        layoutClassHour = findView(R.id.layout_class_hour)
        edClassHour = findView(R.id.ed_class_hour)
        // 隐藏课时控件
        layoutClassHour.visibility = View.GONE

        layoutGenderMale = findView(R.id.layout_gender_male)
        tvMale = findView(R.id.tv_male)
        ivMale = findView(R.id.iv_male)
        layoutGenderMale.setOnClickListener {
            ClickTracker.onClick(it)
            showGenderMale()
        }
        layoutGenderFemale = findView(R.id.layout_gender_female)
        tvFemale = findView(R.id.tv_female)
        ivFemale = findView(R.id.iv_female)
        layoutGenderFemale.setOnClickListener {
            ClickTracker.onClick(it)
            showGenderFemale()
        }
        // Posted so the card has been measured; half its height as radius gives round ends.
        layoutGenderMale.post {
            layoutGenderMale.setRadius((layoutGenderMale.height / 2).toFloat())
            layoutGenderFemale.setRadius((layoutGenderMale.height / 2).toFloat())
        }

        layoutBirthdayInfo = findView(R.id.layout_birthday_info)
        tvBirthday = findView(R.id.tv_birthday)
        layoutBirthdayInfo.setOnClickListener {
            ClickTracker.onClick(it)
            showBirthdayInfo()
        }

        layoutGradeInfo = findView(R.id.layout_grade_info)
        tvGrade = findView(R.id.tv_grade)
        layoutGradeInfo.setOnClickListener {
            ClickTracker.onClick(it)
            showGrade()
        }

        edSchool = findView(R.id.ed_school)
        layoutCity = findView(R.id.layout_city)
        tvAddress = findView(R.id.tv_address)
        tvAddressTip = findView(R.id.tv_address_tip)
        edAddress = findView(R.id.ed_address)
            edAddress.setOnTouchListener(ClearTextTouchListener(edAddress))
        layoutCity.setOnClickListener {
            ClickTracker.onClick(it)
            showCityPicker()
        }
        tvAddressTip.setOnClickListener {
            ClickTracker.onClick(it)
            // Tapping the tip before a region is picked only shows a toast asking for one.
            if (TextUtils.isEmpty(tvAddress.text.toString())) {
                ToastUtils.show(this, ResourceUtils.getString(R.string.description_qxzssq))
            }
        }

        edNote = findView(R.id.ed_note)
            edNote.setOnTouchListener(ClearTextTouchListener(edNote))
        // In edit mode the class row is hidden and the account field is disabled and drawn without
        // a border.
        layoutClass.setVisibility(if (isEdit) View.GONE else View.VISIBLE)
        edAccountNumber.isEnabled = !isEdit
        if (isEdit) edAccountNumber.setBackground(null)
        else ResourceUtils.setBackground(edAccountNumber, R.drawable.edit_box_bg9)
    }

    /**
     * Compares each form value with editUser; with no editUser it reports no change, so sureBtn
     * only closes the screen.
     */
    private val isFormChanged: Boolean
        get() {
            val user = editUser ?: return false
            val address = (if (TextUtils.isEmpty(StringUtils.trimText(edAddress.text.toString()))) ""
            else "-" + StringUtils.trimText(edAddress.text.toString()))
            val fullAddress = tvAddress.text.toString() + address
            return when {
                !user.nickname.equals(edUserNickname.text.toString()) -> true
                !user.nicknameNote.equals(edNoteNickname.text.toString()) -> true
                // Remark is compared trimmed, matching how it is sent.
                !user.remark.equals(StringUtils.trimText(edNote.text.toString())) -> true
                !gender.toString().equals(user.gender) -> true
                !birthday.equals(user.birthday) -> true
                !edSchool.text.toString().equals(user.school) -> true
                !tvGrade.text.toString().equals(user.grade) -> true
                fullAddress != user.homeAddress -> true
                !accountType.isHomeschoolAccount.equals(user.ishomeschoolAccount) -> true
                else -> false
            }
        }

    /**
     * A null user fills a generated nickname; a non-null user has its profile copied into the
     * form. Both cases mark the account as checked.
     */
    override fun fillUserInfo(user: SUser?) {
        accountChecked = true
        tvError.visibility = View.GONE
        lastAccountNumber = edAccountNumber.text.toString()
        if (user == null) {
            if (TextUtils.isEmpty(edUserNickname.text.toString()) || defaultNickname == edUserNickname.text.toString()) {
                // Institution title plus IntentUtils.getAccountTail of the account; replaced only
                // if the nickname is empty or still the last generated one.
                defaultNickname = AppConfig.user.institution.title + IntentUtils.getAccountTail(lastAccountNumber)
                edUserNickname.setText(defaultNickname)
            }
        } else {
            if (isEdit) {
                user.username?.let { edAccountNumber.setText(it) }
            }
            accountType =
                if (isEdit) {
                    if (user.ishomeschoolAccount) eAccountType.homeschoolAccount else eAccountType.standardAccount
                } else {
                    presenter?.getDefaultAccountType() ?: eAccountType.standardAccount
                }
            findViewById<TextView?>(R.id.tv_account_type)?.text = accountType.getName()
            user.nickname?.let { edUserNickname.setText(it) }
            user.nicknameNote?.let { edNoteNickname.setText(it) }
            user.school?.let { edSchool.setText(it) }
            user.birthday?.let {
                birthday = it
                tvBirthday.text = if (TextUtils.isEmpty(it)) "-" else it.replace("-", "/")
            }
            user.gender?.let {
                if (it.equals("1")) {
                    // performClick runs the card's listener, so the highlight and the gender field
                    // change together.
                    layoutGenderFemale.performClick()
                } else {
                    layoutGenderMale.performClick()
                }
            }
            user.grade?.let { tvGrade.text = it }
            user.remark?.let { edNote.setText(it) }
            user.homeAddress?.let {
                // Limit 4 keeps dashes inside the detail, e.g. "A-B-C-Room 5-2" splits into A, B,
                // C and "Room 5-2".
                val array = it.split("-", limit = 4)
                val address = StringBuilder()
                if (array.size >= 1 && array[0].isNotEmpty()) address.append(array[0])
                if (array.size >= 2 && array[1].isNotEmpty()) address.append("-" + array[1])
                if (array.size >= 3 && array[2].isNotEmpty()) address.append("-" + array[2])
                if (address.isNotEmpty()) tvAddress.text = address
                tvAddressTip.visibility =
                    if (!TextUtils.isEmpty(tvAddress.text)) View.GONE else View.VISIBLE
                edAddress.visibility =
                    if (!TextUtils.isEmpty(tvAddress.text)) View.VISIBLE else View.GONE
                // The fourth part is the detail text that the address builders append after a
                // dash.
                if (array.size >= 4) {
                    edAddress.setText(array.get(3))
                }
            }
        }
    }

    /**
     * Converts the form into the registration request used by both add paths.
     */
    fun buildRegisterOption(): RegisterOption {
        val address = (if (TextUtils.isEmpty(StringUtils.trimText(edAddress.text.toString()))) ""
        else "-" + StringUtils.trimText(edAddress.text.toString()))
        val fullAddress = tvAddress.text.toString() + address
        val password = edAccountNumber.text
        val registerType =
            if (IntentUtils.isPhoneNumber(edAccountNumber.text.toString())) eRegisterType.mobile
            else eRegisterType.username
        return RegisterOption().also { option ->
            option.username = edAccountNumber.text.toString()
            // Password and its repeat both come from IntentUtils.getAccountTail of the account
            // text, the same helper that makes the default nickname.
            option.password = IntentUtils.getAccountTail(password.toString())
            option.repassword = option.password
            option.nickname = edUserNickname.text.toString()
            option.nicknameNote = edNoteNickname.text.toString()
            option.remark = StringUtils.trimText(edNote.text.toString())
            option.registerType = registerType
            option.smsCode = ""
            option.timeType = eTimeType.end
            option.endDate = ValidityConstants.defaultEndDate
            option.role = eGroupRole.groupMember
            option.gender = gender
            option.birthday = birthday
            option.school = edSchool.text.toString()
            option.grade = tvGrade.text.toString()
            option.homeAddress = fullAddress
            option.ishomeschoolAccount = accountType.isHomeschoolAccount
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared group unless a relaunched instance still needs it.
        if (!relaunched) selectedGroup = null
    }

    fun getLastAccountNumber(): String? {
        return lastAccountNumber
    }

    protected override fun createPresenter(): AddStudentToInstPresenter {
        return AddStudentToInstPresenter()
    }

    companion object {
        /**
         * Static, so it outlives any single activity and is shared with SelectGroupToAddStu;
         * cleared by deleteClassGroup, by onDestroy, and by onAddSuccess when not in group-add
         * mode.
         */
        private var selectedGroup: SGroupInfo? = null

        /**
         * Opens an empty add form with no preset group in the intent.
         */
        fun launch(context: Context) {
            val intent = Intent(context, AddStudentToInstActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Sets edit mode and puts the user in the intent for onCreate to read back as editUser.
         */
        fun launchEdit(context: Context, user: SUser) {
            val intent = Intent(context, AddStudentToInstActivity::class.java)
            intent.putExtra(
                "K_Edit",
                true
            )
            IntentUtils.putObject(intent, user)
            context.startActivity(intent)
        }

        /**
         * Presets and locks the class group for the new student.
         */
        fun launchGroupAdd(context: BaseActivity, groupInfo: SGroupInfo) {
            val intent = Intent(context, AddStudentToInstActivity::class.java)
            intent.putExtra(
                "K_GROUP_ADD",
                true
            )
            IntentUtils.putObject(intent, groupInfo)
            context.startActivity(intent)
        }

        /**
         * Listener that runs inside the class picker; it is serializable so it can travel with the
         * picker's config, and its holder field is transient, so a deserialized copy has none and
         * its finishing calls do nothing.
         */
        class SelectGroupToAddStu(activity: ActivityHolder?) : GroupSelectListener, Serializable {
            @Transient
            var activityForResult: ActivityHolder? = null

            init {
                this.activityForResult = activity
            }

            override fun onSelectGroup(item: SGroupInfo?) {
                // Stores the choice in the shared field and finishes the picker with RESULT_OK, so
                // onActivityResult here reads it.
                selectedGroup = item
                activityForResult?.getActivity()?.setResult(Activity.RESULT_OK)
                activityForResult?.getActivity()?.finish()
            }

            /**
             * Left empty since the picker is opened in single-select mode.
             */
            override fun onSelectGroupList(selectedGroups: List<SGroupInfo>?) {}

        }

        /**
         * Factory carried in SelectClassConfig; the picker calls create with its own holder to
         * obtain a SelectGroupToAddStu bound to that activity.
         */
        class AddUserToInstParameter : iActivityListenerCreator<GroupSelectListener>, Serializable {
            override fun create(activity: ActivityHolder?): GroupSelectListener {
                return SelectGroupToAddStu(activity)
            }
        }
    }
}

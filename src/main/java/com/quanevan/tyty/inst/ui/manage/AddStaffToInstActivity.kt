/*
 * Shows a form that adds a staff account to the institution or edits an existing one, collecting
 * account, nickname, role, gender, birthday and, when adding, the classes to join. onCreate reads
 * the mode flags, fixed class, user and role from the launching intent, binds views in initViews,
 * then sets up either a read-only edit form or an add form with a class grid. When the account
 * field loses focus, presenter.checkAccount runs, and its answer comes back through fillUserForm
 * or showError, which set accountChecked; both submit buttons refuse to proceed while it is false.
 * Submitting builds a RegisterOption or profile update for the presenter. onUserAdded reopens a
 * fresh form with the same role, onUserUpdated posts events and finishes, and event 144 replaces
 * the chosen classes.
 */
package com.quanevan.tyty.inst.ui.manage

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanevan.common.UI.activity.ActivityHost
import com.quanevan.common.UI.activity.BaseActivity
import com.quanevan.service.common.CommonServices
import com.quanevan.service.social.model.SGroupInfo
import com.quanevan.service.social.model.eGroupRole
import com.quanevan.service.user.model.Gson_UserInfo
import com.quanevan.service.user.model.RegisterOption
import com.quanevan.service.user.model.SUser
import com.quanevan.service.user.model.eRegisterType
import com.quanevan.service.user.model.eTimeType
import com.quanevan.tyty.common.app.AppConfig as AppHelper
import com.quanevan.tyty.common.customView.ColorFiltButton
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioButtonGroup
import com.quanevan.tyty.common.tools.ActivityDelegate
import com.quanevan.tyty.common.tools.DateUtils
import com.quanevan.tyty.common.tools.IntentUtils
import com.quanevan.tyty.common.ui.base.RecycleGridDivider as RecyclerViewItemSpacingDivider
import com.quanevan.tyty.common.ui.common.iActivityListenerCreator
import com.quanevan.tyty.inst.R
import com.quanevan.tyty.inst.ui.common.ViewBaseActivity
import com.quanevan.tyty.inst.ui.manage.validily.ValidityConstants
import com.quanevan.tyty.inst.ui.select.group.GroupSelectListener
import com.quanevan.tyty.inst.ui.select.group.SelectMyClassActivity
import com.zhy.autolayout.AutoCardView
import com.zhy.autolayout.AutoLinearLayout
import titlebar.TitleBar as HeaderBar
import titlebar.CourseTitleBar as TextHeaderBar
import dialogs.DialogUtils
import tracking.ClickTracker
import resource.ResourceUtils
import toast.ToastUtils
import java.util.Calendar
import java.util.Date

class AddStaffToInstActivity : ViewBaseActivity<AddStaffToInstView, AddStaffToInstPresenter>(), AddStaffToInstView {
    lateinit var edAccountNumber: EditText
    lateinit var edAccountNumber2: TextView
    lateinit var edUserNickname: EditText
    lateinit var ivFemale: ImageView
    lateinit var ivMale: ImageView
    lateinit var layoutBirthdayInfo: AutoLinearLayout
    lateinit var layoutClass: AutoLinearLayout
    lateinit var layoutClassInfo: AutoLinearLayout
    lateinit var layoutClassInfo2: AutoLinearLayout
    lateinit var layoutGenderFemale: AutoCardView
    lateinit var layoutGenderMale: AutoCardView
    lateinit var mAdminRadioBtn: CustomLayoutRadioButton
    lateinit var mHeaderTeaRadioBtn: CustomLayoutRadioButton
    lateinit var mJiaoWuRadioBtn: CustomLayoutRadioButton
    lateinit var mSalerRadioBtn: CustomLayoutRadioButton
    lateinit var mTeacherRadioBtn: CustomLayoutRadioButton
    lateinit var manager: RadioButtonGroup<eGroupRole>
    lateinit var recyclerView: RecyclerView
    lateinit var sureBtn: ColorFiltButton
    lateinit var tvBirthday: TextView
    lateinit var tvClass: TextView
    lateinit var tvClassTip: TextView
    lateinit var tvError: TextView
    lateinit var tvFemale: TextView
    lateinit var tvMale: TextView

    private var defaultNickname: String? = ""
    /**
     * Account text as it stood when the last check result arrived; the focus and keyboard handlers
     * compare against it so the same account is not checked twice.
     */
    var lastAccountNumber: String? = null
        private set
    /**
     * Set true by fillUserForm and false by showError; both submit handlers stop with a toast
     * while it is false.
     */
    private var accountChecked: Boolean = false
    private var isEdit: Boolean = false
    private var isGroupAdd: Boolean = false
    /**
     * 0 for male and 1 for female, as set by the gender handlers; compared as a string against
     * user.gender.
     */
    private var gender: Int = 0
    private var user: SUser? = null
    private var groupInfo: SGroupInfo? = null
    /**
     * Adapter data for the class grid; the submit paths send only entries whose itemType is 0.
     */
    val groupList: MutableList<SGroupInfo> = ArrayList()
    private var role: eGroupRole = eGroupRole.groupTeacher
    /**
     * Either empty or a "yyyy-MM-dd" string, as written by updateBirthday or copied from the user.
     */
    private var birthday: String = ""
    private var continueAddBtn: ColorFiltButton? = null

    var groupAdapter: AddStaffSelectGroupAdapter? = null
        private set

    /**
     * Passed to SelectMyClassActivity; its create builds an AddUserToInstListener for whichever
     * host calls it.
     */
    val addUserParameter = AddUserToInstParameter()

    override fun createPresenter(): AddStaffToInstPresenter {
        return AddStaffToInstPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Event 144 delivers the chosen class list, which onGroupsLoaded puts in place of
        // groupList.
        registerEvent(144) { i, o -> onGroupsLoaded(i, o) }
        isEdit = intent.getBooleanExtra("K_Edit", false)
        isGroupAdd = intent.getBooleanExtra("K_GROUP_ADD", false)
        // A non-null groupInfo means the launch came through a group-add starter and the class is
        // fixed.
        groupInfo = IntentUtils.getObject(intent, SGroupInfo::class.java)
        user = IntentUtils.getObject(intent, SUser::class.java)

        // Must come before initViews, whose findView calls need the inflated layout.
        inflateContainer(R.layout.activity_add_staff_to_inst)

        // Read before initViews, because initViews ends by selecting this role in the radio group.
        role = IntentUtils.getObject(intent, eGroupRole::class.java) ?: eGroupRole.groupTeacher

        // cachedGroups lives in the companion and is shared by every instance, so each new screen
        // starts it empty.
        cachedGroups = ArrayList()

        initViews()
        // No fixed class: build a grid that starts with a placeholder entry (typeItem 1) and lets
        // the user add or remove classes.
        if (groupInfo == null) {
            val add = SGroupInfo()
            add.typeItem = 1
            groupList.add(add)
            groupAdapter = AddStaffSelectGroupAdapter(groupList, object : AddStaffSelectGroupAdapter.OnItemActionListener {
                // Removes the entry from both the grid list and the shared cache before redrawing.
                override fun onRemove(sInfo: SGroupInfo) {
                    groupList.remove(sInfo)
                    cachedGroups?.remove(sInfo)
                    groupAdapter?.notifyDataSetChanged()
                }

                // Hands the currently chosen real classes to the class selector; the selection
                // comes back through event 144.
                override fun onAdd() {
                    val groups = mutableListOf<SGroupInfo>()
                    groupList.forEach {
                        if (it.itemType == 0) groups.add(it)
                    }
                    SelectMyClassActivity.start(getActivity(), addUserParameter,
                            groups)
                }
            })
            // Two columns, with spacing of 16 units scaled by the display width scaler.
            recyclerView.layoutManager = GridLayoutManager(this, 2)
            recyclerView.addItemDecoration(RecyclerViewItemSpacingDivider(
                    AppHelper.display.scaler.widthScale().toPx(16)))
            recyclerView.adapter = groupAdapter
        }
        // Fixed class: hide the picker and tip, show the class title, and put the class into
        // groupList so it is submitted with the staff member.
        groupInfo?.let {
            tvClassTip.visibility = View.GONE
            layoutClassInfo2.visibility = View.VISIBLE
            layoutClassInfo.visibility = View.GONE

            tvClass.text = groupInfo?.title
            layoutClassInfo.background = null
            groupList.add(it)
            // The fixed class cannot be changed, so the row takes no clicks.
            layoutClassInfo.setOnClickListener(null)
        }

        val titleBar: HeaderBar = TextHeaderBar(if (isEdit) R.string.title_xgygxx else R.string.title_tjyg)
        bindHeader(titleBar)

        // fillUserForm must run first: it sets the account text that the read-only label then
        // copies, and it marks the account as checked.
        if (isEdit) {
            fillUserForm(user)
            edAccountNumber.visibility = View.GONE
            edAccountNumber2.text = edAccountNumber.text
            edAccountNumber2.visibility = View.VISIBLE
            layoutClass.visibility = View.GONE
        } else {
            edAccountNumber2.visibility = View.GONE
            ResourceUtils.setBackground(edAccountNumber, R.drawable.edit_box_bg9)
            layoutClass.visibility = View.VISIBLE
            val button = titleBar.addTextButton(ResourceUtils.getString(R.string.button_wcbtjxyg))
            continueAddBtn = button
            button?.setOnClickListener { view -> onAddStaffClick(view) }
        }

        sureBtn = titleBar.addLongerBtn(R.string.button_w_cheng)
        sureBtn.setOnClickListener {
            onConfirmClick(it)
        }
    }

    override fun onDestroy() {
        // Clears the fixed class and the static cache so the companion keeps no list once this
        // screen is gone.
        super.onDestroy()
        groupInfo = null
        cachedGroups = null
    }

    /**
     * Called when an account check succeeds. A null user means the account is free, so only a
     * default nickname (institution title plus IntentUtils.getAccountTail of the account) is
     * filled in; a non-null user fills every field from that user.
     */
    override fun fillUserForm(user: SUser?) {
        accountChecked = true
        tvError.visibility = View.GONE
        lastAccountNumber = edAccountNumber.text.toString()
        if (user == null) {
            if (edUserNickname.getText().toString().isEmpty() || defaultNickname == edUserNickname.getText().toString()) {
                defaultNickname = AppHelper.session.institution.title + IntentUtils.getAccountTail(lastAccountNumber)
                edUserNickname.setText(defaultNickname)

            }
        } else {
            val username = user.username
            if (isEdit && username!=null) {
                edAccountNumber.setText(username)
            }

            val nickname = user.nickname
            if (nickname!=null) {
                edUserNickname.setText(nickname)
            }
            val userRole = user.role
            // groupMember has no radio button, so a missing role or groupMember is shown as
            // groupTeacher.
            role = if (userRole == null || userRole == eGroupRole.groupMember) {
                eGroupRole.groupTeacher
            } else {
                userRole
            }
            manager.select(role)
            // A saler's role cannot be changed here, so the whole role row is hidden.
            if (role == eGroupRole.saler) {
                findView<View>(R.id.layout_role).visibility = View.GONE
            }
            val b = user.birthday
            if (b!=null) {
                birthday = b
                // Shown with slashes, e.g. "2001-05-09" is displayed as "2001/05/09"; an empty
                // string shows "-".
                tvBirthday.text = if (TextUtils.isEmpty(b)) "-" else b.replace("-", "/")
            }
            val g = user.gender
            if (g!=null) {
                // Clicking the card runs the matching gender handler, so the colors and the gender
                // field both update; any value other than "1" selects male.
                if (g == "1") layoutGenderFemale.performClick() else layoutGenderMale.performClick()
            }
        }
    }

    override fun showError(msg: String, isError: Boolean) {
        // Records the account with the failure so the same text is not checked again on the next
        // focus loss, and keeps the message, which the submit handlers reuse in their toast.
        accountChecked = false
        lastAccountNumber = edAccountNumber.text.toString()
        tvError.visibility = View.VISIBLE
        tvError.text = msg
    }

    override fun onUserAdded(isValid: Boolean) {
        // Outside group-add mode the fixed class is cleared, so the next form opens with a free
        // class grid; in group-add mode it is kept so the next form reuses it.
        if (!isGroupAdd) {
            groupInfo = null
            cachedGroups = null
        }
        CommonServices.userService.recordAccount(edAccountNumber.text.toString()) { _, _ -> }

        // Event 161 tells other screens that a staff member was saved.
        AppHelper.app.eventBus.post(161, "addSuccess")
        if (groupInfo == null) {
            // Opens a new empty form with the same role, then this screen finishes.
            startAddStaffWithRole(this, role)
        } else {
            startGroupAddWithRole(this, groupInfo!!, role)
        }
        finish()
    }

    override fun onUserUpdated(b: Boolean) {
        AppHelper.app.eventBus.post(161, "addSuccess")
        // In edit mode the local user object is updated with the form values and sent with event
        // 162, so other screens can refresh without reloading.
        if (!isEdit) {
            CommonServices.userService.recordAccount(edAccountNumber.text.toString()) { _, _ -> }
        } else {
            if (user!=null) {
                user!!.username = edAccountNumber.text.toString()
                user!!.nickname = edUserNickname.text.toString()
                user!!.gender = gender.toString()
                user!!.birthday = birthday
                AppHelper.app.eventBus.post(162, user)
            }
        }
        finish()
    }

    /**
     * Binds the role radio buttons to their eGroupRole values, hides roles the current session may
     * not assign, binds the form views and wires the account, gender and birthday handlers.
     * groupInfo and isEdit must already be set.
     */
    fun initViews() {
        manager = RadioButtonGroup()
        mAdminRadioBtn = findView(R.id.user_role_manager) as CustomLayoutRadioButton
        mJiaoWuRadioBtn = findView(R.id.user_role_jiaowu_charge) as CustomLayoutRadioButton
        mHeaderTeaRadioBtn = findView(R.id.user_role_teacher_charge) as CustomLayoutRadioButton
        mTeacherRadioBtn = findView(R.id.user_role_teacher) as CustomLayoutRadioButton
        mSalerRadioBtn = findView(R.id.user_role_saler) as CustomLayoutRadioButton

        manager.addButton(mAdminRadioBtn, ResourceUtils.getString(R.string.button_gly), eGroupRole.groupAdmin)
        manager.addButton(mJiaoWuRadioBtn, ResourceUtils.getString(R.string.button_role_jiaowu), eGroupRole.groupEducator)
        manager.addButton(mHeaderTeaRadioBtn, ResourceUtils.getString(R.string.button_fgly), eGroupRole.groupHeadTeacher)
        manager.addButton(mTeacherRadioBtn, ResourceUtils.getString(R.string.button_l_shi), eGroupRole.groupTeacher)
        manager.addButton(mSalerRadioBtn, ResourceUtils.getString(R.string.button_x_shou), eGroupRole.saler)

        // Reads as (adding with the saler feature) or (session is admin), and even then the saler
        // option shows only when no class is fixed.
        mSalerRadioBtn.visibility = if (!isEdit && AppHelper.session.hasSalerFeature() || AppHelper.session.isAdmin()) (if (groupInfo == null) View.VISIBLE else View.GONE) else View.GONE

        if (AppHelper.session.isHeadTeacher()) {
            mAdminRadioBtn.visibility = View.GONE
        }
        // An educator session can assign only the teacher and saler roles.
        if (AppHelper.session.isEducator()) {
            mAdminRadioBtn.visibility = View.GONE
            mJiaoWuRadioBtn.visibility = View.GONE
            mHeaderTeaRadioBtn.visibility = View.GONE
        }

        tvError = findView(R.id.tv_input_error_message) as TextView
        edAccountNumber = findView(R.id.ed_account_number) as EditText
        edAccountNumber2 = findView(R.id.ed_account_number2) as TextView

        if (!isEdit) {
            edAccountNumber.imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI
            // Focus gain starts watching layout changes so a hidden keyboard can end editing;
            // focus loss stops watching and checks the account if it is non-empty and differs from
            // the last checked value.
            edAccountNumber.onFocusChangeListener = object : View.OnFocusChangeListener {
                override fun onFocusChange(v: View, hasFocus: Boolean) {
                    ClickTracker.onFocusChange(v, hasFocus)
                    if (hasFocus) {
                        edAccountNumber.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)
                    } else {
                        edAccountNumber.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
                        if (!TextUtils.isEmpty(edAccountNumber.text.toString()) && !lastAccountNumber.equals(edAccountNumber.text.toString())) {
                            presenter.checkAccount(edAccountNumber.text.toString())
                        }
                    }

                }

            }
        }

        edUserNickname = findView(R.id.ed_user_nickname) as EditText
        layoutClassInfo2 = findView(R.id.layout_class_info2) as AutoLinearLayout
        layoutClassInfo = findView(R.id.layout_class_info) as AutoLinearLayout
        tvClassTip = findView(R.id.tv_class_tip) as TextView
        tvClass = findView(R.id.tv_class) as TextView
        recyclerView = findView(R.id.recycleView) as RecyclerView
        layoutClass = findView(R.id.layout_class) as AutoLinearLayout

        layoutGenderMale = findView(R.id.layout_gender_male) as AutoCardView
        tvMale = findView(R.id.tv_male) as TextView
        ivMale = findView(R.id.iv_male) as ImageView
        layoutGenderMale.setOnClickListener { view -> onMaleSelected(view) }

        layoutGenderFemale = findView(R.id.layout_gender_female) as AutoCardView
        tvFemale = findView(R.id.tv_female) as TextView
        ivFemale = findView(R.id.iv_female) as ImageView
        layoutGenderFemale.setOnClickListener { view -> onFemaleSelected(view) }

        // Posted so the corner radius is set after layout, when the card height is known.
        layoutGenderMale.post { this.roundGenderCards() }

        layoutBirthdayInfo = findView(R.id.layout_birthday_info) as AutoLinearLayout
        tvBirthday = findView(R.id.tv_birthday) as TextView
        layoutBirthdayInfo.setOnClickListener { view -> onBirthdayClick(view) }

        layoutClass.visibility = if (isEdit) View.GONE else View.VISIBLE
        edAccountNumber.setEnabled(!isEdit)

        manager.setOnSelectListener { tag ->
            onRoleChanged(tag)
        }

        // Selects the starting role, which is groupTeacher unless the intent supplied one.
        manager.select(role)
    }

    private fun updateBirthday(date: Date) {
        val str = DateUtils.shared.formatDate(date, "yyyy-MM-dd")
        birthday = str
        tvBirthday.text = if (TextUtils.isEmpty(str)) "-" else str.replace("-", "/")
    }

    private fun onBirthdayClick(view: View) {
        ClickTracker.onClick(view)
        showBirthdayPicker(birthday)
    }

    /**
     * Opens a date picker at the saved birthday, or at the date parts from DateUtils.getDateParts
     * when none is saved, and writes the chosen date back through onBirthdaySet.
     */
    private fun showBirthdayPicker(birthday: String) {
        var birthYear: Int
        var birthMonth: Int
        var birthDay: Int
        if (!TextUtils.isEmpty(birthday)) {
            var birthdayTemp = birthday
            // A year-month value gets a day added, e.g. "1990-05" becomes "1990-05-01", so it can
            // be parsed as a full date.
            if (birthdayTemp.length < 10) {
                birthdayTemp += "-01"
            }

            val c = Calendar.getInstance()
            c.time = DateUtils.shared.parseDate(birthdayTemp)
            birthYear = c.get(Calendar.YEAR)
            // Calendar months start at 0; the fallback path subtracts 1 from its month part to
            // match.
            birthMonth = c.get(Calendar.MONTH)
            birthDay = c.get(Calendar.DAY_OF_MONTH)
        } else {
            birthYear = DateUtils.getDateParts(-1)[0]
            birthMonth = DateUtils.getDateParts(-1)[1] - 1
            birthDay = DateUtils.getDateParts(-1)[2]
        }
        DialogUtils.showDatePicker(this,
                "",
                birthYear,
                birthMonth,
                birthDay,
                DateUtils.getDateParts(-1)[0],
                DateUtils.getDateParts(-1)[1] - 1,
                DateUtils.getDateParts(-1)[2]) { date, view -> this.onBirthdaySet(date, view) }


    }

    private fun onBirthdaySet(date: Date, view: View) {
        updateBirthday(date)
    }

    private fun onRoleChanged(tag: eGroupRole) {
        role = tag
        // The class section is hidden for salers and in edit mode; any other role while adding
        // shows it again.
        if (tag == eGroupRole.saler || isEdit) {
            layoutClass.visibility = View.GONE
        } else {
            layoutClass.visibility = View.VISIBLE;
        }
    }

    /**
     * Gender 0 is the value that fillUserForm maps any non-"1" gender to.
     */
    private fun onMaleSelected(view: View) {
        ClickTracker.onClick(view)
        gender = 0

        layoutGenderMale.setCardBackgroundColor(Color.parseColor("#1A3291FA"))
        layoutGenderFemale.setCardBackgroundColor(Color.parseColor("#33C9CDD4"))

        ResourceUtils.setTextColorRes(tvMale, R.color.ls_color_theme)
        ResourceUtils.setImage(ivMale, R.drawable.ls_gender_male_select)

        ResourceUtils.setTextColorRes(tvFemale, R.color.ls_color_course_place_text)
        ResourceUtils.setImage(ivFemale, R.drawable.ls_gender_female)
    }

    private fun onFemaleSelected(view: View) {
        ClickTracker.onClick(view)
        // Gender 1 matches the "1" that fillUserForm treats as female.
        gender = 1

        layoutGenderFemale.setCardBackgroundColor(Color.parseColor("#1AFC7CCB"))
        layoutGenderMale.setCardBackgroundColor(Color.parseColor("#33C9CDD4"))

        tvFemale.setTextColor(Color.parseColor("#FC7CCB"))
        ResourceUtils.setImage(ivFemale, R.drawable.ls_gender_female_select)

        ResourceUtils.setTextColorRes(tvMale, R.color.ls_color_course_place_text)
        ResourceUtils.setImage(ivMale, R.drawable.ls_gender_male)
    }

    /**
     * Half the height makes a pill shape; both cards use the male card's height, so they are
     * expected to be the same size.
     */
    private fun roundGenderCards() {
        layoutGenderMale.radius = (layoutGenderMale.height / 2).toFloat()
        layoutGenderFemale.radius = (layoutGenderMale.height / 2).toFloat()

    }

    /**
     * Returns false without a user; otherwise true when the nickname, gender, role or birthday
     * differs from the user's stored values. Roles are compared by identity, which for enum values
     * is the same as equality.
     */
    private fun isInfoChanged(): Boolean {
        if (user == null) return false
        if ((user!!.nickname == edUserNickname.text.toString()
                        && user!!.gender == gender.toString())
                && user!!.role === role
                && user!!.birthday == birthday) {
            return false
        }
        return true
    }

    /**
     * Added only while the account field has focus, so layout changes are checked for a closed
     * keyboard during account entry.
     */
    val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        checkKeyboard()
    }

    /**
     * Treats the keyboard as shown when the visible area ends more than a third of the root height
     * above the bottom, e.g. root 1920 and visible bottom 1000 give a gap of 920, which is above
     * 640. When the keyboard closes on a changed, non-empty account, clearing focus fires the
     * focus-loss account check.
     */
    private fun checkKeyboard() {
        val r = Rect()
        getActivity().window.decorView.getWindowVisibleDisplayFrame(r)
        val screenHeight = getActivity().window.decorView.rootView.height
        val heightDiff = screenHeight - r.bottom
        val isKeyboardShown = heightDiff > screenHeight / 3

        if (edAccountNumber.isFocused && !isKeyboardShown && !TextUtils.isEmpty(edAccountNumber.text.toString())) {
            if (lastAccountNumber != edAccountNumber.text.toString()) {
                edAccountNumber.clearFocus()
            }
        }
    }

    private val helper = ActivityDelegate(this)

    /**
     * Rebuilds the grid list with the placeholder first and then the chosen classes; a null
     * payload leaves only the placeholder.
     */
    private fun onGroupsLoaded(event: Int, data: Any?) {
        val groups = data as List<SGroupInfo>?
        groupList.clear()
        val add = SGroupInfo()
        add.typeItem = 1
        groupList.add(add)
        if (groups != null) {
            groupList.addAll(groups)
        }
        groupAdapter?.notifyDataSetChanged()
    }

    /**
     * Builds the registration request from the form. The password and its repeat are
     * IntentUtils.getAccountTail of the account, the type is mobile when the account is a phone
     * number and username otherwise, and the validity runs to ValidityConstants.defaultEndDate.
     */
    fun buildRegisterOption(): RegisterOption {
        val un = edAccountNumber.text.toString()
        val pw = IntentUtils.getAccountTail(un)
        val nn = edUserNickname.text.toString()
        val rt = if (IntentUtils.isPhoneNumber(un))
            eRegisterType.mobile
        else
            eRegisterType.username
        val sms = ""

        val option = RegisterOption()
        option.username = un
        option.password = pw
        option.repassword = pw
        option.nickname = nn
        option.role = role
        option.registerType = rt
        option.smsCode = sms
        option.timeType = eTimeType.end
        option.endDate = ValidityConstants.defaultEndDate
        option.gender = gender
        option.birthday = birthday
        return option
    }

    /**
     * Checks the same three things in the same order as onConfirmClick, then uses
     * addStaffAndContinue so the success path opens another blank form.
     */
    private fun onAddStaffClick(view: View) {
        ClickTracker.onClick(view)
        if (TextUtils.isEmpty(edAccountNumber.text.toString())) {
            ToastUtils.show(getActivity(), R.string.description_ygzhbnwk)
            return
        }
        if (!accountChecked) {
            ToastUtils.show(getActivity(), tvError.text.toString())
            return
        }
        if (TextUtils.isEmpty(edUserNickname.text.toString())) {
            ToastUtils.show(getActivity(), R.string.description_yhncbnwk)
            return
        }

        val groups = mutableListOf<SGroupInfo>()
        groupList.forEach {
            if (it.itemType == 0) groups.add(it)
        }
        presenter.addStaffAndContinue(buildRegisterOption(), groups, true)
    }

    private fun onConfirmClick(view: View) {
        ClickTracker.onClick(view)
        if (TextUtils.isEmpty(edAccountNumber.text.toString())) {
            ToastUtils.show(getActivity(), R.string.description_ygzhbnwk)
            return
        }
        if (!accountChecked) {
            ToastUtils.show(getActivity(), tvError.text.toString())
            return
        }
        if (TextUtils.isEmpty(edUserNickname.text.toString())) {
            ToastUtils.show(getActivity(), R.string.description_yhncbnwk)
            return
        }

        // In edit mode nothing is sent if nothing changed. A change to the role alone goes through
        // updateUserRole; any other change goes through updateUserInfo, whose last argument says
        // whether the role changed as well.
        if (isEdit) {//更新用户信息
            if (!isInfoChanged()) {
                finish()
                return
            }
            if (null != user) {
                //仅修改角色权限
                if ((user!!.nickname == edUserNickname.text.toString()
                                && user!!.gender == gender.toString())
                        && user!!.birthday == birthday
                        && user!!.role !== role) {
                    presenter.updateUserRole(user!!.userId, role, true)
                } else {
                    //修改个人信息
                    val userInfo = Gson_UserInfo()
                    userInfo.UserProfile.userId = user!!.userId
                    userInfo.UserProfile.nickname = edUserNickname.text.toString()
                    userInfo.UserProfile.gender = gender
                    userInfo.UserProfile.birthday = birthday

                    presenter.updateUserInfo(userInfo, role, user!!.role !== role)
                }
            }
        } else {//添加
            // In add mode only the real class entries (itemType 0) go with the new account.
            val groups = mutableListOf<SGroupInfo>()
            groupList.forEach {
                if (it.itemType == 0) groups.add(it)
            }
            presenter.addStaff(buildRegisterOption(), groups)
        }
    }

    companion object {

        /**
         * Shared by all instances; onCreate replaces it, and onDestroy and onUserAdded (outside
         * group-add mode) set it to null.
         */
        private var cachedGroups: MutableList<SGroupInfo>? = null

        fun startAddStaff(context: Context) {
            context.startActivity(Intent(context, AddStaffToInstActivity::class.java))
        }

        /**
         * K_Edit switches the screen to edit mode; the user object supplies the values that fill
         * the form.
         */
        fun startEditStaff(context: Context, item: SUser) {
            val intent = Intent(context, AddStaffToInstActivity::class.java)
            intent.putExtra("K_Edit", true)
            IntentUtils.putToIntent(intent, item)
            context.startActivity(intent)
        }

        /**
         * K_GROUP_ADD keeps the class fixed across repeated adds; the class goes into the intent
         * as an object.
         */
        fun startGroupAdd(context: BaseActivity, groupInfo: SGroupInfo) {
            val intent = Intent(context, AddStaffToInstActivity::class.java)
            intent.putExtra("K_GROUP_ADD", true)
            IntentUtils.putToIntent(intent, groupInfo)
            context.startActivity(intent)
        }

        /**
         * Passing a role makes the new form start with that role selected; without one it starts
         * as groupTeacher.
         */
        fun startAddStaffWithRole(context: Context, role: eGroupRole?) {
            val intent = Intent(context, AddStaffToInstActivity::class.java)
            IntentUtils.putToIntent(intent, role)
            if (role != null) {
                IntentUtils.putToIntent(intent, role)
            }
            context.startActivity(intent)
        }

        /**
         * Used after a group-mode add so the next form keeps both the fixed class and the role.
         */
        fun startGroupAddWithRole(context: BaseActivity, groupInfo: SGroupInfo, role: eGroupRole?) {
            val intent = Intent(context, AddStaffToInstActivity::class.java)
            intent.putExtra("K_GROUP_ADD", true)
            IntentUtils.putToIntent(intent, groupInfo)
            if (role != null) {
                IntentUtils.putToIntent(intent, role)
            }
            context.startActivity(intent)
        }

        /**
         * Handed to the class selector as addUserParameter; create builds an AddUserToInstListener
         * bound to the host it receives.
         */
        class AddUserToInstParameter : iActivityListenerCreator<GroupSelectListener> {

            override fun create(fragment: ActivityHost): GroupSelectListener {
                return AddUserToInstListener(fragment)
            }
        }
    }
}

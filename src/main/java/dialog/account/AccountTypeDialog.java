/*
 * Shows a dialog where the user picks between a standard and a homeschool account type, optionally
 * for a named member, and passes the choice to a listener when confirmed. Callers set the member
 * name, the starting type and the listener before the dialog is shown. onCreate inflates the
 * layout, looks up the views and builds the radio group once. Radio selection writes into
 * accountType through applyAccountType. Confirm hands accountType to the listener and dismisses;
 * cancel only dismisses.
 */
package dialog.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.social.model.eAccountType;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.CustomLayoutRadioButton;
import com.quanevan.tyty.common.customView.LayoutRadioButton.RadioButtonGroup;
import com.quanevan.tyty.inst.R;

import app.dialog.AbstractPresenterDialog;

import tracking.ClickTracker;

import style.ViewStyler;

public class AccountTypeDialog extends AbstractPresenterDialog {

    private TextView titleView;
    private View selectedMemberLayout;
    private TextView selectedMemberView;
    private CustomLayoutRadioButton standardAccountRadio;
    private CustomLayoutRadioButton homeschoolAccountRadio;
    private ColorFiltButton confirmButton;
    private ColorFiltButton cancelButton;
    private String memberName;
    private eAccountType accountType;
    private OnAccountTypeSelectedListener accountTypeListener;
    private void bindListeners(){
        confirmButton.setOnClickListener(v -> this.onConfirmClicked(v));
        cancelButton.setOnClickListener(v -> this.onCancelClicked(v));
    }
    /**
     * Runs once, from initViews, so the member name and starting type must be set before the
     * dialog is created. An empty or null name hides the member row. A null type falls back to
     * standard, so the group always has a value to select when the dialog opens.
     */
    private void refreshView() {
        if (TextUtils.isEmpty(memberName)) {
            selectedMemberLayout.setVisibility(View.GONE);
        } else {
            selectedMemberLayout.setVisibility(View.VISIBLE);
            selectedMemberView.setText(memberName);
        }
        if (accountType == null){
            accountType = eAccountType.standardAccount;
        }
        // Each call builds a new group that pairs the two radios with their enum values. select
        // then marks the radio that matches the current accountType.
        RadioButtonGroup<eAccountType> accountRadioGroup = new RadioButtonGroup<>();
        accountRadioGroup.setOnItemSelectedListener(this::applyAccountType);
        accountRadioGroup.addButton(standardAccountRadio, eAccountType.standardAccount);
        accountRadioGroup.addButton(homeschoolAccountRadio, eAccountType.homeschoolAccount);
        accountRadioGroup.select(accountType);
    }
    /**
     * A null selection is ignored, so accountType keeps its previous value rather than being
     * cleared.
     */
    private void applyAccountType(eAccountType type) {
        if (type != null){
            accountType = type;
        }
    }
    private void initViews() {
        titleView = findViewById(R.id.tv_dialog_title);
        selectedMemberLayout = findViewById(R.id.layout_selected_member);
        selectedMemberView = findViewById(R.id.tv_selected_member);
        standardAccountRadio = findViewById(R.id.radio_account_standard);
        homeschoolAccountRadio = findViewById(R.id.radio_account_family_school);
        confirmButton = findViewById(R.id.btn_confirm);
        cancelButton = findViewById(R.id.btn_cancel);

        refreshView();
    }

    /**
     * Only the name held when the dialog is created is shown. Returns this so calls can be
     * chained.
     */
    public AccountTypeDialog setSelectedMember(String name) {
        memberName = name;
        return this;
    }

    /**
     * A null type becomes standard when the view is built. Returns this for chaining.
     */
    public AccountTypeDialog setAccountType(eAccountType type) {
        accountType = type;
        return this;
    }

    /**
     * The listener is optional. The dialog dismisses whether or not one is set.
     */
    private void onConfirmClicked(View view) {
        ClickTracker.onClick(view);
        if (accountTypeListener != null) {
            accountTypeListener.onAccountTypeSelected(accountType);
        }
        dismiss();
    }

    private void onCancelClicked(View view) {
        ClickTracker.onClick(view);
        dismiss();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: base setup, then the content view, then styling, then view lookup, then
        // listeners. initViews must come after setContentView because findViewById searches the
        // inflated layout, and bindListeners needs the buttons that initViews finds.
        setNoTitle(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_change_account_type);
        ViewStyler.applyStyle(getActivity(), this);
        initViews();
        bindListeners();
    }
    public void setOnAccountTypeListener(OnAccountTypeSelectedListener listener) {
        accountTypeListener = listener;
    }
    public interface OnAccountTypeSelectedListener {
        void onAccountTypeSelected(eAccountType accountType);
    }
    /**
     * Uses the DiscoverDialog theme when no theme is given.
     */
    public AccountTypeDialog(BaseActivity activity){
        this(activity, R.style.DiscoverDialog);
    }
    public AccountTypeDialog(BaseActivity activity, int theme) {
        super(activity, theme);
    }
}

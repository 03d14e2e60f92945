package com.quanevan.tyty.inst.ui.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.inst.R;

import density.DensityUtils;
import resource.ResourceUtils;

/**
 * A row of a class's user list, in columns: 0 the name (with the pick box, a tag and, for
 * members, the account), 1 the kind (members) or role (teachers), 2 the account state,
 * 3 the validity (teachers), 4 the end date (members), 5 the row menu.
 */
public class UserCell {
    public CheckBox checkBox;
    public TextView nameText, tagText, memberInfo, roleText, typeText, stateText, validText, periodText;
    public LevelView levelView;
    public ImageView moreButton;
    private View row;

    /** The columns' widths, px, for a member list or a teacher list (a column the list leaves out is 0). */
    public static int[] columnWidths(boolean member) {
        int[] dp = member ? new int[]{150, 110, 80, 0, 100, 60} : new int[]{150, 110, 80, 100, 0, 60};
        int[] px = new int[dp.length];
        for (int i = 0; i < dp.length; i++) {
            px[i] = DensityUtils.dpToPx(dp[i]);
        }
        return px;
    }

    /** Builds the row (member: a member list's row) in the footer's context; the row carries this cell as its tag. */
    public View createView(ViewGroup footer, ViewGroup parent, boolean member) {
        Context context = footer.getContext();
        int[] widths = columnWidths(member);
        LinearLayout line = new LinearLayout(context);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setMinimumHeight(DensityUtils.dpToPx(44));

        LinearLayout name = new LinearLayout(context);
        name.setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(context);
        checkBox.setId(R.id.user_cell_check);
        name.addView(checkBox);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        nameText = new TextView(context);
        memberInfo = new TextView(context);
        texts.addView(nameText);
        texts.addView(memberInfo);
        name.addView(texts);
        tagText = new TextView(context);
        tagText.setTextColor(ResourceUtils.getColor(R.color.ls_warning_number_color));
        name.addView(tagText);
        line.addView(name, new LinearLayout.LayoutParams(widths[0], ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout kind = new LinearLayout(context);
        typeText = new TextView(context);
        levelView = new LevelView(context);
        roleText = new TextView(context);
        kind.addView(typeText);
        kind.addView(levelView);
        kind.addView(roleText);
        line.addView(kind, new LinearLayout.LayoutParams(widths[1], ViewGroup.LayoutParams.WRAP_CONTENT));

        stateText = column(line, context, widths[2]);
        if (member) {
            periodText = column(line, context, widths[4]);
        } else {
            validText = column(line, context, widths[3]);
        }

        RelativeLayout more = new RelativeLayout(context);
        moreButton = new ImageView(context);
        moreButton.setId(R.id.user_cell_more);
        moreButton.setImageResource(R.drawable.ic_user_cell_more);
        moreButton.setContentDescription(ResourceUtils.getString(R.string.description_c_zuo_cao));
        RelativeLayout.LayoutParams centered = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        centered.addRule(RelativeLayout.CENTER_IN_PARENT);
        more.addView(moreButton, centered);
        line.addView(more, new LinearLayout.LayoutParams(widths[5], ViewGroup.LayoutParams.WRAP_CONTENT));

        row = line;
        line.setTag(this);
        return line;
    }

    private static TextView column(LinearLayout line, Context context, int width) {
        TextView column = new TextView(context);
        column.setGravity(Gravity.CENTER);
        line.addView(column, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        return column;
    }

    /** Shows the user's account and dates; a selected row is marked. */
    public void bind(int position, SUser user, boolean selected) {
        memberInfo.setText(user.username);
        if (periodText != null) periodText.setText(TextUtils.isEmpty(user.endDate) ? "-" : user.endDate);
        if (validText != null) validText.setText(TextUtils.isEmpty(user.endDate) ? "-" : user.endDate);
        row.setBackgroundColor(ResourceUtils.getColor(selected ? R.color.ls_color_grayish : R.color.white));
    }

    /** Shows the user's account state (filter: the list's state filter). */
    public void bindActiveState(String filter, SUser user) {
        stateText.setText(UserFilterPopup.label(!user.isvalidate ? "unactivated" : user.isAudition() ? "auditioned" : "activated"));
    }

    /** Shows the member's kind: full member or trial user. */
    public void bindLevel(SUser user) {
        typeText.setText(UserFilterPopup.label(user.isAudition() ? "audition" : "member"));
    }

    /** A user's level; the signed-in user's own level is shown dimmed. */
    public static class LevelView extends AppCompatTextView {
        public LevelView(Context context) {
            super(context);
        }

        public void setLevelIv(String level, boolean enabled) {
            setText(level == null ? "" : " " + level);
            setEnabled(enabled);
            setVisibility(TextUtils.isEmpty(level) ? View.GONE : View.VISIBLE);
        }
    }
}

/*
 * Shows one task entry of a punch-card detail list and turns taps on the row into ActionListener
 * callbacks. inflateLayout finds the row's views and tags the view with a new holder. bind, which
 * bindData does not call, fills the type, completion and share status and decides which button or
 * text is visible and which click handler the row gets. TaskStatusUtils supplies two-element
 * arrays: the first entry is display text and the second is a state key. That key picks the branch
 * in bind and, through dispatchAction, the callback and its flags.
 */
package app.ui.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.eShowType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.tools.DrawableUtils;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.Utils.TaskStatusUtils;
import tracking.ClickTracker;
import rc.TaskEntry;
import resource.ResourceUtils;

public class PunchCardDetailHolder extends BaseCell {
    public TextView nameView;
    public TextView statusView;//完成  
    public TextView shareStatusView;//是否 展示  
    public TextView todoButton;
    public TextView shareButton;
    public TextView todoText;
    public ImageView completionFlag;//完成标识  
    public View itemLayout;
    public TextView typeView;

    public PunchCardDetailHolder() {
        // Passes a default drawable resource to the BaseCell constructor.
        super(R.drawable.ls_book_default);
    }
    /**
     * Appended after each action text this class shows, so a label "X" is displayed as "X >>".
     */
    private final String suffix = " >>";

    public eShowType showType = eShowType.eShare;

    /**
     * Set through setListener; dispatchAction and onNoneClick skip the callback while it is null.
     */
    private ActionListener listener;

    public BaseActivity activity;
    /**
     * Callbacks for row taps; the two booleans of onStatusChange are derived by dispatchAction
     * from the state key.
     */
    public interface ActionListener {

        void onCheck(TaskEntry entry);
        void onTodo(TaskEntry entry);
        void onStatusChange(TaskEntry entry, boolean limitedActions, boolean expired);
        void onPlaceholderClick();
    }

    private void onCheckClick(TaskEntry entry, String[] status, View v) {

        ClickTracker.onClick(v);
        String currentStateName = status[1];
        dispatchAction(entry, currentStateName);
    }

    private void onTodoClick(TaskEntry entry, String[] status, View v) {

        ClickTracker.onClick(v);
        String currentStateName = status[1];
        dispatchAction(entry, currentStateName);
    }
    private void onDeleteClick(TaskEntry entry, String[] status, View v) {
        ClickTracker.onClick(v);
        String currentStateName = status[1];
        dispatchAction(entry, currentStateName);
    }

    private void onExpiredClick(TaskEntry entry, String[] status, View v) {
        ClickTracker.onClick(v);
        String currentStateName = status[1];
        dispatchAction(entry, currentStateName);
    }
    /**
     * Installed by the teacher branch for a not-started entry; it goes to onPlaceholderClick
     * directly rather than through dispatchAction.
     */
    private void onEmptyClick(View v) {

        ClickTracker.onClick(v);
        listener.onPlaceholderClick();
    }
    /**
     * Used for non-teachers on a "none" entry and calls onTodo directly; dispatchAction would
     * instead report "none" as a status change with both flags true.
     */
    private void onNoneClick(TaskEntry entry, View v) {

        ClickTracker.onClick(v);
        if (listener != null) {
            listener.onTodo(entry);
        }
    }

    private void onDoneClick(TaskEntry entry, String[] status, View v) {

        ClickTracker.onClick(v);
        String currentStateName = status[1];
        dispatchAction(entry, currentStateName);

    }

    private void dispatchAction(TaskEntry entry, String eventName) {
        switch (eventName) {
            case "todo":
                if (listener != null) {
                    listener.onTodo(entry);
                }
                break;
            case "check":
                if (listener != null) {
                    listener.onCheck(entry);
                }
                break;
            case "none":
                if (listener != null) {
                    listener.onStatusChange(entry, true, true);
                }
                break;
            case "past_done":
                if (listener != null) {
                    listener.onStatusChange(entry, true, false);
                }
                break;
            case "done":
                if (listener != null) {
                    listener.onStatusChange(entry, false, false);
                }
                break;
            case "delete":
                if (listener != null) {
                    listener.onStatusChange(entry, true, false);
                }
                break;
            default:
                break;
        }
    }


    // Shows the view only with showIcon; a TextView then gets the text with the arrow suffix and the theme colour
    private void setButton(View view, String text,boolean showIcon) {
        view.setVisibility(showIcon ? View.VISIBLE : View.GONE);
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if(showIcon) {
                // The share label is swapped for the button_c_kan string, so the share button
                // reads that text plus the suffix; any other text is shown unchanged.
                String middleStr = ResourceUtils.getString(R.string.button_share_punch_card).equals(text) ? ResourceUtils.getString(R.string.button_c_kan) : text;
                textView.setText(middleStr + suffix);
                textView.setTextColor(ResourceUtils.getColor(R.color.ls_color_theme_blue));
            }
        }
    }

    public static View inflateLayout(LayoutInflater inflater, ViewGroup parent, @LayoutRes int layout) {
        View view = inflater.inflate(layout, parent, false);
        // Each inflated row gets its own holder, kept as the view's tag; coverImage is inherited
        // from BaseCell.
        PunchCardDetailHolder holder = new PunchCardDetailHolder();

        holder.typeView=view.findViewById(R.id.share_detail_type);
        holder.itemLayout = view.findViewById(R.id.punch_card_homework_detail_item_layout);
        holder.coverImage = view.findViewById(R.id.punch_card_homework_detail_snapshot);
        holder.nameView = view.findViewById(R.id.punch_card_homework_detail_name);
        holder.statusView = view.findViewById(R.id.complete_detail_status);
        holder.shareStatusView = view.findViewById(R.id.share_detail_status);
        holder.todoButton = view.findViewById(R.id.todo_btn);
        holder.shareButton = view.findViewById(R.id.share_btn);
        holder.todoText = view.findViewById(R.id.todo_tv);
        holder.completionFlag = view.findViewById(R.id.iv_completion_flag);

        view.setTag(holder);


        return view;
    }

    /**
     * Must run after inflateLayout has filled the view fields. The isTeacher argument feeds only
     * TaskStatusUtils; the branches below test AppConfig.user.isTeacher() on their own.
     */
    public void bind(BaseActivity activity,final TaskEntry entry, String shareMode,boolean isTeacher) {
        this.activity = activity;
        todoText.setVisibility(View.GONE);
        todoButton.setVisibility(View.GONE);
        //类型  
        typeView.setText(entry.typeName);
        typeView.setBackground(DrawableUtils.createRoundedBackground(4, ResourceUtils.getColor(R.color.ls_new_color_assist)));

        String[] todoString = TaskStatusUtils.getActionState(entry.element, shareMode, isTeacher);
        String[] statusString = TaskStatusUtils.getCompletionState(entry.element, shareMode, false, isTeacher);
        statusView.setText(statusString[0]);
        // The done icon depends on the completion text being exactly the description_ywc string;
        // any other text gets the in-progress icon.
        boolean isDone = ResourceUtils.getString(R.string.description_ywc).equals(statusString[0]);
        ResourceUtils.setImage(completionFlag, isDone ? R.drawable.ls_icon_task_done_portrait : R.drawable.ls_icon_task_doing_portrait);

        //是否展示
        String shareStr = entry.element.shared ? ResourceUtils.getString(R.string.description_have_share) : ResourceUtils.getString(R.string.description_no_share);
        shareStatusView.setText(shareStr);

        // The share button starts visible; each matched branch below sets its visibility again.
        setButton(shareButton, ResourceUtils.getString(R.string.share),true);
        ResourceUtils.setTextColorRes(todoText, R.color.ls_new_color_assist);

        // Clears any click handler left from an earlier bind of this view, so branches that
        // install none leave the row untappable.
        itemLayout.setOnClickListener(null);
        if (todoString[1].equals("check")) {
            setButton(todoButton, todoString[0],false);
            setButton(shareButton, ResourceUtils.getString(R.string.share), true);
            itemLayout.setOnClickListener(v -> onCheckClick(entry, todoString, v));
        } else if (todoString[1].equals("todo")) {
            setButton(todoButton, todoString[0],true);
            setButton(shareButton, ResourceUtils.getString(R.string.share),false);
            itemLayout.setOnClickListener(v -> onTodoClick(entry, todoString, v));

        } else if (todoString[1].equals("delete")) {
            setButton(todoButton, todoString[0],false);
            setButton(shareButton, ResourceUtils.getString(R.string.share),false);
            todoText.setText(todoString[0]);
            todoText.setVisibility(View.GONE);
            if (AppConfig.user.isTeacher() && entry.element != null && entry.element.task != null) {

                eTaskType taskType=entry.element.task.taskType;

                if (taskType != eTaskType.examinationPaper && taskType != eTaskType.exam && taskType != eTaskType.practice) {
                    todoText.setText(ResourceUtils.getString(R.string.description_ysc) + suffix);
                    ResourceUtils.setTextColorRes(todoText, R.color.ls_color_theme);
                    todoText.setVisibility(View.VISIBLE);
                    itemLayout.setOnClickListener(v -> onDeleteClick(entry, todoString, v));
                }
            }

        } else if (todoString[1].equals("none")) {
            todoButton.setVisibility(View.GONE);
            setButton(shareButton, ResourceUtils.getString(R.string.share),false);
            todoText.setText(todoString[0]);
            todoText.setVisibility(View.GONE);
            // For teachers, an expired entry shows its text with the suffix and dispatches "none".
            // A not-started entry keeps its text hidden and calls onPlaceholderClick. Any other
            // text gets no tap handler.
            if (AppConfig.user.isTeacher() && entry.element != null && entry.element.task != null) {
                if (todoString[0].equals(ResourceUtils.getString(R.string.description_ygq))) {
                    ResourceUtils.setTextColorRes(todoText, R.color.ls_color_theme);
                    todoText.setText(todoString[0] + suffix);
                    todoText.setVisibility(View.VISIBLE);
                    itemLayout.setOnClickListener(v -> onExpiredClick(entry, todoString, v));


                } else if (todoString[0].equals(ResourceUtils.getString(R.string.description_wks))) {
                    itemLayout.setOnClickListener(v -> onEmptyClick(v));
                }
            } else {
                // Non-teachers can tap the row only when the entry carries a task.
                if (entry.element != null && entry.element.task != null) {
                    itemLayout.setOnClickListener(v -> onNoneClick(entry, v));
                }
            }
        } else if (todoString[1].equals("done")||todoString[1].equals("past_done")) {
            if (AppConfig.user.isTeacher()) {
                setButton(todoButton, ResourceUtils.getString(R.string.button_yuan_wen),false);
                setButton(shareButton, ResourceUtils.getString(R.string.share),true);
                itemLayout.setOnClickListener(v -> onDoneClick(entry, todoString, v));
            } else {
                todoButton.setVisibility(View.GONE);
                setButton(shareButton, ResourceUtils.getString(R.string.share),entry.element.isDone());
                todoText.setText(todoString[0]);
            }

        }
    }

    public static View inflateDefault(LayoutInflater inflater, ViewGroup parent) {
        // Inflates the portrait detail list-item layout through inflateLayout.
        return inflateLayout(inflater, parent, R.layout.punch_card_homework_detail_listitem_port);
    }
    public void setListener(ActionListener mListener) {

        this.listener=mListener;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        return inflateDefault(inflater, parent);
    }

    /**
     * Does nothing: rows of this type are filled only through bind, which needs the activity,
     * share mode and teacher flag that bindData does not receive.
     */
    @Override
    public void bindData(int position, Object data, boolean isSelected) {

    }
}

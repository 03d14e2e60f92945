/*
 * Shows the user's workcells of one kind in a paged pull-to-refresh list, with search, per-row
 * view, edit, assign, share and delete actions, and flows for creating new ones. setupPage must
 * run before the list loads or binds rows: loadData reads workcellType and titlePrefix,
 * bindItemView reads taskHolder, and the create paths use presenter. The list controller drives
 * loading by calling loadData page by page, and loadData picks the service call from workcellType
 * and hands rows back through the DataCallback. Searches, deletions, finished assignments and
 * creations, and bus event 34 all trigger a reload or refresh of that list. New workcells start
 * when the presenter reports settings to onTaskSettingsCreated. From there, an untitled workcell
 * is created, the settings are saved to it, and the task editor opens.
 */
package app.assign;

import pagedlist.EmptyStateView;
import pagedlist.PagedListController;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.common.app.eLan;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.service.media.model.eTaskType;
import com.quanevan.service.social.model.STaskSetting;
import com.quanevan.service.social.model.SWorkcell;
import com.quanevan.service.social.model.SWorkcellArgu;
import com.quanevan.service.social.model.WorkcellResponse;
import com.quanevan.service.social.model.eWorkcellType;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.common.customView.ColorFiltButton;
import com.quanevan.tyty.common.customView.LoadingDialog.WaitDialog;
import com.quanevan.tyty.common.model.CourseListCallback;
import com.quanevan.tyty.common.model.DataCallback;
import com.quanevan.tyty.common.model.ErrorResult;
import com.quanevan.tyty.common.tools.DateUtils;
import android.view.Gravity;
import com.quanevan.tyty.common.customView.LSSheetMenu;
import com.quanevan.tyty.common.customView.SheetMenuDialog;
import com.quanevan.tyty.inst.R;
import com.quanevan.tyty.inst.ui.homework.CreateCardPracticeActivity_V;
import com.quanevan.tyty.inst.ui.homework.EditPlanTaskModelActivity_V;
import com.quanevan.tyty.inst.ui.homework.EditTaskActivityNew_V;
import com.quanevan.tyty.inst.ui.homework.EditTaskPresenter;
import com.quanevan.tyty.inst.ui.homework.TaskContentChecker;
import com.quanevan.tyty.inst.ui.homework.TaskDetailActivity_V;
import com.quanevan.tyty.inst.ui.homework.TaskTypeSelector;
import com.quanevan.tyty.inst.ui.homework.dialog.CopyTaskDialog;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskFastMainActivity_V;
import com.quanevan.tyty.qpinst.ui.task.AssignSerialTaskMainActivity;
import com.quanevan.tyty.qpinst.ui.task.AssignTaskMainActivity;

import java.util.List;

import app.dialog.ConfirmDialog;

import event.Subscription;

import app.dialog.MessageDialog;

import holder.WorkcellViewHolder;

import icons.PortraitIcons;

import callback.Callback;

import search.SearchBarBinder;
import search.SearchListener;

import tab.TabContent;

import taskcreate.PlanTaskCreator;
import taskcreate.SerialTaskCreator;
import taskcreate.TaskCreator;
import taskcreate.TaskSettingListener;

import resource.ResourceUtils;

import tracking.ClickTracker;

import text.StringUtils;
import style.ViewStyler;

import toast.ToastUtils;

import density.DensityUtils;

/**
 * Acts as three things at once: the data source for the paged list, the listener that receives
 * task settings from the TaskCreator, and the listener for the search bar.
 */
public class AssignWorkcellFragment extends TabContent implements CourseListCallback<SWorkcell>, TaskSettingListener, SearchListener {


	private PullToRefreshListView listView;
	/**
	 * Becomes null in onDestroy, so every asynchronous callback that reloads or refreshes checks
	 * it first.
	 */
	private PagedListController<SWorkcell, ListView, WorkcellViewHolder> listController;
	private EmptyStateView emptyView;
	/**
	 * The only value tested is plan; every other value, custom and serial included, takes the
	 * serial service call and the SerialTaskCreator.
	 */
	public eWorkcellType workcellType;
	private String ownerId;
	private String sourceId;
	private String titlePrefix;
	private TaskCreator presenter;
    private TaskContentChecker taskHolder;
	/**
	 * A null keyword means no filter. The value is passed as is to the list service calls.
	 */
	public String keyword;
	/**
	 * True whenever the last search text was non-null, including an empty string. It picks the
	 * wording of the empty view.
	 */
	private boolean searching;
	public boolean loaded = false;
	private ColorFiltButton filterButton;
	/**
	 * The subscription to bus event 34. It is cancelled in onDestroy so the bus no longer calls
	 * into a destroyed page.
	 */
	protected Subscription listenerHandle;

	/**
	 * ownerId and sourceId are not used for loading. They are only forwarded to the create and
	 * assign screens.
	 */
	public AssignWorkcellFragment(BaseActivity context, String ownerId, String sourceId) {
		super(context, R.layout.fragment_assign_port);
		this.ownerId = ownerId;
		this.sourceId = sourceId;
	}


	/**
	 * Re-applies the filter button on every selection change, both select and deselect. It does
	 * nothing until setupPage has supplied a button.
	 */
	@Override
	public void onSelectChanged(boolean isSelected) {
		super.onSelectChanged(isSelected);

		if(filterButton == null){
			return;
		}

		filterButton.applyFilter();
	}

	/**
	 * The search bar is bound before the list is built, and only then does the page register for
	 * event 34, which refreshes the list.
	 */
	@Override
	public void onInit() {
		promptTitle();
		initListView();
		listenerHandle = AppConfig.global.eventBus.register(34, (eventId, args) -> {
			onRefreshSignal(eventId,args);
		});
	}

	/**
	 * Releasing and nulling the controller makes network callbacks that arrive later skip their
	 * reloads. The bus subscription is cancelled before the base class tears down.
	 */
	@Override
	public void onDestroy() {
		if(listController != null){
			listController.release();
			listController = null;
		}
		if(listenerHandle != null){
			listenerHandle.cancel();
			listenerHandle = null;
		}
		super.onDestroy();
	}

	/**
	 * Chooses the creator from the type: plan gets a PlanTaskCreator and anything else a
	 * SerialTaskCreator. Both receive this fragment as their TaskSettingListener, so created
	 * settings come back to onTaskSettingsCreated.
	 */
	public void setupPage(eWorkcellType workcellType, String title, ColorFiltButton btn, TaskContentChecker taskHolder) {
		this.workcellType = workcellType;
		this.titlePrefix = title;
		this.filterButton = btn;
		if(this.workcellType == eWorkcellType.plan){
            this.presenter = new PlanTaskCreator(getBaseActivity(), this);
        }else{
            this.presenter = new SerialTaskCreator(getBaseActivity(), this);
        }
        this.taskHolder = taskHolder;
	}

	private void promptTitle(){
		new SearchBarBinder().bind(this.getRootView(), ResourceUtils.getString(R.string.description_qsrzymc), this);
	}

	/**
	 * Stores the text so that the next loadData sends it. For example, onSearch("") sets searching
	 * to true with an empty keyword, while onSearch(null) clears both.
	 */
	@Override
	public void onSearch(String text) {
		keyword = text;
		searching = text != null;
		listController.reload();
	}

	/**
	 * Reloads only when a keyword is active, so cancelling an idle search sends no request.
	 */
	@Override
	public void onSearchCancel() {
		if(keyword != null){
			onSearch(null);
		}
	}

	/**
	 * Builds a controller that asks loadData for 20 rows per page. The empty view shows
	 * automatically, and the item binder is set after init.
	 */
	private void initListView(){
        listView = (PullToRefreshListView) this.findView(R.id.assign_listview);
		listView.setDividerHeight(DensityUtils.dpToPx(5));
        ViewStyler.styleList(getBaseActivity(), listView);
        listController = new PagedListController<>(getBaseActivity(), this, WorkcellViewHolder.factory(), listView, 20);

        emptyView = new EmptyStateView(getBaseActivity(), true);
        emptyView.setAutoShow(true);

        listController.setEmptyView(emptyView, true);
        emptyView.setIcon(R.drawable.ls_default_homework_icon);
        // A plan or custom row opens the plan detail, and a serial row opens the serial detail. A
        // row with no type is ignored.
        listController.setOnItemClick((position, workcell)->{
            eWorkcellType type = workcell.workcellType;
            if(type == null) {
                return false;
            }
            switch (type) {
                case plan:
                case custom:{
                    openPlanDetail(workcell);
                    break;
                }
                case serial:{
                    openSerialDetail(workcell);
                    break;
                }
            }
            return false;
        });

        listController.init();
        listController.setItemBinder(this::bindItemView);
	}

	/**
	 * A plan page calls getWorkcells with the type, and any other type calls getSerialWorkcells
	 * without one. On success the empty-view wording is set before the rows are handed back, so an
	 * empty result shows the right text. On failure the controller gets a null list and an
	 * ErrorResult built from the response and the exception. The failure message is the fetch
	 * string followed by titlePrefix.
	 */
	@Override
	public void loadData(int page, int pageSize,final DataCallback<SWorkcell> dataCb) {
        if(workcellType == eWorkcellType.plan){
            CommonServices.social.getWorkcells(workcellType,keyword,page,pageSize,(response, ex) -> {
                if (ResponseChecker.check(getBaseActivity(), response, ex, ResourceUtils.getString(R.string.message_tst_get) + titlePrefix)) {
                    showEmptyState();
                    dataCb.onResult(response.workcells, null);
                }else{
                    dataCb.onResult(null, new ErrorResult(response, ex));
                }
            });
        }else{
            CommonServices.social.getSerialWorkcells(keyword,page,pageSize,(response, ex) -> {
                if (ResponseChecker.check(getBaseActivity(), response, ex, ResourceUtils.getString(R.string.message_tst_get) + titlePrefix)) {
                    showEmptyState();
                    dataCb.onResult(response.workcells, null);
                }else{
                    dataCb.onResult(null, new ErrorResult(response, ex));
                }
            });
        }
	}

    public boolean isSearching(){
        return searching;
    }

	/**
	 * While searching, the view shows the no-results title and subtitle with no button. Otherwise
	 * it offers a create button that runs onCreateClick and then createTask.
	 */
	private void showEmptyState() {
		if (searching) {
			emptyView.setTitle(R.string.description_sswjg);
			emptyView.setSubtitle(R.string.description_hggjcssb);
			emptyView.hideButton();
		} else {
			emptyView.setTitle(R.string.nodata_message_creattasktotemplate);
			emptyView.setButton(R.string.button_creat_now, this::onCreateClick);
			emptyView.showButton();
		}
	}
	/**
	 * Binds one row. Each visibility, image, color and listener is set on both sides of every
	 * branch, so a holder that is bound again for another workcell keeps nothing from its previous
	 * row.
	 */
	public void bindItemView(final int index, final SWorkcell workcell, final WorkcellViewHolder viewHolder) {
		// 编辑作品
		viewHolder.contentArea.setOnClickListener(view -> onItemEditClick(workcell, view));
        viewHolder.titleText.setOnClickListener(view -> onItemTitleClick(workcell, view));

		// 是否模板
		viewHolder.templateBadge.setVisibility(workcell.hasTemplate ? View.VISIBLE : View.GONE);

		// 备注,查看更多
		if (TextUtils.isEmpty(workcell.remark)) {
			viewHolder.remarkText.setVisibility(View.GONE);
		} else {
            // The label and the remark are joined, and a "view more>>" link is appended. The link
            // opens the full remark in a dialog, left-aligned so long remarks read well.
            String string = String.format("%s%s", ResourceUtils.getString(R.string.description_b_zhu_sub), workcell.remark);
			String strViewMore = ResourceUtils.getString(R.string.description_x_qing);
			final String remark = workcell.remark;
			 {
				 StringUtils.appendLink(string, viewHolder.remarkText, ResourceUtils.getColor(R.color.ls_color_theme), 1, strViewMore+">>", new View.OnClickListener() {
					 @Override
					 public void onClick(View view) {
						 ClickTracker.onClick(view);
						 final ConfirmDialog infoDlg = new ConfirmDialog(getBaseActivity());
						 infoDlg.setTitle(ResourceUtils.getString(R.string.title_bzxx));
						 infoDlg.setMessage(remark);
						 infoDlg.setMessageGravity(Gravity.LEFT);
						 infoDlg.setConfirmButton(ResourceUtils.getString(R.string.button_q_ding),v -> {infoDlg.dismiss();});
						 infoDlg.show();
					 }
				 });
			 }
			viewHolder.remarkText.setVisibility(View.VISIBLE);
		}

		// 更多菜单
		viewHolder.moreButton.setOnClickListener(v -> {
            ClickTracker.onClick(v);
			showPopupMenu(workcell, viewHolder.moreButton);
		});

		// A workcell with missing content only greys out its detail and assign icons and texts.
		// The assign click still fires, and assignWorkcell then shows a toast instead of
		// proceeding.
		if(taskHolder.isContentMissing(workcell)){
            ResourceUtils.setImage(viewHolder.detailIcon, R.drawable.icon_disebale_portrait);
            ResourceUtils.setImage(viewHolder.assignIcon, R.drawable.icon_disebale_portrait);
            viewHolder.detailText.setTextColor(ResourceUtils.getColor(R.color.ls_new_color_assist));
            viewHolder.assignText.setTextColor(ResourceUtils.getColor(R.color.ls_new_color_assist));
        }else{
            ResourceUtils.setImage(viewHolder.detailIcon, PortraitIcons.normal);
            ResourceUtils.setImage(viewHolder.assignIcon, R.drawable.icon_apply_def_portrait);
            viewHolder.detailText.setTextColor(ResourceUtils.getColor(R.color.ls_new_color_main));
            viewHolder.assignText.setTextColor(ResourceUtils.getColor(R.color.ls_new_color_main));
        }

        viewHolder.assignButton.setOnClickListener(view -> {
            ClickTracker.onClick(view);
            assignWorkcell(workcell, view);
        });

        // A templated workcell cannot be edited: its edit button shows a hint toast instead of
        // opening an editor.
        if(workcell.hasTemplate){
            ResourceUtils.setImage(viewHolder.editIcon, R.drawable.icon_disebale_portrait);

            viewHolder.editButton.setOnClickListener(this::showTemplateHint);

            viewHolder.editText.setTextColor(ResourceUtils.getColor(R.color.ls_new_color_assist));
        }else{
            ResourceUtils.setImage(viewHolder.editIcon, PortraitIcons.normal);
            viewHolder.editText.setTextColor(ResourceUtils.getColor(R.color.ls_new_color_main));

            viewHolder.editButton.setOnClickListener(view -> onEditPlanClick(workcell, view));
        }

		viewHolder.bind(index, workcell, false);

	}

	private void showTemplateHint(View view) {
		ClickTracker.onClick(view);

		ToastUtils.makeText(getBaseActivity(), ResourceUtils.getString(R.string.message_scdmbbzcbj), Toast.LENGTH_SHORT).show();
	}

	private void onEditPlanClick(SWorkcell workcell, View view) {
		ClickTracker.onClick(view);

		editPlanOrSerial(workcell);
	}

	private void onItemTitleClick(SWorkcell workcell, View view) {
		ClickTracker.onClick(view);
		editWorkcell(workcell);
    }

    private void onItemEditClick(SWorkcell workcell, View view) {
		ClickTracker.onClick(view);
		editWorkcell(workcell);
    }


	/**
	 * Stops with a toast when content is missing, and ignores a workcell with no type. Otherwise
	 * it routes like the row click.
	 */
	private void editWorkcell(SWorkcell workcell){
        if(taskHolder.isContentMissing(workcell)){
            ToastUtils.makeText(getBaseActivity(), ResourceUtils.getString(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
            return;
        }
        eWorkcellType type = workcell.workcellType;
        if(type == null) {
		    return;
        }
        switch (type) {
            case plan:
            case custom:{
                openPlanDetail(workcell);
                break;
            }
            case serial:{
                openSerialDetail(workcell);
                break;
            }
        }
	}

	private void onShareClick(SWorkcell workcell, View view) {
		ClickTracker.onClick(view);
		shareAsTemplate(workcell);
	}

	private void onDeleteClick(SWorkcell workcell, View view) {
		ClickTracker.onClick(view);
		confirmDelete(workcell);
	}

	/**
	 * Both detail openers start the same detail screen with the workcell's type, title, id and
	 * description, today's date and the "-" argument.
	 */
	private void openPlanDetail(SWorkcell workcell){
        TaskDetailActivity_V.start(getBaseActivity(), workcell.workcellType, workcell.title, workcell.workcellId,workcell.desc, DateUtils.instance.getCurrentDate(), "-");
	}

    private void openSerialDetail(SWorkcell workcell){
        TaskDetailActivity_V.start(getBaseActivity(), workcell.workcellType, workcell.title, workcell.workcellId,workcell.desc, DateUtils.instance.getCurrentDate(), "-");
    }

	/**
	 * The workcell title is inserted into the confirmation text. Only the confirm button reaches
	 * onShareConfirm.
	 */
	private void shareAsTemplate(final SWorkcell workcell) {
		MessageDialog.showWithCustomButton(getBaseActivity(), ResourceUtils.getString(R.string.title_share_to_school_homework_enq), String.format(ResourceUtils.getString(R.string.description_are_u_sure_share_it_as_school_homework_template), workcell.title), ResourceUtils.getString(R.string.button_q_xiao), ResourceUtils.getString(R.string.button_q_ding), (v)->{onShareConfirm(workcell,v);});
	}

	private static void noop(View view) {
	}

	/**
	 * Delete runs only from the confirm action. The cancel button just closes the dialog.
	 */
	private void confirmDelete(final SWorkcell workcell) {
		MessageDialog msgDlg = new MessageDialog(getBaseActivity());
		msgDlg.setTitleText(ResourceUtils.getString(R.string.title_t_shi));
		msgDlg.setMessage(String.format(ResourceUtils.getString(R.string.message_dig_delete_homework_enq_s), workcell.title));
		msgDlg.addCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
		msgDlg.addConfirmAction(ResourceUtils.getString(R.string.button_q_ding), (v)->{deleteWorkcell(workcell,v);});
		msgDlg.show();
	}

	/**
	 * The wait dialog is dismissed as soon as the callback arrives, whatever the outcome. The list
	 * reloads only on success, and only while the controller still exists.
	 */
	private void deleteWorkcell(final SWorkcell workcell, View view){
		final WaitDialog dialog = new WaitDialog(getBaseActivity());
		CommonServices.social.deleteWorkcell(workcell.workcellId, (response, ex) -> {
			dialog.dismiss();
			if (ResponseChecker.check(getBaseActivity(), response, ex, ResourceUtils.getString(R.string.message_tst_delete), true)) {
				if(listController != null)
					listController.reload();
			}
		});
	}

	/**
	 * Plan pages open the plan create screen and every other type opens the serial one. Each
	 * callback refreshes the list only on RESULT_OK.
	 */
	private void createTask() {
		if(workcellType == eWorkcellType.plan){
			AssignTaskMainActivity.startCreate(getBaseActivity(), ownerId, sourceId, this::onAssignResult);
        }else{
			AssignSerialTaskMainActivity.startCreate(getBaseActivity(), ownerId, sourceId, this::onSerialAssignResult);
        }
	}

	/**
	 * Refreshes whatever resultCode is returned. It is used when the card practice editor closes.
	 */
	private void onCreateResult(int resultCode, Intent intent) {
		if(listController != null)
			listController.refresh();
	}

	/**
	 * On success it posts bus event 49 with no arguments. This page listens only to event 34, so
	 * the post does not refresh this page.
	 */
	private void onShareConfirm(SWorkcell workcell, View view) {
		CommonServices.social.shareWorkcell(workcell.workcellId, (response, ex) -> {
			if (ResponseChecker.check(getBaseActivity(), response, ex, ResourceUtils.getString(R.string.message_zygx), true)) {
				AppConfig.global.eventBus.post(49, null);
			}
		});
	}

	/**
	 * A custom workcell opens the full serial assign screen, and any other opens the fast one. The
	 * boolean passed is the inverse of hasTemplate.
	 */
	private void assignSerialFast(SWorkcell workcell, View view){
        if (workcell.checkIsCustom()) {
            AssignSerialTaskMainActivity.startAssign(getBaseActivity(), workcell.workcellId,!workcell.hasTemplate, ownerId,sourceId, null);
        } else {
            AssignSerialTaskFastMainActivity_V.start(getBaseActivity(), workcell.workcellId, !workcell.hasTemplate,  ownerId,sourceId, null);
        }
    }

	/**
	 * Assignment first requires the content to be present. A serial workcell whose days differ
	 * from validDays is assigned only if custom, and only after confirmation. For example, days 10
	 * and validDays 7 put 3 and 7 into the message, and confirming goes to assignSerialFast. A
	 * serial workcell that is not custom always gets the unsupported dialog, and plan or custom
	 * types go straight to the plan assign screen.
	 */
	private void assignWorkcell(SWorkcell workcell, View view){
        if(taskHolder.isContentMissing(workcell)){
            ToastUtils.makeText(getBaseActivity(), ResourceUtils.getString(R.string.message_tst_edit_task_content_first), Toast.LENGTH_SHORT).show();
            return;
        }
	    if(workcell.workcellType == eWorkcellType.serial && workcell.days != workcell.validDays){
            //提示 未完成课程共x个,有效课程x个
            if(!workcell.checkIsCustom()){
                showUnsupportedDialog();
                return;
            }
                ConfirmDialog messageDialog = new ConfirmDialog(getBaseActivity());
                // The format arguments are the count of days that are not valid (days minus
                // validDays) and then validDays, in that order.
                messageDialog.setMessage(String.format(ResourceUtils.getString(R.string.message_dig_partially_completed_serial_custom_2s), workcell.days - workcell.validDays, workcell.validDays));
                messageDialog.setCancelButton(ResourceUtils.getString(R.string.button_q_xiao));
                messageDialog.setConfirmButton(ResourceUtils.getString(R.string.button_q_ding), (v)->{assignSerialFast(workcell,v);});
                messageDialog.show();
        }else{
            if (workcell.workcellType == eWorkcellType.serial) {
                if (workcell.checkIsCustom()) {
                    //派单
                    AssignSerialTaskMainActivity.startAssign(getBaseActivity(), workcell.workcellId, !workcell.hasTemplate, ownerId,sourceId, null);
                } else {
                    showUnsupportedDialog();
                }
            } else {
			    AssignTaskMainActivity.startAssign(getBaseActivity(), workcell.workcellId,!workcell.hasTemplate, ownerId, sourceId, null);
		    }
		}
	}

	private void showUnsupportedDialog(){
        ConfirmDialog.showInfo(getBaseActivity(), ResourceUtils.getString(R.string.title_t_shi), ResourceUtils.getString(R.string.messsage_not_support_type_because_sys_up), ResourceUtils.getString(R.string.button_wzdl_le),view->{noop(view);});
    }

	/**
	 * Share appears only for a workcell that is neither a template nor missing content, and delete
	 * is always offered. The width is 220 when the app language is eLan.ch and 260 otherwise. The
	 * menu is anchored to the row's more button at the end side.
	 */
	private void showPopupMenu(SWorkcell data, View view){
		final SheetMenuDialog.SheetMenuBuilder pop = new SheetMenuDialog.SheetMenuBuilder();
		if (!data.hasTemplate && !taskHolder.isContentMissing(data)) {
			pop.addItem(ResourceUtils.getString(R.string.button_fxdqy),  (v) -> {
				onShareClick(data, v);
			});
		}
		pop.addItem(ResourceUtils.getString(R.string.button_s_chu),  (v) -> {
			onDeleteClick(data, v);
		});
		pop.setStyle(LSSheetMenu.Style.itemStyle);
		pop.setWidth(AppConfig.settings.language == eLan.ch?220:260);
		pop.setGravity(Gravity.END);
		pop.setAnchor(getBaseActivity(), view);
		pop.show();
	}

	/**
	 * Single additions are ignored here. Only the batch callback below leads to a new workcell.
	 */
	@Override
	public void onTaskSettingAdded(STaskSetting setting) {

	}

	public void showCopyDialog(){
        CopyTaskDialog copyDlg = new CopyTaskDialog(getBaseActivity(), taskHolder, presenter, false);
        copyDlg.show();
    }

	/**
	 * Starts the creation chain: create an untitled workcell, save these settings to it, then open
	 * the editor.
	 */
	@Override
	public void onTaskSettingsCreated(List<STaskSetting> settings) {
		createUntitledWorkcell(settings);
	}

	/**
	 * For serial workcells, the full detail is loaded first. If it has settings, they are copied
	 * into the list item itself, and a missing taskType is taken from the first setting. The card
	 * practice editor then opens with a flag that is true when no settings came back, and closing
	 * it refreshes the list. Any other type opens the plan model editor directly. If the detail
	 * load fails, nothing opens.
	 */
	private void editPlanOrSerial(SWorkcell workcell){
        if(eWorkcellType.serial == workcell.workcellType){
            AssignWorkcellFragment.this.loadWorkcellDetail(workcell.checkIsCustom(), workcell.workcellId, result -> {
                if(result != null){
                    boolean hasSettings = result.workcell != null && result.workcell.taskSettingsCount > 0;
                    if(hasSettings){
                        workcell.taskSettings = result.workcell.taskSettings;
                        workcell.taskSettingsCount = result.workcell.taskSettingsCount;
                        if(workcell.taskType == null) {
                            workcell.taskType = workcell.taskSettings.get(0).taskType;
                        }
                    }
                    CreateCardPracticeActivity_V.start(getBaseActivity(), false, workcell, workcell.checkIsCustom(), !hasSettings,(resultCode, dataIntent) -> {
                        onCreateResult(resultCode,dataIntent);
                    });
                }
            });
        }else{
            EditPlanTaskModelActivity_V.start(getBaseActivity(), taskHolder, workcell,null);
        }
	}

	/**
	 * The loading dialog shown here is closed by openEditTask once the settings have been created
	 * for the new workcell id.
	 */
	private void openEditTaskWithSettings(String title, String workcellId, List<STaskSetting> settings){
        showLoading();
        EditTaskPresenter.createTaskSettings(getBaseActivity(), workcellId, settings, null, response -> {
            openEditTask(workcellId, title, response);
        });
    }

    private void openEditTask(String id, String title, WorkcellResponse response){
        closeDialogOrNothing();
        EditTaskActivityNew_V.start(getBaseActivity(), taskHolder, workcellType, id, title, true);
    }

    /**
     * The new workcell gets an empty description, the untitled placeholder title and the page's
     * current type. The loading dialog stays up until onWorkcellCreated.
     */
    private void createUntitledWorkcell(final List<STaskSetting> taskSettings) {
        showLoading();
        SWorkcellArgu workcellArgu = new SWorkcellArgu();
        workcellArgu.desc = "";
        workcellArgu.title = ResourceUtils.getString(R.string.description_untitle_task);
        workcellArgu.workcellType = workcellType;
        CommonServices.social.createWorkcell(workcellArgu, (t, e) -> onWorkcellCreated(workcellArgu, taskSettings, t, e));
    }

    /**
     * The custom flag picks the custom or serial detail endpoint. Both handlers call back only on
     * a successful check, so on failure the callback is never called.
     */
    private void loadWorkcellDetail(boolean isCustom, String id, Callback<WorkcellResponse> callback){
        if (isCustom) {
            CommonServices.social.getCustomWorkcell(id, (t, e) -> onPlanDetailLoaded(callback, t, e));
        }else{
            CommonServices.social.getSerialWorkcell(id, (t, e) -> onSerialDetailLoaded(callback, t, e));
        }
    }

    /**
     * The loading dialog closes first, whatever the outcome. The chain continues only when the
     * check passes and the response holds a workcell, carrying its new id and the placeholder
     * title forward.
     */
    private void onWorkcellCreated(SWorkcellArgu workcellArgu, List<STaskSetting> taskSettings, WorkcellResponse response, Exception ex) {
        closeDialogOrNothing();
        if (ResponseChecker.check(getBaseActivity(), response, ex, ResourceUtils.getString(R.string.tst_c_jian), true)) {
            if (response.workcell != null) {
                openEditTaskWithSettings(workcellArgu.title,response.workcell.workcellId, taskSettings);
            }
        }
    }

    private void onPlanDetailLoaded(Callback callback, WorkcellResponse t, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), t, e, "", false, true)) {
           if(callback != null){
               callback.onResult(t);
           }
        }
    }

    private void onSerialDetailLoaded(Callback callback,WorkcellResponse t, Exception e) {
        if (ResponseChecker.check(getBaseActivity(), t, e, "", false, true)) {
            if(callback != null){
                callback.onResult(t);
            }
        }
    }

	/**
	 * The signal id and arguments are ignored; any event delivered here just refreshes the list.
	 */
	private void onRefreshSignal(int signal, Object args) {
		if(listController != null){
			listController.refresh();
		}
	}


    /**
     * With simple homework enabled, a custom task is created directly. Otherwise the user picks a
     * type first. Both paths need the presenter from setupPage.
     */
    public void onAddTaskClick(){
        if(AppConfig.features.isSimpleHomework()){
            presenter.create(eTaskType.custom);
        }else{
            TaskTypeSelector selector = new TaskTypeSelector();
            selector.show(getBaseActivity(), false,(type)->{this.createTaskOfType(type);});
        }
    }

    private void createTaskOfType(eTaskType type) {
        presenter.create(type);
    }

    private void onCreateClick(View view) {
        ClickTracker.onClick(view);
        createTask();
    }
    /**
     * Plan and serial creation results are handled the same way: the list refreshes only when the
     * screen returns RESULT_OK.
     */
    private void onAssignResult(int resultCode, Intent intent){
        if(resultCode == Activity.RESULT_OK){
            if(listController != null)
                listController.refresh();
        }
    }
    private void onSerialAssignResult(int resultCode, Intent intent){
        if(resultCode == Activity.RESULT_OK){
            if(listController != null)
                listController.refresh();
        }
    }

    /**
     * Returns null until setupPage has run.
     */
    public TaskCreator getPresenter(){
        return presenter;
    }
}

/*
 * Shows a manage page's sub-modules as a four-column grid. When a caller hands the modules over,
 * onCreate reads them from a static field. Otherwise it asks the manager module service for them
 * by module code, user role and home template type. Each module is added as an entry of a
 * BooksEntryManager, and the grid's adapter binds those entries to item holders.
 */
package com.quanevan.tyty.inst.ui.books;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;

import com.quanevan.common.UI.activity.BaseActivity;
import com.quanevan.service.apppages.model.CustomConfigResponse;
import com.quanevan.service.apppages.model.ManagerModuleSubDataResponse;
import com.quanevan.service.common.CommonServices;
import com.quanevan.service.common.ResponseChecker;
import com.quanevan.tyty.common.app.AppConfig;

import java.util.List;

import cell.CellVisibilityHolder;

/** A manage page's entries (its sub-modules), each opening its content; handed them, or asks for them by the module's code. */
public class ContentManagerActivity extends BaseActivity {
    /**
     * Carries the modules from startWithModules to the next onCreate, which reads it and clears it
     * at once.
     */
    private static ManagerModuleSubDataResponse handed;

    public static void start(android.app.Activity from, String moduleCode, String title) {
        startWithModules(from, null, moduleCode, title);
    }

    public static void startWithModules(android.app.Activity from, ManagerModuleSubDataResponse modules, String moduleCode, String title) {
        // Through start this is null, so onCreate fetches the modules by code.
        handed = modules;
        from.startActivity(new Intent(from, ContentManagerActivity.class).putExtra("code", moduleCode).putExtra("title", title));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        GridView grid = new GridView(this);
        grid.setId(com.quanevan.tyty.inst.R.id.content_manager_grid);
        grid.setNumColumns(4);
        setContentView(grid);
        ManagerModuleSubDataResponse modules = handed;
        // After clearing, a recreated activity, for example after rotation, finds null here and
        // fetches by the code that is still in its intent.
        handed = null;
        if (modules != null) {
            show(grid, modules.subassemblys);
        } else {
            CommonServices.managerModuleService.getSubData(getIntent().getStringExtra("code"), AppConfig.session.user.role.toString(),
                    AppConfig.userData.homeConfig.template.templateType, (response, e) -> {
                        // Only a response that passes the check fills the grid; otherwise no
                        // adapter is set and the grid stays empty.
                        if (ResponseChecker.check(this, response, e)) show(grid, response.subassemblys);
                    });
        }
    }

    private void show(GridView grid, List<CustomConfigResponse.ModulesBean> modules) {
        BooksEntryManager manager = new BooksEntryManager(this);
        // The count comes from manager.entries rather than from modules, so addModuleEntry decides
        // what shows; a null list gives an empty grid.
        if (modules != null) for (CustomConfigResponse.ModulesBean module : modules) manager.addModuleEntry(module);
        grid.setAdapter(new android.widget.BaseAdapter() {
            @Override
            public int getCount() {
                return manager.entries.size();
            }

            @Override
            public Object getItem(int position) {
                return manager.entries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public android.view.View getView(int position, android.view.View view, android.view.ViewGroup parent) {
                // A recycled view is reused as it is. The cast on the next line needs each view's
                // tag to be its holder.
                if (view == null) view = new ContentManagerItemHolder().inflateView(getLayoutInflater(), parent);
                ((CellVisibilityHolder) view.getTag()).bindData(position, getItem(position), true);
                return view;
            }
        });
    }
}

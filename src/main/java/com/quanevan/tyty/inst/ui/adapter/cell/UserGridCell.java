package com.quanevan.tyty.inst.ui.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.quanevan.service.user.model.SUser;
import com.quanevan.tyty.common.app.AppConfig;
import com.quanevan.tyty.inst.R;

import cell.CellVisibilityHolder;
import cell.ClassItemCreator;
import cell.ItemCreator;
import util.NameUtils;

/** A cell of a user grid: the user's photo over the name. */
public class UserGridCell implements CellVisibilityHolder {
    private View view;
    private ImageView photo;
    private TextView name;

    public static ItemCreator<UserGridCell> creator() {
        return new ClassItemCreator<>(UserGridCell.class);
    }

    /** A new cell's view, tagged with its cell. */
    public static View create(LayoutInflater inflater, ViewGroup parent) {
        UserGridCell cell = new UserGridCell();
        View view = cell.inflateView(inflater, parent);
        view.setTag(cell);
        return view;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup parent) {
        view = inflater.inflate(R.layout.user_grid_cell, parent, false);
        photo = view.findViewById(R.id.user_grid_photo);
        name = view.findViewById(R.id.user_grid_name);
        return view;
    }

    /** Shows the user, with the default photo until (or unless) theirs loads. */
    public void bind(SUser user, @DrawableRes int defaultPhoto) {
        name.setText(NameUtils.getDisplayName(user));
        AppConfig.imageLoader.display(user.photourl, photo, defaultPhoto);
    }

    /** Shows the user, marked when picked. */
    public void bind(SUser user, @DrawableRes int defaultPhoto, boolean picked) {
        bind(user, defaultPhoto);
        view.setSelected(picked);
    }

    /** Shows the user with the default photo. */
    public void setUser(SUser user) {
        bind(user, R.drawable.ls_head);
    }

    /** Marks the cell when its user is picked (a reused cell drops the mark of its last user). */
    public void updateSelection(SUser user) {
        view.setSelected(user != null && user.isSelected);
    }

    @Override
    public void bindData(int position, Object data, boolean selected) {
        bind((SUser) data, R.drawable.ls_head);
    }

    @Override
    public void setVisible(boolean visible) {
    }
}

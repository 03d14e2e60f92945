/*
 * Gives CellVisibilityHolder implementations a setVisible that ignores visibility changes.
 */
package app.ui.cell;

import cell.CellVisibilityHolder;

public abstract  class BaseCellListener implements CellVisibilityHolder {

    @Override
    public void setVisible(boolean isVisibleToUser){

    }

}

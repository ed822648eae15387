/*
 * Shows single-choice list dialogs whose items come from either an array resource id or a String
 * array, and reports the tapped index to an IndexSelectorListener. Both variants preselect
 * checkedItem and close as soon as an item is tapped.
 */
package com.ixvivel.earn100.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 单选列表对话框
 */
public final class SelectorDialog {

    public static void showSelectorDialog(Context context, String title, int arrayId, int checkedItem, final IndexSelectorListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        // Per AlertDialog, checkedItem -1 leaves no item preselected.
        builder.setSingleChoiceItems(arrayId, checkedItem, new SingleChoiceClickListener(listener));
        builder.show();
    }

    public static void showSelectorDialog(Context context, String title, String[] array, int checkedItem, final IndexSelectorListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setSingleChoiceItems(array, checkedItem, new ArrayChoiceClickListener(listener));
        builder.show();
    }

    public interface IndexSelectorListener {
        void onSelectorListener(int index);
    }

}

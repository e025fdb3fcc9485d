/*
 * Copies a row checkbox's checked state into its FileItem's selected flag.
 */
package app.explorer;

import android.widget.CompoundButton;

import model.FileItem;

public final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final FileItem item;

    public ItemCheckListener(FileItem item) {
        this.item = item;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Fires both on user taps and on setChecked calls made while binding.
        item.selected = isChecked;
    }
}

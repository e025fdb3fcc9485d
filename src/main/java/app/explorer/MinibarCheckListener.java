/*
 * Copies each checkbox change into the owning EditMinibarItem's checked flag, which bindView reads
 * on the next bind.
 */
package app.explorer;

import android.widget.CompoundButton;

public final class MinibarCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final EditMinibarItem owner;
    public MinibarCheckListener(EditMinibarItem owner) {
        this.owner = owner;
    }
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        owner.checked = isChecked;
    }
}

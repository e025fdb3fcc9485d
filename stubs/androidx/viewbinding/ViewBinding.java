package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for androidx.databinding:viewbinding's one interface (not served here), which
 * PowerMenu's binding classes implement.
 */
public interface ViewBinding {
    View getRoot();
}

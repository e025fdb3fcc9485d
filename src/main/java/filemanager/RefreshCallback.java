/*
 * Continues a move into the trash: on success it ends selection mode and posts
 * TrashRefreshRunnable after 500 ms; failures are ignored.
 */
package filemanager;

import callback.TaskCallback;

public final class RefreshCallback implements TaskCallback<Void> {
    public final ExplorerView explorer;

    public final void onSuccess() {
        explorer.scrollView.postDelayed(new TrashRefreshRunnable(this), 500);
        explorer.fileAdapter.selectionMode = false;
    }

    public final void onFailure(Exception exc) {
    }

    public RefreshCallback(ExplorerView explorer) {
        this.explorer = explorer;
    }
}

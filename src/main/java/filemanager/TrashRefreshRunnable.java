package filemanager;

/**
 * Posted by RefreshCallback after each trash move: reloads currentDir and moves the next selected
 * item to the trash. deleteSelected runs no callback once selectedItems is empty, which ends the
 * chain.
 */
public final class TrashRefreshRunnable implements Runnable {
    public final RefreshCallback callback;

    public TrashRefreshRunnable(RefreshCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        ExplorerView explorer = callback.explorer;
        // Reloads first, so the list drops the item just moved before the next one goes.
        explorer.loadDirectory(explorer.currentDir, null);
        // Null or empty selectedItems ends the chain.
        if (explorer.selectedItems != null && !explorer.selectedItems.isEmpty())
            explorer.deleteSelected();
    }
}

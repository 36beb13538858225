package com.vector.update_app.listener;

import com.vector.update_app.UpdateAppBean;

/**
 * Stand-in for AppUpdate's IUpdateDialogFragmentListener: hears the update dialog being cancelled.
 */
public interface IUpdateDialogFragmentListener {
    void onUpdateNotifyDialogCancel(UpdateAppBean updateApp);
}

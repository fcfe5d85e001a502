/*
 * Fragment base that can put off work until the fragment resumes, and that adds or removes child
 * fragments with commits that tolerate state loss. Runnables passed to delayExecuteUntilResume are
 * stored in a list. onResume runs them in order and empties the list, and onDestroy drops any that
 * are still pending. showDialogFragmentSafely uses that queue whenever the lifecycle is below
 * STARTED, so a dialog asked for while stopped goes to a DialogShowRunnable instead of being
 * shown. Every transaction here goes through the child fragment manager.
 */
package com.welvelix.common.ui.fragment;

import androidx.annotation.IdRes;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import app.lib.core.status.fragment.DialogShowRunnable;

import java.util.ArrayList;
import java.util.List;

public class ThinkFragment extends Fragment {
    // 用于保存Fragment在进入不可见状态时需要进行的操作
    private final List<Runnable> mDelayExecuteRunnableList = new ArrayList<>();


    /**
     * There is no deduplication, so a runnable added twice runs twice on the next resume.
     */
    public void delayExecuteUntilResume(Runnable runnable) {
        mDelayExecuteRunnableList.add(runnable);
    }

    public void dismissFragmentSafely(Fragment dialog) {
        // A detached fragment is left alone. Otherwise it is removed even if state has already
        // been saved.
        if (dialog.isDetached()) {
            return;
        }

        getChildFragmentManager().beginTransaction().remove(dialog).commitAllowingStateLoss();
    }

    @Override
    public void onDestroy() {
        // Work still pending when the fragment is destroyed is discarded, not run.
        if (mDelayExecuteRunnableList.size() > 0) {
            mDelayExecuteRunnableList.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs after super.onResume, so the fragment is RESUMED while each runnable executes.
        // Clearing afterwards means each queued runnable runs only once.
        if (mDelayExecuteRunnableList.size() > 0) {
            for (Runnable runnable : mDelayExecuteRunnableList) {
                runnable.run();
            }
            mDelayExecuteRunnableList.clear();
        }
    }

    public void showDialogFragmentSafely(final DialogFragment fragment, final String dialogFragmentTag) {
        // Example: called while CREATED, such as after onStop, the dialog is wrapped and queued,
        // and the runnable runs on the next onResume. In STARTED or RESUMED it is shown at once.
        if (getLifecycle().getCurrentState() != Lifecycle.State.STARTED && getLifecycle().getCurrentState() != Lifecycle.State.RESUMED) {
            Runnable runnable = new DialogShowRunnable(this , fragment , dialogFragmentTag);
            delayExecuteUntilResume(runnable);
        } else {
            fragment.show(getChildFragmentManager(), dialogFragmentTag);
        }

    }

    public void showFragmentSafely(@IdRes int containerViewId, Fragment fragment, String fragmentTag) {
        // 先通过tag去查找要展示的Fragment，如果已经存在同tag的Fragment，必须先删除已经存在的Fragment
        Fragment detailFragment = getChildFragmentManager().findFragmentByTag(fragmentTag);
        if (detailFragment != null) {
            getChildFragmentManager().beginTransaction().remove(detailFragment).commitAllowingStateLoss();
        }

        // commitAllowingStateLoss lets this add run even after onSaveInstanceState, but then the
        // change is not part of that saved state.
        getChildFragmentManager().beginTransaction()
                .add(containerViewId, fragment, fragmentTag)
                .commitAllowingStateLoss();
    }
}

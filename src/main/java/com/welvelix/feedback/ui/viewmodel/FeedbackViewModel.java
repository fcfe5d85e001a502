/*
 * A ViewModel with no state; its constructor ignores the Context it receives, and Factory builds
 * it with null.
 */
package com.welvelix.feedback.ui.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.lang.ref.WeakReference;

public class FeedbackViewModel extends ViewModel {

    @Override
    public void onCleared() {
        super.onCleared();
    }

    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        @Override
        @SuppressWarnings("unchecked")
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The unchecked cast returns a FeedbackViewModel for any requested class, so this
            // factory suits only FeedbackViewModel.
            return (T) new FeedbackViewModel(null);
        }
    }

    public FeedbackViewModel(Context appContext) {
        new WeakReference<>(null);
    }
}

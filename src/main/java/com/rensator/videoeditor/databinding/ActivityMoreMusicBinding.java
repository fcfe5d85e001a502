/*
 * Implements androidx ViewBinding for one layout, overriding only the required getRoot method.
 */
package com.rensator.videoeditor.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityMoreMusicBinding implements ViewBinding {

  @Override
  public @NonNull View getRoot() {
    return null;
  }
}

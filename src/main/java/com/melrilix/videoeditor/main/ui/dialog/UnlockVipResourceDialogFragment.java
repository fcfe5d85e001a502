package com.melrilix.videoeditor.main.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.dialog.ThinkDialogFragment;

import app.ui.dialog.listener.UnlockVipCancelClickListener;
import app.ui.dialog.listener.UnlockVipCloseClickListener;
import app.ui.dialog.listener.UnlockVipUpgradeClickListener;

import magicvideo.videoeditor.videomaker.videocollage.R;

/**
 * Tells the user the project uses pro resources, which need an upgrade before export.
 */
public class UnlockVipResourceDialogFragment extends ThinkDialogFragment<FragmentActivity> {

    public static void show(FragmentActivity activity) {
        // A new dialog for each call, with the class name as its tag.
        new UnlockVipResourceDialogFragment().showSafely(activity, "UnlockVipResourceDialogFragment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_unlock_vip_resource, container, false);
        // Close, cancel and upgrade each get their own listener, built with this dialog.
        view.findViewById(R.id.iv_unlock_vip_close).setOnClickListener(new UnlockVipCloseClickListener(this));
        view.findViewById(R.id.tv_unlock_vip_cancel).setOnClickListener(new UnlockVipCancelClickListener(this));
        view.findViewById(R.id.tv_unlock_vip_upgrade).setOnClickListener(new UnlockVipUpgradeClickListener(this));
        return view;
    }
}

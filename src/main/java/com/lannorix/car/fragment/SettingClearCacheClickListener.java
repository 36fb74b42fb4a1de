package com.lannorix.car.fragment;

import android.view.View;

import com.lannorix.car.util.DialogUtils;

final class SettingClearCacheClickListener implements View.OnClickListener {
    final SettingFragment fragment;

    SettingClearCacheClickListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Dismisses the unbinding dialog first so it does not stay over the confirm prompt.
        DialogUtils.dismissDialog(fragment.unbindingNoteDialog);
        SettingFragment.showUnbindingConfirmDialog(fragment, fragment.getActivity());
    }
}

/*
 * Connects the network album's API request to the fragment. A successful response is passed to
 * postResult, and when the request finishes the fragment's progress dialog is dismissed.
 */
package com.lannorix.car.fragment;

import com.lannorix.car.util.DialogUtils;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class NetDetailApiCallback extends ApiCallback {

    final AlbumNetDetailFragment fragment;

    NetDetailApiCallback(AlbumNetDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        AlbumNetDetailFragment.postResult(fragment, response);
    }

    @Override
    public final void onFinish(ApiResponse response) {
        DialogUtils.dismissDialog(fragment.progressDialog);
    }
}

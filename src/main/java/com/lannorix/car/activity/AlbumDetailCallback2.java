/*
 * API callback bound to one AlbumDetailActivity_2_0: a successful response goes to its static
 * onAlbumResponse, and a failed one only calls dismissLoading so the loading indicator does not
 * stay up.
 */
package com.lannorix.car.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;

final class AlbumDetailCallback2 extends ApiCallback
{

    final AlbumDetailActivity_2_0 activity;

    AlbumDetailCallback2(AlbumDetailActivity_2_0 albumdetailactivity_2_0)
    {
        activity = albumdetailactivity_2_0;
    }

    @Override
    public final void onSuccess(ApiResponse apiresponse)
    {
        AlbumDetailActivity_2_0.onAlbumResponse(activity, apiresponse);
    }

    @Override
    public final void onFailure(ApiResponse apiresponse)
    {
        AlbumDetailActivity_2_0.dismissLoading(activity);
    }
}

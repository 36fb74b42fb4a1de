/*
 * Dispatches search-screen messages by their what code: 1 appends a first page, 2 appends more
 * results, 3 refreshes the list and 4 shows obj as a toast. AddTrackToAlbumTask and
 * SearchResultContentObserver post codes 3 and 4 to the same handler.
 */
package com.lannorix.car.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannorix.lib.api2.model.ResultList;

final class SearchResultHandler implements Handler.Callback {

    final SearchResultFragment fragment;

    SearchResultHandler(SearchResultFragment fragment) {
        this.fragment = fragment;
    }

	@Override
	public final boolean handleMessage(Message message) {
		// Messages that arrive after the activity is gone or finishing are consumed without
		// touching any views.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                switch (message.what) {
                    case 1: // 初始列表
                        ResultList resultList = (ResultList) message.obj;
                        // The false flag marks a first page. Unlike code 2, this case passes a
                        // null list through to appendResults.
                        fragment.appendResults(resultList, false);
                        break;
                    case 2: // 加载更多
                        resultList = (ResultList) message.obj;
                        if (resultList != null) {
                            fragment.appendResults(resultList, true);
                        }
                        break;
                    case 3: // 刷新界面
                        fragment.adapter.notifyDataSetChanged();
                        break;
                    case 4: // 提示信息
                        if (message.obj != null) {
                            Toast.makeText(fragment.getActivity(), message.obj.toString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
		}
		// Returning true marks every message as handled, including unknown codes and dropped ones.
		return true;
    }
}

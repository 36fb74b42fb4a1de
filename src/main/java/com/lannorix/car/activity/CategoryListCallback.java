/*
 * Applies one page of album results to CategoryActivity, which has two tabs: hottest when
 * currentTab is 0, and newest otherwise. Each tab has its own grid, list, last result and
 * sub-category id, but both share one page counter. A successful, non-empty page replaces the
 * tab's list on page 1 and appends on later pages, then either advances the counter and enables
 * pull-from-end paging or disables paging. Failure codes and errors show the empty view only when
 * the current tab's list is empty. Both paths end by resetting the loading state.
 */
package com.lannorix.car.activity;

import com.lannorix.lib.api2.ApiCallback;
import android.view.View;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.ResultList;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

final class CategoryListCallback extends ApiCallback {
   final CategoryActivity activity;

   CategoryListCallback(CategoryActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onResult(ApiResponse response) {
      // Responses that arrive after the activity has begun finishing are dropped, including the
      // loading reset.
      if(this.activity != null && !this.activity.isFinishing()) {
         if(response != null && response.code == 0) {
            this.activity.loadingLayout.setVisibility(View.GONE);
            ResultList result = (ResultList)response.data;
            // The refresh spinner of the current tab stops on any successful code, even when the
            // page is empty.
            if(this.activity.currentTab == 0) {
               this.activity.hottestGrid.onRefreshComplete();
            } else {
               this.activity.newestGrid.onRefreshComplete();
            }

            // A null or empty page changes nothing more, so existing albums and the grid mode stay
            // as they were.
            if(result != null && result.size() != 0) {
               if(this.activity.currentTab == 0) {
                  // Page 1 marks a fresh load, so earlier albums are dropped before adding the new
                  // ones; later pages append.
                  if(this.activity.page == 1) {
                     this.activity.hottestAlbums.clear();
                  }

                  this.activity.hottestAlbums.addAll(result);
                  if(this.activity.hottestAlbums == null || this.activity.hottestAlbums.isEmpty()) {
                     this.activity.emptyView.setVisibility(View.VISIBLE);
                     this.activity.hottestGrid.setEmptyView(this.activity.emptyView);
                  }

                  // The tab keeps its last result together with the sub-category it was loaded
                  // for.
                  this.activity.hottestResult = result;
                  this.activity.hottestSubCategoryId = this.activity.subCategoryId;
                  // The counter advances only when the server reports another page. After page 1
                  // with hasNext it becomes 2 and the grid offers pull-from-end loading; otherwise
                  // paging is disabled.
                  if(result.hasNext()) {
                     this.activity.page = 1 + this.activity.page;
                     this.activity.hottestGrid.setMode(Mode.PULL_FROM_END);
                  } else {
                     this.activity.hottestGrid.setMode(Mode.DISABLED);
                  }

                  this.activity.hottestAdapter.notifyDataSetChanged();
               } else {
                  // Same steps as the hottest branch, applied to the newest tab's list, grid and
                  // adapter.
                  if(this.activity.page == 1) {
                     this.activity.newestAlbums.clear();
                  }

                  this.activity.newestAlbums.addAll(result);
                  if(this.activity.newestAlbums == null || this.activity.newestAlbums.isEmpty()) {
                     this.activity.emptyView.setVisibility(View.VISIBLE);
                     this.activity.newestGrid.setEmptyView(this.activity.emptyView);
                  }

                  this.activity.newestResult = result;
                  this.activity.newestSubCategoryId = this.activity.subCategoryId;
                  if(result.hasNext()) {
                     this.activity.page = 1 + this.activity.page;
                     this.activity.newestGrid.setMode(Mode.PULL_FROM_END);
                  } else {
                     this.activity.newestGrid.setMode(Mode.DISABLED);
                  }

                  this.activity.newestAdapter.notifyDataSetChanged();
               }
            }
         } else if(this.activity.currentTab == 0) {
            if(this.activity.hottestAlbums == null || this.activity.hottestAlbums.isEmpty()) {
               this.activity.emptyView.setVisibility(View.VISIBLE);
               this.activity.hottestGrid.setEmptyView(this.activity.emptyView);
               this.activity.hottestGrid.setMode(Mode.DISABLED);
            }
         } else if(this.activity.newestAlbums == null || this.activity.newestAlbums.isEmpty()) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.newestGrid.setEmptyView(this.activity.emptyView);
            this.activity.newestGrid.setMode(Mode.DISABLED);
         }

         // Reached after both success and failure codes, so the loading state is cleared either
         // way.
         CategoryActivity.resetLoading(this.activity);
      }

   }

   @Override
   public final void onError(ApiResponse response) {
      // Errors are handled like a failure code, except that the loading layout is hidden first.
      if(this.activity != null && !this.activity.isFinishing()) {
         this.activity.loadingLayout.setVisibility(View.GONE);
         if(this.activity.currentTab == 0) {
            if(this.activity.hottestAlbums == null || this.activity.hottestAlbums.isEmpty()) {
               this.activity.emptyView.setVisibility(View.VISIBLE);
               this.activity.hottestGrid.setEmptyView(this.activity.emptyView);
               this.activity.hottestGrid.setMode(Mode.DISABLED);
            }
         } else if(this.activity.newestAlbums == null || this.activity.newestAlbums.isEmpty()) {
            this.activity.emptyView.setVisibility(View.VISIBLE);
            this.activity.newestGrid.setEmptyView(this.activity.emptyView);
            this.activity.newestGrid.setMode(Mode.DISABLED);
         }

         CategoryActivity.resetLoading(this.activity);
      }

   }

   @Override
   public final void onFinished(ApiResponse response) {
      super.onFinished(response);
   }
}

package com.lannorix.car.provider;

/**
 * Called by DataManagerImpl only after an album status save succeeds.
 */
public interface DataChangeListener {
  public abstract void onDataChanged();
}

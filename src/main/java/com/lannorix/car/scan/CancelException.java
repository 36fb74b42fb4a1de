package com.lannorix.car.scan;

/**
 * Thrown inside the directory walk to unwind it once the scan is cancelled.
 */
final class CancelException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    CancelException(ScanRunnable runnable) {
        super("scan cancelled");
    }
}

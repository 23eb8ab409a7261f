package com.brirotra.hzj.ui.listener;

/**
 * Told when the check-in state of a member changes.
 */
public interface CheckStatusChangedListener {
    void checkStatusChanged();
}

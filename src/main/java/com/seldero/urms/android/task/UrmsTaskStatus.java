package com.seldero.urms.android.task;

/**
 * Life cycle of a URMS task: created, then executing, then succeeded, failed or cancelled.
 */
public enum UrmsTaskStatus {
    Created,
    Executing,
    Succeeded,
    Failed,
    Cancelled
}

/*
 * Single callback passed to UI alerts, run when the alert is confirmed.
 */
package org.brasanex.components;

public interface OnAlertListener
{
    void onSuccess();
}

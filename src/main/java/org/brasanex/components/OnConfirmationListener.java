/*
 * Callback pair for a two-way choice, positive or negative, returning nothing.
 */
package org.brasanex.components;

public interface OnConfirmationListener
{
    void onPositive();

    void onNegative();
}

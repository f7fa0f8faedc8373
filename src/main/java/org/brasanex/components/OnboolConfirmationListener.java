/*
 * Positive and negative callbacks that each return a boolean result to the caller.
 */
package org.brasanex.components;

public interface OnboolConfirmationListener
{
    boolean onPositive();

    boolean onNegative();
}

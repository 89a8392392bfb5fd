/*
 * Chooses how showMessage reports text: DIALOG opens an alert, TOAST a toast.
 */
package com.selrania.flirtodroid.app;

public enum ErrorDisplayMode
{
    TOAST, 
    DIALOG;
}

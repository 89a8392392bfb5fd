/*
 * Three-valued result enum with no fields or methods of its own.
 */
package com.selrania.flirtodroid.signup;

public enum ValidationResult
{
    NOT_SUPPORTED, 
    CORRECT, 
    INCORRECT;
}

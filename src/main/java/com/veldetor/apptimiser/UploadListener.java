/*
 * Type for upload notifications; it declares no methods.
 */
package com.veldetor.apptimiser;

interface UploadListener {

}

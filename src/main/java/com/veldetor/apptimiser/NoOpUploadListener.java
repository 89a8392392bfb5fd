/*
 * Default listener installed by the dispatcher; it adds no behaviour.
 */
package com.veldetor.apptimiser;

final class NoOpUploadListener implements UploadListener {

}

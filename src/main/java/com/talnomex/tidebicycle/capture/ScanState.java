/*
 * Enumerates three scan states; no behavior is attached here.
 */
package com.talnomex.tidebicycle.capture;

enum ScanState {

    PREVIEW,

    SUCCESS,

    DONE

}

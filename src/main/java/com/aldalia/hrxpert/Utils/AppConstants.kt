/*
 * Holds one string key and four integer request codes as shared companion values.
 */
package com.aldalia.hrxpert.Utils

open class AppConstants {
    companion object {

        val ISLOGIN = "islogin"
        val CAMERA_REQUEST = 2019
        val CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000
        val ALL_PERMISSIONS_RESULT = 1011
        val GALLERY_REQUEST = 2020

    }

}

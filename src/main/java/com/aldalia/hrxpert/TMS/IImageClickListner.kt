/*
 * Callback passing a clicked image's position together with the whole image list.
 */
package com.aldalia.hrxpert.TMS

import java.util.ArrayList

public interface IImageClickListner {
    fun onImageClick(pos:Int,image_list: ArrayList<String>)
}

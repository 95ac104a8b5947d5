/*
 * Reads a file's text, parses it as JSON into a LayerBean, and passes the result, or null on
 * failure, to a callback on the main thread.
 */
package com.privivik.app.user.manager

import android.util.Log
import androidx.lifecycle.viewModelScope
import app.feature.AppRouter.manager.BaseList.HandViewModel
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.gardetia.nuan.edit.data.LayerBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun HandViewModel.restoreDateFromLocalFile(file: File, callback: (LayerBean?) -> Unit) {
    try {
        // Reading and parsing run on the caller's thread; only the callback is dispatched.
        val result = FileIOUtils.readFile2String(file)
        Log.d(
            "Hand=ViewModel:",
            "restoreDateFromLocalFile: result: $result"
        )
        val layerBean = GsonUtils.getGson().fromJson(result, LayerBean::class.java)
        // If the ViewModel's scope is already cancelled, the callback is skipped.
        viewModelScope.launch(Dispatchers.Main) {
            callback(layerBean)
        }
    } catch (e: Exception) {
        Log.e(
            "Hand=ViewModel:",
            "restoreDateFromLocalFile: ",
            e
        )
        // Reading and parsing failures both end here.
        viewModelScope.launch(Dispatchers.Main) {
            callback(null)
        }

    }
}

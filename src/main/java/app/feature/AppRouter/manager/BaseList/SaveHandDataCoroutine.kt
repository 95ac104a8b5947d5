/*
 * Saves one hand-drawn record. It serializes the layer to JSON, writes it under the account data
 * directory, renders the view to a PNG preview in the preview directory under the same name, then
 * creates or updates the matching HandBean in the user's book. The steps run in order inside one
 * suspend call, and the callback receives only the JSON write result.
 */
package app.feature.AppRouter.manager.BaseList

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.Log
import android.view.View
import com.gardetia.nuan.common.utils.ResourceType
import com.gardetia.nuan.edit.data.LayerBean
import com.gardetia.nuan.user.bean.BookBean
import com.gardetia.nuan.user.bean.HandBean
import com.gardetia.nuan.user.bean.HandUserBean
import java.io.File
import java.util.UUID
import app.module.main.common.config.AppStorage
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils

class SaveHandDataCoroutine(
    private val layer: LayerBean,
    private val fileName: String?,
    private val view: View,
    private val viewModel: HandViewModel,
    private val bookId: String,
    private val title: String,
    private val onResult: (Boolean) -> Unit
) {
    suspend operator fun invoke() {
        val startTime = System.currentTimeMillis()
        val dataJson = GsonUtils.getGson().toJson(layer)
        Log.d("Hand=ViewModel:", "saveData: 当前所有绘制数据：$dataJson")
        // A null or empty name gets a random UUID, so a new record gets fresh files; a given name
        // is reused, so saving again overwrites that record's files.
        val fileName = if (TextUtils.isEmpty(this.fileName)) {
            UUID.randomUUID().toString()
        } else {
            this.fileName ?: ""
        }

        val rootPath = AppStorage.rootPath
        val accountDir = File(rootPath, ResourceType.AccountData.path)
        val previewDir = File(rootPath, ResourceType.AccountPreview.path)
        // Both directories are created if missing before any file is written into them.
        FileUtils.createOrExistsDir(accountDir)
        FileUtils.createOrExistsDir(previewDir)

        val accountDataFile = File(accountDir, fileName)
        val accountPreviewFile = File(previewDir, fileName)
        val writeFileResult = FileIOUtils.writeFileFromString(accountDataFile, dataJson)

        // The preview result is only logged and never affects the reported outcome.
        val saveBitmapResult: Boolean = ImageUtils.save(
            ImageUtils.view2Bitmap(view),
            accountPreviewFile,
            Bitmap.CompressFormat.PNG
        )
        Log.w(
            "Hand=ViewModel:",
            "保存成功: accountDataFile: ${accountDataFile.path}, accountPreviewFile: ${accountPreviewFile.path}, writeFileResult: ${writeFileResult}, saveBitmapResult: $saveBitmapResult"
        )

        val userBean: HandUserBean = viewModel.repository.getUserState()
        // bookId must name an existing book, since bookBean is asserted non-null before the update
        // below.
        val bookBean: BookBean? = userBean.getBookBean(bookId)
        // When several entries share the id, the last one wins
        var handBean = bookBean?.data?.lastOrNull { it.UUID == fileName }
        Log.d(
            "Hand=ViewModel:",
            "saveHandData: 寻找默认的账本：bookId: $bookId, 本数据： $userBean"
        )

        // A single timestamp serves both times, so a newly created bean starts with equal create
        // and update times.
        val currentTimeStamp = System.currentTimeMillis()
        if (handBean == null) {
            Log.d("Hand=ViewModel:", "saveData: 本地没有数据，需要进行创建")
            handBean = HandBean(fileName, title, currentTimeStamp, currentTimeStamp)
        } else {
            Log.d("Hand=ViewModel:", "saveData: 本地有数据，需要更新 title，和 updateTime")
            handBean.title = title
            handBean.updateTime = currentTimeStamp
        }
        viewModel.updateHandBean(handBean, bookBean!!)
        val endTime = System.currentTimeMillis()
        Log.d(
            "Hand=ViewModel:",
            "saveHandData: 保存结束，耗时: ${endTime - startTime}, 结果: $writeFileResult"
        )
        // A failed preview save still reports true here if the JSON file was written.
        onResult.invoke(writeFileResult)
    }
}

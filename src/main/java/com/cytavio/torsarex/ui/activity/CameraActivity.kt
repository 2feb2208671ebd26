/*
 * Lets the user take a photo with the camera or open an image document, shows a preview of it,
 * then copies it to a local file and asks CameraViewModel to upload it. A successful upload opens
 * WordAnnotationActivity and finishes this screen. The chosen image is held in the view model's
 * selectedImageUri, which this activity both reads and renders, while the camera's target Uri is
 * kept in currentPhotoUri and saved across recreation. Upload progress arrives through uploadState
 * and drives a blocking loading dialog that disables all four action buttons. Analytics events are
 * sent only when the launching intent carries a non-blank scene creation session id.
 */
package com.cytavio.torsarex.ui.activity

import analytics.AnalyticsTracker
import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityCameraBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.viewmodel.CameraViewModel
import java.io.File
import kotlinx.coroutines.launch

/**
 * 图片采集页，负责拍照、选图和图片确认。
 * 用户确认的图片上传成功后跳转到标注页。
 */
class CameraActivity : BaseActivity() {
    
    /**
     * Obtained through viewModels(), so the view model is scoped to this activity and keeps the
     * selected image across configuration changes.
     */
    private val viewModel: CameraViewModel by viewModels()
    private lateinit var binding: ActivityCameraBinding
    /**
     * Created on the first Loading state and reused afterwards. It is dismissed and cleared in
     * onDestroy.
     */
    private var loadingDialog: Dialog? = null
    
    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started. The indexes 0, 1 and 2 tell apart the three launchers that share
     * CameraResultCallback.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions(), CameraResultCallback(this, 0)
    )
    
    /**
     * TakePicture reports only a Boolean, so the target Uri is stored here before launch and read
     * back in onTakePictureResult. It is written to the saved state so that a recreated activity
     * still knows where the photo went.
     */
    private var currentPhotoUri: Uri? = null
    /**
     * Set to "camera" or "gallery" as soon as a flow starts, even if that flow is later cancelled.
     * It is used only as the optional image_source in the completion event.
     */
    private var selectedImageSource: String? = null
    private var hasReportedAbandonment: Boolean = false
    
    private val takePictureLauncher = registerForActivityResult(
        ActivityResultContracts.TakePicture(), CameraResultCallback(this, 1)
    )
    
    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument(), CameraResultCallback(this, 2)
    )
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is restored first, so a camera result delivered to a recreated activity can still
        // find the photo Uri.
        currentPhotoUri = savedInstanceState?.getParcelable("current_photo_uri")
        applyImmersiveLightStatusBar()
        
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyTopInset(binding.appBar)
        
        XLog.d("CameraActivity created")
        
        initViews()
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("current_photo_uri", currentPhotoUri)
    }
    
    private fun initViews() {
        // 返回按钮
        binding.toolbar.setNavigationOnClickListener(CameraClickListener(this, 0))
        
        // 拍照按钮
        binding.btnTakePhoto.setOnClickListener(CameraClickListener(this, 1))
        
        binding.btnChooseGallery.setOnClickListener(CameraClickListener(this, 2))

        binding.btnRetake.setOnClickListener(CameraClickListener(this, 3))

        binding.btnConfirm.setOnClickListener(CameraClickListener(this, 4))
        
    }
    
    private fun observeViewModel() {

        // These collectors run in lifecycleScope until the activity is destroyed. A null Uri, for
        // example after Retake, switches the screen back to the empty layout.
        lifecycleScope.launch {
            viewModel.selectedImageUri.collect { uri ->
                if (uri == null) {
                    hideImagePreview()
                } else {
                    showImagePreview(uri)
                }
            }
        }
        
        // 监听操作结果
        lifecycleScope.launch {
            // Success results are ignored on purpose; only errors reach the user as a toast.
            viewModel.operationResult.collect { result ->
                when (result) {
                    is Result.Success -> {
                        // 成功时不显示Toast
                    }
                    is Result.Error -> {
                        showError(result.message)
                    }
                    else -> {}
                }
            }
        }
        // 监听上传状态并在成功时跳转到标注页
        lifecycleScope.launch {
            viewModel.uploadState.collect { result ->
                handleUploadState(result)
            }
        }
    }

    private fun pickFromGallery() {
        selectedImageSource = "gallery"
        // The MIME filter is passed as an array because OpenDocument takes a list of accepted
        // types.
        pickImageLauncher.launch(arrayOf("image/*"))
    }

    private fun startCameraFlow() {
        selectedImageSource = "camera"
        // The permission is checked on every tap. When it is missing, takePicture runs later from
        // onPermissionResult, and only if the user grants it.
        if (hasCameraPermission()) {
            takePicture()
        } else {
            requestPermissionLauncher.launch(arrayOf(Manifest.permission.CAMERA))
        }
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    private fun takePicture() {
        try {
            // The authority string must match the FileProvider declared for this package. Any
            // exception, such as a failure creating the file or an authority mismatch, is logged
            // and shown, and the camera is not launched.
            val photoFile = viewModel.createImageFile()
            val photoURI = FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                photoFile
            )
            currentPhotoUri = photoURI
            takePictureLauncher.launch(photoURI)
        } catch (e: Exception) {
            XLog.e("Error taking picture", e)
            showError("拍照失败：${e.message}")
        }
    }

    private fun confirmAndUploadImage() {
        // The latest selected value is read at tap time, so tapping Confirm with nothing selected
        // only shows a toast.
        val imageUri = viewModel.selectedImageUri.value
        if (imageUri == null) {
            showError("请先选择图片")
            return
        }
        uploadSelectedImage(imageUri)
    }

    private fun persistImagePermission(uri: Uri) {
        val flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        try {
            // This throws SecurityException when the returned document grants no persistable
            // permission. It is caught so that the image is still selected for the current
            // session.
            contentResolver.takePersistableUriPermission(uri, flags)
            XLog.d("Persisted read permission for uri: $uri")
        } catch (e: SecurityException) {
            XLog.e("OpenDocument persist permission failed", e)
        }
    }
    
    /**
     * 读取 Uri 内容为临时文件并上传
     */
    private fun uploadSelectedImage(imageUri: Uri) {
        try {
            // The content Uri is copied to a File because uploadImage takes a File. A null result
            // or a missing file stops the upload with a toast.
            val file: File? = com.bumptech.glide.UiHelpers.copyToCacheFile(this, imageUri)
            if (file == null || !file.exists()) {
                showError("图片文件处理失败")
                return
            }
            XLog.d("Created temp file: ${file.absolutePath}")
            viewModel.uploadImage(file)
        } catch (e: Exception) {
            XLog.e("Error processing image file", e)
            showError("获取图片文件失败：${e.message}")
        }
    }
    
    private fun showImagePreview(uri: Uri) {
        // 使用Glide加载图片
        Glide.with(this)
            .load(uri)
            .apply(
                RequestOptions()
                    .placeholder(R.drawable.ic_recommend)
            )
            .error(R.drawable.ic_recommend)
            .into(binding.imagePreview)
        
        binding.layoutPreview.visibility = View.VISIBLE
        binding.layoutEmpty.visibility = View.GONE
        XLog.d("Showing image preview with Glide: $uri")
    }
    
    private fun hideImagePreview() {
        Glide.with(this).clear(binding.imagePreview)
        binding.layoutPreview.visibility = View.GONE
        binding.layoutEmpty.visibility = View.VISIBLE
    }
    
    /**
     * Loading shows the dialog; Success and Error both dismiss it and re-enable the buttons. Null
     * and any other state change nothing.
     */
    private fun handleUploadState(result: Result<String>?) {
        when (result) {
            is Result.Success -> {
                hideLoadingDialog()
                navigateToAnnotation(result.data)
            }
            is Result.Error -> {
                hideLoadingDialog()
                showError(result.message)
            }
            is Result.Loading -> {
                showLoadingDialog("正在上传图片...")
            }
            else -> {}
        }
    }

    // 导航到标注页时携带场景创建上下文。
    private fun navigateToAnnotation(imageAccessUrl: String) {
        // If the selection has been cleared by the time the upload succeeds, an error is shown and
        // the user stays on this page.
        val imageUri = viewModel.selectedImageUri.value ?: run {
            showError("请先选择图片")
            return
        }
        trackImageCreationCompleted()
        startActivity(buildAnnotationIntent(imageUri, imageAccessUrl))
        // Finishing here means Back from the annotation page skips this screen. It also bypasses
        // exitCreation, so no abandonment event follows a completed image step.
        finish()
    }

    private fun getSourceFolderId(): Long {
        // This defaults to 0L when the extra is absent, and the value is forwarded unchanged to
        // the annotation page.
        return intent.getLongExtra("folder_id", 0L)
    }

    private fun getSourceFolderName(): String? {
        return intent.getStringExtra("folder_name")
    }

    private fun creationSessionId(): String {
        // A missing extra becomes an empty string, which the isBlank checks treat as having no
        // session.
        return intent.getStringExtra("scene_creation_session_id").orEmpty()
    }

    // 统一构造标注页入参。
    private fun buildAnnotationIntent(imageUri: Uri, imageAccessUrl: String): Intent {
        return Intent(this, WordAnnotationActivity::class.java).apply {
            putExtra("image_path", imageUri.toString())
            putExtra("image_access_url", imageAccessUrl)
            putExtra("folder_id", getSourceFolderId())
            putExtra("folder_name", getSourceFolderName())
            putExtra("scene_creation_session_id", creationSessionId())
        }
    }

    private fun trackImageCreationCompleted() {
        val sceneCreationSessionId = creationSessionId()
        if (sceneCreationSessionId.isBlank()) {
            return
        }
        AnalyticsTracker.trackEvent(
            this,
            "scene_creation_image_completed",
            mapOf<String, Any>(
                "scene_creation_session_id" to sceneCreationSessionId
            ) + selectedImageSource?.let { mapOf("image_source" to it) }.orEmpty()
        )
    }

    private fun exitCreation() {
        // Shared by the toolbar navigation button and the Back key, so both of them report
        // abandonment before finishing.
        reportAbandonment()
        finish()
    }

    /**
     * super is not called, so the default back handling is replaced entirely by exitCreation.
     */
    override fun onBackPressed() {
        exitCreation()
    }

    // 放弃创建埋点只允许上报一次。
    private fun reportAbandonment() {
        if (hasReportedAbandonment) {
            return
        }
        // The flag is set before the session check, so after the first call this method does
        // nothing, even when no event was sent.
        hasReportedAbandonment = true
        val sceneCreationSessionId = creationSessionId()
        if (sceneCreationSessionId.isBlank()) {
            return
        }
        AnalyticsTracker.trackEvent(
            this,
            "scene_creation_abandoned",
            mapOf<String, Any>(
                "scene_creation_session_id" to sceneCreationSessionId,
                "exit_step" to "image"
            )
        )
    }
    
    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
    
    private fun createLoadingDialog(): Dialog {
        val dialog = Dialog(this)
        dialog.setContentView(R.layout.view_fullscreen_loading)
        // The dialog cannot be cancelled, so during an upload it closes only through
        // hideLoadingDialog or onDestroy.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The transparent background together with a match-parent layout makes the loading view
        // cover the whole screen.
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    private fun showLoadingDialog(message: String) {
        try {
            val dialog = loadingDialog ?: createLoadingDialog().also { loadingDialog = it }
            dialog.findViewById<TextView>(R.id.tvMessage)?.text = message
            // While the activity is finishing the dialog is not shown, but the buttons are still
            // disabled below.
            if (!isFinishing) {
                dialog.show()
            }
            setButtonsEnabled(false)
            XLog.d("Loading: $message")
        } catch (e: Exception) {
            XLog.e("Error showing loading dialog", e)
        }
    }
    
    private fun hideLoadingDialog() {
        try {
            // When the dialog was never created, this call is skipped, yet the buttons are still
            // re-enabled.
            loadingDialog?.dismiss()
            setButtonsEnabled(true)
            XLog.d("Hide loading dialog")
        } catch (e: Exception) {
            XLog.e("Error hiding loading dialog", e)
        }
    }
    
    private fun setButtonsEnabled(enabled: Boolean) {
        binding.btnTakePhoto.isEnabled = enabled
        binding.btnChooseGallery.isEnabled = enabled
        binding.btnConfirm.isEnabled = enabled
        binding.btnRetake.isEnabled = enabled
    }

    override fun onDestroy() {
        // The dialog is dismissed before super.onDestroy so that no window stays attached to a
        // destroyed activity.
        loadingDialog?.dismiss()
        loadingDialog = null
        super.onDestroy()
    }

    companion object {
        /**
         * These handlers receive the activity explicitly, and because the companion is nested in
         * the class, they can call its private members.
         */
        @JvmStatic
        fun onBackClick(activity: CameraActivity, view: View) = activity.exitCreation()

        @JvmStatic
        fun onTakePhotoClick(activity: CameraActivity, view: View) = activity.startCameraFlow()

        @JvmStatic
        fun onGalleryClick(activity: CameraActivity, view: View) = activity.pickFromGallery()

        @JvmStatic
        fun onRetakeClick(activity: CameraActivity, view: View) = activity.viewModel.clearSelectedImage()

        @JvmStatic
        fun onConfirmClick(activity: CameraActivity, view: View) = activity.confirmAndUploadImage()

        @JvmStatic
        fun onPermissionResult(activity: CameraActivity, permissions: Map<String, Boolean>) = with(activity) {
            // A missing CAMERA entry is treated as denied.
            val cameraGranted = permissions[Manifest.permission.CAMERA] ?: false

            if (cameraGranted) {
                takePicture()
            } else {
                Toast.makeText(this, "相机权限未开启，可从相册选择图片", Toast.LENGTH_LONG).show()
            }
        }

        @JvmStatic
        fun onTakePictureResult(activity: CameraActivity, isSuccess: Boolean) = with(activity) {
            // A false result, or a lost target Uri, is reported as a cancelled capture, and the
            // previous selection is kept.
            if (isSuccess && currentPhotoUri != null) {
                viewModel.setSelectedImage(currentPhotoUri!!)
            } else {
                Toast.makeText(this, "已取消拍照", Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun onImagePicked(activity: CameraActivity, uri: Uri?) {
            // A null Uri means the picker closed without a choice, so the current selection is
            // left as it was.
            if (uri == null) {
                Toast.makeText(activity, "未选择图片", Toast.LENGTH_SHORT).show()
                return
            }
            activity.persistImagePermission(uri)
            activity.viewModel.setSelectedImage(uri)
        }
    }
}

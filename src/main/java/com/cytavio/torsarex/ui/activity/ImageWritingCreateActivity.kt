/*
 * Lets the user choose an image from the camera or the document picker, enter a title and pick
 * guided or free mode, then asks the view model to create a local draft. Clicks and activity
 * results go through listener and callback objects built with this activity and an index, and the
 * companion's static functions take the activity as their first argument. The camera path stores
 * its target URI in currentPhotoUri before launching, and that value survives recreation through
 * the saved-instance bundle. View-model states drive the progress bar, error toasts, or a switch
 * to the matching editor that also finishes this screen.
 */
package com.cytavio.torsarex.ui.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.UiHelpers
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityImageWritingCreateBinding
import com.cytavio.torsarex.model.ImageWritingLocalDraft
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingMode
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.viewmodel.ImageWritingCreateViewModel
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageWritingCreateActivity : BaseActivity() {
    private lateinit var binding: ActivityImageWritingCreateBinding
    private val viewModel: ImageWritingCreateViewModel by viewModels()
    /**
     * Set only by showSelectedImage, after a successful capture or a non-null pick; createWriting
     * refuses to proceed while it is null.
     */
    private var selectedImageUri: Uri? = null
    /**
     * TakePicture reports only a boolean, so the URI the photo was written to must be kept here to
     * display it afterwards.
     */
    private var currentPhotoUri: Uri? = null
    /**
     * setupViews also calls selectMode(GUIDED), so the button selection and check icons match this
     * default from the start.
     */
    private var selectedMode: ImageWritingMode = ImageWritingMode.GUIDED

    /**
     * Result launchers must be registered before the activity reaches STARTED, which is why they
     * are created as field initializers.
     */
    private val requestCameraPermission = registerForActivityResult(ActivityResultContracts.RequestPermission(), ImageWritingCreateResultCallback(this, 0))
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture(), ImageWritingCreateResultCallback(this, 1))
    private val pickImage = registerForActivityResult(ActivityResultContracts.OpenDocument(), ImageWritingCreateResultCallback(this, 2))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restored before any result can be delivered; without it, a capture that outlives
        // recreation would find a null URI and report failure.
        currentPhotoUri = savedInstanceState?.getString(KEY_CURRENT_PHOTO_URI)?.let(Uri::parse)
        binding = ActivityImageWritingCreateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        setupViews()
        observeState()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when no capture was started, so a restore then leaves currentPhotoUri
        // null.
        currentPhotoUri?.let { outState.putString(KEY_CURRENT_PHOTO_URI, it.toString()) }
    }

    private fun setupViews() {
        binding.btnBack.setOnClickListener(ImageWritingCreateClickListener(this, 0))
        binding.layoutImagePicker.setOnClickListener(ImageWritingCreateClickListener(this, 1))
        binding.btnChangeImage.setOnClickListener(ImageWritingCreateClickListener(this, 2))
        binding.btnGuided.setOnClickListener(ImageWritingCreateClickListener(this, 3))
        binding.btnFree.setOnClickListener(ImageWritingCreateClickListener(this, 4))
        binding.btnClearTitle.setOnClickListener(ImageWritingCreateClickListener(this, 5))
        binding.btnCreate.setOnClickListener(ImageWritingCreateClickListener(this, 6))
        // The clear button shows only while the title has at least one character.
        binding.etTitle.addTextChangedListener(TitleWatcher(::showClearTitle))
        selectMode(ImageWritingMode.GUIDED)
    }

    private fun showClearTitle(text: CharSequence?) {
        binding.btnClearTitle.isVisible = !text.isNullOrEmpty()
    }

    private fun showImageSourceDialog() {
        // Positive opens the camera flow; negative opens the document picker limited to image MIME
        // types.
        UiHelpers.showDialog(this, DialogConfig(
            title = getString(R.string.image_writing_image_source_title),
            message = getString(R.string.image_writing_image_source_message),
            iconRes = R.drawable.ic_camera,
            positiveText = getString(R.string.take_photo_option),
            negativeText = getString(R.string.select_from_album),
            onPositive = { dialog -> dialog.dismiss(); startCamera() },
            onNegative = { dialog -> dialog.dismiss(); pickImage.launch(arrayOf("image/*")) }
        ))
    }

    private fun startCamera() {
        // When permission is missing, the permission result decides whether takePhoto runs or a
        // denial toast appears.
        if (hasCameraPermission()) takePhoto() else requestCameraPermission.launch(Manifest.permission.CAMERA)
    }

    private fun takePhoto() {
        val photoFile = createPhotoFile()
        // FileProvider throws IllegalArgumentException if the authority is not a declared provider
        // or the file lies outside its configured paths.
        val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", photoFile)
        // Stored before launch so the result handler knows which file the camera wrote.
        currentPhotoUri = uri
        takePicture.launch(uri)
    }

    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    private fun createPhotoFile(): File {
        // Second resolution only, so two captures within the same second produce the same file
        // name.
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        // getExternalFilesDir returns null when external storage is unavailable, so photos fall
        // back to internal app storage.
        val photoDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir
        if (!photoDir.exists()) photoDir.mkdirs()
        return File(photoDir, "IMAGE_WRITING_$timestamp.jpg")
    }

    private fun showCameraPermissionDenied() {
        showToast(R.string.image_writing_camera_permission_denied)
    }

    private fun showPhotoCaptureFailed() {
        showToast(R.string.image_writing_photo_capture_failed)
    }

    private fun showToast(messageResId: Int) {
        Toast.makeText(this, messageResId, Toast.LENGTH_SHORT).show()
    }

    private fun showSelectedImage(uri: Uri) {
        // This is the URI createWriting later passes to the view model.
        selectedImageUri = uri
        Glide.with(this).load(uri).centerCrop().into(binding.ivSelectedImage)
        binding.ivSelectedImage.isVisible = true
        binding.tvImagePlaceholder.isVisible = false
        binding.btnChangeImage.isVisible = true
    }

    private fun selectMode(mode: ImageWritingMode) {
        selectedMode = mode
        binding.btnGuided.isSelected = mode == ImageWritingMode.GUIDED
        binding.btnFree.isSelected = mode == ImageWritingMode.FREE
        binding.ivGuidedSelected.isVisible = mode == ImageWritingMode.GUIDED
        binding.ivFreeSelected.isVisible = mode == ImageWritingMode.FREE
    }

    private fun createWriting() {
        // Trimming means a title of only spaces becomes empty and is rejected below.
        val title = binding.etTitle.text?.toString()?.trim().orEmpty()
        val uri = selectedImageUri
        if (title.isBlank() || uri == null) {
            Toast.makeText(this, getString(R.string.image_writing_create_required), Toast.LENGTH_SHORT).show()
            return
        }
        // The mode sent is the one selected at the moment of the tap.
        viewModel.create(folderId(), title, selectedMode, uri)
    }

    private fun observeState() {
        lifecycleScope.launch {
            // filterNotNull skips the initial or reset null state; collection in lifecycleScope
            // runs until the activity is destroyed, even while stopped.
            viewModel.state.filterNotNull().collect { state ->
                handleState(state)
            }
        }
    }

    private fun handleState(state: Result<ImageWritingLocalDraft>) {
        when (state) {
            is Result.Loading -> binding.progressBar.isVisible = true
            is Result.Success -> openEditor(state.data.draftId)
            is Result.Error -> showError(state.message)
        }
    }

    private fun openEditor(draftId: String) {
        binding.progressBar.isVisible = false
        // The editor is chosen from selectedMode when the success arrives, so a mode change after
        // tapping create would pick the other editor.
        val editorClass = if (selectedMode == ImageWritingMode.GUIDED) ImageWritingGuidedEditorActivity::class.java else ImageWritingTextEditorActivity::class.java
        startActivity(Intent(this, editorClass).putExtra("image_writing_draft_id", draftId))
        // Finishing removes this screen from the back stack, so Back from the editor does not
        // return here.
        finish()
    }

    private fun showError(message: String) {
        binding.progressBar.isVisible = false
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    /**
     * Returns 0 when the launching intent carries no folder_id extra.
     */
    private fun folderId(): Long = intent.getLongExtra("folder_id", 0L)

    companion object {
        private const val KEY_CURRENT_PHOTO_URI = "current_photo_uri"

        @JvmStatic
        fun onBackClick(activity: ImageWritingCreateActivity, view: View) = activity.finish()

        @JvmStatic
        fun onImagePickerClick(activity: ImageWritingCreateActivity, view: View) = activity.showImageSourceDialog()

        @JvmStatic
        fun onChangeImageClick(activity: ImageWritingCreateActivity, view: View) = activity.showImageSourceDialog()

        @JvmStatic
        fun onGuidedModeClick(activity: ImageWritingCreateActivity, view: View) = activity.selectMode(ImageWritingMode.GUIDED)

        @JvmStatic
        fun onFreeModeClick(activity: ImageWritingCreateActivity, view: View) = activity.selectMode(ImageWritingMode.FREE)

        @JvmStatic
        fun onClearTitleClick(activity: ImageWritingCreateActivity, view: View) {
            activity.binding.etTitle.text?.clear()
        }

        @JvmStatic
        fun onCreateClick(activity: ImageWritingCreateActivity, view: View) = activity.createWriting()

        @JvmStatic
        fun onCameraPermissionResult(activity: ImageWritingCreateActivity, granted: Boolean) = with(activity) {
            // A denial shows a toast; the user can retry by tapping the picker again.
            if (granted) takePhoto() else showCameraPermissionDenied()
        }

        @JvmStatic
        fun onTakePictureResult(activity: ImageWritingCreateActivity, success: Boolean) = with(activity) {
            // Either an unsuccessful capture or a lost URI is reported as a capture failure.
            val uri = currentPhotoUri
            if (success && uri != null) showSelectedImage(uri) else showPhotoCaptureFailed()
        }

        @JvmStatic
        fun onImagePicked(activity: ImageWritingCreateActivity, uri: Uri?) = with(activity) {
            // A null URI means the picker was cancelled; the current selection stays unchanged.
            if (uri != null) {
                // Keep read access to the picked document beyond this session
                contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                showSelectedImage(uri)
            }
        }
    }
}

/*
 * Lets the user change their nickname and avatar. On creation it loads the current profile from
 * EditProfileViewModel, and edits go back through the same view model. A three-button dialog
 * offers three avatar sources: a camera capture written to an app-owned file and shared through
 * FileProvider, a gallery pick, or the built-in default image. Saving checks the nickname first.
 * The view model's saveState flow then toggles the loading UI and, on success, returns RESULT_OK
 * and closes the screen. The static companion functions take the activity as an argument and
 * forward to its private handlers.
 */
package com.cytavio.torsarex.ui.activity

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.UiHelpers
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityEditProfileBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.viewmodel.EditProfileViewModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 编辑个人资料Activity
 * 用于编辑用户的头像、昵称等基本信息
 */
class EditProfileActivity : BaseActivity() {
    /**
     * Assigned in onCreate before initViews and the observers run; touching it any earlier throws
     * because it is lateinit.
     */
    private lateinit var binding: ActivityEditProfileBinding
    private val viewModel: EditProfileViewModel by viewModels()


    /**
     * Uri of a newly picked or captured avatar, passed to saveProfile as a string. It stays null
     * when the user keeps the current avatar or chooses the default.
     */
    private var selectedAvatarUri: Uri? = null
    /**
     * Set to true only by useDefaultAvatar and reset to false by every camera or gallery pick, so
     * it and selectedAvatarUri never both ask for a change.
     */
    private var useDefaultAvatar = false
    /**
     * Capture target for a photo in progress. It is written before the camera launches and saved
     * in the instance state, so handleTakePictureResult can still find it if the activity is
     * recreated while the camera app is open.
     */
    private var currentPhotoUri: Uri? = null

    // 权限请求
    private val requestCameraPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), EditProfileResultCallback(this, 0))

    // 从相册选择图片
    private val selectAvatarLauncher =
        registerForActivityResult(ActivityResultContracts.GetContent(), EditProfileResultCallback(this, 1))

    // 拍照
    private val takePictureLauncher =
        registerForActivityResult(ActivityResultContracts.TakePicture(), EditProfileResultCallback(this, 2))

    private fun checkCameraPermissionAndTakePhoto() {
        // When the permission is already granted, the capture starts at once. Otherwise the
        // request result reaches handleCameraPermissionResult, which starts the capture only if
        // the user grants it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // 权限已授予，直接拍照
            takePhoto()
        } else {
            // 请求相机权限
            requestCameraPermissionLauncher.launch(Manifest.permission.CAMERA)
        }
    }

    private fun clearInputErrors() {
        binding.tilUsername.error = null
    }


    private fun createImageFile(): File {
        // The name is "AVATAR_" plus a timestamp to the second, following the yyyyMMdd_HHmmss
        // pattern, with a .jpg extension.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val imageFileName = "AVATAR_$timeStamp"

        // 使用应用专属目录
        val storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: filesDir

        // 确保目录存在
        if (!storageDir.exists()) {
            // The result of mkdirs is not checked. A directory that cannot be created only
            // surfaces later, inside takePhoto's catch.
            storageDir.mkdirs()
        }

        return File(storageDir, "$imageFileName.jpg")
    }

    private fun handleSaveError(errorMessage: String) {
        // Re-enables the save button so the user can retry after the toast.
        hideLoading()
        showToast(errorMessage, Toast.LENGTH_LONG)
    }

    private fun handleSaveSuccess() {
        hideLoading()
        showToast("保存成功")
        // RESULT_OK lets the caller know the profile changed before this screen closes.
        setResult(RESULT_OK)
        finish()
    }

    private fun hideLoading() {
        binding.progressBar.visibility = View.GONE
        binding.btnSave.isEnabled = true
        // Restores the label that showLoading replaced.
        binding.btnSave.text = "保存资料"
    }

    /**
     * 权限回调处理
     */

    private fun handleCameraPermissionResult(isGranted: Boolean) {
        // Runs only after a permission request, never on the already-granted path.
        if (isGranted) {
            takePhoto()
        } else {
            showToast("需要相机权限才能拍照")
        }
    }


    private fun handleTakePictureResult(isSuccess: Boolean) {
        // Both the success flag and a stored target Uri are required. A cancelled capture, or a
        // missing Uri, shows the failure toast and keeps the previous avatar choice.
        if (isSuccess && currentPhotoUri != null) {
            selectedAvatarUri = currentPhotoUri
            useDefaultAvatar = false
            loadAvatar(currentPhotoUri!!)
        } else {
            showToast("拍照失败")
        }
    }

    private fun handleAvatarSelected(uri: Uri?) {
        // A null Uri means the picker was dismissed, so the current selection is left untouched.
        uri?.let {
            selectedAvatarUri = it
            useDefaultAvatar = false
            loadAvatar(it)
        }
    }

    private fun initViews() {
        // 设置工具栏
        binding.toolbar.setNavigationOnClickListener(EditProfileClickListener(this, 0))

        // 设置头像点击事件
        binding.ivAvatar.setOnClickListener(EditProfileClickListener(this, 1))

        // 设置保存按钮点击事件
        binding.btnSave.setOnClickListener(EditProfileClickListener(this, 2))
    }

    /**
     * This only previews the choice locally. The upload happens only when saveProfile passes
     * selectedAvatarUri to the view model.
     */
    private fun loadAvatar(uri: Uri) {
        Glide.with(this)
            .asDrawable()
            .load(uri)
            .transform(CircleCrop())
            .into(binding.ivAvatar)
    }

    private fun observeOperationResult() {
        // Collection runs in lifecycleScope until the activity is destroyed. Loading is ignored
        // here because observeSaveState already drives the progress UI.
        lifecycleScope.launch {
            viewModel.operationResult.collect { result ->
                when (result) {
                    is Result.Success -> showToast(result.data)
                    is Result.Error -> showToast(result.message, Toast.LENGTH_LONG)
                    is Result.Loading -> { /* Loading状态已在SaveState中处理 */
                    }
                }
            }
        }
    }

    private fun observeSaveState() {
        lifecycleScope.launch {
            // Loading disables the button, Success finishes the activity, and Error re-enables the
            // button and shows the message.
            viewModel.saveState.collect { result ->
                when (result) {
                    is Result.Loading -> showLoading()
                    is Result.Success -> handleSaveSuccess()
                    is Result.Error -> handleSaveError(result.message)
                }
            }
        }
    }

    private fun observeUserProfile() {
        lifecycleScope.launch {
            // A null profile, meaning one not yet loaded, is skipped. Every non-null emission
            // overwrites the nickname field, including text the user has already typed.
            viewModel.userProfile.collect { profile ->
                profile?.let { updateUserInfo(it) }
            }
        }
    }

    private fun observeViewModel() {
        // Collectors are started before onCreate calls loadCurrentUserInfo, so the first profile
        // emission is observed.
        observeUserProfile()
        observeSaveState()
        observeOperationResult()
    }





    private fun saveProfile() {
        // Surrounding spaces are trimmed before validation, so "  abc  " is checked and saved as
        // "abc".
        val nickname = binding.etUsername.text.toString().trim()

        // 验证输入
        clearInputErrors()
        val isNickValid = validateNickname(nickname)

        if (!isNickValid) {
            return
        }

        // 使用ViewModel保存资料，传递昵称、头像URI和是否使用默认头像
        viewModel.saveProfile(
            nickname = nickname,
            avatar = selectedAvatarUri?.toString(),
            useDefaultAvatar = useDefaultAvatar
        )
    }

    private fun selectAvatar() {
        // The MIME filter limits the system picker to images; the result goes to
        // handleAvatarSelected.
        selectAvatarLauncher.launch("image/*")
    }

    private fun showAvatarOptions() {
        // cancelable is false, so the dialog closes only through one of its three buttons. Each
        // button dismisses the dialog before starting its action.
        UiHelpers.showDialog(
            this,
            DialogConfig(
                title = "选择头像",
                message = "请选择头像来源，也可以恢复为默认头像。",
                iconRes = R.drawable.ic_camera,
                positiveText = "拍照",
                negativeText = "从相册选择",
                neutralText = "使用默认头像",
                cancelable = false,
                onPositive = { dialog ->
                    dialog.dismiss()
                    checkCameraPermissionAndTakePhoto()
                },
                onNegative = { dialog ->
                    dialog.dismiss()
                    selectAvatar()
                },
                onNeutral = { dialog ->
                    dialog.dismiss()
                    useDefaultAvatar()
                }
            )
        )
    }

    private fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
        // Disabling the button blocks repeated saves while a request is pending.
        binding.btnSave.isEnabled = false
        binding.btnSave.text = "保存中..."
    }

    private fun showToast(message: String, duration: Int = Toast.LENGTH_SHORT) {
        Toast.makeText(this, message, duration).show()
    }

    private fun takePhoto() {
        try {
            val photoFile = createImageFile()
            // The authority must match a FileProvider declared for this package, and the file must
            // lie in a path it shares. Otherwise getUriForFile throws, which the catch below
            // reports.
            val photoUri = FileProvider.getUriForFile(
                this,
                "${packageName}.fileprovider",
                photoFile
            )

            currentPhotoUri = photoUri
            takePictureLauncher.launch(photoUri)

        } catch (ex: Exception) {
            XLog.e("Error taking picture", ex)
            showToast("拍照失败：${ex.message}")
        }
    }


    private fun updateUserInfo(user: UserProfileResponse) {
        binding.etUsername.setText(user.nickname)
        if (user.avatar.isNullOrBlank()) {
            binding.ivAvatar.setImageResource(R.drawable.ic_profile)
            return
        }
        Glide.with(this)
            .asDrawable()
            .load(user.avatar)
            .placeholder(R.drawable.ic_profile)
            .error(R.drawable.ic_profile)
            .transform(CircleCrop())
            .into(binding.ivAvatar)
    }

    private fun useDefaultAvatar() {
        selectedAvatarUri = null
        useDefaultAvatar = true
        binding.ivAvatar.setImageResource(R.drawable.ic_profile)
    }

    /**
     * 昵称验证
     */
    private fun validateNickname(nickname: String?): Boolean {
        if (nickname.isNullOrEmpty() ||
            nickname.length !in 3..20 ||
            nickname[0].isDigit()
            ||
            nickname.any { !it.isLetterOrDigit() && it != '_' }
            ) {
            binding.tilUsername.error = "昵称格式不正确：4-20个字符，仅支持字母、数字和下划线"
            return false
        }
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending capture Uri written by onSaveInstanceState. It stays null on a
        // fresh start.
        currentPhotoUri = savedInstanceState?.getParcelable("current_photo_uri")
        binding = ActivityEditProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        XLog.d("EditProfileActivity created")

        initViews()
        observeViewModel()

        // 获取用户信息
        viewModel.loadCurrentUserInfo()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("current_photo_uri", currentPhotoUri)
    }

    companion object {
        /**
         * Each function runs its body in the given activity's scope, which lets it call that
         * activity's private members.
         */
        @JvmStatic
        fun onBackClicked(activity: EditProfileActivity, view: View) = with(activity) {
            finish()
        }

        @JvmStatic
        fun onAvatarClicked(activity: EditProfileActivity, view: View) = with(activity) {
            showAvatarOptions()
        }

        @JvmStatic
        fun onSaveClicked(activity: EditProfileActivity, view: View) = with(activity) {
            saveProfile()
        }

        @JvmStatic
        fun onCameraPermissionResult(activity: EditProfileActivity, isGranted: Boolean) = with(activity) {
            handleCameraPermissionResult(isGranted)
        }

        @JvmStatic
        fun onAvatarPicked(activity: EditProfileActivity, uri: Uri?) = with(activity) {
            handleAvatarSelected(uri)
        }

        @JvmStatic
        fun onPictureTaken(activity: EditProfileActivity, isSuccess: Boolean) = with(activity) {
            handleTakePictureResult(isSuccess)
        }
    }
}

/*
 * Runs the in-app update flow: a prompt built from the server's version data either hands off to
 * CheckUpdateLambda or to the later callback, and startUpdate opens a locked progress dialog and
 * runs downloadApk on the IO dispatcher. downloadApk streams the package into app-private storage,
 * posts progress to the main thread, checks the file against the parsed fileHash spec, and passes
 * an error message or the finished file to UpdateResultCoroutine. installApk launches the system
 * installer through a FileProvider URI. When install permission is missing or launching fails, it
 * copies the file out with saveToDownloads and explains how to install by hand.
 */
package com.cytavio.torsarex.util

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogAppUpdateBinding
import com.cytavio.torsarex.databinding.DialogAppUpdateProgressBinding
import com.cytavio.torsarex.network.dto.VersionLatestData
import com.cytavio.torsarex.ui.dialog.AppUpdateDialogHolder
import com.cytavio.torsarex.ui.dialog.DialogClickListener
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.MessageDigest
import java.util.Locale

/**
 * Holds no fields; every step gets the activity, the version data and the dialog holder as
 * parameters, so nothing is shared between calls here.
 */
object AppUpdater {

    /** 新版本提示：立即更新则下载安装，稍后则只关闭 */
    fun showUpdateDialog(activity: Activity, data: VersionLatestData, onUpdated: (() -> Unit)?, onLater: (() -> Unit)?) {
        val binding = DialogAppUpdateBinding.inflate(activity.layoutInflater)
        binding.tvUpdateTitle.text = data.updateTitle
        binding.tvUpdateBadge.setText(if (data.forceUpdate) R.string.app_update_force_badge else R.string.app_update_badge)
        binding.tvUpdateMeta.text = activity.getString(R.string.app_update_meta_format, data.versionName, formatSizeMb(data.fileSize))
        binding.tvUpdateContent.text = data.updateContent
        // Together with setCancelable(!forceUpdate) below, a forced update hides the later button
        // and blocks back-press, so the only way out of the prompt is the update button.
        binding.btnUpdateLater.visibility = if (data.forceUpdate) View.GONE else View.VISIBLE
        val dialog = AlertDialog.Builder(activity).setView(binding.root).setCancelable(!data.forceUpdate).create()
        binding.btnUpdateNow.setOnClickListener {
            // The prompt is dismissed before the next step runs, so it does not stay on screen
            // beneath whatever that step shows.
            dialog.dismiss()
            // A verified local package, a fresh download or the app market, by channel.
            CheckUpdateLambda(activity, data, onUpdated).invoke()
        }
        binding.btnUpdateLater.setOnClickListener {
            dialog.dismiss()
            DeferredCallbackLambda(onLater).invoke()
        }
        dialog.show()
    }

    fun startUpdate(activity: Activity, data: VersionLatestData) {
        val url = data.updateUrl
        // A null or empty URL is rejected here, before any dialog opens, so downloadApk only runs
        // with a non-empty URL and its "" fallback is not reached through this path.
        if (url.isNullOrEmpty()) {
            Toast.makeText(activity, "更新地址无效", Toast.LENGTH_SHORT).show()
            return
        }
        if (activity.isPageInvalid()) {
            // The application context is used for the toast because the activity is finishing or
            // destroyed.
            Toast.makeText(activity.applicationContext, "当前页面不可用，无法执行更新下载", Toast.LENGTH_SHORT).show()
            return
        }
        val binding = DialogAppUpdateProgressBinding.inflate(activity.layoutInflater)
        val dialog = AlertDialog.Builder(activity)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        // With setCancelable(false) as well, neither back-press nor an outside tap closes the
        // progress dialog; only code holding the AppUpdateDialogHolder can close it.
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        val dm = activity.resources.displayMetrics
        val horizontalPaddingPx = (24 * dm.density).roundToInt()
        val maxWidthPx = (420 * dm.density).roundToInt()
        // Worked example: density 3 and a 1080 px wide screen give 72 px padding per side and a
        // 1260 px cap, so the width is min(1080 - 144, 1260) = 936 px.
        val targetWidth = minOf(dm.widthPixels - horizontalPaddingPx * 2, maxWidthPx)
        // The window is sized after show(), once it has been created; the transparent background
        // lets the layout's own shape show through.
        dialog.window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setLayout(targetWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        val holder = AppUpdateDialogHolder(dialog, binding)
        // lifecycleScope cancels the download when the activity is destroyed; the plain
        // CoroutineScope used otherwise is not tied to any lifecycle and keeps running.
        if (activity is LifecycleOwner) {
            activity.lifecycleScope.launch(Dispatchers.IO, block = DownloadUpdateLambda(activity, data, holder))
        } else {
            CoroutineScope(Dispatchers.IO).launch(block = DownloadUpdateLambdaAlt(activity, data, holder))
        }
    }

    // 格式化大小（字节->MB 两位小数）
    fun formatSizeMb(sizeStr: String?): String {
        // A null or non-numeric size counts as 0. For example, "1048576" gives 1048576 / 1024 /
        // 1024 = 1.00, shown as "1.00MB"; the default locale may print a comma as the decimal
        // separator.
        val size = sizeStr?.toLongOrNull() ?: 0L
        return String.format(Locale.getDefault(), "%.2fMB", size / 1024.0 / 1024.0)
    }

    // 后台下载逻辑
    suspend fun downloadApk(activity: Activity, data: VersionLatestData, progressDialog: AppUpdateDialogHolder) {
        var errorMsg: String? = null
        var targetFile: File? = null
        val url = data.updateUrl ?: ""
        // A new client with default settings is created for each download.
        val client = OkHttpClient()
        val request = Request.Builder().url(url).build()
        try {
            // use() closes the response and its body on every exit path, including exceptions
            // thrown while copying.
            client.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    errorMsg = "下载失败：${response.code}"
                } else {
                    val body = response.body ?: run { errorMsg = "下载失败：无响应体"; null }
                    if (body != null) {
                        // contentLength() is -1 when the server sends no length; that case selects
                        // the size-only progress branch below.
                        val total = body.contentLength()
                        withContext(Dispatchers.Main) { downloadIndeterminateUpdate(progressDialog, total) }
                        // The file lives under filesDir, which is private to the app, so
                        // installApk has to share it through FileProvider instead of a file path.
                        val cacheDir = File(activity.filesDir, "internal_files/updates")
                        if (!cacheDir.exists()) cacheDir.mkdirs()
                        // With versionName "2.1.0" the file is update-2.1.0.apk, so downloading
                        // the same version again overwrites it; a null versionName falls back to
                        // the current time in milliseconds.
                        val fileName = "update-${data.versionName ?: System.currentTimeMillis()}.apk"
                        val downloadedFile = File(cacheDir, fileName)
                        BufferedInputStream(body.byteStream()).use { ins ->
                            FileOutputStream(downloadedFile).use { fos ->
                                val buffer = ByteArray(8 * 1024)
                                var bytesRead: Int
                                var downloaded = 0L
                                bytesRead = ins.read(buffer)
                                while (bytesRead != -1) {
                                    fos.write(buffer, 0, bytesRead)
                                    downloaded += bytesRead
                                    if (total > 0L) {
                                        // Percent uses integer division, e.g. 4096 of 8192 bytes
                                        // gives (4096 * 100) / 8192 = 50.
                                        val p = ((downloaded * 100) / total).toInt()
                                        // Each 8 KB chunk switches to the main thread for a UI
                                        // update, and that update is skipped if the activity has
                                        // closed in the meantime.
                                        withContext(Dispatchers.Main) {
                                            if (!activity.isPageInvalid()) {
                                                downloadProgressUpdate(activity, downloaded, total, p, progressDialog)
                                            }
                                        }
                                    } else {
                                        withContext(Dispatchers.Main) {
                                            if (!activity.isPageInvalid()) {
                                                downloadedSizeUpdate(activity, downloaded, progressDialog)
                                            }
                                        }
                                    }
                                    bytesRead = ins.read(buffer)
                                }
                                fos.flush()
                            }
                        }
                        // 校验 fileHash（支持多算法："type:hash"）
                        val spec = data.fileHash.orEmpty()
                        val parsed = parseHashSpec(spec)
                        XLog.d("performDownload parsedHash:${parsed}")
                        // When fileHash is empty or cannot be parsed, the check is skipped and the
                        // file is accepted without verification.
                        if (parsed != null) {
                            val (algo, expected) = parsed
                            // computeFileHash throws for an algorithm name that MessageDigest does
                            // not know; the catch below turns that into an exception message.
                            val actual = computeFileHash(downloadedFile, algo)
                            if (!actual.equals(expected, ignoreCase = true)) {
                                errorMsg = "文件校验失败"
                                // On a mismatch the file is deleted and targetFile stays null.
                                downloadedFile.delete()
                            }
                        }
                        if (errorMsg == null) {
                            targetFile = downloadedFile
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Network, file and hash errors all end here with the exception's message, and
            // targetFile stays null.
            errorMsg = "下载异常：${e.message}"
        }
        // On every path exactly one of errorMsg and targetFile is non-null when the result step
        // runs on the main thread.
        withContext(Dispatchers.Main) { UpdateResultCoroutine(progressDialog, errorMsg, activity, targetFile)() }
    }

    /**
     * Accepts "algo:hex", "algo-hex", "algo=hex", "algo hex" or a bare hex digest, and returns the
     * algorithm and digest in lowercase, or null if neither can be found.
     */
    fun parseHashSpec(spec: String): Pair<String, String>? {
        if (spec.isEmpty()) return null
        val s = spec.trim()
        // 1) 尝试按分隔符（: - =）拆分
        val sepCandidates = listOf(s.indexOf(':'), s.indexOf('-'), s.indexOf('=')).filter { it > 0 }
        val sep = sepCandidates.firstOrNull() ?: -1
        var algo: String? = null
        var hex: String? = null
        if (sep > 0) {
            algo = s.substring(0, sep).trim().lowercase(Locale.ROOT)
            hex = s.substring(sep + 1).trim().lowercase(Locale.ROOT)
        } else {
            // 2) 尝试空格分隔
            val parts = s.split(Regex("\\s+"), limit = 2)
            // For example, "SHA256 abcd" becomes ("sha256", "abcd"); a single token with no
            // whitespace falls through to the bare-hex check.
            if (parts.size == 2) {
                algo = parts[0].trim().lowercase(Locale.ROOT)
                hex = parts[1].trim().lowercase(Locale.ROOT)
            } else {
                // 3) 长度为 32/40/64 的纯十六进制串按长度分别以 md5/sha-1/sha-256 处理
                val normalized = s.lowercase(Locale.ROOT)
                val onlyHex = normalized.all { it in '0'..'9' || it in 'a'..'f' }
                // A bare 64-character hex string maps to "sha-256". Other lengths, or any non-hex
                // character, leave algo null, so the spec is rejected.
                if (normalized.length in listOf(32, 40, 64) && onlyHex) {
                    algo = when (normalized.length) {
                        32 -> "md5"
                        40 -> "sha-1"
                        else -> "sha-256"
                    }
                    hex = normalized
                }
            }
        }
        // A spec with an empty digest, such as "md5:", also returns null, so no check is made.
        if (algo == null || hex.isNullOrEmpty()) return null
        return Pair(algo, hex)
    }

    // 计算文件哈希（小写十六进制）
    fun computeFileHash(file: File, algorithm: String): String {
        // 统一规范化算法名称
        val normalizedAlgo = algorithm.lowercase(Locale.ROOT).replace('_', '-')
        // Underscores were turned into hyphens above, so "SHA_256" becomes "sha-256" and maps to
        // "SHA-256". Names that are not listed are passed to MessageDigest in uppercase, e.g.
        // "sha384" becomes "SHA384".
        val javaAlgo = when (normalizedAlgo) {
            "sha-256", "sha256" -> "SHA-256"
            "sha-1", "sha1" -> "SHA-1"
            "md5" -> "MD5"
            "sha-512", "sha512" -> "SHA-512"
            else -> algorithm.uppercase(Locale.ROOT)
        }
        // MessageDigest.getInstance throws NoSuchAlgorithmException for an unsupported name; this
        // method does not catch it.
        val md = MessageDigest.getInstance(javaAlgo)
        file.inputStream().use { fis ->
            val buffer = ByteArray(16 * 1024)
            var read = fis.read(buffer)
            while (read != -1) {
                md.update(buffer, 0, read)
                read = fis.read(buffer)
            }
        }
        val digest = md.digest()
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            // Masking gives the unsigned byte value, e.g. byte -1 becomes 255, written as "ff";
            // values below 16 get a leading zero, so 10 is written as "0a".
            val v = b.toInt() and 0xFF
            val hex = v.toString(16)
            if (hex.length == 1) sb.append('0')
            sb.append(hex)
        }
        return sb.toString().lowercase(Locale.ROOT)
    }

    // 调起系统安装器；未授权或安装失败时保存到系统下载目录并提示手动安装
    fun installApk(activity: Activity, file: File) {
        try {
            // The authority must match a FileProvider declared by the app. getUriForFile throws
            // IllegalArgumentException for files outside that provider's paths, and the outer
            // catch handles it.
            val authority = "com.cytavio.torsarex.fileprovider"
            val uri = FileProvider.getUriForFile(activity, authority, file)

            val msg = "正在调用系统安装器..."
            // This toast is shown before the permission check, so it also appears when the
            // installer is not launched.
            Toast.makeText(activity.applicationContext, msg, Toast.LENGTH_SHORT).show()

            // Android 8.0+ 未知来源安装显式提示
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // If the permission query fails, the app is treated as not allowed to install
                // packages.
                val canInstall = runCatching { activity.packageManager.canRequestPackageInstalls() }.getOrDefault(false)
                if (!canInstall) {
                    // 保存到下载目录，便于用户找到并手动安装
                    val (_, publicPath) = saveToDownloads(activity, file, file.name)
                    XLog.d("installApk publicPath:$publicPath")
                    val notice = when {
                        publicPath != null && publicPath.isNotEmpty() -> "当前未允许安装未知应用。已保存到系统下载目录：$publicPath。请前往设置授权或手动安装。"
                        else -> "当前未允许安装未知应用。请前往设置授权或手动安装。"
                    }
                    Toast.makeText(activity.applicationContext, notice, Toast.LENGTH_LONG).show()

                    // 弹窗指引用户到授权设置页
                    if (!activity.isPageInvalid()) {
                        AlertDialog.Builder(activity)
                            .setTitle("需要授权")
                            .setMessage(notice)
                            .setPositiveButton("去设置", DialogClickListener(1, activity))
                            .setNegativeButton("知道了", null)
                            .show()
                    }
                    // Returns without starting the installer; the user has to grant permission and
                    // start the install again, or install the saved copy by hand.
                    return
                }
            }

            val install = android.content.Intent(android.content.Intent.ACTION_INSTALL_PACKAGE).apply {
                setDataAndType(uri, "application/vnd.android.package-archive")
                // The read grant lets the installer open the content URI that FileProvider issued;
                // NEW_TASK allows the installer to start as its own task.
                addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
            }

            try {
                activity.startActivity(install)
            } catch (e: ActivityNotFoundException) {
                // If no app handles ACTION_INSTALL_PACKAGE, a plain ACTION_VIEW with the same URI,
                // MIME type and flags is tried next.
                val view = android.content.Intent(android.content.Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, "application/vnd.android.package-archive")
                    addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                try {
                    activity.startActivity(view)
                } catch (e2: ActivityNotFoundException) {
                    // Rethrown so that the outer catch shows the failure and saves a copy, the
                    // same as for any other error.
                    throw ActivityNotFoundException("无可用安装器")
                }
            }
        } catch (e: Exception) {
            // Any failure above, including FileProvider errors and the rethrown missing-installer
            // error, ends here.
            Toast.makeText(activity.applicationContext, "安装失败：${e.message}", Toast.LENGTH_LONG).show()

            // 保存到下载目录并提示用户手动安装
            val (_, publicPath) = saveToDownloads(activity, file, file.name)

            if (!activity.isPageInvalid()) {
                val fallbackMsg = when {
                    publicPath != null && publicPath.isNotEmpty() -> "已保存到系统下载目录：$publicPath，请手动安装。"
                    else -> "请在下载目录手动安装，错误：${e.message}"
                }
                AlertDialog.Builder(activity)
                    .setTitle("安装失败")
                    .setMessage(fallbackMsg)
                    .setPositiveButton("确定", null)
                    .show()
            }
        }
    }

    // 保存 APK 到系统下载目录；Q+ 使用 MediaStore，低版本直接复制到公共 Download 目录（需要存储权限）
    fun saveToDownloads(activity: Activity, sourceFile: File, filename: String): Pair<Uri?, String?> {
        return try {
            // From Android Q on, the copy goes through MediaStore into Download/TorsaRex, so no
            // storage permission is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val values = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
                    put(MediaStore.MediaColumns.MIME_TYPE, "application/vnd.android.package-archive")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + "/TorsaRex")
                }
                val resolver = activity.contentResolver
                // insert may return null; in that case nothing is copied and (null, null) is
                // returned.
                val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                if (uri != null) {
                    resolver.openOutputStream(uri)?.use { os ->
                        FileInputStream(sourceFile).use { ins ->
                            ins.copyTo(os)
                            os.flush()
                        }
                    }
                }
                // This is a readable label for the user, not a filesystem path.
                val publicPath = "下载/TorsaRex/" + filename
                if (uri != null) Pair(uri, publicPath) else Pair(null, null)
            } else {
                // 低版本：优先使用公共 Download 目录；若无 WRITE_EXTERNAL_STORAGE 权限，则降级至应用外部目录
                val hasWrite = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                val targetFile: File = if (hasWrite) {
                    val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    val appDir = File(downloads, "TorsaRex").apply { if (!exists()) mkdirs() }
                    File(appDir, filename)
                } else {
                    // getExternalFilesDir returns null when external storage is unavailable, which
                    // ends with (null, null).
                    val base = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return Pair(null, null)
                    val appDir = File(base, "TorsaRex").apply { if (!exists()) mkdirs() }
                    File(appDir, filename)
                }
                FileInputStream(sourceFile).use { ins ->
                    FileOutputStream(targetFile).use { outs ->
                        ins.copyTo(outs)
                        outs.flush()
                    }
                }
                val publicPath = targetFile.absolutePath
                // Here the returned path is a real absolute filesystem path.
                Pair(Uri.fromFile(targetFile), publicPath)
            }
        } catch (se: Exception) {
            // 可能缺少权限或存储不可用
            Pair(null, null)
        }
    }

    // 打开应用市场到该应用详情页（若提供市场包名则指定该市场）
    fun openAppMarket(activity: Activity, marketPkg: String) {
        try {
            // The market link always targets this app's own package id, whatever marketPkg is.
            val pkg = "com.cytavio.torsarex"
            if (!TextUtils.isEmpty(pkg)) {
                val uri = Uri.parse("market://details?id=$pkg")
                val intent = android.content.Intent(android.content.Intent.ACTION_VIEW, uri).apply {
                    if (!TextUtils.isEmpty(marketPkg)) {
                        setPackage(marketPkg)
                    }
                    addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                activity.startActivity(intent)
            }
        } catch (e: ActivityNotFoundException) {
            // Raised when no app handles the link, or the named market is not installed.
            Toast.makeText(activity.applicationContext, "未找到应用市场，无法跳转", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            Toast.makeText(activity.applicationContext, "打开应用市场失败：${e.message}", Toast.LENGTH_SHORT).show()
        }
    }
}

/** 界面已关闭或正在关闭，不能再弹窗 */
internal fun Activity.isPageInvalid(): Boolean = isFinishing || isDestroyed

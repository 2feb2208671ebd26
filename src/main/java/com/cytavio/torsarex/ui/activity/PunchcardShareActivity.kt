/*
 * Builds a check-in share screen: a horizontal pager shows the same study stats, a scene image
 * with its annotations and a QR code on one card per colour theme. onCreate reads the launch
 * extras, makes the QR bitmap once and then sets up the pager, the theme dots and the buttons.
 * Close, save and share go through doAction, which first records the check-in once through
 * UserProfileStore and then renders the selected card to a bitmap. The result goes to the photo
 * album or to a share chooser. currentTheme and currentCardBinding are shared state that the pager
 * callback, the adapter and onResume keep in step with the visible card.
 */
package com.cytavio.torsarex.ui.activity

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.elvishew.xlog.XLog
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityPunchcardShareBinding
import com.cytavio.torsarex.databinding.ItemPunchcardShareCardBinding
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.PunchcardResultVO
import com.cytavio.torsarex.repository.UserProfileStore
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch

/**
 * 打卡截图分享页：场景图 + 数据叠加
 */
class PunchcardShareActivity : BaseActivity() {

    companion object {
        /**
         * Encoded into the QR bitmap in onCreate; every card shows the same code.
         */
        private const val DOWNLOAD_URL = "https://download.example/download"
        /**
         * Public keys so callers and readIntentData agree; the other extras use literal keys that
         * must match between start and readIntentData.
         */
        const val EXTRA_CONSECUTIVE_DAYS_KEY = "extra_consecutive_days"
        const val EXTRA_TOTAL_DAYS_KEY = "extra_total_days"

        /**
         * One entry is picked at random per activity instance (see slogan), not per card.
         */
        private val SLOGANS = listOf(
            "把生活变成英语课本",
            "每张图，都是一堂英语课",
            "看图记单词，场景不忘词",
            "别再背单词表了，用场景学才记得住",
            "用真实场景，学地道英语"
        )

        // 每套主题：背景色、主色、次要色、强调色
        private val THEMES = listOf(
            intArrayOf(0xFF1A1A2E.toInt(), 0xFFFFFFFF.toInt(), 0xFFB0B8D4.toInt(), 0xFFFFD700.toInt()),
            intArrayOf(0xFF0F3460.toInt(), 0xFFFFFFFF.toInt(), 0xFFB0C8E8.toInt(), 0xFF7EB8FF.toInt()),
            intArrayOf(0xFF3D0C11.toInt(), 0xFFFFFFFF.toInt(), 0xFFE8C4C4.toInt(), 0xFFFF6B6B.toInt())
        )

        /**
         * Negative input is clamped to 0. For example, 125 gives 2 minutes 5 seconds, and 45 has
         * no minute part, so only the seconds form is used.
         */
        private fun formatStudyTime(seconds: Int): String {
            val s = seconds.coerceAtLeast(0)
            val min = s / 60
            val sec = s % 60
            return if (min > 0) "${min}分${sec}秒" else "${sec}秒"
        }

        /**
         * Always returns a bitmap of sizePx by sizePx: the encoded code on success, or a plain
         * white square if encoding throws, so callers never see null.
         */
        private fun generateQrBitmap(content: String, sizePx: Int): Bitmap {
            return try {
                val hints = hashMapOf(
                    EncodeHintType.MARGIN to 1,
                    EncodeHintType.CHARACTER_SET to "UTF-8"
                )
                // The hints map sets a quiet-zone margin of 1 module and UTF-8 encoding. The
                // matrix is requested at the full pixel size, so each matrix cell maps to exactly
                // one pixel.
                val bitMatrix = MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
                // RGB_565 is enough because the code is only black and white and no alpha channel
                // is needed.
                val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.RGB_565)
                for (x in 0 until sizePx) {
                    for (y in 0 until sizePx) {
                        bitmap.setPixel(x, y, if (bitMatrix[x, y]) Color.BLACK else Color.WHITE)
                    }
                }
                bitmap
            } catch (e: Exception) {
                Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.RGB_565).apply { eraseColor(Color.WHITE) }
            }
        }

        /**
         * Finds the ViewHolder at currentTheme inside ViewPager2's internal RecyclerView. If that
         * page is not laid out yet, the lookup returns null and the previous binding is kept.
         */
        private fun refreshCurrentCardBinding(activity: PunchcardShareActivity) {
            val rv = activity.binding.vpCardStyles.getChildAt(0) as? RecyclerView
            val vh = rv?.findViewHolderForAdapterPosition(activity.currentTheme) as? PunchcardShareActivity.CardStyleAdapter.CardVH
            if (vh != null) {
                activity.currentCardBinding = vh.binding
            }
        }

        // 关闭、保存到相册、分享
        @JvmStatic
        fun onCloseClicked(activity: PunchcardShareActivity, view: View) = activity.finish()

        /**
         * Goes through the permission check rather than straight to doAction, so older devices
         * request storage access first.
         */
        @JvmStatic
        fun onSaveClicked(activity: PunchcardShareActivity, view: View) = activity.saveToAlbumWithPermission()

        /**
         * Sharing needs no storage permission because the image is written to the app cache and
         * exposed through FileProvider.
         */
        @JvmStatic
        fun onShareClicked(activity: PunchcardShareActivity, view: View) = activity.doAction(saveToAlbum = false)

        /**
         * The two extras with literal keys must be read back with the same strings in
         * readIntentData. imageUrl and annotationsJson may be null, and the screen then hides the
         * scene area or draws no annotations.
         */
        fun start(
            context: Context,
            levelId: Int,
            consecutiveDays: Int,
            totalDays: Int,
            studySeconds: Int,
            imageUrl: String?,
            annotationsJson: String?
        ) {
            context.startActivity(android.content.Intent(context, PunchcardShareActivity::class.java).apply {
                putExtra("level_id", levelId)
                putExtra(EXTRA_CONSECUTIVE_DAYS_KEY, consecutiveDays)
                putExtra(EXTRA_TOTAL_DAYS_KEY, totalDays)
                putExtra("share_study_seconds", studySeconds)
                putExtra("share_image_url", imageUrl)
                putExtra("share_annotations_json", annotationsJson)
            })
        }
    }

    // ---------- 数据 ----------
    private var levelId = -1

    private var consecutiveDays = 0

    private var totalDays = 0
    private var studySeconds = 0
    private var imageUrl: String? = null
    /**
     * Stays empty when the JSON extra is missing, blank, "null" or unparseable.
     */
    private var annotations: List<AnnotationResponse> = emptyList()
    /**
     * Set once in onCreate before setupViewPager, so every card bind sees it.
     */
    private var qrBitmap: Bitmap? = null

    /**
     * Chosen at construction, so all three cards and any later rebinds show the same slogan.
     */
    private val slogan = SLOGANS.random()

    // ---------- 当前主题 & 选中样式 ----------
    internal var currentTheme = 0

    private lateinit var repository: UserProfileStore
    /**
     * Guards doAction so the check-in request is sent at most once per activity instance after it
     * succeeds; after an error it is retried on the next tap.
     */
    private var isPunchcardDone = false
    private lateinit var cardAdapter: CardStyleAdapter
    /** 当前选中卡片的 view binding（通过 ViewPager 滑动动态获取） */
    internal var currentCardBinding: ItemPunchcardShareCardBinding? = null

    // ---------- 样式切换圆点 ----------
    private val styleDots: List<View> by lazy {
        // Lazy because binding is only assigned in onCreate; a plain initializer would run before
        // binding exists.
        listOf(binding.styleDot0, binding.styleDot1, binding.styleDot2)
    }

    /**
     * Registered as a property initializer because activity result launchers must be registered
     * before the activity reaches STARTED.
     */
    private val saveImagePermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted -> onSavePermissionResult(granted) }

    private lateinit var binding: ActivityPunchcardShareBinding

    /**
     * Order matters: intent data and qrBitmap must be ready before setupViewPager, because card
     * binding reads them, and the insets hook needs binding to exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupFullScreen()
        XLog.d("PunchcardShare: onCreate 开始")
        binding = ActivityPunchcardShareBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyFullScreenInsets()

        repository = UserProfileStore(this)

        readIntentData()
        XLog.d("PunchcardShare: 数据读取完成, levelId=$levelId, consecutiveDays=$consecutiveDays, totalDays=$totalDays, studySeconds=$studySeconds, imageUrl=$imageUrl")

        // 生成二维码
        val qrSize = (48 * resources.displayMetrics.density).toInt()
        qrBitmap = generateQrBitmap(DOWNLOAD_URL, qrSize)
        XLog.d("PunchcardShare: 二维码生成完成")

        setupViewPager()
        XLog.d("PunchcardShare: ViewPager 设置完成")
        setupStyleDots()
        setupButtons()
        XLog.d("PunchcardShare: onCreate 完成")
    }

    /**
     * Posted so the lookup runs after the pager has laid out its pages; a direct call could find
     * no ViewHolder yet.
     */
    override fun onResume() {
        super.onResume()
        // 恢复时刷新当前卡片 binding
        binding.vpCardStyles.post { refreshCurrentCardBinding(this) }
    }

    // ─── 全面屏适配 ───

    private fun setupFullScreen() {
        // Lets content draw under the system bars; applyFullScreenInsets then pushes the close
        // button and the button row clear of them.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = Color.TRANSPARENT
        window.navigationBarColor = getColor(R.color.punchcard_calendar_background)
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        // False means light status bar icons over the dark card area, while the navigation bar
        // uses dark icons over its background colour.
        insetsController.isAppearanceLightStatusBars = false
        insetsController.isAppearanceLightNavigationBars = true
    }

    /**
     * The layout's original margin and padding are captured once, outside the listener, so
     * repeated insets dispatches add the inset to the base value instead of stacking it up.
     */
    private fun applyFullScreenInsets() {
        val topMargin = binding.btnClose.getTopMargin()
        val bottomPadding = binding.shareButtons.paddingBottom

        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val statusBar = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            binding.btnClose.setTopMargin(topMargin + statusBar.top)
            binding.shareButtons.setBottomPadding(bottomPadding + statusBar.bottom)
            insets
        }
        // Forces an initial dispatch so the listener runs even if insets were already applied
        // before it was set.
        ViewCompat.requestApplyInsets(binding.root)
    }

    /**
     * Assumes the view's layout params are MarginLayoutParams; any other type throws
     * ClassCastException.
     */
    private fun View.getTopMargin(): Int {
        val lp = layoutParams as android.view.ViewGroup.MarginLayoutParams
        return lp.topMargin
    }

    private fun View.setTopMargin(topMargin: Int) {
        val lp = layoutParams as android.view.ViewGroup.MarginLayoutParams
        lp.topMargin = topMargin
        // Reassigning layoutParams triggers a new layout pass; changing the field alone would not.
        layoutParams = lp
    }

    private fun View.setBottomPadding(bottomPadding: Int) {
        setPadding(paddingLeft, paddingTop, paddingRight, bottomPadding)
    }

    /**
     * Missing extras fall back to -1 for levelId, which turns off the check-in request in
     * doAction, and to 0 for the counters.
     */
    private fun readIntentData() {
        levelId = intent.getIntExtra("level_id", -1)
        consecutiveDays = intent.getIntExtra(EXTRA_CONSECUTIVE_DAYS_KEY, 0)
        totalDays = intent.getIntExtra(EXTRA_TOTAL_DAYS_KEY, 0)
        studySeconds = intent.getIntExtra("share_study_seconds", 0)
        imageUrl = intent.getStringExtra("share_image_url")
        val annotationsJson = intent.getStringExtra("share_annotations_json")
        if (!annotationsJson.isNullOrBlank()) {
            try {
                // A parameterized type token is needed because List<AnnotationResponse> loses its
                // element type at runtime under erasure.
                val type = com.google.gson.reflect.TypeToken.getParameterized(
                    List::class.java, AnnotationResponse::class.java
                ).type
                // Gson returns null for the JSON literal null, hence the fallback to an empty
                // list.
                annotations = com.google.gson.Gson().fromJson(annotationsJson, type)
                    ?: emptyList()
            } catch (e: Exception) {
                // A parse failure is logged and the screen still opens, with no annotations.
                XLog.e("解析标注 JSON 失败", e)
            }
        }
    }

    /** ViewPager 适配器：每套主题一张卡片样式 */
    inner class CardStyleAdapter : RecyclerView.Adapter<CardStyleAdapter.CardVH>() {

        /**
         * One page per theme, so the dot list and THEMES must have the same length.
         */
        override fun getItemCount() = THEMES.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardVH {
            val inflater = LayoutInflater.from(parent.context)
            val itemBinding = ItemPunchcardShareCardBinding.inflate(inflater, parent, false)
            return CardVH(itemBinding)
        }

        /**
         * Besides filling the card, this keeps currentCardBinding pointing at the selected theme's
         * card when that page is (re)bound, including the very first bind before any page callback
         * fires.
         */
        override fun onBindViewHolder(holder: CardVH, position: Int) {
            holder.bind(position)
            if (position == currentTheme) {
                currentCardBinding = holder.binding
            }
        }

        inner class CardVH(val binding: ItemPunchcardShareCardBinding) :
            RecyclerView.ViewHolder(binding.root) {

            fun bind(themeIndex: Int) {
                // Colour order inside each theme array: background, primary, secondary, accent.
                val t = THEMES[themeIndex]
                val bgColor = t[0]
                val primaryColor = t[1]
                val secondaryColor = t[2]
                val accentColor = t[3]

                // === 设置信息区背景和颜色 ===
                binding.llInfo.setBackgroundColor(bgColor)
                // Only the consecutive-day count uses the accent colour; the other numbers use the
                // primary colour.
                binding.tvConsecutiveNum.setTextColor(accentColor)
                binding.tvFireEmoji.setTextColor(primaryColor)
                binding.tvTotalNum.setTextColor(primaryColor)
                binding.tvStudyTime.setTextColor(primaryColor)
                binding.tvAppName.setTextColor(secondaryColor)
                binding.tvSlogan.setTextColor(secondaryColor)
                binding.tvDate.setTextColor(secondaryColor)

                // 没有 id 的文字标签使用次要色
                applySecondaryColor(binding.root, secondaryColor, primaryColor)

                // === 填充数据 ===
                binding.tvConsecutiveNum.text = consecutiveDays.toString()
                // Values come from the activity fields, so a rebind after updateStatsFromPunchcard
                // shows the updated counts.
                binding.tvTotalNum.text = totalDays.toString()
                binding.tvStudyTime.text = formatStudyTime(studySeconds)
                binding.tvSlogan.text = "「$slogan」"
                // The date is today's, formatted when the card is bound rather than when it is
                // captured.
                binding.tvDate.text = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date())

                // 二维码
                val qr = qrBitmap
                if (qr != null) {
                    binding.ivQrcode.setImageBitmap(qr)
                } else {
                    binding.ivQrcode.visibility = View.GONE
                }

                // 场景图 + 标注
                if (!imageUrl.isNullOrBlank()) {
                    // The scene block is shown only for a non-blank URL; placeholder and error
                    // drawables cover loading and failed loads.
                    binding.flSceneImage.visibility = View.VISIBLE
                    val density = binding.root.resources.displayMetrics.density
                    Glide.with(this@PunchcardShareActivity)
                        .load(imageUrl)
                        .placeholder(R.drawable.placeholder_scene)
                        .error(R.drawable.ic_error)
                        .into(binding.ivScene)
                    // Annotations are handed to the image view right away, independent of when the
                    // image itself arrives.
                    binding.ivScene.setAnnotations(annotations)
                } else {
                    binding.flSceneImage.visibility = View.GONE
                }
            }

            /**
             * Walks the whole view tree recursively. Only TextViews without an id get the
             * secondary colour, so the text views coloured explicitly in bind keep their colours.
             * primaryColor is passed down but not applied.
             */
            private fun applySecondaryColor(view: View, secondaryColor: Int, primaryColor: Int) {
                if (view is android.view.ViewGroup) {
                    for (i in 0 until view.childCount) {
                        applySecondaryColor(view.getChildAt(i), secondaryColor, primaryColor)
                    }
                } else if (view is TextView) {
                    // 只对没有 id 的 TextView 应用次要色
                    if (view.id == View.NO_ID) {
                        view.setTextColor(secondaryColor)
                    }
                }
            }
        }
    }

    private fun setupViewPager() {
        cardAdapter = CardStyleAdapter()
        binding.vpCardStyles.adapter = cardAdapter
        // 禁用过度滚动效果
        (binding.vpCardStyles.getChildAt(0) as? RecyclerView)?.overScrollMode = View.OVER_SCROLL_NEVER

        // 监听页面切换，更新当前卡片 binding 引用
        binding.vpCardStyles.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Handles both swipes and dot clicks, since setCurrentItem also fires this callback.
            override fun onPageSelected(position: Int) {
                currentTheme = position
                updateDotUI()
                // post 后再查找当前页的 ViewHolder
                binding.vpCardStyles.post {
                    val rv = binding.vpCardStyles.getChildAt(0) as? RecyclerView
                    val vh = rv?.findViewHolderForAdapterPosition(position) as? CardStyleAdapter.CardVH
                    if (vh != null) {
                        currentCardBinding = vh.binding
                    }
                }
            }
        })
    }

    /**
     * Each dot scrolls the pager to its index with animation; the page callback then updates
     * currentTheme and the dots.
     */
    private fun setupStyleDots() {
        styleDots.forEachIndexed { index, dot ->
            dot.setOnClickListener {
                binding.vpCardStyles.setCurrentItem(index, true)
            }
        }
        // Initial call marks dot 0, because currentTheme starts at 0.
        updateDotUI()
    }

    /**
     * The selected dot is fully opaque and scaled to 1.3, and the others are at 0.35 alpha and
     * normal size, animated over 150 ms.
     */
    private fun updateDotUI() {
        styleDots.forEachIndexed { index, dot ->
            dot.alpha = if (index == currentTheme) 1.0f else 0.35f
            val scale = if (index == currentTheme) 1.3f else 1.0f
            dot.animate().scaleX(scale).scaleY(scale).setDuration(150).start()
        }
    }

    /**
     * Each button gets a PunchcardShareClickListener built with this activity and a fixed index 0,
     * 1 or 2.
     */
    private fun setupButtons() {
        binding.btnClose.setOnClickListener(PunchcardShareClickListener(this, 0))
        binding.btnSave.setOnClickListener(PunchcardShareClickListener(this, 1))
        binding.btnShare.setOnClickListener(PunchcardShareClickListener(this, 2))
    }

    /**
     * Only devices below Android 10 need WRITE_EXTERNAL_STORAGE; from Android 10 on, saving goes
     * through MediaStore.
     */
    private fun shouldRequestGalleryStoragePermission(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
    }

    private fun hasGallerySavePermission(): Boolean {
        if (!shouldRequestGalleryStoragePermission()) return true
        return ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * If permission is missing, the launcher callback onSavePermissionResult finishes the save;
     * otherwise it runs immediately.
     */
    private fun saveToAlbumWithPermission() {
        if (hasGallerySavePermission()) {
            doAction(saveToAlbum = true)
        } else {
            saveImagePermissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    private fun onSavePermissionResult(granted: Boolean) {
        if (granted) {
            doAction(saveToAlbum = true)
        } else {
            // A denied permission only shows a message; nothing is saved or shared.
            Toast.makeText(this, com.cytavio.torsarex.R.string.punchcard_share_storage_permission_denied, Toast.LENGTH_SHORT).show()
        }
    }

    private fun showLoading(show: Boolean) {
        binding.loadingOverlay.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * With a valid levelId and no earlier success, the check-in request runs first on
     * lifecycleScope and the capture follows. A failed request still captures, so sharing never
     * depends on the server. Otherwise the capture runs at once on the main thread.
     */
    private fun doAction(saveToAlbum: Boolean) {
        if (!isPunchcardDone && levelId != -1) {
            showLoading(true)
            lifecycleScope.launch {
                // Launched on lifecycleScope, so the request and the capture that follows are
                // cancelled if the activity is destroyed.
                val result = repository.punchcardDo(levelId.toString())
                showLoading(false)
                when (result) {
                    is Result.Success -> {
                        // Marked done before capture so later save or share taps skip the request.
                        isPunchcardDone = true
                        // Stats are updated before the capture so the image shows the server's
                        // counts.
                        result.data?.let { updateStatsFromPunchcard(it) }
                        performCapture(saveToAlbum)
                    }
                    is Result.Error -> {
                        XLog.e("打卡失败: ${result.message}")
                        Toast.makeText(this@PunchcardShareActivity, "打卡失败，但仍可分享", Toast.LENGTH_SHORT).show()
                        performCapture(saveToAlbum)
                    }
                    // No capture happens for Loading; the coroutine simply ends.
                    Result.Loading -> Unit
                }
            }
        } else {
            performCapture(saveToAlbum)
        }
    }

    /**
     * Only non-null fields are applied. Only the currently selected card's views are updated
     * directly; other pages show the new fields when they are next bound.
     */
    private fun updateStatsFromPunchcard(data: PunchcardResultVO) {
        data.consecutiveDays?.let {
            consecutiveDays = it
            currentCardBinding?.tvConsecutiveNum?.text = it.toString()
        }
        data.totalDays?.let {
            totalDays = it
            currentCardBinding?.tvTotalNum?.text = it.toString()
        }
    }

    /** 截取当前选中的卡片视图（含完整内容，不受 ScrollView 滚动限制） */
    private fun performCapture(saveToAlbum: Boolean) {
        // Without a bound card, e.g. before the pager has laid out, the capture is skipped and the
        // user sees a retry message.
        val cardBinding = currentCardBinding ?: run {
            Toast.makeText(this, "截图失败，请重试", Toast.LENGTH_SHORT).show()
            return
        }

        val scrollView: NestedScrollView = cardBinding.root
        // The card root is a scroll view, so its first child holds the full content; the scroll
        // view itself is used only if it has no child.
        val targetView = scrollView.getChildAt(0) ?: scrollView

        val bitmap = captureFullView(targetView)
        if (bitmap != null) {
            if (saveToAlbum) {
                saveToGallery(bitmap)
            } else {
                shareImage(bitmap)
            }
        } else {
            Toast.makeText(this, "截图失败，请重试", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Re-measures with the current width fixed and the height unbounded, so the bitmap covers
     * content below the visible scroll area. Both sizes are clamped to at least 1 because creating
     * a zero-sized bitmap throws. Any failure returns null.
     */
    private fun captureFullView(view: View): Bitmap? {
        return try {
            view.measure(
                android.view.View.MeasureSpec.makeMeasureSpec(view.width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED)
            )
            val width = view.measuredWidth.coerceAtLeast(1)
            val height = view.measuredHeight.coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = android.graphics.Canvas(bitmap)
            // Lays the view out at the origin with the measured size so draw renders the whole
            // content into the bitmap.
            view.layout(0, 0, width, height)
            view.draw(canvas)
            bitmap
        } catch (e: Exception) {
            XLog.e("截图失败", e)
            null
        }
    }

    /**
     * Files go to the app cache under share_images with a millisecond timestamp name.
     * getUriForFile throws unless a provider with this authority covers that folder, and that
     * error is caught here and returns null.
     */
    private fun saveBitmapToCache(bitmap: Bitmap): Uri? {
        return try {
            val cacheDir = File(cacheDir, "share_images")
            cacheDir.mkdirs()
            val file = File(cacheDir, "punchcard_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { fos ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
            }
            FileProvider.getUriForFile(this, "${packageName}.fileprovider", file)
        } catch (e: Exception) {
            XLog.e("保存截图失败", e)
            null
        }
    }

    /**
     * 保存截图到系统相册
     */
    private fun saveToGallery(bitmap: Bitmap) {
        // Both branches use the same timestamped PNG name, and any exception ends in a failure
        // message instead of a crash.
        try {
            val fileName = "punchcard_${System.currentTimeMillis()}.png"
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val contentValues = ContentValues().apply {
                    put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
                    put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                    // RELATIVE_PATH exists only on Android 10 and newer, which is why it is set
                    // only inside this branch.
                    put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/TorsaRex")
                }
                // Images land in Pictures/TorsaRex, the same folder the pre-Android 10 branch
                // writes to.
                val uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                // A null URI from insert skips writing.
                uri?.let {
                    contentResolver.openOutputStream(it)?.use { fos ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                    }
                }
            } else {
                val picturesDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "TorsaRex")
                picturesDir.mkdirs()
                val file = File(picturesDir, fileName)
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                }
                // The media scan broadcast lets the gallery index the file written directly to
                // shared storage on older devices.
                val intent = android.content.Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
                sendBroadcast(intent)
            }
            Toast.makeText(this, "已保存到相册，快去晒朋友圈吧 🎉", Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            XLog.e("保存相册失败", e)
            Toast.makeText(this, "保存失败，请检查存储权限", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Shares through a content URI from the cache copy, not a file path.
     */
    private fun shareImage(bitmap: Bitmap) {
        val uri = saveBitmapToCache(bitmap)
        if (uri == null) {
            Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(android.content.Intent.EXTRA_STREAM, uri)
            // Lets the receiving app read the content URI without holding any storage permission
            // itself.
            addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startActivity(android.content.Intent.createChooser(intent, "分享打卡图片"))
    }
}

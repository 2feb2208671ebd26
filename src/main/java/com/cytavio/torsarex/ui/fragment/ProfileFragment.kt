/*
 * Shows the signed-in user's profile screen and keeps it in step with three view models.
 * onViewCreated sets up the status bar and hero inset, gives each clickable entry a
 * ProfileClickListener with its own index, and starts one collector coroutine per flow before it
 * asks the view models to load profile, membership, review summary and check-in status. Inline
 * collectors pass values to updateUserInfo, updateUserStats and applyMembershipUI. The other flows
 * go to separate collector objects that are given this fragment. The companion's static functions
 * forward to the fragment's internal methods. onResume, pull-to-refresh and a membership-purchased
 * event each trigger reloads.
 */
package com.cytavio.torsarex.ui.fragment

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.DialogCheckinRewardBinding
import com.cytavio.torsarex.databinding.FragmentProfileBinding
import com.cytavio.torsarex.event.EventBus
import com.cytavio.torsarex.manager.SoundEffect
import com.cytavio.torsarex.manager.UiSoundEffectManager
import com.cytavio.torsarex.model.UserStats
import com.cytavio.torsarex.network.dto.GrantItemDetail
import com.cytavio.torsarex.network.dto.MembershipInfo
import com.cytavio.torsarex.network.dto.RandomTaskRewardItem
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.ui.activity.EditProfileActivity
import com.cytavio.torsarex.ui.activity.InventoryActivity
import com.cytavio.torsarex.ui.activity.LoginActivity
import com.cytavio.torsarex.ui.activity.ProfileMoreActivity
import com.cytavio.torsarex.ui.activity.PurchaseMembershipActivity
import com.cytavio.torsarex.ui.activity.ReviewListActivity
import com.cytavio.torsarex.ui.activity.StatusBarController
import com.cytavio.torsarex.ui.activity.UserBenefitsActivity
import com.cytavio.torsarex.ui.adapter.RandomTaskRewardAdapter
import com.cytavio.torsarex.ui.dialog.DismissClickListener
import com.cytavio.torsarex.viewmodel.CheckinViewModel
import com.cytavio.torsarex.viewmodel.ProfileViewModel
import com.cytavio.torsarex.viewmodel.ReviewViewModel
import java.text.SimpleDateFormat
import java.time.Instant
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.launch

/**
 * Profile tab fragment, and the StatusBarController the host can ask to reapply its window
 * styling.
 */
class ProfileFragment : Fragment() , StatusBarController {
    private var _binding: FragmentProfileBinding? = null
    /**
     * Throws if read before onCreateView has assigned the backing field, so it is only used from
     * onViewCreated onward.
     */
    internal val binding get() = _binding!!
    internal val viewModel: ProfileViewModel by viewModels()
    private val checkinViewModel: CheckinViewModel by viewModels()// 签到ViewModel
    private val reviewViewModel: ReviewViewModel by viewModels()

    // 编辑资料 Activity Result
    private val editProfileLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), ProfileCallbacks(this)
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        XLog.d("ProfileFragment onViewCreated")
        // Window and inset setup happen before any data arrives, so the first frame already draws
        // behind a transparent status bar.
        applyStatusBar()
        applyHeroInset()
        initViews()
        UiSoundEffectManager.load(requireContext(), SoundEffect.CHECK_IN)
        // Collectors are attached before the load calls below are issued.
        observeViewModel()

        // First load uses loadUserProfile; later manual refreshes go through refreshUserProfile
        // instead.
        viewModel.loadUserProfile()
        viewModel.loadMembershipInfo()
        reviewViewModel.loadReviewSummary()

        // 签到状态：onViewCreated 中主动加载
        checkinViewModel.loadCheckinStatus()
    }

    override fun onResume() {
        super.onResume()
        applyStatusBar()
        // Experience and review summary are reloaded on every resume so values changed on other
        // screens show up when the user comes back; on the first resume the review summary is
        // requested a second time after onViewCreated.
        viewModel.loadExperience()
        reviewViewModel.loadReviewSummary()
    }
    override fun applyStatusBar() {
        // The window belongs to the host activity and other screens can restyle it, so this runs
        // on view creation, on resume and whenever the fragment is shown again.
        requireActivity().window.apply {
            statusBarColor = Color.TRANSPARENT
            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content draw under the status bar without
            // the layout jumping when bars change.
            this.decorView.systemUiVisibility = (
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    )
            // Light appearance means dark status bar icons, which suits a light background under
            // the transparent bar.
            WindowInsetsControllerCompat(this, this.decorView).isAppearanceLightStatusBars = true
        }
    }

    private fun applyHeroInset() {
        // Returns quietly if the layout has no hero view, leaving its padding untouched.
        val heroView = binding.root.findViewById<View>(R.id.layout_hero) ?: return
        ViewCompat.setOnApplyWindowInsetsListener(heroView, ProfileCallbacks(this))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Only the reveal matters; when hidden, whatever screen is shown next styles the window.
        if (!hidden) applyStatusBar()
    }

    private fun initViews() {
        // Pull-to-refresh is handled by a ProfileCallbacks instance bound to this fragment.
        binding.swipeRefreshLayout.setOnRefreshListener(ProfileCallbacks(this))

        // Indices 0 to 6 follow the same order as the companion's first to seventh entry
        // functions: edit profile, more, purchase membership, inventory, benefits, review list,
        // check-in.
        binding.btnEditProfile.setOnClickListener(ProfileClickListener(this, 0))
        binding.btnMore.setOnClickListener(ProfileClickListener(this, 1))

        binding.btnMembershipAction.setOnClickListener(ProfileClickListener(this, 2))

        binding.layoutInventory.setOnClickListener(ProfileClickListener(this, 3))
        binding.layoutUserBenefits.setOnClickListener(ProfileClickListener(this, 4))
        binding.layoutReview.setOnClickListener(ProfileClickListener(this, 5))

        binding.btnCheckin.setOnClickListener(ProfileClickListener(this, 6))

    }

    /**
     * Reloads all five data sources, using refreshUserProfile rather than the first-load call.
     */
    internal fun refreshAll() {
        viewModel.refreshUserProfile()
        viewModel.loadMembershipInfo()
        viewModel.loadExperience()
        reviewViewModel.loadReviewSummary()
        checkinViewModel.loadCheckinStatus()
    }

    internal fun openUserBenefits(view: View) {
        startActivity(Intent(requireContext(), UserBenefitsActivity::class.java))
    }

    internal fun openEditProfile(view: View) {
        val intent = Intent(requireContext(), EditProfileActivity::class.java)
        // Launched through the result launcher, not startActivity, so onEditProfileResult is told
        // how the editor closed.
        editProfileLauncher.launch(intent)
    }

    internal fun openMore(view: View) {
        startActivity(Intent(requireContext(), ProfileMoreActivity::class.java))
    }

    internal fun openPurchaseMembership(view: View) {
        startActivity(Intent(requireContext(), PurchaseMembershipActivity::class.java))
    }

    internal fun openInventory(view: View) {
        startActivity(Intent(requireContext(), InventoryActivity::class.java))
    }

    internal fun openReviewList(view: View) {
        startActivity(Intent(requireContext(), ReviewListActivity::class.java))
    }

    internal fun onCheckinClick(@Suppress("UNUSED_PARAMETER") v: View) {
        checkinViewModel.doCheckin()
    }
    internal fun onEditProfileResult(result: ActivityResult) {
        // A cancelled or failed edit leaves the shown profile as it is; only RESULT_OK refetches
        // it.
        if (result.resultCode == android.app.Activity.RESULT_OK) {
            viewModel.refreshUserProfile()
        }
    }

    private fun observeViewModel() {
        observeUserProfile()
        observeUserStats()
        observeLoadingState()
        observeOperationResult()
        observeMembershipInfo()
        observeExperience()
        observeMembershipPurchaseEvent()
        observeLogoutState()
        observeReviewSummary()

        // 签到观察者
        observeCheckinStatus();
        observeCheckinLoading();
        observeCheckinResult();
    }

    private fun observeMembershipPurchaseEvent() {
            // Each time an event is emitted under this key, both membership info and profile are
            // reloaded, since buying a membership can change both.
            lifecycleScope.launch {
                EventBus.getSharedFlow("membership_purchased").collect {
                    XLog.i("Membership purchased event received, refreshing membership info...")
                    // 事件回来后刷新会员信息
                    viewModel.loadMembershipInfo()
                    viewModel.refreshUserProfile()
                }
            }
    }

    private fun observeExperience() {
        lifecycleScope.launch {
            viewModel.experience.collect(ProfileFragmentExperienceCollector(this@ProfileFragment))
        }
    }

    private fun observeUserProfile() {
        lifecycleScope.launch {
            // Null values are skipped, so the last shown profile stays on screen until a non-null
            // one arrives.
            viewModel.userProfile.collect { profile ->
                profile?.let {
                    updateUserInfo(it)
                }
            }
        }
    }

    private fun observeUserStats() {
        lifecycleScope.launch {
            viewModel.userStats.collect { stats -> updateUserStats(stats) }
        }
    }

    private fun observeLoadingState() {
        lifecycleScope.launch {
            viewModel.loadingState.collect(ProfileFragmentLoadingStateCollector(this@ProfileFragment))
        }
    }

    private fun observeOperationResult() {
        lifecycleScope.launch {
            viewModel.operationResult.collect(ProfileFragmentOperationResultCollector(this@ProfileFragment))
        }
    }

    private fun observeMembershipInfo() {
        lifecycleScope.launch {
            // Null is passed through on purpose: applyMembershipUI treats it as no membership.
            viewModel.membershipInfo.collect { info ->
                applyMembershipUI(info)
            }
        }
    }

    internal fun showCheckinSuccess(list: List<GrantItemDetail>) {

        // The sound plays on every success, whether or not items were granted.
        UiSoundEffectManager.play(requireContext(),SoundEffect.CHECK_IN)
        // An empty grant list gets a short toast instead of a dialog.
        if (list.isNotEmpty()) {
            val dialogBinding = DialogCheckinRewardBinding.inflate(
                LayoutInflater.from(requireContext())
            )
            val dialog = AlertDialog.Builder(requireContext())
                .setView(dialogBinding.root)
                .create()
            // The RecyclerView needs a layout manager before it can show the adapter's rows.
            dialogBinding.rvRewardItems.layoutManager = LinearLayoutManager(dialogBinding.root.context)

            // 超过3项时限制列表最大高度
            if (list.size > 3) {
                // Layout params can be null when the view has none yet, in which case the height
                // cap is skipped.
                val params = dialogBinding.rvRewardItems.layoutParams
                params?.let {
                    it.height = dialogBinding.root.resources.getDimensionPixelSize(R.dimen.random_task_reward_list_max_height)
                    dialogBinding.rvRewardItems.layoutParams = it
                }
            }

            val rewardAdapter = RandomTaskRewardAdapter()
            // Grant details are copied field by field into RandomTaskRewardItem so the existing
            // reward adapter can render them.
            rewardAdapter.submitList(list.map {
                RandomTaskRewardItem(it.itemId,it.code,it.name,it.iconUrl,it.description, it.num)
            })
            dialogBinding.rvRewardItems.adapter = rewardAdapter

            dialogBinding.btnDialogPositive.setOnClickListener(DismissClickListener(dialog, 0))

            // Tapping outside or the positive button both close the dialog.
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()
            // Set after show, once the dialog window exists, so only the inflated layout's own
            // background is visible.
            dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        } else {
            Toast.makeText(requireContext(), getString(R.string.checkin_success), Toast.LENGTH_SHORT).show()
        }
    }

    private fun parseDateLegacy(value: String): Long? {
        // Tried in order, and the first pattern that parses wins. Trailing Z is matched as a
        // literal, which is correct only because the zone is forced to UTC below; a value without
        // a zone is also read as UTC.
        val formats = arrayOf(
            "yyyy-MM-dd HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ssXXX"
        )
        for (fmt in formats) {
            try {
                val sdf = SimpleDateFormat(fmt, Locale.getDefault())
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                // A value that does not fit throws ParseException, which is logged before the next
                // pattern is tried.
                val date = sdf.parse(value)
                if (date != null) return date.time
            } catch (_: Exception) {
                XLog.w("解析会员时间失败: $fmt")
            }
        }
        // Reached when no pattern matched, so the caller treats the time as unknown.
        return null
    }

    private fun parseMillis(value: String?): Long? {
        // Null, empty and whitespace-only values count as absent.
        if (value.isNullOrBlank()) return null
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On API 26 and above only ISO-8601 instant text is accepted; the legacy patterns
                // are not tried here, so any other shape ends up as null through the catch.
                Instant.parse(value).toEpochMilli()
            } else {
                parseDateLegacy(value)
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun calcDaysLeft(endMillis: Long?, now: Long): Int {
        // An unknown end time counts as zero days left.
        if (endMillis == null) return 0
        val diff = endMillis - now
        if (diff <= 0) return 0
        // Rounds up to whole days: a diff of 1 ms gives 1, exactly 86,400,000 ms gives 1, and
        // 86,400,001 ms gives 2.
        val days = (diff + 24L * 60L * 60L * 1000L - 1L) / (24L * 60L * 60L * 1000L)
        return days.toInt()
    }

    internal fun applyMembershipUI(info: MembershipInfo?) {
        // No membership info hides the avatar badge and shows the sign-up banner.
        if (info == null) {
            binding.ivAvatarBadge.visibility = View.GONE
            showMembershipBanner(
                title = "开通会员",
                hint = "解锁全部高级功能",
                btnText = "立即开通"
            )
            return
        }

        val now = System.currentTimeMillis()
        // An end time that cannot be parsed is null, so the member is treated as inactive.
        val end = parseMillis(info.currentEnd)
        val start = parseMillis(info.currentStart)

        // Active needs a known end still in the future, plus a start that is either unknown or
        // already reached; a start in the future means not active yet.
        val isActive = (end != null) && (now < end) && (start == null || now >= start)
        val daysLeft = calcDaysLeft(end, now)

        binding.ivAvatarBadge.visibility = if (isActive) View.VISIBLE else View.GONE

        when {
            // Since active implies a positive diff, daysLeft here is 1 to 7. For example, 36 hours
            // left is 129,600,000 ms, which rounds up to 2 days.
            isActive && daysLeft <= 7 -> {
                // 即将到期
                showMembershipBanner(
                    title = "会员即将到期",
                    hint = "还有 ${daysLeft} 天到期，立即续费",
                    btnText = "续费"
                )
            }

            isActive -> {
                // 正常会员（>7天）：隐藏引导卡片
                binding.cardMembershipBanner.visibility = View.GONE
            }

            else -> {
                // 未开通会员：显示开通引导卡
                showMembershipBanner(
                    title = "开通会员",
                    hint = "解锁全部高级功能",
                    btnText = "立即开通"
                )
            }
        }
    }

    private fun showMembershipBanner(title: String, hint: String, btnText: String) {
        // All three texts are set together so a banner reused from another state never shows stale
        // text.
        binding.cardMembershipBanner.visibility = View.VISIBLE
        binding.tvMembershipTitle.text = title
        binding.tvMembershipExpireHint.text = hint
        binding.btnMembershipAction.text = btnText
    }

    private fun observeReviewSummary() {
        lifecycleScope.launch {
            reviewViewModel.reviewSummary.collect(ProfileFragmentReviewSummaryCollector(this@ProfileFragment))
        }
    }

// ==================== 签到观察者 ====================

    /**
     * 观察签到状态（已签到/未签到等）
     */
    private fun observeCheckinStatus() {
        lifecycleScope.launch {
            // Like the other collectors, this coroutine runs in the fragment's lifecycle scope and
            // is cancelled when that lifecycle is destroyed.
            checkinViewModel.checkinStatus.collect(ProfileFragmentCheckinStatusCollector(this@ProfileFragment))
        }
    }

    /**
     * 观察签到加载状态
     */
    private fun observeCheckinLoading() {
        lifecycleScope.launch {
            checkinViewModel.isCheckinLoading.collect(ProfileFragmentCheckinLoadingCollector(this@ProfileFragment))
        }
    }

    /**
     * 观察签到结果
     * 签到成功后展示奖励并刷新签到状态；签到失败提示错误
     */
    private fun observeCheckinResult() {
        lifecycleScope.launch {
            checkinViewModel.checkinResult.collect(ProfileFragmentCheckinResultCollector(this@ProfileFragment))
        }
    }

    /**
     * Caps the badge at "99+"; for example, 150 pending reviews show as "99+" and 42 as "42".
     */
    private fun formatReviewBadge(pendingCount: Long): String = if (pendingCount > 99) "99+" else pendingCount.toString()

    private fun buildReviewHint(pendingCount: Long, overdueCount: Long): String {
        // With nothing pending, the overdue count is ignored.
        if (pendingCount <= 0L) return "当前没有待复习关卡"
        return if (overdueCount > 0L) {
            "有 $pendingCount 个关卡待复习，其中 $overdueCount 个已逾期"
        } else {
            "有 $pendingCount 个关卡已到复习时间"
        }
    }

    internal fun updateReviewEntry(pendingCount: Long, overdueCount: Long) {
        // Text is set even when the badge is hidden so it is already current when the badge next
        // appears.
        binding.tvReviewBadge.visibility = if (pendingCount > 0) View.VISIBLE else View.GONE
        binding.tvReviewBadge.text = formatReviewBadge(pendingCount)
        binding.tvReviewHint.text = buildReviewHint(pendingCount, overdueCount)
    }

    internal fun updateUserInfo(profile: UserProfileResponse) {
        binding.tvUsername.text = profile.nickname
        binding.tvLevel.text = resources.getString(R.string.user_level, profile.level)
        // The VIP icon is always hidden here; membership status is shown through the avatar badge
        // in applyMembershipUI.
        binding.ivVip.visibility = View.GONE


        if (!profile.avatar.isNullOrBlank()) {
            // Loading or failing loads fall back to the default profile icon, cropped to a circle.
            Glide.with(requireContext())
                .load(profile.avatar)
                .placeholder(R.drawable.ic_profile)
                .error(R.drawable.ic_profile)
                .circleCrop()
                .into(binding.ivAvatar)
        } else {
            // Set directly so a previously loaded avatar does not stay after the avatar is
            // cleared.
            binding.ivAvatar.setImageResource(R.drawable.ic_profile)
        }
    }

    internal fun updateUserStats(stats: UserStats) {
        binding.tvCreatedScenes.text = stats.createdScenes.toString()
        binding.tvStudyDays.text = stats.studyDays.toString()
    }

    private fun observeLogoutState() {
        lifecycleScope.launch {
            viewModel.logoutState.collect(ProfileFragmentLogoutStateCollector(this@ProfileFragment))
        }
    }

    internal fun navigateToAuth() {
        val intent = Intent(requireContext(), LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK empties the back stack so login becomes the only screen, and
        // finishing the host activity then ends the current screen as well.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        requireActivity().finish()
    }

    internal fun showLoading() {
        binding.progressBar.visibility = View.VISIBLE
    }

    internal fun hideLoading() {
        binding.progressBar.visibility = View.GONE
    }

    internal fun showError(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
        // The message is also logged, so errors can be traced after the toast has gone.
        XLog.e("ProfileFragment error: $message")
    }

    internal fun showCheckinError() {
        Toast.makeText(requireContext(), getString(R.string.checkin_failed), Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * JvmStatic gives these forwarders real static methods that can be called without going
         * through the companion instance.
         */
        @JvmStatic
        fun onFirstEntryClick(fragment: ProfileFragment, view: View) = fragment.openEditProfile(view)

        @JvmStatic
        fun onSecondEntryClick(fragment: ProfileFragment, view: View) = fragment.openMore(view)

        @JvmStatic
        fun onThirdEntryClick(fragment: ProfileFragment, view: View) = fragment.openPurchaseMembership(view)

        @JvmStatic
        fun onFourthEntryClick(fragment: ProfileFragment, view: View) = fragment.openInventory(view)

        @JvmStatic
        fun onFifthEntryClick(fragment: ProfileFragment, view: View) = fragment.openUserBenefits(view)

        @JvmStatic
        fun onSixthEntryClick(fragment: ProfileFragment, view: View) = fragment.openReviewList(view)

        @JvmStatic
        fun onSeventhEntryClick(fragment: ProfileFragment, view: View) = fragment.onCheckinClick(view)

        @JvmStatic
        fun refreshProfile(fragment: ProfileFragment) = fragment.refreshAll()

        @JvmStatic
        fun applyWindowInsets(fragment: ProfileFragment, view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
//            获取状态栏的高度

            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // 顶部 padding 设为状态栏高度再加 8dp
            val extra = (8f * fragment.resources.displayMetrics.density).toInt()
            // Padding is set to an absolute value, not added to the existing one, so repeated
            // inset dispatches do not stack. For example, at density 2.75 with a 66 px status bar
            // the top padding becomes 66 + 22 = 88 px.
            view.setPadding(view.paddingLeft, top + extra, view.paddingRight, view.paddingBottom)
            // The insets are returned unconsumed so child views still receive them.
            return insets
        }

        @JvmStatic
        fun onEditProfileResult(fragment: ProfileFragment, result: ActivityResult) = fragment.onEditProfileResult(result)
    }
}

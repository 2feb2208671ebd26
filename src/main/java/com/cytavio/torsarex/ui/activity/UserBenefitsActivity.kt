/*
 * Shows the user's membership plan and benefit lists from UserBenefitsViewModel. onCreate builds
 * the views and starts three collectors on lifecycleScope. loadBenefits runs on every onResume and
 * on each pull-to-refresh. Each non-null summary rebuilds the header and both benefit lists from
 * scratch. Loading drives the swipe spinner, and the centre progress bar shows only until a first
 * summary exists; each error message becomes a short toast.
 */
package com.cytavio.torsarex.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityUserBenefitsBinding
import com.cytavio.torsarex.databinding.ItemUserBenefitBinding
import com.cytavio.torsarex.network.dto.UserBenefitSummary
import com.cytavio.torsarex.network.dto.UserFeatureQuotaBenefit
import com.cytavio.torsarex.network.dto.UserMembershipBenefit
import com.cytavio.torsarex.viewmodel.UserBenefitsViewModel
import kotlinx.coroutines.launch

class UserBenefitsActivity : BaseActivity() {

    private val viewModel: UserBenefitsViewModel by viewModels()
    /**
     * Assigned in onCreate before any listener or collector is set up, so those can read it
     * without a lateinit failure.
     */
    private lateinit var binding: ActivityUserBenefitsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserBenefitsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyImmersiveLightStatusBar()
        applyTopInset(binding.appBar)
        setupToolbar()
        setupActions()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        // Also runs on the first resume right after onCreate, so coming back from another screen,
        // such as the membership purchase, shows fresh data.
        viewModel.loadBenefits()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener(UserBenefitsClickListener(this, 0))
    }

    private fun setupActions() {
        binding.swipeRefreshLayout.setOnRefreshListener { viewModel.loadBenefits() }
        binding.btnOpenMembership.setOnClickListener(UserBenefitsClickListener(this, 1))
    }

    private fun observeViewModel() {
        observeSummary()
        observeLoading()
        observeError()
    }

    private fun observeSummary() {
        // The collector runs for the lifetime of lifecycleScope, so it keeps collecting while the
        // activity is stopped and ends only when it is destroyed.
        lifecycleScope.launch {
            viewModel.summary.collect { summary ->
                if (summary != null) {
                    renderSummary(summary)
                }
            }
        }
    }

    private fun observeLoading() {
        lifecycleScope.launch {
            viewModel.loading.collect { loading ->
                binding.swipeRefreshLayout.isRefreshing = loading
                // On a first load with no summary yet, the full progress bar shows; on a refresh
                // with data already shown, only the swipe spinner shows.
                binding.progressBar.visibility =
                    if (loading && viewModel.summary.value == null) View.VISIBLE else View.GONE
            }
        }
    }

    private fun observeError() {
        lifecycleScope.launch {
            viewModel.errorMessage.collect { message ->
                Toast.makeText(this@UserBenefitsActivity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun renderSummary(summary: UserBenefitSummary) {
        bindMembershipHeader(summary)
        renderMembershipBenefits(summary.membershipBenefits)
        renderQuotaBenefits(summary.quotaBenefits)
    }

    private fun bindMembershipHeader(summary: UserBenefitSummary) {
        binding.tvPlanName.text = if (summary.member) {
            getString(R.string.user_benefits_member_format, summary.planName.orEmpty())
        } else {
            getString(R.string.user_benefits_normal_user)
        }
        bindMembershipExpiry(summary.membershipExpiresAt)
        binding.btnOpenMembership.visibility = if (summary.member) View.GONE else View.VISIBLE
    }

    private fun bindMembershipExpiry(expiresAt: String?) {
        // Keeps the text before the first "T", keeps a value with no "T" whole, and turns null
        // into an empty string that hides the row.
        val expireDate = expiresAt?.substringBefore("T").orEmpty()
        binding.tvMembershipExpiry.visibility = if (expireDate.isBlank()) View.GONE else View.VISIBLE
        // The text is set even when the row is hidden; with no date it is formatted with an empty
        // string.
        binding.tvMembershipExpiry.text = getString(R.string.user_benefits_expire_format, expireDate)
    }

    private fun renderMembershipBenefits(benefits: List<UserMembershipBenefit>) {
        // Clearing first keeps repeated renders from stacking duplicate rows.
        binding.layoutMembershipBenefits.removeAllViews()
        benefits.forEach { addMembershipBenefit(it) }
        // An empty list hides the whole section, including its heading container.
        binding.layoutMembershipSection.visibility = if (benefits.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun renderQuotaBenefits(benefits: List<UserFeatureQuotaBenefit>) {
        binding.layoutQuotaBenefits.removeAllViews()
        benefits.forEach { addQuotaBenefit(it) }
        binding.layoutQuotaSection.visibility = if (benefits.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun addMembershipBenefit(item: UserMembershipBenefit) {
        addBenefitItem(
            container = binding.layoutMembershipBenefits,
            title = item.name,
            description = item.description.orEmpty(),
            status = getString(
                if (item.available) {
                    R.string.user_benefits_unlocked
                } else {
                    R.string.user_benefits_member_only
                }
            )
        )
    }

    private fun addQuotaBenefit(item: UserFeatureQuotaBenefit) {
        addBenefitItem(
            container = binding.layoutQuotaBenefits,
            title = item.name,
            description = item.description.orEmpty(),
            status = quotaStatus(item)
        )
    }

    private fun addBenefitItem(
        container: LinearLayout,
        title: String,
        description: String,
        status: String
    ) {
        // attachToRoot is false, so the row gets the container's layout params but is added only
        // once, by addView below.
        val itemBinding = ItemUserBenefitBinding.inflate(layoutInflater, container, false)
        itemBinding.tvBenefitName.text = title
        itemBinding.tvBenefitDescription.text = description
        itemBinding.tvBenefitStatus.text = status
        container.addView(itemBinding.root)
    }

    private fun quotaStatus(item: UserFeatureQuotaBenefit): String {
        // Daily remaining wins over total remaining, and "unlimited" is shown only when both are
        // null.
        val remainingText = when {
            item.remainingToday != null -> getString(
                R.string.user_benefits_today_remaining,
                item.remainingToday
            )
            item.remainingTotal != null -> getString(
                R.string.user_benefits_total_remaining,
                item.remainingTotal
            )
            else -> getString(R.string.user_benefits_unlimited)
        }
        val bonusRemaining = item.bonusRemaining
        // The bonus is appended only when it is above zero. For example, remainingToday 3 with
        // bonusRemaining 2 gives the with-bonus text built from the daily text and 2; a bonus of 0
        // or null leaves the daily text alone.
        return if (bonusRemaining != null && bonusRemaining > 0) {
            getString(R.string.user_benefits_status_with_bonus, remainingText, item.bonusRemaining)
        } else {
            remainingText
        }
    }

    companion object {
        @JvmStatic
        fun `onNavigationClick`(activity: UserBenefitsActivity, view: View) = with(activity) {
            finish()
        }

        @JvmStatic
        fun `onOpenMembershipClick`(activity: UserBenefitsActivity, view: View) = with(activity) {
            // Opens the purchase screen; the benefits reload in onResume when the user returns.
            startActivity(Intent(this, PurchaseMembershipActivity::class.java))
        }
    }
}

/*
 * Shows the user's inventory in a three-column grid and opens a dialog with an item's name and
 * description when it is tapped. The view model's item list feeds the adapter and also shows or
 * hides the empty layout. Its loading state drives the progress bar and toasts errors.
 * loadInventory is started only after both collectors are launched.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.bumptech.glide.UiHelpers
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityInventoryBinding
import com.cytavio.torsarex.model.InventoryItemVO
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.ui.adapter.InventoryAdapter
import com.cytavio.torsarex.ui.dialog.DialogConfig
import com.cytavio.torsarex.viewmodel.InventoryViewModel
import kotlinx.coroutines.launch

/**
 * 我的背包：列出库存里的道具（InventoryViewModel 只留下类型 2 和 4），点击查看说明。
 */
class InventoryActivity : BaseActivity() {

    private lateinit var binding: ActivityInventoryBinding
    private val viewModel: InventoryViewModel by viewModels()
    /**
     * The click lambda only runs on taps, which come after onCreate has set up the dialog's
     * context.
     */
    private val adapter = InventoryAdapter { item -> showItemDetail(item) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInventoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }
        binding.rvInventory.layoutManager = GridLayoutManager(this, 3)
        binding.rvInventory.adapter = adapter

        lifecycleScope.launch {
            viewModel.items.collect { items ->
                adapter.submitList(items)
                // The empty layout follows the submitted list itself, so an empty result shows it
                // and any items hide it.
                binding.layoutEmpty.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            }
        }
        lifecycleScope.launch {
            viewModel.loadingState.collect { state ->
                binding.progressBar.visibility = if (state is Result.Loading) View.VISIBLE else View.GONE
                // An error only toasts and hides the progress bar; the grid keeps whatever list it
                // last received.
                if (state is Result.Error) Toast.makeText(this@InventoryActivity, state.message, Toast.LENGTH_LONG).show()
            }
        }
        viewModel.loadInventory()
    }

    private fun showItemDetail(item: InventoryItemVO) {
        // Only a close button is configured, so the dialog shows the item's name and description
        // with no other action.
        UiHelpers.showDialog(this, DialogConfig(title = item.itemName, message = item.itemDescription, positiveText = getString(R.string.close)))
    }
}

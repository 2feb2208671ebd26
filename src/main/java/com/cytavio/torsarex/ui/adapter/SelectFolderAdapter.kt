/*
 * Displays LocalSceneFolder items in a RecyclerView list and marks each row as selected or not by
 * looking up its id in a set of ids given to the adapter at construction. The adapter passes that
 * same set and the click callback into every view holder it creates, and bind() picks the icon and
 * name colour from set membership. The adapter never modifies the set, and a click only reports
 * the folder to the callback, so changing the selection and refreshing rows is up to the caller.
 */
package com.cytavio.torsarex.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.databinding.ItemSelectFolderBinding

/**
 * 选择文件夹列表的适配器
 * <p>
 * 支持显示文件夹名称以及选中状态（对勾图标）。
 * </p>
 *
 * @param selectedFolders 当前已选中的文件夹ID集合
 * @param onItemClick 点击回调
 */
class SelectFolderAdapter(
    private val selectedFolders: Set<Long>,
    private val onItemClick: (LocalSceneFolder) -> Unit      // 定义为单文件夹选择回调
) : ListAdapter<LocalSceneFolder, RecyclerView.ViewHolder>(LocalSceneFolderDiffCallback()) {

    /**
     * ViewHolder for 文件夹选择项
     *
     * @param binding 视图绑定对象
     * @param selectedFolders 当前已选中的文件夹ID集合
     * @param onItemClick 点击回调
     */
    class SelectFolderViewHolder(
        private val binding: ItemSelectFolderBinding,
        private val selectedFolders: Set<Long>,
        private val onItemClick: (LocalSceneFolder) -> Unit      // 定义为单文件夹选择回调
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * 绑定数据
         */
        fun bind(folder: LocalSceneFolder) {
            binding.tvFolderName.text = folder.name

            val folderId = folder.id

            // 检查当前文件夹是否在选中列表中
            val isSelected = selectedFolders.contains(folderId)

            // Both branches set the icon and the text colour, so a recycled row never keeps the
            // look of the folder it showed before.
            if (isSelected) {
                // 选中状态
                binding.ivStatus.setImageResource(R.drawable.ic_check_circle) // 实心对勾圆圈
                binding.tvFolderName.setTextColor(binding.root.context.getColor(R.color.md_theme_light_primary))
            } else {
                // 未选中状态
                binding.ivStatus.setImageResource(R.drawable.ic_radio_button_unchecked) // 空心圆圈
                binding.tvFolderName.setTextColor(binding.root.context.getColor(R.color.md_theme_light_onSurface))
            }

            // 设置点击事件
            binding.root.setOnClickListener {
                // Each bind replaces the listener, so a recycled row reports the folder it
                // currently shows, not an earlier one.
                onItemClick(folder) // 调用回调
            }
        }
    }

    /**
     * 创建ViewHolder
     *
     * @param parent 父容器
     * @param viewType 视图类型
     * @return 创建的ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 使用ViewBinding创建视图
        val binding = ItemSelectFolderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // All holders share one set reference, and its contents are read only when a row binds, so
        // rows already on screen keep their old look until they are rebound.
        return SelectFolderViewHolder(binding, selectedFolders, onItemClick)
    }

    /**
     * 绑定ViewHolder
     *
     * @param holder ViewHolder
     * @param position 数据位置
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val folder = getItem(position)
        (holder as SelectFolderViewHolder).bind(folder)
    }
}

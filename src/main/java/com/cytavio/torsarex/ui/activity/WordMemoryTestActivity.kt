package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import com.cytavio.torsarex.databinding.ActivityWordMemoryBinding

/**
 * 单词记忆挑战：在场景图上逐个回忆标注的单词。
 */
class WordMemoryTestActivity : BaseActivity() {
    internal lateinit var binding: ActivityWordMemoryBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWordMemoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
    }
}

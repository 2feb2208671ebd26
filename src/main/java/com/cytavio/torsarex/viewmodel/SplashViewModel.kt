package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/**
 * 启动页 ViewModel，当前无业务逻辑。
 *
 * @param application Application 实例
 */
class SplashViewModel(application: Application) : AndroidViewModel(application)

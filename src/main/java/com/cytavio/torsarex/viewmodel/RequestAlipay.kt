package com.cytavio.torsarex.viewmodel

/**
 * 请求支付宝支付
 */
data class RequestAlipay(val orderNo: String, val orderString: String) : ViewState()

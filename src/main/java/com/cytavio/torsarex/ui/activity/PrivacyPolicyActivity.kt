/*
 * Shows one of three fixed policy pages in a WebView under a toolbar. onCreate inflates the view
 * binding, initViews wires the back button and a restricted WebView, and only then does
 * loadContent read the policy-type extra, set the toolbar title and pick a loader. Each loader
 * asks its generator for a complete inline HTML string and hands it to the WebView with no base
 * URL, so the page comes from that string rather than from a URL. The binding field is the only
 * state these methods share, and it must be assigned before any of them runs.
 */
package com.cytavio.torsarex.ui.activity

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.databinding.ActivityPrivacyPolicyBinding

/**
 * 隐私政策、用户协议和数据使用政策页面
 */
class PrivacyPolicyActivity : BaseActivity() {

    /**
     * Intent contract: a caller puts one of the TYPE_ values under EXTRA_POLICY_TYPE, and
     * loadContent matches it by exact string equality.
     */
    companion object {
        const val EXTRA_POLICY_TYPE = "policy_type"
        const val TYPE_PRIVACY_POLICY = "privacy_policy"
        const val TYPE_USER_AGREEMENT = "user_agreement"
        const val TYPE_DATA_USAGE = "data_usage"
    }

    /**
     * Assigned in onCreate; every helper below reads it, so calling one before that assignment
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityPrivacyPolicyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and set as content first because initViews and loadContent both
        // dereference its toolbar and webView.
        binding = ActivityPrivacyPolicyBinding.inflate(layoutInflater)
        setContentView(binding.root)

        XLog.d("PrivacyPolicyActivity created")

        // Order matters: the WebView client and settings are applied before loadContent calls
        // loadDataWithBaseURL, so the page renders under those settings.
        initViews()
        loadContent()
    }

    private fun initViews() {
        // The navigation icon just finishes the activity, returning to whichever screen started
        // it.
        binding.toolbar.setNavigationOnClickListener { _: View ->
            finish()
        }

        // 设置WebView
        binding.webView.apply {
            // A default WebViewClient keeps any link navigation inside this WebView instead of
            // handing it to an external browser.
            webViewClient = WebViewClient()
            settings.apply {
                // The generated pages are static HTML and CSS with no scripts, so JavaScript, DOM
                // storage and file and content URL access can all stay off without affecting what
                // is shown.
                javaScriptEnabled = false
                domStorageEnabled = false
                allowFileAccess = false
                allowContentAccess = false
            }
        }
    }

    private fun loadContent() {
        // A missing extra falls back to the privacy policy; for example, an intent with no extra
        // yields "privacy_policy" and takes the first branch. A non-null value matching none of
        // the three constants hits no branch, because this when has no else, so the toolbar keeps
        // its layout title and the WebView stays empty.
        val policyType = intent.getStringExtra(EXTRA_POLICY_TYPE) ?: TYPE_PRIVACY_POLICY

        when (policyType) {
            TYPE_PRIVACY_POLICY -> {
                // Each branch sets the title from a string resource, then loads the matching page.
                binding.toolbar.title = getString(R.string.privacy_policy)
                loadPrivacyPolicy()
            }
            TYPE_USER_AGREEMENT -> {
                binding.toolbar.title = getString(R.string.user_agreement)
                loadUserAgreement()
            }
            TYPE_DATA_USAGE -> {
                binding.toolbar.title = getString(R.string.data_usage_policy)
                loadDataUsagePolicy()
            }
        }
    }

    private fun loadPrivacyPolicy() {
        val htmlContent = generatePrivacyPolicyHtml()
        // A null base URL and a null history URL are passed; unlike loadData, this call takes the
        // HTML string without percent-encoding, and the UTF-8 encoding argument matches the page's
        // meta charset for its Chinese text.
        binding.webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }

    private fun loadUserAgreement() {
        val htmlContent = generateUserAgreementHtml()
        // Uses the same loading path as loadPrivacyPolicy and differs only in which generator
        // supplies the HTML.
        binding.webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }

    private fun loadDataUsagePolicy() {
        val htmlContent = generateDataUsagePolicyHtml()
        // Uses the same loading path as the other two loaders, with the data-usage generator.
        binding.webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)
    }

    /**
     * The page is built as a raw string, so nothing is escaped or templated. Because the markup
     * lines start at column zero, the smallest common indent is zero, and trimIndent only drops
     * the blank first line and the whitespace-only last line before the closing quotes. The style
     * block is repeated in all three generators, so a visual change has to be made in each.
     */
    private fun generatePrivacyPolicyHtml(): String {
        return """
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
    <style>
        body { 
            font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
            line-height: 1.6; 
            margin: 16px; 
            color: #333;
        }
        h1 { color: #2196F3; margin-bottom: 20px; }
        h2 { color: #4CAF50; margin-top: 24px; margin-bottom: 12px; }
        h3 { color: #666; margin-top: 20px; margin-bottom: 8px; }
        p { margin-bottom: 12px; }
        ul { margin-bottom: 12px; }
        li { margin-bottom: 4px; }
        .highlight { background-color: #FFF3E0; padding: 12px; border-radius: 8px; margin: 16px 0; }
        .update-date { color: #666; font-size: 14px; margin-bottom: 20px; }
    </style>
</head>
<body>
    <h1>隐私政策</h1>
    <div class="update-date">最后更新：2024年1月1日</div>
    
    <div class="highlight">
        <p><strong>重要提示：</strong>我们非常重视您的隐私保护。请仔细阅读本隐私政策，了解我们如何收集、使用和保护您的个人信息。</p>
    </div>
    
    <h2>1. 信息收集</h2>
    <h3>1.1 我们收集的信息类型</h3>
    <ul>
        <li><strong>账户信息：</strong>用户名、邮箱地址、头像等注册信息</li>
        <li><strong>学习数据：</strong>您创建的场景、标注的单词、学习进度等</li>
        <li><strong>设备信息：</strong>设备型号、操作系统版本、应用版本等</li>
        <li><strong>使用数据：</strong>应用使用时长、功能使用频率等匿名统计信息</li>
    </ul>
    
    <h3>1.2 信息收集方式</h3>
    <ul>
        <li>您主动提供的信息（注册、创建内容等）</li>
        <li>自动收集的技术信息（日志、统计数据等）</li>
        <li>第三方服务提供的信息（如登录服务）</li>
    </ul>
    
    <h2>2. 信息使用</h2>
    <p>我们使用收集的信息用于：</p>
    <ul>
        <li>提供和改进应用服务</li>
        <li>个性化学习体验</li>
        <li>数据同步和备份</li>
        <li>技术支持和客户服务</li>
        <li>安全防护和欺诈预防</li>
        <li>法律合规要求</li>
    </ul>
    
    <h2>3. 信息共享</h2>
    <p>我们承诺不会出售、出租或交易您的个人信息。仅在以下情况下可能共享信息：</p>
    <ul>
        <li>获得您的明确同意</li>
        <li>法律法规要求</li>
        <li>保护用户和公众安全</li>
        <li>与可信的第三方服务提供商合作（如云存储服务）</li>
    </ul>
    
    <h2>4. 信息安全</h2>
    <p>我们采取多种安全措施保护您的信息：</p>
    <ul>
        <li>数据加密传输和存储</li>
        <li>访问控制和权限管理</li>
        <li>定期安全审计和漏洞修复</li>
        <li>员工隐私培训和保密协议</li>
    </ul>
    
    <h2>5. 您的权利</h2>
    <p>您对个人信息享有以下权利：</p>
    <ul>
        <li>查看和更新个人信息</li>
        <li>删除账户和相关数据</li>
        <li>导出个人数据</li>
        <li>撤回同意和拒绝处理</li>
        <li>投诉和申诉</li>
    </ul>
    
    <h2>6. 儿童隐私</h2>
    <p>我们不会故意收集13岁以下儿童的个人信息。如果发现此类情况，我们将立即删除相关信息。</p>
    
    <h2>7. 政策更新</h2>
    <p>我们可能会不时更新本隐私政策。重大变更将通过应用内通知或邮件方式告知您。</p>
    
    <h2>8. 联系我们</h2>
    <p>如有隐私相关问题，请联系我们：</p>
    <ul>
        <li>邮箱：privacy@app.example</li>
        <li>地址：[公司地址]</li>
    </ul>
</body>
</html>
        """.trimIndent()
    }

    /**
     * Uses the same document skeleton and stylesheet as the privacy page. Its body uses only h2
     * sections with paragraphs and lists, so the h3 rule in its stylesheet is never matched.
     */
    private fun generateUserAgreementHtml(): String {
        return """
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
    <style>
        body { 
            font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
            line-height: 1.6; 
            margin: 16px; 
            color: #333;
        }
        h1 { color: #2196F3; margin-bottom: 20px; }
        h2 { color: #4CAF50; margin-top: 24px; margin-bottom: 12px; }
        h3 { color: #666; margin-top: 20px; margin-bottom: 8px; }
        p { margin-bottom: 12px; }
        ul { margin-bottom: 12px; }
        li { margin-bottom: 4px; }
        .highlight { background-color: #FFF3E0; padding: 12px; border-radius: 8px; margin: 16px 0; }
        .update-date { color: #666; font-size: 14px; margin-bottom: 20px; }
    </style>
</head>
<body>
    <h1>用户协议</h1>
    <div class="update-date">最后更新：2024年1月1日</div>
    
    <div class="highlight">
        <p><strong>重要提示：</strong>请仔细阅读本用户协议。使用本应用即表示您同意遵守本协议的所有条款。</p>
    </div>
    
    <h2>1. 服务说明</h2>
    <p>场景记录是一款英语学习应用，提供场景化学习、单词标注、游戏化练习等功能。</p>
    
    <h2>2. 用户责任</h2>
    <ul>
        <li>提供真实、准确的注册信息</li>
        <li>妥善保管账户信息和密码</li>
        <li>遵守法律法规和社会公德</li>
        <li>不得发布违法、有害内容</li>
        <li>尊重他人知识产权</li>
    </ul>
    
    <h2>3. 服务条款</h2>
    <ul>
        <li>我们努力提供稳定、安全的服务</li>
        <li>服务可能因维护、升级等原因暂停</li>
        <li>我们保留修改、终止服务的权利</li>
        <li>用户数据将按隐私政策处理</li>
    </ul>
    
    <h2>4. 知识产权</h2>
    <ul>
        <li>应用软件及相关内容受知识产权保护</li>
        <li>用户创建的内容归用户所有</li>
        <li>用户授权我们使用其内容提供服务</li>
    </ul>
    
    <h2>5. 免责声明</h2>
    <ul>
        <li>服务按"现状"提供，不保证完全无误</li>
        <li>不对用户损失承担责任</li>
        <li>第三方内容和服务由相应方负责</li>
    </ul>
    
    <h2>6. 协议变更</h2>
    <p>我们可能会更新本协议，重大变更将提前通知用户。</p>
    
    <h2>7. 争议解决</h2>
    <p>因本协议产生的争议，双方应友好协商解决；协商不成的，提交有管辖权的法院解决。</p>
    
    <h2>8. 联系方式</h2>
    <p>如有问题，请联系：support@app.example</p>
</body>
</html>
        """.trimIndent()
    }

    /**
     * Shares the skeleton of the other two pages, but its highlight class uses a different
     * background color. Both the highlight and update-date classes are still used in the body.
     */
    private fun generateDataUsagePolicyHtml(): String {
        return """
<!DOCTYPE html>
<html>
<head>
    <meta charset="UTF-8">
    <meta name="viewport" content="width=device-width, initial-scale=1.0">
    <style>
        body { 
            font-family: -apple-system, BlinkMacSystemFont, 'Segoe UI', Roboto, sans-serif;
            line-height: 1.6; 
            margin: 16px; 
            color: #333;
        }
        h1 { color: #2196F3; margin-bottom: 20px; }
        h2 { color: #4CAF50; margin-top: 24px; margin-bottom: 12px; }
        h3 { color: #666; margin-top: 20px; margin-bottom: 8px; }
        p { margin-bottom: 12px; }
        ul { margin-bottom: 12px; }
        li { margin-bottom: 4px; }
        .highlight { background-color: #E8F5E8; padding: 12px; border-radius: 8px; margin: 16px 0; }
        .update-date { color: #666; font-size: 14px; margin-bottom: 20px; }
    </style>
</head>
<body>
    <h1>数据使用政策</h1>
    <div class="update-date">最后更新：2024年1月1日</div>
    
    <div class="highlight">
        <p><strong>透明承诺：</strong>我们承诺以透明、负责的方式使用您的数据，仅用于改善服务体验。</p>
    </div>
    
    <h2>1. 数据收集目的</h2>
    <ul>
        <li><strong>功能实现：</strong>提供核心学习功能</li>
        <li><strong>体验优化：</strong>个性化推荐和智能提醒</li>
        <li><strong>服务改进：</strong>分析使用模式，优化产品设计</li>
        <li><strong>技术支持：</strong>故障诊断和问题解决</li>
    </ul>
    
    <h2>2. 数据处理原则</h2>
    <ul>
        <li><strong>最小化原则：</strong>只收集必要的数据</li>
        <li><strong>目的限制：</strong>仅用于声明的目的</li>
        <li><strong>准确性：</strong>确保数据准确和及时更新</li>
        <li><strong>安全性：</strong>采用适当的安全措施</li>
        <li><strong>透明性：</strong>清楚说明数据使用方式</li>
    </ul>
    
    <h2>3. 数据存储和保留</h2>
    <ul>
        <li><strong>本地存储：</strong>学习数据主要存储在您的设备上</li>
        <li><strong>云端备份：</strong>经您同意后进行云端同步</li>
        <li><strong>保留期限：</strong>账户删除后30天内清除个人数据</li>
        <li><strong>匿名化：</strong>统计数据去除个人标识后长期保留</li>
    </ul>
    
    <h2>4. 第三方服务</h2>
    <p>我们可能使用以下第三方服务：</p>
    <ul>
        <li><strong>云存储服务：</strong>用于数据备份和同步</li>
        <li><strong>分析服务：</strong>了解应用使用情况（匿名数据）</li>
        <li><strong>单词查询API：</strong>提供单词定义和发音</li>
        <li><strong>推送服务：</strong>发送学习提醒和重要通知</li>
    </ul>
    
    <h2>5. 数据控制权</h2>
    <p>您可以：</p>
    <ul>
        <li>随时查看和修改个人信息</li>
        <li>选择是否启用数据同步</li>
        <li>导出个人学习数据</li>
        <li>删除账户和所有相关数据</li>
        <li>关闭数据分析和个性化功能</li>
    </ul>
    
    <h2>6. 数据安全措施</h2>
    <ul>
        <li><strong>传输加密：</strong>使用HTTPS和TLS加密</li>
        <li><strong>存储加密：</strong>敏感数据加密存储</li>
        <li><strong>访问控制：</strong>严格的权限管理</li>
        <li><strong>安全审计：</strong>定期安全检查和更新</li>
    </ul>
    
    <h2>7. 联系我们</h2>
    <p>关于数据使用的任何问题，请联系：</p>
    <ul>
        <li>邮箱：data@app.example</li>
        <li>应用内反馈功能</li>
    </ul>
</body>
</html>
        """.trimIndent()
    }
}

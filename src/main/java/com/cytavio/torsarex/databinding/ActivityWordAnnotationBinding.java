/*
 * Binds the views of the word annotation screen layout into one object that has a final, non-null
 * field for each widget, so callers reach every control without repeated lookups. Either inflate
 * overload loads the layout and passes the resulting root to bind. bind looks up all 22 required
 * ids in a fixed order and only then calls the private constructor. The first absent id ends the
 * search, and bind throws a NullPointerException naming that resource instead of returning a
 * partly filled binding. The root must be a CoordinatorLayout, because bind casts it to that type.
 */
package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.cytavio.torsarex.R;
import com.cytavio.torsarex.ui.view.EditableAnnotationView;

/**
 * 文字标注 Activity 的视图绑定类。
 * 布局文件：{@code R.layout.activity_word_annotation}
 *
 * <p>绑定顶层视图（{@link CoordinatorLayout}）及以下控件：</p>
 * <ul>
 *   <li>{@link #annotationContainer}——标注视图容器</li>
 *   <li>{@link #annotationView}——可编辑标注视图（EditableAnnotationView）</li>
 *   <li>{@link #appBar}——顶部应用栏（AppBarLayout）</li>
 *   <li>{@link #btnCancelRecognition}——取消识别按钮</li>
 *   <li>{@link #btnClear}——清除按钮</li>
 *   <li>{@link #btnGenerateExamples}——生成示例按钮</li>
 *   <li>{@link #btnRecognize}——识别按钮</li>
 *   <li>{@link #btnSave}——保存按钮</li>
 *   <li>{@link #layoutBottom}——底部操作栏容器</li>
 *   <li>{@link #layoutRecognitionOverlay}——识别覆盖层</li>
 *   <li>{@link #layoutRecognitionStatusPanel}——识别状态面板</li>
 *   <li>{@link #llAiExamples}——AI 示例容器</li>
 *   <li>{@link #progressRecognition}——识别进度指示器（CircularProgressIndicator）</li>
 *   <li>{@link #scrollContainer}——可滚动内容区域（NestedScrollView）</li>
 *   <li>{@link #toolbar}——顶部工具栏（MaterialToolbar）</li>
 *   <li>{@link #tvAnnotationCount}——标注数量文本</li>
 *   <li>{@link #tvBestAnnotationTip}——最佳标注提示文本</li>
 *   <li>{@link #tvRecognitionHint}——识别提示文本</li>
 *   <li>{@link #tvRecognitionStatus}——识别状态文本</li>
 *   <li>{@link #viewRecognitionPulse}——识别脉冲视图</li>
 *   <li>{@link #viewScanFocus}——扫描聚焦视图</li>
 *   <li>{@link #viewScanLine}——扫描线视图</li>
 * </ul>
 */
public final class ActivityWordAnnotationBinding implements ViewBinding {
    // ========================== 成员字段 ==========================

    /** 顶层根布局，即 activity_word_annotation.xml 的根节点（CoordinatorLayout） */
    @NonNull
    private final CoordinatorLayout rootView;

    /** 标注视图容器（FrameLayout） */
    @NonNull
    public final FrameLayout annotationContainer;

    /** 可编辑标注视图 */
    @NonNull
    public final EditableAnnotationView annotationView;

    /** 顶部应用栏 */
    @NonNull
    public final AppBarLayout appBar;

    /** 取消识别按钮 */
    @NonNull
    public final MaterialButton btnCancelRecognition;

    /** 清除按钮 */
    @NonNull
    public final MaterialButton btnClear;

    /** 生成示例按钮 */
    @NonNull
    public final MaterialButton btnGenerateExamples;

    /** 识别按钮 */
    @NonNull
    public final MaterialButton btnRecognize;

    /** 保存按钮 */
    @NonNull
    public final MaterialButton btnSave;

    /** 底部操作栏容器 */
    @NonNull
    public final LinearLayout layoutBottom;

    /** 识别覆盖层 */
    @NonNull
    public final FrameLayout layoutRecognitionOverlay;

    /** 识别状态面板 */
    @NonNull
    public final LinearLayout layoutRecognitionStatusPanel;

    /** AI 示例容器 */
    @NonNull
    public final LinearLayout llAiExamples;

    /** 识别进度指示器（CircularProgressIndicator） */
    @NonNull
    public final CircularProgressIndicator progressRecognition;

    /** 可滚动内容区域 */
    @NonNull
    public final NestedScrollView scrollContainer;

    /** 顶部工具栏（MaterialToolbar） */
    @NonNull
    public final MaterialToolbar toolbar;

    /** 标注数量文本 */
    @NonNull
    public final TextView tvAnnotationCount;

    /** 最佳标注提示文本 */
    @NonNull
    public final TextView tvBestAnnotationTip;

    /** 识别提示文本 */
    @NonNull
    public final TextView tvRecognitionHint;

    /** 识别状态文本 */
    @NonNull
    public final TextView tvRecognitionStatus;

    /** 识别脉冲视图 */
    @NonNull
    public final View viewRecognitionPulse;

    /** 扫描聚焦视图 */
    @NonNull
    public final View viewScanFocus;

    /** 扫描线视图 */
    @NonNull
    public final View viewScanLine;

    // ========================== 构造方法 ==========================

    private ActivityWordAnnotationBinding(@NonNull CoordinatorLayout rootView,
            @NonNull FrameLayout annotationContainer, @NonNull EditableAnnotationView annotationView,
            @NonNull AppBarLayout appBar, @NonNull MaterialButton btnCancelRecognition,
            @NonNull MaterialButton btnClear, @NonNull MaterialButton btnGenerateExamples,
            @NonNull MaterialButton btnRecognize, @NonNull MaterialButton btnSave,
            @NonNull LinearLayout layoutBottom, @NonNull FrameLayout layoutRecognitionOverlay,
            @NonNull LinearLayout layoutRecognitionStatusPanel, @NonNull LinearLayout llAiExamples,
            @NonNull CircularProgressIndicator progressRecognition,
            @NonNull NestedScrollView scrollContainer, @NonNull MaterialToolbar toolbar,
            @NonNull TextView tvAnnotationCount, @NonNull TextView tvBestAnnotationTip,
            @NonNull TextView tvRecognitionHint, @NonNull TextView tvRecognitionStatus,
            @NonNull View viewRecognitionPulse, @NonNull View viewScanFocus,
            @NonNull View viewScanLine) {
        // bind is the only caller of this private constructor, and it has already checked every
        // argument for null. Every field is final, so a binding keeps pointing at the same views
        // after construction.
        this.rootView = rootView;
        this.annotationContainer = annotationContainer;
        this.annotationView = annotationView;
        this.appBar = appBar;
        this.btnCancelRecognition = btnCancelRecognition;
        this.btnClear = btnClear;
        this.btnGenerateExamples = btnGenerateExamples;
        this.btnRecognize = btnRecognize;
        this.btnSave = btnSave;
        this.layoutBottom = layoutBottom;
        this.layoutRecognitionOverlay = layoutRecognitionOverlay;
        this.layoutRecognitionStatusPanel = layoutRecognitionStatusPanel;
        this.llAiExamples = llAiExamples;
        this.progressRecognition = progressRecognition;
        this.scrollContainer = scrollContainer;
        this.toolbar = toolbar;
        this.tvAnnotationCount = tvAnnotationCount;
        this.tvBestAnnotationTip = tvBestAnnotationTip;
        this.tvRecognitionHint = tvRecognitionHint;
        this.tvRecognitionStatus = tvRecognitionStatus;
        this.viewRecognitionPulse = viewRecognitionPulse;
        this.viewScanFocus = viewScanFocus;
        this.viewScanLine = viewScanLine;
    }

    /**
     * Narrows the ViewBinding return type from View to CoordinatorLayout.
     */
    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        // This is the same object that bind received and cast, so it is the root of the inflated
        // layout, not any parent it was added to.
        return rootView;
    }

    // ========================== 静态工厂方法 ==========================

    /**
     * 通过 LayoutInflater 填充布局并绑定视图。
     *
     * @param inflater LayoutInflater 实例，用于将 XML 布局转换为 View 对象
     * @return 绑定完成的 ActivityWordAnnotationBinding 实例
     */
    @NonNull
    public static ActivityWordAnnotationBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the inflated root gets no LayoutParams from a container. false keeps
        // it detached, so the caller is responsible for putting the root on screen.
        return inflate(inflater, null, false);
    }

    /**
     * 通过 LayoutInflater 填充布局到指定父容器并绑定视图。
     *
     * @param inflater       LayoutInflater 实例，用于将 XML 布局转换为 View 对象
     * @param parent         布局将填充到的可选容器；为 null 则根布局视图的 LayoutParams 不被使用
     * @param attachToParent 是否将 inflated 视图作为子视图添加到父容器
     * @return 绑定完成的 ActivityWordAnnotationBinding 实例
     */
    @NonNull
    public static ActivityWordAnnotationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here. When a parent is given, it is used only to build
        // LayoutParams for the root. Attaching is done separately below so that root is always the
        // inflated layout itself and not the parent, which LayoutInflater.inflate returns when it
        // attaches.
        View root = inflater.inflate(R.layout.activity_word_annotation, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so if an id is missing, the exception is thrown after root
        // has already been added to parent.
        return bind(root);
    }

    /**
     * 通过已有的 View 树直接绑定视图。
     * 用于在 Activity/Fragment 中已经持有根视图的情况。
     *
     * @param rootView 根 View，其内部包含 activity_word_annotation 布局的所有子控件
     * @return 绑定完成的 ActivityWordAnnotationBinding 实例
     * @throws NullPointerException 如果必需的 view 未找到
     */
    @NonNull
    public static ActivityWordAnnotationBinding bind(@NonNull View rootView) {
        // 逐个查找并绑定各控件，若某个 ID 找不到将抛出 NullPointerException
        int id;
        // The labeled block lets each failed lookup jump straight to the single throw after it
        // with break. The only way to leave the block without reaching that throw is the return at
        // its end.
        missingId:
        {
            // id is assigned before each lookup, so after a break it still holds the id that
            // failed. For example, if annotation_container is found but annotation_view is not, id
            // is left equal to R.id.annotation_view and the exception message names that resource.
            id = R.id.annotation_container;
            // findChildViewById searches the children of rootView and is generic, so its result is
            // cast to the declared local type on assignment. A view with this id but a different
            // class would raise ClassCastException instead of the missing-view error.
            FrameLayout annotationContainer = ViewBindings.findChildViewById(rootView, id);
            if (annotationContainer == null) {
                break missingId;
            }

            id = R.id.annotation_view;
            // The layout must declare the app's own EditableAnnotationView class at
            // annotation_view for this assignment to succeed.
            EditableAnnotationView annotationView = ViewBindings.findChildViewById(rootView, id);
            if (annotationView == null) {
                break missingId;
            }

            // Lookups run in alphabetical order of the id names. When several ids are missing,
            // this order decides which one is reported, because the first failure ends the search.
            id = R.id.app_bar;
            AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
            if (appBar == null) {
                break missingId;
            }

            id = R.id.btn_cancel_recognition;
            MaterialButton btnCancelRecognition = ViewBindings.findChildViewById(rootView, id);
            if (btnCancelRecognition == null) {
                break missingId;
            }

            id = R.id.btn_clear;
            MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }

            id = R.id.btn_generate_examples;
            MaterialButton btnGenerateExamples = ViewBindings.findChildViewById(rootView, id);
            if (btnGenerateExamples == null) {
                break missingId;
            }

            id = R.id.btn_recognize;
            MaterialButton btnRecognize = ViewBindings.findChildViewById(rootView, id);
            if (btnRecognize == null) {
                break missingId;
            }

            id = R.id.btn_save;
            MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            // The overlay and the status panel are different container types, FrameLayout and
            // LinearLayout, so swapping their classes in the layout would fail at these
            // assignments.
            id = R.id.layout_recognition_overlay;
            FrameLayout layoutRecognitionOverlay = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecognitionOverlay == null) {
                break missingId;
            }

            id = R.id.layout_recognition_status_panel;
            LinearLayout layoutRecognitionStatusPanel = ViewBindings.findChildViewById(rootView, id);
            if (layoutRecognitionStatusPanel == null) {
                break missingId;
            }

            id = R.id.ll_ai_examples;
            LinearLayout llAiExamples = ViewBindings.findChildViewById(rootView, id);
            if (llAiExamples == null) {
                break missingId;
            }

            id = R.id.progress_recognition;
            // Any class assignable to CircularProgressIndicator satisfies this lookup. A plain
            // ProgressBar at this id would not.
            CircularProgressIndicator progressRecognition = ViewBindings.findChildViewById(rootView, id);
            if (progressRecognition == null) {
                break missingId;
            }

            id = R.id.scroll_container;
            NestedScrollView scrollContainer = ViewBindings.findChildViewById(rootView, id);
            if (scrollContainer == null) {
                break missingId;
            }

            // This id has no prefix, unlike most others, so the resource name and the field name
            // are identical.
            id = R.id.toolbar;
            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.tv_annotation_count;
            TextView tvAnnotationCount = ViewBindings.findChildViewById(rootView, id);
            if (tvAnnotationCount == null) {
                break missingId;
            }

            id = R.id.tv_best_annotation_tip;
            TextView tvBestAnnotationTip = ViewBindings.findChildViewById(rootView, id);
            if (tvBestAnnotationTip == null) {
                break missingId;
            }

            id = R.id.tv_recognition_hint;
            TextView tvRecognitionHint = ViewBindings.findChildViewById(rootView, id);
            if (tvRecognitionHint == null) {
                break missingId;
            }

            id = R.id.tv_recognition_status;
            TextView tvRecognitionStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvRecognitionStatus == null) {
                break missingId;
            }

            // The three fields from here on are typed as plain View, so any widget with the id
            // fits. These lookups can fail only when the id is absent, never because of its class.
            id = R.id.view_recognition_pulse;
            View viewRecognitionPulse = ViewBindings.findChildViewById(rootView, id);
            if (viewRecognitionPulse == null) {
                break missingId;
            }

            id = R.id.view_scan_focus;
            View viewScanFocus = ViewBindings.findChildViewById(rootView, id);
            if (viewScanFocus == null) {
                break missingId;
            }

            id = R.id.view_scan_line;
            View viewScanLine = ViewBindings.findChildViewById(rootView, id);
            if (viewScanLine == null) {
                break missingId;
            }

            // This line is reached only after all 22 lookups have succeeded. The cast requires the
            // root to be a CoordinatorLayout; otherwise ClassCastException is thrown here rather
            // than the missing-view error.
            return new ActivityWordAnnotationBinding((CoordinatorLayout) rootView, annotationContainer,
                    annotationView, appBar, btnCancelRecognition, btnClear, btnGenerateExamples,
                    btnRecognize, btnSave, layoutBottom, layoutRecognitionOverlay,
                    layoutRecognitionStatusPanel, llAiExamples, progressRecognition, scrollContainer,
                    toolbar, tvAnnotationCount, tvBestAnnotationTip, tvRecognitionHint,
                    tvRecognitionStatus, viewRecognitionPulse, viewScanFocus, viewScanLine);
        }
        // getResourceName turns the numeric id into its full name, of the form package:type/entry,
        // so the message identifies the layout id by name. If the id is not a known resource, it
        // throws Resources.NotFoundException instead.
        String resourceName = rootView.getResources().getResourceName(id);
        // Failing here means a binding is never returned with a null field. A layout mismatch
        // shows up at bind time rather than later, as a null dereference in the screen code.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

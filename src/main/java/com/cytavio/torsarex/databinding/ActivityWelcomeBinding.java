package com.cytavio.torsarex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.cytavio.torsarex.R;

/**
 * 欢迎页 Activity 的视图绑定类
 * 布局文件：{@code R.layout.activity_welcome}
 *
 * <p>绑定顶层视图（{@link RelativeLayout}）及以下控件：</p>
 * <ul>
 *   <li>{@link #viewPager}——页面滑动（ViewPager2）</li>
 *   <li>{@link #indicatorContainer}——指示点容器（LinearLayout）</li>
 *   <li>{@link #btnSkip}——跳过按钮（Button）</li>
 *   <li>{@link #btnNext}——下一步按钮（Button）</li>
 *   <li>{@link #btnGetStarted}——开始按钮（Button）</li>
 *   <li>{@link #bottomContainer}——底部容器（LinearLayout）</li>
 * </ul>
 */
public final class ActivityWelcomeBinding implements ViewBinding {
  // ========================== 成员字段 ==========================

  /** 顶层根布局，即 activity_welcome.xml 的根节点（RelativeLayout） */
  @NonNull
  private final RelativeLayout rootView;

  /** 底部容器 */
  @NonNull
  public final LinearLayout bottomContainer;

  /** 开始按钮 */
  @NonNull
  public final Button btnGetStarted;

  /** 下一步按钮 */
  @NonNull
  public final Button btnNext;

  /** 跳过按钮 */
  @NonNull
  public final Button btnSkip;

  /** 指示点容器 */
  @NonNull
  public final LinearLayout indicatorContainer;

  /** 页面滑动视图 */
  @NonNull
  public final ViewPager2 viewPager;

  // ========================== 构造方法 ==========================

  private ActivityWelcomeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout bottomContainer, @NonNull Button btnGetStarted,
      @NonNull Button btnNext, @NonNull Button btnSkip,
      @NonNull LinearLayout indicatorContainer, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.btnGetStarted = btnGetStarted;
    this.btnNext = btnNext;
    this.btnSkip = btnSkip;
    this.indicatorContainer = indicatorContainer;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same view object that was passed to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  // ========================== 静态工厂方法 ==========================

  /**
   * 通过 LayoutInflater 填充布局并绑定视图
   *
   * @param inflater LayoutInflater 实例，用于将 XML 布局转换为 View 对象
   * @return 绑定完成的 ActivityWelcomeBinding 实例
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent drops the root's XML layout parameters, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  /**
   * 通过 LayoutInflater 填充布局到指定父容器并绑定视图
   *
   * @param inflater LayoutInflater 实例，用于将 XML 布局转换为 View 对象
   * @param parent 布局将填充到的可选容器；如果为 null，则根布局视图的 LayoutParams 不被使用
   * @param attachToParent 是否将 inflated 视图作为子视图添加到父容器
   * @return 绑定完成的 ActivityWelcomeBinding 实例
   */
  @NonNull
  public static ActivityWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflate with attachToRoot false, so the returned view is the layout root itself and
    // not the parent. The parent only supplies LayoutParams, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_welcome, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 通过已有的 View 树直接绑定视图
   * 用于在 Activity/Fragment 中已经持有根视图的情况
   *
   * @param rootView 根 View，其内部包含 activity_welcome 布局的所有子控件
   * @return 绑定完成的 ActivityWelcomeBinding 实例
   * @throws NullPointerException 如果必需的 view 未找到
   */
  @NonNull
  public static ActivityWelcomeBinding bind(@NonNull View rootView) {
    // 逐个查找并绑定各控件，若某个 ID 找不到将抛出 NullPointerException
    int id;
    // id always holds the ID currently being looked up. A failed lookup breaks out with id still
    // naming the first missing view, and the message below reports it.
    missingId:
    {
      id = R.id.bottomContainer;
      // The generic result is cast on assignment. A view with this ID but a different class throws
      // ClassCastException, not NullPointerException.
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btnGetStarted;
      Button btnGetStarted = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStarted == null) {
        break missingId;
      }

      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.indicatorContainer;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This cast runs only after every child is found. A root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view error.
      return new ActivityWelcomeBinding((RelativeLayout) rootView, bottomContainer, btnGetStarted,
          btnNext, btnSkip, indicatorContainer, viewPager);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}

/*
 * Builds a title bar widget with three stacked layouts (normal view, edit and search), of which
 * updateTitleBar shows exactly one according to titleMode and then repaints the colors, title,
 * left button and right-hand buttons for it. The constructor reads colors and elevation from XML
 * attributes, using resource defaults when they are absent, then inflates the layout and binds
 * each mode's child views into holder objects. Callers configure the title, left button and mode
 * through Configurer or setters, which mostly just store state. updateTitleBar, called by the
 * constructor, Configurer.build and setTitleMode, applies that state. Right-hand buttons beyond
 * the visible limit are collapsed into a trailing more button whose click listener receives the
 * overflow list.
 */
package com.welvelix.common.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.welvelix.common.ui.R;

import lib.shared.display.helper.AdAnalytics;
import app.fgservice.DeviceUtils;
import lib.base.core.ui.listener.ButtonActionClickListener;
import lib.base.core.ui.listener.ClearSearchClickListener;
import lib.base.core.ui.listener.ExitButtonClickListener;
import lib.base.core.ui.listener.SearchEditorActionListener;
import lib.base.core.ui.listener.CloseButtonClickListener;
import lib.base.core.ui.listener.TooltipLongClickListener;
import lib.base.core.ui.listener.MoreButtonClickListener;
import lib.base.core.ui.listener.SearchTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the mode state and the per-mode view holders. Every full visual refresh goes through
 * updateTitleBar, which reads these fields, so changing a field directly has no effect until that
 * method runs.
 */
public class TitleBar extends FrameLayout {

    public static final int DEFAULT_VALUE = 0;

    /**
     * Starts in View mode, so the constructor's first updateTitleBar shows the normal layout.
     * previousMode stays null until setTitleMode switches mode once.
     */
    public TitleMode titleMode = TitleMode.View;
    public TitleMode previousMode = null;
    /**
     * Rebuilt on each updateTitleBar: it is cleared, then filled only with directly shown right
     * buttons whose id is above zero, keyed by that id. Buttons moved into the more menu are not
     * included.
     */
    public final SparseArray<TitleButtonInfo> buttonItemsById = new SparseArray<>();

    public Context context;
    public View rootView;
    public PopupWindow popupWindow;

    public ModeViews viewModeViews;
    public ModeViews editModeViews;
    public SearchModeViews searchModeViews;

    /**
     * Full button list in display order. getButtonItems filters it, and a null list counts as no
     * buttons.
     */
    public List<TitleButtonInfo> buttonItems;
    /**
     * When null, View mode hides the left button and pads the title on its start side instead.
     */
    public LeftButtonInfo leftButtonInfo;

    public Configurer configurer;
    /**
     * Background for the View and Search modes. Without the tb_titleBgColor attribute it comes
     * from a theme color attribute, with a fallback color resource.
     */
    @ColorInt
    public int titleBgColor;
    /**
     * Tint for the View-mode left button, the View-mode right buttons, the more button and the
     * search exit and clear buttons.
     */
    @ColorInt
    public int titleButtonColor;
    /**
     * Text color for the View-mode title and for the search input.
     */
    @ColorInt
    public int titleTextColor;
    @ColorInt
    public int subTitleTextColor; // 在View模式下使用
    @ColorInt
    public int editTitleButtonColor; // 在Edit模式下使用
    @ColorInt
    public int editTitleTextColor;
    @ColorInt
    public int editTitleBgColor;
    /**
     * Elevation in pixels from getDimension, applied to the whole bar at the end of every
     * updateTitleBar.
     */
    public float elevation;


    /**
     * 分别为原生View模式、编辑模式、搜索模式。
     */
    public enum TitleMode {
        View,
        Edit,
        Search
    }

    /**
     * View holder for either the View or the Edit layout, filled by bindModeViews. titleString,
     * showMoreButton and alwaysVisibleButtonCount are settings read by updateTitleBar, not views.
     */
    public static class ModeViews {
        public View rootView;
        public ImageView leftButton;
        public ImageView leftHighlightDot;

        public ProgressBar progressBar;

        public View titleContainer;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView endIconView;   // 在View模式下使用

        public String titleString;

        /**
         * Forces a more button even when every visible button would fit, which costs one direct
         * slot.
         */
        public boolean showMoreButton;
        /**
         * Maximum number of right-hand slots, the more button included. View mode shows no right
         * buttons when this is zero or less, while Edit mode throws.
         */
        public int alwaysVisibleButtonCount = 2;
        public LinearLayout rightButtonContainer;

        public ModeViews() {
            TextUtils.TruncateAt titleEllipsize = TextUtils.TruncateAt.END;
        }
    }

    /**
     * Views of the search layout, found by id in the constructor. Unlike ModeViews it holds no
     * title or right-button container.
     */
    public static class SearchModeViews {
        public View rootView; // 根布局
        public ImageView exitButton; // 搜索框左边的退出搜索按钮
        public EditText searchEditText; // 输入框
        public ImageView clearButton; // 清除输入的内容的按钮
    }

    /**
     * Delegates with defStyleAttr 0, so only the XML attributes and the resource defaults below
     * decide the colors.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Created before any view is bound. Its setters only write fields of this bar and take
        // effect when build calls updateTitleBar.
        this.configurer= new TitleBar.Configurer();
        // Each color below falls back to a library resource when the attribute is absent from the
        // XML.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TitleBar, defStyleAttr, defStyleAttr);
        titleBgColor = a.getColor(
                R.styleable.TitleBar_tb_titleBgColor,
                ContextCompat.getColor(
                        getContext(),
                        AdAnalytics.resolveAttrColorRes(
                                context,
                                R.attr.colorThTitleBarBgPrimary,
                                R.color.th_title_bar_title_bg)));

        titleButtonColor = a.getColor(
                R.styleable.TitleBar_tb_titleButtonColor,
                ContextCompat.getColor(context, R.color.th_title_bar_title_button));

        titleTextColor = a.getColor(
                R.styleable.TitleBar_tb_titleTextColor,
                ContextCompat.getColor(context, R.color.th_title_bar_title_text));

        subTitleTextColor = a.getColor(
                R.styleable.TitleBar_tb_subTitleTextColor,
                ContextCompat.getColor(context, R.color.th_title_bar_subtitle_text));

        editTitleButtonColor = a.getColor(
                R.styleable.TitleBar_tb_editTitleButtonColor,
                ContextCompat.getColor(context, R.color.th_title_bar_edit_title_button));

        editTitleBgColor = a.getColor(
                R.styleable.TitleBar_tb_editTitleBgColor,
                ContextCompat.getColor(context, R.color.th_title_bar_edit_title_bg));

        editTitleTextColor = a.getColor(
                R.styleable.TitleBar_tb_editTitleTextColor,
                ContextCompat.getColor(context, R.color.th_title_bar_edit_title_button));

        elevation = a.getDimension(
                R.styleable.TitleBar_tb_elevation,
                this.getResources().getDimension(R.dimen.th_title_elevation));

        // The TypedArray is recycled only after every value has been read, because it must not be
        // used after recycling.
        a.recycle();

        // Passing this as root attaches the inflated layout to the bar and returns the bar itself,
        // so the lookups below search the bar's own children.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.th_title_bar, this);
        viewModeViews = new ModeViews();
        View titleBarView = rootView.findViewById(R.id.mode_view);
        // The View and Edit layouts share child ids, so the same binder fills each holder from its
        // own container.
        bindModeViews(viewModeViews, titleBarView);

        editModeViews = new ModeViews();
        View titleBarEditView = rootView.findViewById(R.id.mode_edit);
        bindModeViews(editModeViews, titleBarEditView);

        // 处理搜索模式
        searchModeViews = new SearchModeViews();
        View searchBarView = rootView.findViewById(R.id.mode_search);
        searchModeViews.rootView = searchBarView;
        searchModeViews.exitButton = searchBarView.findViewById(R.id.th_btn_exit);
        searchModeViews.searchEditText = searchBarView.findViewById(R.id.th_et_search);
        searchModeViews.clearButton = searchBarView.findViewById(R.id.th_btn_clear_search);

        // These listeners are attached only once, here. updateTitleBar later re-tints the search
        // buttons but never replaces their listeners.
        searchModeViews.exitButton.setOnClickListener(new ExitButtonClickListener(this));
        searchModeViews.clearButton.setOnClickListener(new ClearSearchClickListener(this,searchModeViews));
        searchModeViews.searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        searchModeViews.searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this,searchModeViews));

        // Must run last, after every holder is bound, because it dereferences the views of all
        // three modes.
        updateTitleBar();
    }

    /**
     * 绑定原生View 或者 编辑模式 的公共view
     *
     * @param modeViews       该模式的View集合
     * @param modeContainView 原生View 或者 编辑模式 的view
     */
    public static void bindModeViews(ModeViews modeViews, View modeContainView) {
        // findViewById returns null for ids absent from the container. Only the progress bar is
        // null-checked, so updateTitleBar relies on the other views it touches being present.
        modeViews.rootView = modeContainView;
        modeViews.leftButton = modeContainView.findViewById(R.id.th_btn_title_left_button);
        modeViews.leftHighlightDot = modeContainView.findViewById(R.id.th_iv_left_button_highlight_dot);
        modeViews.progressBar = modeContainView.findViewById(R.id.th_progress_bar);
        if (modeViews.progressBar != null) {
            // Tints the indeterminate spinner with a fixed color in SRC_IN mode, so only the
            // drawable's drawn pixels take that color.
            modeViews.progressBar.getIndeterminateDrawable().setColorFilter(Color.parseColor("#AAffffff"), PorterDuff.Mode.SRC_IN);
        }

        modeViews.titleContainer = modeContainView.findViewById(R.id.th_v_title);
        modeViews.titleView = modeContainView.findViewById(R.id.th_tv_title);
        modeViews.subtitleView = modeContainView.findViewById(R.id.th_tv_subtitle);
        modeViews.endIconView = modeContainView.findViewById(R.id.th_iv_title_end_icon);

        modeViews.rightButtonContainer = modeContainView.findViewById(R.id.ll_right_button_container);
    }

    /**
     * Returns a new list of the buttons whose visible flag is set, in their original order. In
     * Edit mode, or when buttonItems is null, the result is empty, never null.
     */
    private List<TitleButtonInfo> getButtonItems() {
        // 编辑模式下不显示按钮
        List<TitleButtonInfo> allButtons = titleMode == TitleMode.Edit ? null : buttonItems;
        List<TitleButtonInfo> buttons = new ArrayList<>();
        if (allButtons != null) {
            for (TitleButtonInfo button : allButtons) {
                if (button.visible) {
                    buttons.add(button);
                }
            }
        }
        return buttons;
    }

    /*
     * 根据 titleMode 获取对应的 View
     */
    public final View getModeView(TitleMode mode) {
        switch (mode) {
            case View:
                return viewModeViews.rootView;
            case Edit:
                return editModeViews.rootView;
            case Search:
                return searchModeViews.rootView;
            default:
                return null;
        }
    }

    /**
     * Redraws the bar for the current titleMode in fixed stages: layout visibility and colors,
     * title, left button, right buttons, then search tints and elevation. Right buttons are
     * rebuilt from scratch each time, so it can be called again after any setter.
     */
    public void updateTitleBar() {

        // 根据不同的模式进行颜色刷新
        if (titleMode==TitleMode.View){
            // After this block exactly one of the three layouts is visible. The other two are
            // GONE, so they take no space.
            viewModeViews.rootView.setVisibility(VISIBLE);
            editModeViews.rootView.setVisibility(GONE);
            searchModeViews.rootView.setVisibility(GONE);

            viewModeViews.rootView.setBackgroundColor(titleBgColor);
            viewModeViews.titleView.setTextColor(titleTextColor);
        } else if (titleMode==TitleMode.Edit){
            viewModeViews.rootView.setVisibility(GONE);
            editModeViews.rootView.setVisibility(VISIBLE);
            searchModeViews.rootView.setVisibility(GONE);

            editModeViews.rootView.setBackgroundColor(editTitleBgColor);
            editModeViews.titleView.setTextColor(editTitleTextColor);
        }else{
            viewModeViews.rootView.setVisibility(GONE);
            editModeViews.rootView.setVisibility(GONE);
            searchModeViews.rootView.setVisibility(VISIBLE);

            // Search mode reuses the View-mode background and text colors rather than the edit
            // colors.
            searchModeViews.rootView.setBackgroundColor(titleBgColor);
            searchModeViews.searchEditText.setTextColor(titleTextColor);
        }

        // 处理标题
        if (titleMode == TitleMode.View) {
            // On every View-mode refresh the custom middle container is hidden and the standard
            // one is shown.
            FrameLayout middleViewContainer = viewModeViews.rootView.findViewById(R.id.fl_middle_view_container);
            FrameLayout customViewContainer = viewModeViews.rootView.findViewById(R.id.fl_custom_middle_view_container);
            customViewContainer.setVisibility(GONE);
            middleViewContainer.setVisibility(VISIBLE);
            // An empty or null titleString hides both title lines and skips the rest of the title
            // work, including the padding and the end-icon reset.
            if (TextUtils.isEmpty(viewModeViews.titleString)) {
                viewModeViews.titleView.setVisibility(GONE);
                viewModeViews.subtitleView.setVisibility(GONE);
            } else {
                viewModeViews.titleView.setVisibility(VISIBLE);
                viewModeViews.titleView.setText(viewModeViews.titleString);
                viewModeViews.titleView.setTextColor(titleTextColor);
                viewModeViews.endIconView.setColorFilter(titleTextColor);

                if (TextUtils.isEmpty(null)) {
                    viewModeViews.subtitleView.setVisibility(GONE);
                    viewModeViews.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.title_bar_title_text_size));
                } else {
                    viewModeViews.subtitleView.setVisibility(VISIBLE);
                    viewModeViews.subtitleView.setText(null);
                    viewModeViews.subtitleView.setTextColor(subTitleTextColor);
                    viewModeViews.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                            getResources().getDimensionPixelSize(R.dimen.title_bar_title_text_size_with_subtitle));
                }

                // Without a left button the title would sit against the bar edge, so it gets 15dp
                // of start padding: right padding in right-to-left layouts, left padding
                // otherwise. With a left button the padding is zero.
                if (leftButtonInfo == null) {
                    if (DeviceUtils.isRtl(getContext())) {
                        viewModeViews.titleView.setPadding(0, 0, AdAnalytics.dpToPx(getContext(), 15f), 0);
                        viewModeViews.subtitleView.setPadding(0, 0, AdAnalytics.dpToPx(getContext(), 15f), 0);
                    } else {
                        viewModeViews.titleView.setPadding(AdAnalytics.dpToPx(getContext(), 15f), 0, 0, 0);
                        viewModeViews.subtitleView.setPadding(AdAnalytics.dpToPx(getContext(), 15f), 0, 0, 0);
                    }
                } else {
                    viewModeViews.titleView.setPadding(0, 0, 0, 0);
                    viewModeViews.subtitleView.setPadding(0, 0, 0, 0);
                }

                // update title container
                viewModeViews.endIconView.setImageDrawable(null);
                // The end icon is emptied and hidden, and the title container loses its background
                // and click handling on every refresh, so anything set on them earlier is cleared.
                viewModeViews.endIconView.setVisibility(GONE);
                viewModeViews.titleContainer.setBackground(null);
                viewModeViews.titleContainer.setClickable(false);
                viewModeViews.titleContainer.setOnClickListener(null);
            }
        } else if (titleMode == TitleMode.Edit) {
            // Edit mode always writes the edit title text. If the title view was GONE, it becomes
            // visible with the subtitle-size text, so that size is applied only when the view is
            // first revealed.
            editModeViews.titleView.setText(editModeViews.titleString);
            if (editModeViews.titleView.getVisibility() == GONE) {
                editModeViews.titleView.setVisibility(VISIBLE);
                editModeViews.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        getResources().getDimensionPixelSize(R.dimen.title_bar_title_text_size_with_subtitle));
            }
            if (TextUtils.isEmpty(null)) {
                editModeViews.subtitleView.setVisibility(GONE);
            } else {
                editModeViews.subtitleView.setVisibility(VISIBLE);
                editModeViews.subtitleView.setText(null);
            }
        }

        // 处理返回按钮
        if (titleMode == TitleMode.View) {
            // The icon, tint and listener are reapplied from leftButtonInfo on each refresh, and
            // the left highlight dot is always hidden.
            if (leftButtonInfo != null) {
                viewModeViews.leftButton.setImageDrawable(leftButtonInfo.icon.getDrawable(getContext()));
                viewModeViews.leftButton.setColorFilter(titleButtonColor);
                viewModeViews.leftButton.setOnClickListener(leftButtonInfo.clickListener);
                viewModeViews.leftButton.setVisibility(VISIBLE);

                viewModeViews.leftHighlightDot.setVisibility(GONE);
            } else {
                viewModeViews.leftButton.setVisibility(GONE);
            }
        } else if (titleMode == TitleMode.Edit) {
            // In Edit mode the left button is always a close icon tinted with
            // editTitleButtonColor, with a new CloseButtonClickListener on each refresh.
            // leftButtonInfo is ignored here.
            editModeViews.leftButton.setImageResource(R.drawable.th_ic_vector_title_close);
            editModeViews.leftButton.setColorFilter(editTitleButtonColor);
            editModeViews.leftButton.setOnClickListener(new CloseButtonClickListener(this));
            if (editModeViews.leftButton.getVisibility() == GONE) {
                editModeViews.leftButton.setVisibility(VISIBLE);
            }
        }

        // Cleared before either branch, so the id map never keeps buttons from a previous mode. In
        // Search mode it stays empty.
        buttonItemsById.clear();

        if (titleMode == TitleMode.View) {
            // All old right buttons are removed first, so repeated refreshes never stack
            // duplicates.
            viewModeViews.rightButtonContainer.removeAllViews();

            if (viewModeViews.alwaysVisibleButtonCount > 0) {
                List<TitleButtonInfo> titleButtonInfoList = getButtonItems();
                if (titleButtonInfoList.size() > 0) {
                    int count = titleButtonInfoList.size();
                    // The last slot goes to the more button when the list overflows or
                    // showMoreButton is set. For example, with 4 visible items and a limit of 2,
                    // min gives 2, and 2 < 4 drops it to 1, so one direct button is added and the
                    // more button holds items 1 to 3. With 2 items, a limit of 2 and no forced
                    // more button, both are shown and no more button is added.
                    int alwaysVisibleButtonCount = Math.min(count, viewModeViews.alwaysVisibleButtonCount);
                    if (viewModeViews.showMoreButton || alwaysVisibleButtonCount < count) {
                        --alwaysVisibleButtonCount;

                    }
                    // Direct buttons are inflated without a parent and tinted with
                    // titleButtonColor. Width 0 keeps the layout's own width.
                    for (int i = 0; i < alwaysVisibleButtonCount; i++) {
                        TitleButtonInfo buttonItem = titleButtonInfoList.get(i);

                        View button = inflate(getContext(), R.layout.th_title_button, null);
                        bindButton(button, buttonItem, i, titleButtonColor, 0);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        viewModeViews.rightButtonContainer.addView(button, lp);

                        int itemId = buttonItem.id;
                        if (itemId > 0) { // 没有设定id的按钮不记录
                            // SparseArray.append falls back to put when ids do not increase, so a
                            // repeated id replaces the earlier entry.
                            buttonItemsById.append(itemId, buttonItem);
                        }
                    }

                    // Reached whenever items remain past the direct slots. For example, with 1
                    // item and showMoreButton set, the count drops to 0 and the more button holds
                    // that single item.
                    if (titleButtonInfoList.size() > alwaysVisibleButtonCount) { // 还有一部分放更多了
                        View button = inflate(getContext(), R.layout.th_title_button, null);
                        bindMoreButton(button, titleButtonInfoList, alwaysVisibleButtonCount, 0);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        viewModeViews.rightButtonContainer.addView(button, lp);
                    }
                }
            }
        } else if (titleMode == TitleMode.Edit) {
            // Edit mode requires a positive slot count and throws otherwise.
            if (editModeViews.alwaysVisibleButtonCount <= 0) {
                throw new IllegalArgumentException("");
            } else {
                editModeViews.rightButtonContainer.removeAllViews();

                List<TitleButtonInfo> items = getButtonItems();

                if (items.size() > 0) {
                    int itemsCount = items.size();
                    // Uses the same slot arithmetic as View mode, but direct buttons are tinted
                    // with editTitleButtonColor.
                    int alwaysVisibleButtonCount = Math.min(itemsCount, editModeViews.alwaysVisibleButtonCount);
                    if (editModeViews.showMoreButton || alwaysVisibleButtonCount < itemsCount) {
                        --alwaysVisibleButtonCount;

                    }
                    for (int i = 0; i < alwaysVisibleButtonCount; i++) {
                        View button = inflate(getContext(), R.layout.th_title_button, null);
                        TitleButtonInfo buttonItem = items.get(i);
                        bindButton(button, buttonItem, i, editTitleButtonColor, 0);

                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        editModeViews.rightButtonContainer.addView(button, lp);

                        int itemId = buttonItem.id;
                        if (itemId > 0) { // 没有设定id的按钮不记录
                            buttonItemsById.append(itemId, buttonItem);
                        }
                    }

                    if (items.size() > alwaysVisibleButtonCount) { // 还有一部分放更多了
                        View button = inflate(getContext(), R.layout.th_title_button, null);
                        bindMoreButton(button, items, alwaysVisibleButtonCount, 0);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        editModeViews.rightButtonContainer.addView(button, lp);
                    }
                }
            }
        }

        // The search buttons are re-tinted on every refresh whatever the mode, so a changed
        // titleButtonColor reaches them on the next call.
        searchModeViews.exitButton.setColorFilter(titleButtonColor);
        searchModeViews.clearButton.setColorFilter(titleButtonColor);
        // BOUNDS gives the view a rectangular outline from its bounds, which the elevation set
        // next uses to cast its shadow.
        setOutlineProvider(ViewOutlineProvider.BOUNDS);
        ViewCompat.setElevation(this, elevation);
    }

    /**
     * Fills one inflated th_title_button view from buttonInfo. index is the button's position in
     * the filtered list and is handed to the click listener, and buttonColor is used only when
     * tinted is set.
     */
    public final void bindButton(View view, final TitleButtonInfo buttonInfo, final int index, int buttonColor, int widthPixel) {
        final ImageView button = view.findViewById(R.id.ib_right_button);
        // A widthPixel above zero overrides the image width. The callers here pass 0, which keeps
        // the layout's width.
        if (widthPixel > 0) {
            ViewGroup.LayoutParams lp = button.getLayoutParams();
            lp.width = widthPixel;
            button.setLayoutParams(lp);
        }

        final ImageView highlightDot = view.findViewById(R.id.iv_highlight_dot);
        TextView highlightText = view.findViewById(R.id.tv_highlight_text);

        // A missing icon spec or a zero resource leaves the layout's default image. An
        // AnimationDrawable is started right away so it animates while shown.
        if (buttonInfo.iconInfo != null) {
            Drawable drawable = buttonInfo.iconInfo.getDrawable(getContext());
            if (drawable != null) {
                button.setImageDrawable(drawable);
                if (drawable instanceof AnimationDrawable) {
                    ((AnimationDrawable) drawable).start();
                }
            }
        }
        if (buttonInfo.tinted) {
            button.setColorFilter(buttonColor);
        }

        // The text serves only as the long-press tooltip and is not drawn on the button.
        if (buttonInfo.textInfo != null) {
            CharSequence text = buttonInfo.textInfo.getText(getContext());
            setLongClickTooltip(button, text);
        }


        // With no action the button gets no click listener.
        if (buttonInfo.action != null) {
            button.setOnClickListener(new ButtonActionClickListener(buttonInfo.action,buttonInfo,index));


        }

        if (!TextUtils.isEmpty(null)) {
            highlightText.setText(null);
            highlightText.setVisibility(VISIBLE);
            highlightDot.setVisibility(GONE);
        } else {
            highlightDot.setVisibility(buttonInfo.showHighlightDot ? VISIBLE : GONE);
            highlightText.setVisibility(GONE);
        }


    }



    /**
     * 长按时弹出按钮的提示文字
     */
    public final void setLongClickTooltip(View v, CharSequence text) {
        // The listener is given this bar and the text. Each call replaces any earlier long-click
        // listener on v.
        v.setOnLongClickListener(new TooltipLongClickListener(this,text));
    }

    public final void bindMoreButton(
            View containerForMore, final List<TitleButtonInfo> itemsMoved, final int alwaysVisibleButtonCount, int widthPixel) {
        // Guards the loop below: the start index may equal the list size, which leaves no overflow
        // items and no highlight dot, but it may not exceed it.
        if (alwaysVisibleButtonCount > itemsMoved.size()) {
            throw new IllegalArgumentException("alwaysVisibleButtonCount should not be great than titleButtonInfo count");
        }

        ImageView button = containerForMore.findViewById(R.id.ib_right_button);
        if (widthPixel > 0) {
            ViewGroup.LayoutParams lp = button.getLayoutParams();
            lp.width = widthPixel;
            button.setLayoutParams(lp);
        }

        ImageView iv = containerForMore.findViewById(R.id.iv_highlight_dot);

        // The more button always uses titleButtonColor, even in Edit mode, where direct buttons
        // use editTitleButtonColor.
        button.setImageResource(R.drawable.th_ic_vector_more);
        button.setColorFilter(titleButtonColor);
        // The listener receives the whole list plus the start index, so the items from
        // alwaysVisibleButtonCount onward form the overflow set.
        button.setOnClickListener(new MoreButtonClickListener(this,itemsMoved,alwaysVisibleButtonCount));

        setLongClickTooltip(button, getContext().getString(R.string.more));

        boolean showHighlightDot = false;
        // The more button's dot shows if any overflow item wants a highlight dot. For example,
        // with items 0 to 3 and start index 1, only items 1 to 3 are checked.
        for (int i = alwaysVisibleButtonCount; i < itemsMoved.size(); i++) {
            TitleButtonInfo item = itemsMoved.get(i);
            if (item.showHighlightDot) {
                showHighlightDot = true;
                break;
            }
        }

        iv.setVisibility(showHighlightDot ? VISIBLE : GONE);
    }



    /**
     * 设置标题栏的显示模式
     *
     * @param titleMode 显示模式
     */
    public void setTitleMode(TitleMode titleMode) {
        // Setting the current mode again returns early, so previousMode and the keyboard state
        // stay unchanged.
        if (this.titleMode == titleMode){
            return;
        }else{
            // previousMode is recorded before the switch. updateTitleBar runs before the focus
            // changes, so the search field is already visible when it asks for focus.
            this.previousMode=this.titleMode;
            this.titleMode=titleMode;
            updateTitleBar();
            // 获取旧视图和新视图节点
            View oldView=getModeView(previousMode);
            View newView=getModeView(titleMode);

            if (titleMode==TitleMode.Search){
                // Entering search focuses the input and asks for the soft keyboard with
                // SHOW_IMPLICIT. getSystemService may return null, so the manager is checked
                // first.
                searchModeViews.searchEditText.requestFocus();
                //显示软键盘
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.showSoftInput(searchModeViews.searchEditText,
                       InputMethodManager.SHOW_IMPLICIT);
                }

            }else{
                // Any other mode takes focus from the search field and hides the keyboard for this
                // window.
                searchModeViews.searchEditText.clearFocus();
                InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(getApplicationWindowToken(),0);
                }
            }
        }
    }



    /**
     * Returns the single Configurer created in the constructor, so chained calls on it all change
     * this bar.
     */
    public Configurer getConfigure() {
        return this.configurer;
    }

    public LeftButtonInfo getLeftButtonInfo() {
        return leftButtonInfo;
    }


    /**
     * 返回当前模式
     */
    public TitleMode getTitleMode() {
        return titleMode;
    }

    /**
     * Overrides the View method of the same name to report Edit mode, so every caller of it gets
     * this meaning.
     */
    @Override
    public boolean isInEditMode() {
        return this.titleMode == TitleMode.Edit;
    }

    /**
     * Changes only the View-mode slot limit and takes effect on the next updateTitleBar. Zero or
     * less hides the View-mode right buttons.
     */
    public void setRightButtonCount(int count) {
        viewModeViews.alwaysVisibleButtonCount = count;
    }

    /**
     * setText notifies the SearchTextWatcher attached in the constructor, just as typed input
     * does.
     */
    public void setSearchText(String text) {
        searchModeViews.searchEditText.setText(text);
    }

    /**
     * The color is stored for later refreshes and applied at once in View or Search mode. In Edit
     * mode nothing is repainted, since that layout uses editTitleBgColor.
     */
    public void setTitleBackgroundColor(@ColorInt int color) {
        titleBgColor = color;
        if (titleMode == TitleMode.View) {
            viewModeViews.rootView.setBackgroundColor(color);
        } else if (titleMode == TitleMode.Search) {
            searchModeViews.rootView.setBackgroundColor(color);
        }
    }

    /**
     * 用于定义按钮点击后动作的接口
     */
    public interface ButtonAction {
        /**
         * position is the index in the filtered visible-button list that bindButton was given.
         */
        void onTitleButtonClick(View view, TitleButtonInfo buttonInfo, int position);
    }

    /**
     * 按钮的文字信息
     */
    public static class TitleText {
        @StringRes
        public int resId;


        /**
         * 使用资源id
         *
         * @param resIdParam 资源id
         */
        public TitleText(@StringRes int resIdParam) {
            this.resId = resIdParam;
        }

        /**
         * getString throws Resources.NotFoundException if resId does not name a string.
         */
        public String getText(Context context) {
            return context.getString(this.resId);
        }
    }

    /**
     * 用于定义icon的类
     */
    public static class IconSpec {
        @DrawableRes
        public int drawableRes = 0;

        public IconSpec(@DrawableRes int drawableResParam) {
            this.drawableRes = drawableResParam;
        }

        public Drawable getDrawable(Context context) {
            // Zero means no icon and yields null. AppCompatResources also loads vector drawables
            // on older platform versions.
            if (this.drawableRes != 0) {
                return AppCompatResources.getDrawable(context, this.drawableRes);
            }
            return null;
        }
    }

    // --------------------------------------------------------------
    // 标题按钮基础类
    public static class TitleButtonInfo {
        /**
         * Ids of zero or less are never entered into buttonItemsById.
         */
        public int id=0;

        public IconSpec iconInfo;
        public TitleText textInfo;

        public ButtonAction action;
        public boolean showHighlightDot;


        /**
         * Buttons with visible set to false are dropped by getButtonItems and take no slot.
         */
        public boolean visible = true;
        /**
         * When false, bindButton leaves the icon's own colors untouched.
         */
        public boolean tinted = true;


        /**
         * Starts without a highlight dot and with visible and tinted both true.
         */
        public TitleButtonInfo(IconSpec iconInfo, TitleText textInfo, ButtonAction action) {
            this.textInfo=textInfo;
            this.iconInfo=iconInfo;
            this.action=action;
            this.showHighlightDot=false;
        }

        /**
         * Leaves icon, text and action null, and bindButton skips each of them when null.
         */
        public TitleButtonInfo(){
            super();
        }
    }

    /**
     * 标题栏左侧按钮基础类
     */
    public static class LeftButtonInfo {
        /**
         * Read on every View-mode refresh to draw the left button.
         */
        public IconSpec icon;
        public final OnClickListener clickListener;

        /**
         * Constructs a {@link LeftButtonInfo}.
         *
         * @param icon          IconSpec
         * @param clickListener 点击后的行为监听器
         */
        public LeftButtonInfo(IconSpec icon, OnClickListener clickListener) {
            this.icon = icon;
            this.clickListener = clickListener;
        }

    }

    /**
     * Inner class tied to one TitleBar. Its setters write the bar's fields and return this for
     * chaining, and only build redraws the bar.
     */
    public class Configurer {
        /**
         * Only the View and Edit titles are stored; a Search mode argument changes nothing.
         */
        public Configurer setTitle(TitleMode mode,String titleString){
            if (mode==TitleMode.View){
                viewModeViews.titleString=titleString;
            }else if(mode==TitleMode.Edit){
                editModeViews.titleString=titleString;
            }
            return this;
        }


        public Configurer setLeftButton(OnClickListener listener){
            // Always uses the back-arrow icon. A non-null leftButtonInfo also removes the title's
            // start padding on the next refresh.
            LeftButtonInfo leftButton = new TitleBar.LeftButtonInfo(new TitleBar.IconSpec(R.drawable.th_ic_vector_arrow_back), listener);
            leftButtonInfo=leftButton;
            return this;
        }

        public TitleBar build(){
            // Applies everything the setters stored, then returns the enclosing bar.
            updateTitleBar();
            return TitleBar.this;
        }
    }


}

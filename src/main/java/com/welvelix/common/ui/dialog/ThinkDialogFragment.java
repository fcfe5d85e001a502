/*
 * A DialogFragment base that applies a frameless theme, routes show and dismiss calls through the
 * host when it is a ThinkActivity or ThinkFragment, and offers static setters that change views of
 * an already built AlertDialog by looking them up by id. Builder collects title, title image,
 * icon, message, custom view, item list and button settings in public fields. Its build() method
 * turns them into an AlertDialog whose body is inflated from the shared th_alert_dialog layout.
 * The static setters only find views when the dialog uses that layout, since they search for the
 * same ids. ItemAdapter, ViewHolder, Item and ItemIconBinder serve the list mode of build().
 */
package com.welvelix.common.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.activity.ThinkActivity;
import com.welvelix.common.ui.R;
import com.welvelix.common.ui.fragment.ThinkFragment;

import app.main.design.util.AdAnalytics;
import app.dialog.listener.ItemClickListener;

import java.util.List;

public class ThinkDialogFragment<HOST_ACTIVITY extends FragmentActivity> extends DialogFragment {

    /**
     * Resolves the attribute through the context's theme and follows references. A resourceId of 0
     * means the theme does not supply the attribute as a resource, so the library's
     * ThDialogFragment style is used instead.
     */
    private int getThNoFrameDialogThemeResId(@NonNull Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.thNoFrameDialogTheme, typedValue, true);
        int resultId = typedValue.resourceId;
        if (resultId == 0) {
            resultId = R.style.ThDialogFragment;
        }
        return resultId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStyle only takes effect before the dialog is created, which is why it runs in
        // onCreate. It is skipped when the fragment has no activity yet.
        Activity activity = getActivity();
        if (activity != null) {
            setStyle(DialogFragment.STYLE_NO_FRAME, getThNoFrameDialogThemeResId(activity));
        }
    }

    /**
     * Call this method in {@link ThinkDialogFragment#onCreateDialog} if some conditions wasn't matched to open Dialog.
     * It posts a safe dismiss of this fragment.
     * @return An empty dialog
     */
    public Dialog emptyDialogAndDismiss() {
        // A Handler made with no arguments posts to the calling thread's looper, so the dismissal
        // runs after onCreateDialog has returned and the fragment has its dialog. The activity is
        // read again at run time because the fragment may have been detached by then.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }

                // The cast holds because the androidx Fragment.getActivity returns a
                // FragmentActivity.
                dismissSafely((FragmentActivity) activity);
            }
        });
        // A Builder left at its defaults gives a dialog with no buttons, no title text and a
        // hidden message. This is only a placeholder until the posted dismiss runs.
        return new Builder(getActivity()).build();
    }

    public HOST_ACTIVITY getHostActivity() {
        // The cast is unchecked and erased, so a host of another type only fails where the caller
        // uses the result as HOST_ACTIVITY.
        return (HOST_ACTIVITY) getActivity();
    }

    public void dismissActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * A null host is ignored. ThinkActivity hosts show the dialog through their own method. Any
     * other host uses the plain show on its support fragment manager.
     */
    public void showSafely(FragmentActivity fragmentActivity, String tag) {
        if (fragmentActivity == null) {
            return;
        }

        if (fragmentActivity instanceof ThinkActivity) {
            ((ThinkActivity) fragmentActivity).showDialogFragmentSafely(this, tag);
        } else {
            show(fragmentActivity.getSupportFragmentManager(), tag);
        }
    }

    public void dismissSafely(FragmentActivity fragmentActivity) {
        if (fragmentActivity == null) {
            return;
        }

        if (fragmentActivity instanceof ThinkActivity) {
            ((ThinkActivity) fragmentActivity).dismissDialogFragmentSafely(this);
        } else {
            dismiss();
        }
    }

    /**
     * Uses the fragment's child fragment manager, so the shown dialog belongs to that fragment
     * rather than to its activity.
     */
    public void showSafely(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }

        if (fragment instanceof ThinkFragment) {
            ((ThinkFragment) fragment).showDialogFragmentSafely(this, tag);
        } else {
            show(fragment.getChildFragmentManager(), tag);
        }
    }

    /**
     * ThinkFragment hosts receive this dialog through their dismissFragmentSafely method. Other
     * hosts get a direct dismiss().
     */
    public void dismissSafely(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        if (fragment instanceof ThinkFragment) {
            ((ThinkFragment) fragment).dismissFragmentSafely(this);
        } else {
            dismiss();
        }
    }

    /**
     * Returns null for any dialog that is not an AlertDialog. It also returns null when the
     * dialog's layout has no view with this id.
     */
    public static CheckBox getCheckbox(Dialog dialog) {
        if (dialog instanceof AlertDialog) {
            return dialog.findViewById(R.id.checkbox);
        } else {
            return null;
        }
    }

    /**
     * Does nothing if the dialog is not an AlertDialog or has no tv_comment view.
     */
    public static void setComment(Dialog dialog, String comment) {
        if (dialog instanceof AlertDialog) {
            TextView textView = dialog.findViewById(R.id.tv_comment);
            if (textView != null) {
                textView.setText(comment);
            }
        }
    }

    /**
     * Writes only tv_title. Dialogs built with a title image show their title in tv_title_2, so
     * this text does not appear there.
     */
    public static void setTitle(Dialog dialog, String title) {
        if (dialog instanceof AlertDialog) {
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
        }
    }

    /**
     * Writes only tv_message. A dialog built with a title image shows its message in tv_message_2
     * and hides tv_message.
     */
    public static void setMessage(Dialog dialog, String title) {
        if (dialog instanceof AlertDialog) {
            TextView tvMessage = dialog.findViewById(R.id.tv_message);
            if (tvMessage != null) {
                tvMessage.setText(title);
            }
        }
    }

    public static void setTitleVisibility(Dialog dialog, int visibility) {
        if (dialog instanceof AlertDialog) {
            TextView tvTitle = dialog.findViewById(R.id.tv_title);
            if (tvTitle != null) {
                tvTitle.setVisibility(visibility);
            }
        }
    }

    /**
     * Selects which selection control each list row shows. build() always creates its adapter with
     * OnlyList.
     */
    public enum ChoiceMode {
        OnlyList,
        SingleChoice,
        MultipleChoice
    }

    /**
     * Binds Item objects to th_alert_dialog_list_item rows. A null list reports a count of 0, so
     * the ListView shows nothing.
     */
    public static class ItemAdapter extends BaseAdapter {
        public List<Item> items;
        public ChoiceMode choiceMode;
        public ItemIconBinder iconBinder;

        public ItemAdapter(List<Item> items, ChoiceMode choiceMode, ItemIconBinder iconBinder) {
            this.items = items;
            this.choiceMode = choiceMode;
            this.iconBinder = iconBinder;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row carries its ViewHolder as its tag, which is set when the row is first
            // inflated. Reuse therefore skips both the inflate and the findViewById calls.
            ViewHolder viewHolder;
            if (convertView != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                viewHolder = new ViewHolder();
                // Passing the parent with attachToRoot false gives the row layout params that fit
                // the ListView, without adding the row to the parent.
                convertView = (ViewGroup) inflater.inflate(R.layout.th_alert_dialog_list_item, parent, false);
                viewHolder.nameView = convertView.findViewById(R.id.tv_name);
                viewHolder.descView = convertView.findViewById(R.id.tv_desc);
                viewHolder.singleChoiceView = convertView.findViewById(R.id.rb_select);
                viewHolder.multiChoiceView = convertView.findViewById(R.id.cb_select);
                viewHolder.iconView = convertView.findViewById(R.id.iv_icon);
                convertView.setTag(viewHolder);
            }

            final Item item = items.get(position);

            // Visibility is set on every bind because rows are recycled. A row reused from an
            // icon-bound position would otherwise keep its icon shown.
            if (iconBinder != null) {
                iconBinder.bindIcon(viewHolder.iconView, item, position);
                viewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.iconView.setVisibility(View.GONE);
            }

            viewHolder.nameView.setText(item.text);

            String desc = "";
            if (!TextUtils.isEmpty(desc)) {
                viewHolder.descView.setText(desc);
                viewHolder.descView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.descView.setVisibility(View.GONE);
            }

            // For example, MultipleChoice hides the radio button, shows the check box and ticks it
            // from item.checked. A null choiceMode matches no branch, so a recycled row keeps its
            // earlier control state.
            if (choiceMode == ChoiceMode.OnlyList) {
                viewHolder.singleChoiceView.setVisibility(View.GONE);
                viewHolder.multiChoiceView.setVisibility(View.GONE);
            } else if (choiceMode == ChoiceMode.SingleChoice) {
                viewHolder.singleChoiceView.setVisibility(View.VISIBLE);
                viewHolder.multiChoiceView.setVisibility(View.GONE);
                viewHolder.singleChoiceView.setChecked(item.checked);
            } else if (choiceMode == ChoiceMode.MultipleChoice) {
                viewHolder.singleChoiceView.setVisibility(View.GONE);
                viewHolder.multiChoiceView.setVisibility(View.VISIBLE);
                viewHolder.multiChoiceView.setChecked(item.checked);
            }

            return convertView;
        }
    }

    /**
     * Cached on each row view through setTag so getView can rebind the row without new lookups.
     */
    public static class ViewHolder {
        public TextView nameView;
        public TextView descView;
        public ImageView iconView;
        public RadioButton singleChoiceView;
        public CheckBox multiChoiceView;
    }

    public interface ItemIconBinder {
        void bindIcon(ImageView imageView, Item item, int position);
    }

    public enum TitleSize {
        NORMAL,

        BIG
    }

    /**
     * checked only drives the radio button or check box state when the row is bound. The adapter
     * never changes it.
     */
    public static class Item {
        public boolean checked;
        public CharSequence text;

        public Item(int id, CharSequence text) {
            this.text = text;
        }

        public Item() {
        }
    }

    /**
     * The fields are public and may be set directly or through the setters. build() reads them
     * once, so later changes do not affect a dialog that has already been built.
     */
    public static class Builder {
        public Context context;

        public CharSequence title = null;
        //标题图片
        public Drawable titleImageDrawable;
        //小图标
        public Drawable iconDrawable;
        //窗口标题背景色
        public int titleBackgroundColor;
        public TitleSize titleSize = TitleSize.NORMAL;
        //是否只显示1行文字，超出部分用...表示
        public boolean titleSingleLine;

        public int messageResId = 0;
        public CharSequence message = null;
        public View customView;
        @LayoutRes
        public int customViewLayoutId;
        public CustomViewListener customViewListener;
        public List<Item> items;
        public ItemAdapter adapter;
        public ItemIconBinder itemIconBinder;

        public CharSequence positiveText = null;
        public DialogInterface.OnClickListener positiveListener;
        public CharSequence negativeText = null;
        public DialogInterface.OnClickListener negativeListener;
        public DialogInterface.OnClickListener neutralListener;

        public int titleVisibility = 0;

        public Builder(Context context) {
            this.context = context;
            // This value is later passed to setBackgroundResource, so it must hold a resource id
            // rather than a packed colour.
            titleBackgroundColor = AdAnalytics.getResourceIdFromAttr(context, R.attr.colorThDialogTitleBgPrimary, R.color.th_primary);
        }

        public Builder setTitleImage(@DrawableRes int drawableRes) {
            // A non-null title image switches build() to the image-title views: tv_title_2,
            // iv_title_icon_2 and tv_message_2.
            titleImageDrawable = AppCompatResources.getDrawable(context, drawableRes);
            return this;
        }

        public Builder setNegativeButton(int resId, final DialogInterface.OnClickListener clickListener) {
            // The text is resolved at once from the builder's context, not when build() runs.
            negativeText = context.getString(resId);
            negativeListener = clickListener;
            return this;
        }

        public Builder setPositiveButton(int resId, final DialogInterface.OnClickListener clickListener) {
            positiveText = context.getString(resId);
            positiveListener = clickListener;
            return this;
        }

        /**
         * In build(), a positive messageResId takes precedence over message, customView and items.
         */
        public Builder setMessage(@StringRes int stringResId) {
            messageResId = stringResId;
            return this;
        }

        public Builder setTitle2(@StringRes int stringResId) {
            title = context.getString(stringResId);
            return this;
        }

        /**
         * Buttons are added to the AlertDialog.Builder before create(). The body is a separately
         * inflated th_alert_dialog view, filled from the fields and then set on the dialog.
         */
        public AlertDialog build() {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            CharSequence positiveText = this.positiveText;
            if (positiveText != null) {
                builder.setPositiveButton(positiveText, positiveListener);
            }
            CharSequence negativeText = this.negativeText;
            if (negativeText != null) {
                builder.setNegativeButton(negativeText, negativeListener);
            }

            // Any nonzero titleVisibility hides the entire title area.
            boolean showTitle = titleVisibility == 0;

            // The dialog is created before the body is assembled so that the list's
            // ItemClickListener can be given the dialog instance.
            AlertDialog dialog = builder.create();

            View contentView = View.inflate(context, R.layout.th_alert_dialog, null);
            FrameLayout titleArea = contentView.findViewById(R.id.v_title_area);

            ImageView imageTitleImageView;
            ImageView titleIconView;
            TextView messageView;
            TextView titleView;
            View titleAndIconArea;
            boolean userTitleImage = false;

            if (showTitle) {
                if (customViewLayoutId != 0) {
                    // With attachToRoot true, inflate returns the root it attached to.
                    // customViewListener therefore receives the title area, not the root of the
                    // inflated layout.
                    View customView = LayoutInflater.from(context).inflate(customViewLayoutId, titleArea, true);
                    if (customViewListener != null) {
                        customViewListener.onInflated(customView);
                    }
                }

                if (titleImageDrawable != null) {
                    userTitleImage = true;

                    imageTitleImageView = contentView.findViewById(R.id.iv_image_title);
                    imageTitleImageView.setVisibility(View.VISIBLE);
                    imageTitleImageView.setImageDrawable(this.titleImageDrawable);
                    // An animated title image is started here; without this call the animation
                    // would stay on its first frame.
                    if (titleImageDrawable instanceof AnimationDrawable) {
                        ((AnimationDrawable) titleImageDrawable).start();
                    }
                }

                // The title area height comes from a dimension chosen by titleSize. A null
                // titleSize leaves the layout's own height unchanged. The background is only set
                // when there is a title image.
                if (userTitleImage) {
                    if (titleSize == TitleSize.BIG) {
                        ViewGroup.LayoutParams lp = titleArea.getLayoutParams();
                        lp.height = context.getResources().getDimensionPixelSize(R.dimen.th_image_title_area_big_height);
                        titleArea.setLayoutParams(lp);
                    } else if (titleSize == TitleSize.NORMAL) {
                        ViewGroup.LayoutParams lp = titleArea.getLayoutParams();
                        lp.height = context.getResources().getDimensionPixelSize(R.dimen.th_image_title_area_normal_height);
                        titleArea.setLayoutParams(lp);
                    }

                    titleArea.setBackgroundResource(titleBackgroundColor);
                }

                // Each branch picks one title-and-icon view set and hides the container whose id
                // carries the other suffix. With an image the _2 views are used, and without one
                // the unsuffixed views are used.
                if (userTitleImage) {
                    titleIconView = contentView.findViewById(R.id.iv_title_icon_2);
                    titleView = contentView.findViewById(R.id.tv_title_2);
                    titleAndIconArea = contentView.findViewById(R.id.v_title_and_icon_1);
                    titleAndIconArea.setVisibility(View.GONE);
                } else {
                    titleIconView = contentView.findViewById(R.id.iv_title_icon);
                    titleView = contentView.findViewById(R.id.tv_title);
                    titleAndIconArea = contentView.findViewById(R.id.v_title_and_icon_2);
                    titleAndIconArea.setVisibility(View.GONE);
                }

                if (title != null) {
                    titleView.setText(title);
                    titleView.setVisibility(View.VISIBLE);
                } else {
                    titleView.setVisibility(View.GONE);
                }

                if (iconDrawable != null) {
                    titleIconView.setImageDrawable(iconDrawable);
                    titleIconView.setVisibility(View.VISIBLE);
                } else {
                    titleIconView.setVisibility(View.GONE);
                }

                if (titleSingleLine) {
                    titleView.setSingleLine(true);
                    // Long titles are cut in the middle, so both their start and end stay visible.
                    titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                }
            } else {
                titleArea.setVisibility(View.GONE);
            }

            // When the title is hidden, userTitleImage stays false, so tv_message is used.
            if (userTitleImage) {
                messageView = contentView.findViewById(R.id.tv_message_2);
                messageView.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.tv_message).setVisibility(View.GONE);
            } else {
                messageView = contentView.findViewById(R.id.tv_message);
                messageView.setVisibility(View.VISIBLE);
                contentView.findViewById(R.id.tv_message_2).setVisibility(View.GONE);
            }

            ListView listView = null;

            // Only one body source is shown, chosen in this order: messageResId, message,
            // customView, items, otherwise nothing. For example, a builder with only customView
            // set reaches the third branch.
            if (messageResId > 0) {
                messageView.setText(messageResId);
                messageView.setVisibility(View.VISIBLE);
            } else if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            } else if (customView != null) {
                messageView.setVisibility(View.GONE);
                LinearLayout contentLayout = contentView.findViewById(R.id.ll_content);
                // Clearing ll_content makes customView replace everything the layout put there.
                // addView throws if customView already has a parent.
                contentLayout.removeAllViews();
                contentLayout.addView(customView);
            } else if (items != null) {
                messageView.setVisibility(View.GONE);
                listView = contentView.findViewById(R.id.lv_list);
                listView.setVisibility(View.VISIBLE);
                // The adapter field is replaced on every build(), always in OnlyList mode with the
                // builder's icon binder.
                adapter = new ItemAdapter(items, ChoiceMode.OnlyList, itemIconBinder);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new ItemClickListener(this, dialog));
            } else {
                messageView.setVisibility(View.GONE);
            }

            if (listView != null) {
                listView.setDividerHeight(0);
            }
            // Zero spacing drops AlertDialog's default padding around a custom view, so the
            // inflated layout controls all margins.
            dialog.setView(contentView, 0, 0, 0, 0);
            return dialog;
        }

        public interface CustomViewListener {
            void onInflated(View customView);
        }
    }
}

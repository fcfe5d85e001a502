package com.welvelix.feedback.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welvelix.common.ui.activity.ThemedBaseActivity;
import com.welvelix.feedback.R;
import com.welvelix.feedback.ui.presenter.FeedbackPresenter;

import app.mvp.binding.BindPresenter;
import app.purchase.view.PurchaseView;
import feedback.listener.ActivityActionClickListener;
import feedback.listener.AddAttachmentConsumer;
import feedback.listener.CancelMailClickListener;
import feedback.listener.ContentFocusListener;
import feedback.listener.ContentTextWatcher;
import feedback.listener.HasFeedbackTypePredicate;
import feedback.listener.LayoutScrollListener;
import feedback.listener.MinLengthPredicate;
import feedback.listener.OpenImageClickListener;
import feedback.listener.RemoveItemClickListener;
import feedback.listener.SelectOptionClickListener;
import feedback.listener.SubmitClickListener;
import feedback.listener.ToggleSelectedClickListener;
import feedback.log.FeedbackItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The in-app feedback page: the kind of problem, a description, screenshots, a contact address
 * and whether to add the app's logs; sent as a help-desk ticket.
 */
@BindPresenter(FeedbackPresenter.class)
public class FeedbackActivity extends ThemedBaseActivity<FeedbackPresenter> implements PurchaseView {
    /**
     * Ties the image picker's result to onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    /**
     * At this many screenshots the "add" cell disappears.
     */
    private static final int MAX_ATTACHMENTS = 4;

    public Binding binding;
    public AttachmentAdapter attachmentAdapter;
    public FeedbackTypeAdapter feedbackTypeAdapter;
    public String source;
    /**
     * When null, OK in the contact dialog drops the entered text.
     */
    public Consumer<String> textConsumer;

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    /**
     * The views of the page.
     */
    public static class Binding {
        public final ScrollView scrollView;
        public final EditText contentInput;
        public final EditText contactInput;
        public final ImageView toggleImage;
        public final Button submitButton;

        public Binding(FeedbackActivity activity) {
            scrollView = activity.findViewById(R.id.sv_feedback);
            contentInput = activity.findViewById(R.id.et_feedback_content);
            contactInput = activity.findViewById(R.id.et_feedback_contact);
            toggleImage = activity.findViewById(R.id.iv_feedback_upload_log);
            submitButton = activity.findViewById(R.id.btn_feedback_submit);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        binding = new Binding(this);
        // Null when the page is started without start.
        source = getIntent().getStringExtra("source");

        List<FeedbackItem> types = new ArrayList<>();
        String[] typeNames = getResources().getStringArray(R.array.feedback_types);
        for (int i = 0; i < typeNames.length; i++) {
            // Each kind's id is its index as a string ("0", "1", ...), so reordering
            // feedback_types changes the ids sent.
            types.add(new FeedbackItem(String.valueOf(i), typeNames[i]));
        }
        feedbackTypeAdapter = new FeedbackTypeAdapter(this, types);
        RecyclerView typesView = findViewById(R.id.rv_feedback_types);
        typesView.setLayoutManager(new LinearLayoutManager(this));
        typesView.setAdapter(feedbackTypeAdapter);

        attachmentAdapter = new AttachmentAdapter(this);
        RecyclerView attachmentsView = findViewById(R.id.rv_feedback_attachments);
        attachmentsView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        attachmentsView.setAdapter(attachmentAdapter);

        binding.contentInput.addTextChangedListener(new ContentTextWatcher(this));
        // Not focusable, so a tap runs the click handler, which acts as if focus arrived, instead
        // of raising the keyboard.
        binding.contactInput.setFocusable(false);
        binding.contactInput.setOnClickListener(v -> new ContentFocusListener(this).onFocusChange(v, true));
        binding.scrollView.addOnLayoutChangeListener(new LayoutScrollListener(this));
        binding.toggleImage.setOnClickListener(new ToggleSelectedClickListener(this));
        binding.submitButton.setOnClickListener(new SubmitClickListener(this));
        findViewById(R.id.btn_feedback_cancel).setOnClickListener(new CancelMailClickListener(this));
        // Sets the starting look before any input: nothing is picked yet, so the button is dimmed.
        refreshSubmitState(this);
    }

    /**
     * The submit button works once a kind is picked and the description is long enough.
     */
    public static void refreshSubmitState(FeedbackActivity activity) {
        // Only the alpha changes; the button still takes clicks while dimmed.
        boolean ready = HasFeedbackTypePredicate.instance.apply(activity.feedbackTypeAdapter)
                && MinLengthPredicate.instance.apply(activity.binding.contentInput.getText());
        activity.binding.submitButton.setAlpha(ready ? 1f : 0.5f);
    }

    /**
     * Asks for the contact address; textConsumer gets it.
     */
    public void prepareTextInput() {
        EditText input = new EditText(this);
        // Shows the email keyboard.
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Starts from the current contact so the user edits rather than retypes it.
        input.setText(binding.contactInput.getText());
        new AlertDialog.Builder(this)
                .setTitle(R.string.feedback_contact_hint)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (textConsumer != null) {
                        textConsumer.accept(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void submitFeedback() {
        // Copies are passed so later changes in the adapters do not alter the submitted lists;
        // kinds go in the order they were picked.
        getPresenter().showProducts(binding.contentInput.getText().toString().trim(),
                binding.contactInput.getText().toString().trim(),
                binding.toggleImage.isSelected(),
                new ArrayList<>(feedbackTypeAdapter.selectedTypes.values()),
                new ArrayList<>(attachmentAdapter.attachments));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Picks a screenshot to attach.
     */
    public void openAction() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancels and results without a uri are ignored.
        if (requestCode != REQUEST_CODE_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        // The name comes from the current milliseconds, and the ".jpg" suffix is used whatever the
        // image format.
        File file = new File(getCacheDir(), "feedback_" + System.currentTimeMillis() + ".jpg");
        // Both streams close on exit; if the resolver returns null, the loop is skipped and an
        // empty file is attached.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int count;
            while (in != null && (count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
            // Attached only after the whole copy is written.
            new AddAttachmentConsumer(this).accept(file);
        } catch (Exception e) {
            // A failed copy attaches nothing and shows the exception message; the partial file
            // stays in the cache.
            showToast(e.getMessage());
        }
    }

    @Override
    public void dismiss() {
        // PurchaseView's dismiss closes the whole page.
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setProgressVisible(boolean visible) {
        findViewById(R.id.pb_feedback_sending).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    public static class TypeViewHolder extends RecyclerView.ViewHolder {
        public final CheckedTextView nameView;

        public TypeViewHolder(CheckedTextView itemView) {
            super(itemView);
            nameView = itemView;
        }
    }

    /**
     * The kinds of feedback, any number of them picked.
     */
    public static class FeedbackTypeAdapter extends RecyclerView.Adapter<TypeViewHolder> {
        public final FeedbackActivity activity;
        public final List<FeedbackItem> items;
        /**
         * LinkedHashMap keeps the order in which kinds were picked.
         */
        public final Map<String, FeedbackItem> selectedTypes = new LinkedHashMap<>();

        public FeedbackTypeAdapter(FeedbackActivity activity, List<FeedbackItem> items) {
            this.activity = activity;
            this.items = items;
        }

        @NonNull
        @Override
        public TypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            CheckedTextView view = new CheckedTextView(parent.getContext());
            view.setCheckMarkDrawable(android.R.drawable.checkbox_off_background);
            // The padding is 24 raw pixels, not dp.
            view.setPadding(24, 24, 24, 24);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new TypeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull TypeViewHolder holder, int position) {
            FeedbackItem item = items.get(position);
            holder.nameView.setText(item.name);
            // The check is rebuilt from selectedTypes on every bind, so recycled rows do not keep
            // a stale check.
            holder.nameView.setChecked(selectedTypes.containsValue(item));
            holder.nameView.setOnClickListener(new SelectOptionClickListener(this, holder, item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    public static class AttachmentViewHolder extends RecyclerView.ViewHolder {
        public final ImageView imageView;
        public final TextView removeView;

        public AttachmentViewHolder(FrameLayout itemView, ImageView imageView, TextView removeView) {
            super(itemView);
            this.imageView = imageView;
            this.removeView = removeView;
        }
    }

    /**
     * The attached screenshots, then an "add" cell while fewer than four are attached.
     */
    public static class AttachmentAdapter extends RecyclerView.Adapter<AttachmentViewHolder> {
        public final FeedbackActivity activity;
        public final List<File> attachments = new ArrayList<>();

        public AttachmentAdapter(FeedbackActivity activity) {
            this.activity = activity;
        }

        @NonNull
        @Override
        public AttachmentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            // 72 dp in pixels, e.g. 216 px at density 3.0, used for both the cell and the image.
            int size = (int) (72 * context.getResources().getDisplayMetrics().density);
            FrameLayout cell = new FrameLayout(context);
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(imageView, new FrameLayout.LayoutParams(size, size));
            TextView removeView = new TextView(context);
            removeView.setText("×");
            cell.addView(removeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new AttachmentViewHolder(cell, imageView, removeView);
        }

        @Override
        public void onBindViewHolder(@NonNull AttachmentViewHolder holder, int position) {
            // Positions below the list size are screenshots; the one after them is the add cell.
            if (position < attachments.size()) {
                File file = attachments.get(position);
                // Decodes the full-size file on every bind.
                holder.imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
                holder.removeView.setVisibility(View.VISIBLE);
                holder.removeView.setOnClickListener(new RemoveItemClickListener(this, holder));
                holder.itemView.setOnClickListener(new OpenImageClickListener(this, file));
            } else {
                holder.imageView.setImageResource(android.R.drawable.ic_input_add);
                holder.removeView.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new ActivityActionClickListener(this));
            }
        }

        @Override
        public int getItemCount() {
            // 0 files give 1 cell (add only), 3 give 4, and 4 give 4 with no add cell; the count
            // never exceeds four.
            return attachments.size() < MAX_ATTACHMENTS ? attachments.size() + 1 : MAX_ATTACHMENTS;
        }
    }
}

/*
 * Click handler that triggers onBackPressed on the books-style fragment held from construction
 * whenever its view is clicked.
 */
package editor.listeners.effects;

import android.view.View;

import com.dalrivio.deluxe.multitrack.fragment.edit.BooksStyleFragment;

public final class BooksStyleBackClickListener
        implements View.OnClickListener {

    public final BooksStyleFragment fragment;

    public BooksStyleBackClickListener(BooksStyleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.onBackPressed();
    }
}

/*
 * Click handler that calls showModel(true) on the main menu fragment for every click, ignoring
 * which view was tapped.
 */
package app.live.menu;

import android.view.View;

import com.dalrivio.deluxe.multitrack.demo.live.fragment.MenuMainFragment;

public final class MenuModelClickListener implements View.OnClickListener {
    public final MenuMainFragment fragment;

    public MenuModelClickListener(MenuMainFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v){
        fragment.showModel(true);
    }
}

package com.welvelix.common.ui.expandableRecyclerView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list adapter of expandable groups whose children can be checked.
 */
public abstract class CheckableChildRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}

/*
 * Shows a list of categories in a dialog so that the user can pick one as a filter. newInstance
 * packs the current category and the list, and onCreate reads both from the arguments. initViews
 * gives them to a CategoryAdapter2, whose CategoryFilterListener passes the pick to the parent
 * FeaturedFragment and closes the dialog. The back button only dismisses.
 */
package com.selnevan.mobile.myfab5.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnevan.mobile.R;
import com.selnevan.mobile.corecomponents.customcomponents.WrapContentLinearLayoutManager;
import com.selnevan.mobile.corecomponents.model.Category;
import com.selnevan.mobile.myfab5.adapters.CategoryAdapter2;
import com.selnevan.mobile.myfab5.base.ActivityFragment;

import java.util.ArrayList;

public class CategoryFilterDialog extends ActivityFragment implements View.OnClickListener {

    public final static String TAG = CategoryFilterDialog.class.getSimpleName();

    /**
     * Categories to list; onCreate takes them from the arguments, which survive recreation.
     */
    private ArrayList<Category> categories;
    /**
     * The currently chosen category, handed to the adapter along with the list.
     */
    private Category category;

    public static CategoryFilterDialog newInstance(Category category, ArrayList<Category> data) {
        CategoryFilterDialog dialogFragment = new CategoryFilterDialog();
        Bundle args = new Bundle();
        args.putParcelable("CATEGORY", category);
        args.putParcelableArrayList("CATEGORIES", data);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    private void initViews(View v) {
        ImageButton backButton = (ImageButton) v.findViewById(R.id.back_button);
        TextView titleView = (TextView) v.findViewById(R.id.title);
        CategoryAdapter2 adapter = new CategoryAdapter2(category, categories);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(getActivity());
        RecyclerView recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // The listener sends the choice to the parent fragment, so this dialog must be shown as a
        // child of a FeaturedFragment.
        adapter.setListener(new CategoryFilterListener(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // The title is always the filter string, whatever the list holds.
        titleView.setText(R.string.filter);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                this.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        category = getArguments().getParcelable("CATEGORY");
        categories = getArguments().getParcelableArrayList("CATEGORIES");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        configureDialog(dialog, false, true);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycler_view_dialog_back_button, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        if (dialog != null) {
            configureDialog(dialog, false, false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is saved under "CATEGORY", while onCreate reads its data from the arguments.
        outState.putParcelableArrayList("CATEGORY", categories);
        super.onSaveInstanceState(outState);
    }
}

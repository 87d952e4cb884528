/*
 * Shows or hides the grid's empty-state view. When content is empty and the view does not exist
 * yet, it first inflates the view from a ViewStub. When the view is shown, it attaches
 * EmptyClickListener to one child and shows one of two children: a hint built from the fragment's
 * query while search is expanded, or another child otherwise. Every other child is hidden.
 */
package me.dorvenor.airfrozen.main.uimodule.grid;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import app.App2;
import app.util.FragmentUtils;
import me.dorvenor.airfrozen.R;

public class EmptyViewHelper {

    public static void updateEmptyView(boolean empty, MainFragment fragment) {

        if (!FragmentUtils.isFragmentActive(fragment)) {
            return;
        }

        ViewGroup emptyView = fragment.findView(R.id.g);
        // If the view was never inflated there is nothing to hide, so the stub is left uninflated.
        if (!empty && emptyView == null) {
            return;
        }
        if (emptyView == null) {
            ViewStub emptyStub = fragment.findView(R.id.a6);
            if (emptyStub != null) emptyStub.inflate();
            // Inflating replaces the stub in the hierarchy, so the view is looked up again by its
            // id.
            emptyView = fragment.findView(R.id.g);
        }

        if (emptyView == null) {
            return;
        }

        if (!empty) {
            emptyView.setVisibility(View.GONE);
            return;
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.findViewById(R.id.c).setOnClickListener(EmptyClickListener.create(fragment));
        }

        boolean isSearchMode = fragment.isSearchExpanded();

        int id;
        for (int i = 0; i < emptyView.getChildCount(); i++) {
            final View child = emptyView.getChildAt(i);
            id = child.getId();
            if (id == R.id.av && isSearchMode) {
                // The query is formatted into a string resource, and the result is parsed as HTML
                // before it is set on the TextView.
                String hint = App2.getString2(R.string.br, fragment.query);
                child.setVisibility(View.VISIBLE);
                ((TextView) child).setText(Html.fromHtml(hint));
            } else if (id == R.id.at && !isSearchMode) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

}

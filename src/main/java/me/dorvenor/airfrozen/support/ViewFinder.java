/*
 * Looks up views by id under one non-null root view, cast to the caller's type.
 */
package me.dorvenor.airfrozen.support;

import android.view.View;

public class ViewFinder {

    private View view;

    public ViewFinder(View view) {
        this.view = view;
    }

    public <T extends View> T findView(int id) {
        return view.findViewById(id);
    }

}

/*
 * Shows installed apps for selection through a SelectionController and applies the result when the
 * floating button is pressed. On that press it works out which apps were newly selected by
 * comparing the selection with the controller's stored item keys. It then saves the selection and
 * the removed items through AppInfoManager, starts freezing the added packages and thawing the
 * removed ones in the background, and leaves the screen without waiting. While the view exists,
 * the action bar elevation is held at zero, and the earlier value is put back in onDestroyView.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

import android.app.ActionBar;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import java.util.List;

import app.App2;
import app.util.ColorUtils;
import app.util.ViewUtils;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.appinfo.AppInfoManager;
import me.dorvenor.airfrozen.main.core.FreezeManager;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.support.BaseFragment;
import me.dorvenor.airfrozen.support.widget.FloatingActionButton;

/**
 * Screen listing installed apps for selection; the floating button saves the selection, freezes
 * the newly selected packages, thaws the ones taken out of the list and leaves the screen.
 */
public class AppListFragment extends BaseFragment {

    public static final String TAG = AppListFragment.class.getName();

    /**
     * Created in the constructor, so it exists before any lifecycle callback; it owns the items,
     * selection and menu, and is released in onDestroyView.
     */
    private final SelectionController loader;
    private final CompoundButton.OnCheckedChangeListener checkListener;

    /**
     * Action bar elevation captured in onViewCreated and restored in onDestroyView; it stays 0
     * when there was no action bar.
     */
    private float savedElevation;

    /**
     * The check listener is handed to the controller here, before any view exists, so it is in
     * place when bindView runs; setHasOptionsMenu(true) is what makes the framework call
     * onCreateOptionsMenu.
     */
    public AppListFragment() {
        super();
        loader = new AppListSelectionController(this);
        checkListener = CheckListener.create(this);
        setMenuVisibility(true);
        setHasOptionsMenu(true);
        loader.setCheckListener(checkListener);
    }

    /**
     * Arguments go through setArguments so the framework can recreate the fragment with the same
     * bundle.
     */
    public static AppListFragment newInstance(Bundle args) {
        AppListFragment fragment = new AppListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * removed and added are both read before saveChanges runs. Example: stored keys {a, b},
     * selected {b, c} gives added = [c], so only c is frozen.
     */
    private void applyChanges() {
        final List<AppInfo> removed = loader.getRemovedItems();
        // Checked now and not stored before: the apps this save puts in the list.
        final List<AppInfo> added = (List) com.annimon.stream.Stream.of(loader.getSelectedValues()).filter(ExcludeSetPredicate.create(loader.items.keySet())).collect(com.annimon.stream.Collectors.toList());
        // Saves the full current selection, not only the additions.
        AppInfoManager.saveChanges(loader.getSelectedValues(), removed);
        // PackageNameMapper turns each AppInfo into its package name for FreezeManager.
        FreezeManager.getInstance().freezeAsync((List) com.annimon.stream.Stream.of(added).map(PackageNameMapper.getInstance()).collect(com.annimon.stream.Collectors.toList()), null);
        // Thaws the packages removed from the list; both calls return at once, and goBack follows
        // without waiting for them.
        FreezeManager.getInstance().unfreezeAsync((List) com.annimon.stream.Stream.of(removed).map(PackageNameMapper.getInstance()).collect(com.annimon.stream.Collectors.toList()), null);
        goBack();
    }

    /* package */ void onFabClick(View v) {
        applyChanges();
    }

    /* package */ void onSwitchToggled(CompoundButton buttonView, boolean isChecked) {
        // The toggled button and its new state are not used here; any toggle only refreshes the
        // check-all item.
        loader.updateCheckAllItem();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        loader.inflateMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment framework adds the returned view itself.
        return App2.inflateLayoutWithAttach(R.layout.g, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released before the saved elevation is put back on the action bar.
        loader.release();
        ViewUtils.setElevation(getActivity().getActionBar(), savedElevation);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item goes to the controller whenever it exists; the superclass handles items
        // only when loader is null.
        return loader != null ? loader.onMenuItemSelected(item) : super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume so the title is applied again each time the screen returns to the front.
        setTitleRes(R.string.m);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Init view
        (loader.setSelectable(true)).bindView(view);
        // White icon on a button tinted with the accent color, with a darker shade of that color
        // while pressed.
        Drawable d = App2.getDrawableWithColor(R.raw.f, Color.WHITE);
        FloatingActionButton fab = (FloatingActionButton) findView(R.id.h);
        fab.setImageDrawable(d);
        fab.setColorNormal(App.accentColor);
        fab.setColorPressed(ColorUtils.darkenColor(App.accentColor));
        fab.setOnClickListener(ClickListener.create(this));
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            // The old elevation is saved only when an action bar exists, then set to 0.
            savedElevation = ViewUtils.getElevation(actionBar);
            ViewUtils.setElevation(getActivity().getActionBar(), 0.0F);
        }
    }

}

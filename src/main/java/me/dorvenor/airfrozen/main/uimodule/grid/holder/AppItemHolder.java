/*
 * Builds and fills one grid cell. The constructor inflates the layout and prepares a round badge
 * once. bind is called for every position the cell is reused for, and refreshes the tag, icon key,
 * label, label colour and badge visibility from the given AppInfo and the list's checked state.
 */
package me.dorvenor.airfrozen.main.uimodule.grid.holder;

import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.App2;
import app.util.DensityUtils;
import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.MainUtils;
import me.dorvenor.airfrozen.main.model.AppInfo;
import me.dorvenor.airfrozen.support.ViewHolder;
import me.dorvenor.airfrozen.support.widget.CheckImage;
import me.dorvenor.airfrozen.support.widget.TitleView;

/**
 * One app cell of the main grid: icon, label coloured by frozen state, and a badge on the icon
 * while the cell is checked. The root view is tagged with this holder and with the bound AppInfo
 * (R.id.a7).
 */
public class AppItemHolder extends ViewHolder {

    private final CheckImage icon;
    private final TitleView label;

    public AppItemHolder(ViewGroup parent) {
        super(App2.inflateLayoutWithAttach(R.layout.grid_item, parent, false));
        icon = findView(R.id.k);
        label = findView(R.id.ab);

        // 16 dp converted to pixels for the current screen, e.g. 32 px at density 2, used as both
        // sides of the circle.
        int size = (int) DensityUtils.dpToPx(16.0F);
        ShapeDrawable badge = new ShapeDrawable(new OvalShape());
        badge.setIntrinsicWidth(size);
        badge.setIntrinsicHeight(size);
        // OR-ing in 0xFF000000 forces full opacity whatever alpha the accent colour carries.
        badge.getPaint().setColor(App.accentColor | 0xFF000000);
        icon.setBadge(badge);
    }

    public void bind(AppInfo info, int position, AbsListView list) {
        getView().setTag(R.id.a7, info);
        String pkg = info.getPackageName();
        // CheckImage hands the key to ImageLoader.display once the view is attached.
        icon.setImageKey(pkg);
        label.setText(info.getName());
        MainUtils.updateLabelColor(pkg, label, icon);
        // Set on every bind, true or false, so a recycled cell never keeps the badge of the item
        // it showed before.
        icon.setShowBadge(list.isItemChecked(position));
    }
}

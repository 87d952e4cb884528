package me.dorvenor.airfrozen.main.uimodule.options;

import android.view.View;

import me.dorvenor.airfrozen.App;
import me.dorvenor.airfrozen.R;
import me.dorvenor.airfrozen.main.model.AppInfo;

public class OptionClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        Integer optionId = (Integer) v.getTag();
        AppInfo model = (AppInfo) v.getTag(R.id.a7);
        // Rows missing either tag are ignored. The popup is dismissed before the action is queued
        // on App.taskExecutor.
        if (model != null && optionId != null) {
            OptionsPopup.OptionsPopupBuilder holder = (OptionsPopup.OptionsPopupBuilder) v.getTag(R.id.a9);
            holder.dismiss();
            App.taskExecutor.execute(OptionRunnable.create(model, optionId, holder));
        }
    }

}

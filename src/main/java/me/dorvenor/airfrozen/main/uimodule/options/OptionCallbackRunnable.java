/*
 * Runnable carrying a popup builder and an option id; run calls the builder's notifyOption, which
 * passes the id on to the listener if one is set. OptionRunnable submits it to Dispatcher after
 * acting.
 */
package me.dorvenor.airfrozen.main.uimodule.options;

final class OptionCallbackRunnable implements Runnable {

    private final OptionsPopup.OptionsPopupBuilder holder;
    private final Integer optionId;

    private OptionCallbackRunnable(OptionsPopup.OptionsPopupBuilder holder, Integer optionId) {
        this.holder = holder;
        this.optionId = optionId;
    }

    public static Runnable create(OptionsPopup.OptionsPopupBuilder holder, Integer optionId) {
        return new OptionCallbackRunnable(holder, optionId);
    }

    @Override
    public void run() {
        holder.notifyOption(optionId);
    }

}

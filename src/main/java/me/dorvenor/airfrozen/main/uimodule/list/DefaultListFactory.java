/*
 * Shared single instance whose create call returns a new, empty ItemAdapter each time, so no two
 * pages share an adapter.
 */
package me.dorvenor.airfrozen.main.uimodule.list;

final class DefaultListFactory implements AppPagerAdapter.ListFactory {
    private static final DefaultListFactory instance = new DefaultListFactory();
    private DefaultListFactory() {}
    public static AppPagerAdapter.ListFactory getInstance() {
        return instance;
    }
    @Override
    public ItemAdapter create() {
        return new ItemAdapter<>();
    }
}
